/*
 * Presents four tabs inflated by initLayout, each tagged with its index, and maps a tap to one of
 * four listener callbacks. It tracks a single selected index. Tapping a tab other than the current
 * one clears the old highlight, selects the new view and fires the matching callback, while
 * tapping the current tab does nothing. The constructors inflate nothing, so initLayout must run
 * before any clicks or setSelectedTab. setSelectedTab goes through performClick, so a selection
 * made in code follows the same path as a tap.
 */
package com.belsalio.hoganstand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belsalio.hoganstand.activity.HoganStandApplication;
import com.garvezo.hoganstand.R;

import java.util.ArrayList;

/**
 * Tabbar view.
 *
 */
public class TabBarView extends LinearLayout implements View.OnClickListener {

    private TabBarListener mTabBarListener;

    /**
     * The insertion order in initLayout makes each index equal to the matching TAB_*_POSITION
     * constant.
     */
    private ArrayList<View> mTabList = new ArrayList<View>();

    /**
     * A value of -1 means no tab is selected.
     */
    private int mCurrentTabSelected = -1;

    public static final int TAB_NEWS_POSITION = 0;
    public static final int TAB_RESULTS_POSITION = 1;
    public static final int TAB_FIXTURES_POSITION = 2;
    public static final int TAB_MATCH_TRACKER_POSITION = 3;

    public TabBarView(Context context) {
        super(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initLayout(TabBarListener listener) {
        mTabBarListener = listener;
        LayoutInflater.from(getContext()).inflate(R.layout.menu_tabbar_layout,
                this);
        View tabNews = findViewById(R.id.menu_tabbar_ll_news);
        View tabResults = findViewById(R.id.menu_tabbar_ll_results);
        View tabFixtures = findViewById(R.id.menu_tabbar_ll_fixtures);
        View tabMatchTracker = findViewById(R.id.menu_tabbar_ll_match_tracker);

        mTabList.add(tabNews);
        mTabList.add(tabResults);
        mTabList.add(tabFixtures);
        mTabList.add(tabMatchTracker);

        for (int i = 0; i < mTabList.size(); i++) {
            mTabList.get(i).setOnClickListener(this);
            // The tag stores the index that onClick reads back to pick the callback.
            mTabList.get(i).setTag(i);
        }
    }

    @Override
    public void onClick(View v) {
        if (mTabBarListener != null && v != null) {
            synchronized (v) {
                // The click is handled only when HoganStandApplication.startClickView returns true
                // for this view.
                if (HoganStandApplication.startClickView(v)) {
                    int pos = (Integer) v.getTag();
                    // For example, if the news tab (0) is current and is tapped again, pos equals
                    // mCurrentTabSelected and no callback fires.
                    if (mCurrentTabSelected != pos) {
                        resetCurrentSelectedTab();
                        v.setSelected(true);
                        mCurrentTabSelected = pos;
                        switch (pos) {
                            case TAB_NEWS_POSITION:
                                mTabBarListener.clickOnNewsTabBar();
                                break;
                            case TAB_RESULTS_POSITION:
                                mTabBarListener.clickOnResultsTabBar();
                                break;
                            case TAB_FIXTURES_POSITION:
                                mTabBarListener.clickOnFixturesTabBar();
                                break;
                            case TAB_MATCH_TRACKER_POSITION:
                                mTabBarListener.clickOnMatchTrackerTabBar();
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the highlight and sets the index back to -1, so the next tap on that same tab fires
     * its callback again.
     */
    public void resetCurrentSelectedTab() {
        if (mCurrentTabSelected >= 0) {

            mTabList.get(mCurrentTabSelected).setSelected(false);
            mCurrentTabSelected = -1;
        }
    }

    /**
     * Returns true only while the news tab, index 0, is the current tab.
     */
    public boolean isHomeTabSelected() {
        return mCurrentTabSelected == TAB_NEWS_POSITION;
    }

    public void setSelectedTab(int pos) {
        if (mTabList != null && pos >= 0 && pos < mTabList.size()) {
            // performClick runs onClick, so the click gate and the current-tab check still apply,
            // and an out-of-range pos is ignored.
            mTabList.get(pos).performClick();
        }
    }

    /**
     * Listener to tabbar id clicked.
     */
    public interface TabBarListener {
        public void clickOnNewsTabBar();

        public void clickOnResultsTabBar();

        public void clickOnFixturesTabBar();

        public void clickOnMatchTrackerTabBar();
    }

}
