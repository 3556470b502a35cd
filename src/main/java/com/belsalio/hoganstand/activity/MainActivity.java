/*
 * Swaps content fragments when the bottom TabBarView reports a tab tap or the user opens an
 * article, then starts the matching network load through a DataDownloader. Fragments are tagged by
 * class name, and the inherited mCurrentFragmentTag names the visible one; loading, update times
 * and back handling all branch on it. The downloader reports progress through onLoadingStart and
 * onLoadingFinish, and onLoadingFinish then tells the current fragment to refresh. The fragments
 * read the loaded data back through the getters here. Action bar tabs are shown only for the news
 * view, and they stay in step with its pages in both directions.
 */
package com.belsalio.hoganstand.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.belsalio.hoganstand.downloader.DataDownloader;
import com.belsalio.hoganstand.fragment.ArticlesDetailFragmentNew;
import com.belsalio.hoganstand.fragment.FixturesFragment;
import com.belsalio.hoganstand.fragment.FragmentBase;
import com.belsalio.hoganstand.fragment.MatchTrackerFragment;
import com.belsalio.hoganstand.fragment.NewsFragment;
import com.belsalio.hoganstand.fragment.ResultsFragment;
import com.belsalio.hoganstand.listener.DownloaderDataListener;
import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.LiveTracker;
import com.belsalio.hoganstand.model.ResponseError;
import com.belsalio.hoganstand.model.ResultsAndFixtures;
import com.belsalio.hoganstand.utils.LogUtils;
import com.belsalio.hoganstand.utils.PrefenceUtils;
import com.belsalio.hoganstand.view.TabBarView;
import com.garvezo.hoganstand.R;

import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends ActivityBase implements TabBarView.TabBarListener, DownloaderDataListener {
    private String TAG = MainActivity.class.getSimpleName();

    private DataDownloader mDownloader;

    private TabBarView mTabBar;

    /**
     * Stored as the news type index plus one; onCreate starts it at 1, which matches index 0.
     */
    private int mTypeNews = 0;
    /**
     * Id and name of the article last opened in the detail view, kept for loading, for sharing and
     * for getArticleNameDetail.
     */
    private String mArticleIdDetail = "";
    private String mArticleNameDetail = "";
    /**
     * True while the article detail is shown; getIdMenu uses it to choose the detail menu.
     */
    private boolean mIsViewDetail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTabBar = (TabBarView) findViewById(R.id.activity_main_tabbar);
        mTabBar.initLayout(this);

        mTypeNews = 1;

        setUpTabActionBar();

        // The news tab is selected last, after the action bar tabs have been built.
        mTabBar.setSelectedTab(TabBarView.TAB_NEWS_POSITION);
    }

    private void setUpTabActionBar() {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            // Adds one action bar tab per entry of news_type_arrays; each tab's tag holds its
            // index, which onTabSelected reads back and passes to NewsFragment.updatePageSelected,
            // and the first tab is selected as it is added.
            String[] types = getResources().getStringArray(R.array.news_type_arrays);
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    ActionBar.Tab tab = actionbar.newTab().setText(types[i]);
                    tab.setTabListener(new ActionBar.TabListener() {

                        @Override
                        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

                        }

                        @Override
                        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                            if (tab != null) {
                                FragmentBase fragment = getCurrentFragment();
                                if (fragment != null && fragment instanceof NewsFragment) {
                                    // The cast relies on every tab having the Integer tag set when
                                    // it was created.
                                    int position = (Integer) tab.getTag();
                                    LogUtils.logError(TAG, "onTabSelected: " + position);
                                    ((NewsFragment) fragment).updatePageSelected(position);
                                }
                            }
                        }

                        @Override
                        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

                        }
                    });
                    tab.setTag(i);

                    actionbar.addTab(tab);

                    if (i == 0) {
                        actionbar.selectTab(tab);
                    }
                }
            }
        }
    }

    private void getDataFromServer() {
        // Does nothing while no fragment is current; otherwise the load matches the fragment class
        // name in mCurrentFragmentTag, and the detail view loads the article id saved by
        // onItemNewsClick.
        if (!TextUtils.isEmpty(mCurrentFragmentTag)) {
            LogUtils.logDebug(TAG, "get data from server");
            if (mDownloader == null) {
                // The downloader is created on the first load and reused afterwards; the data
                // getters below return null until then.
                mDownloader = DataDownloader.getInstance(this, getApplicationContext());
            }

            if (TextUtils.equals(mCurrentFragmentTag, NewsFragment.class.getName())) {
                mDownloader.startLoadAllArticles();
            } else if (TextUtils.equals(mCurrentFragmentTag, ResultsFragment.class.getName())) {
                mDownloader.startLoadResutls();
            } else if (TextUtils.equals(mCurrentFragmentTag, FixturesFragment.class.getName())) {
                mDownloader.startLoadFixtures();
            } else if (TextUtils.equals(mCurrentFragmentTag, MatchTrackerFragment.class.getName())) {
                mDownloader.startLoadLiveTracker();
            } else if (TextUtils.equals(mCurrentFragmentTag,
                    ArticlesDetailFragmentNew.class.getName())) {
                mDownloader.startLoadArticlesDetail(mArticleIdDetail);
            }
        }
    }

    @Override
    public void clickOnNewsTabBar() {
        LogUtils.logDebug(TAG, "clickOnNewsTabBar");
        showActionBar(true, false);

        // Only the news view shows the action bar tabs; the other tab handlers switch to standard
        // navigation.
        addFragment(new NewsFragment(), false, null);
    }

    @Override
    public void clickOnResultsTabBar() {
        LogUtils.logDebug(TAG, "clickOnResultsTabBar");
        showActionBar(false, false);
        addFragment(new ResultsFragment(), false, null);
    }

    @Override
    public void clickOnFixturesTabBar() {
        LogUtils.logDebug(TAG, "clickOnFixturesTabBar");
        showActionBar(false, false);
        addFragment(new FixturesFragment(), false, null);
    }

    @Override
    public void clickOnMatchTrackerTabBar() {
        LogUtils.logDebug(TAG, "clickOnMatchTrackerTabBar");
        showActionBar(false, false);
        addFragment(new MatchTrackerFragment(), false, null);
    }

    private void addFragment(FragmentBase fragment, boolean isAddStack, String stackName) {
        // The swap runs first because it updates mCurrentFragmentTag, and getDataFromServer then
        // picks the load for the new fragment.
        addFragment(R.id.activity_main_content, fragment, isAddStack, stackName);

        // begin get data from server
        getDataFromServer();
    }

    /**
     * add the fragment to the given container, or show it if it already exists
     * 
     * @param contentID
     * @param fragment
     * @param isAddStack
     *            : if true: add fragment to stack
     */
    private void addFragment(int contentID, FragmentBase fragment, boolean isAddStack,
            String stackName) {
        FragmentManager fm = getFragmentManager();
        String newFragment = fragment.getClass().getName();

        android.app.FragmentTransaction ft = fm.beginTransaction();

        // hide the current fragment
        Fragment currentFragment = fm.findFragmentByTag(mCurrentFragmentTag);
        // The current fragment is hidden rather than removed, so switching back to a tab later
        // shows the same instance with its state.
        if (currentFragment != null && !TextUtils.equals(currentFragment.getTag(), newFragment)) {
            ft.hide(currentFragment);
        }

        // If a fragment with this class tag is already in the manager, that existing one is used
        // instead of the new instance, so this method keeps at most one fragment per class.
        if (fm.findFragmentByTag(newFragment) != null) {
            fragment = (FragmentBase) fm.findFragmentByTag(newFragment);
        }

        // if the fragment is exits and hide, then show
        if (!fragment.isAdded()) {
            ft.add(contentID, fragment, newFragment);
        } else {
            ft.show(fragment);
        }

        // With the back stack in use, the fragment records the tag that was current before it;
        // without it, any earlier record is cleared.
        if (isAddStack) {
            ft.addToBackStack(stackName);
            fragment.setBackStackInfo(true, mCurrentFragmentTag);
        } else {
            fragment.setBackStackInfo(false, null);
        }

        try {
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved; a failure is only logged, and mCurrentFragmentTag still moves
            // to the new fragment.
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            LogUtils.logError(TAG, "Unexpected error occurred while appending the fragment");
        }
        mCurrentFragmentTag = newFragment;
    }

    private void showActionBar(boolean isShow, boolean isHomeEnable) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isShow) {
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            } else {
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            }
            // invalidateOptionsMenu asks for the options menu to be rebuilt after the mode change.
            actionBar.setDisplayHomeAsUpEnabled(isHomeEnable);
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void handleHomeClick() {
        // From the article detail, Up returns to the news view: the tag and the action bar are
        // reset to news before the detail is popped off the back stack.
        if (TextUtils.equals(mCurrentFragmentTag, ArticlesDetailFragmentNew.class.getName())) {
            mIsViewDetail = false;
            onBackStackListener(NewsFragment.class.getName());
            getFragmentManager().popBackStack();
        } else {
            super.handleHomeClick();
        }
    }

    @Override
    public void onLoadingStart() {
        showProgress(R.string.progress_loading);
    }

    @Override
    public void onLoadingFinish(ResponseError responseError) {
        dismissProgress();

        FragmentBase currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            
            // The current fragment gets the load result and reads its data again through the
            // getters below.
            currentFragment.onNotifyDataSetChanged(responseError);
        }
    }

    private FragmentBase getCurrentFragment() {
        FragmentManager fm = getFragmentManager();
        // Returns null when no fragment carries the current tag; the cast assumes that every
        // fragment added here is a FragmentBase.
        FragmentBase currentFragment = (FragmentBase) fm.findFragmentByTag(mCurrentFragmentTag);

        return currentFragment;
    }

    public SparseArray<List<Articles>> getArticles() {
        // Each getter returns null until the first load has created the downloader.
        return mDownloader != null ? mDownloader.getListArticles() : null;
    }

    public ResultsAndFixtures getResults() {
        return mDownloader != null ? mDownloader.getResults() : null;
    }

    public ResultsAndFixtures getFixTures() {
        return mDownloader != null ? mDownloader.getFixtures() : null;
    }

    public LiveTracker getLiveTracker() {
        return mDownloader != null ? mDownloader.getLiveTracker() : null;
    }

    public Articles getArticlesDetail() {
        return mDownloader != null ? mDownloader.getArticlesDetail() : null;
    }

    // open the detail view of the article
    public void onItemNewsClick(Articles articles) {
        // Ignored when the article or its id is missing; otherwise the detail fragment is pushed
        // on the back stack with the Up arrow shown, and the bottom tab selection is reset, since
        // no tab matches the detail view.
        if (articles != null && !TextUtils.isEmpty(articles.getId())) {
            mIsViewDetail = true;
            mArticleIdDetail = articles.getId();
            mArticleNameDetail = articles.getName();
            LogUtils.logDebug(TAG, "onclick item to view detail: " + mArticleIdDetail);

            showActionBar(false, true);
            addFragment(new ArticlesDetailFragmentNew(), true, null);

            if (mTabBar != null) {
                mTabBar.resetCurrentSelectedTab();
            }
        }
    }

    public void onBackStackListener(String previousFragmentTag) {
        // Makes the given tag current; for news it sets the action bar to tabs and reselects the
        // news tab, and for anything else it sets standard mode.
        mCurrentFragmentTag = previousFragmentTag;

        // update main activity
        if (TextUtils.equals(previousFragmentTag, NewsFragment.class.getName())) {
            showActionBar(true, false);

            if (mTabBar != null) {
                mTabBar.setSelectedTab(TabBarView.TAB_NEWS_POSITION);
            }
        } else {
            showActionBar(false, false);
        }
    }

    /**
     * Refresh reloads whatever the current fragment shows, with the same double-tap guard as the
     * other buttons.
     */
    public void onButtonRefreshClick(View v) {
        if (v != null) {
            synchronized (v) {
                if (HoganStandApplication.startClickView(v)) {
                    switch (v.getId()) {
                        case R.id.fragment_btn_refresh:
                            getDataFromServer();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.logDebug(TAG, "onBackPressed");
        // On the detail view the fragment decides through backToPreviouFragment; when it returns
        // true, the back stack is popped and the default back handling is skipped.
        if (TextUtils.equals(mCurrentFragmentTag, ArticlesDetailFragmentNew.class.getName())) {
            mIsViewDetail = false;
            FragmentBase fragment = getCurrentFragment();
            if (fragment != null) {
                boolean isBack = fragment.backToPreviouFragment();
                if (isBack) {
                    getFragmentManager().popBackStack();
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The cached DataInfo table is emptied when this screen finishes.
        HoganStandApplication.clearCacheDatabase();
    }

    public void getNewsArticles(int type) {
        // Reloads only when the type changes: with mTypeNews at 1, type 0 does nothing, while type
        // 2 sets it to 3 and reloads; negative types are ignored.
        if ((type >= 0) && (mTypeNews != (type + 1))) {
            mTypeNews = type + 1;
            getDataFromServer();
        }
    }

    public void updatePageSelected(int position) {
        LogUtils.logInfo(TAG, "updatePageSelected: " + position);
        ActionBar actionBar = getSupportActionBar();
        // Moves the action bar tab to a page chosen elsewhere, but only while tabs are shown and
        // the position is below the tab count; an IllegalStateException from the selection is
        // caught and logged.
        if (actionBar != null && actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS
                && actionBar.getTabCount() > position) {
            try {
                actionBar.setSelectedNavigationItem(position);
            } catch (IllegalStateException e) {
                LogUtils.logError(TAG,
                        "setSelectedNavigationIndex not valid for current navigation mode");
            }
        }
    }

    public boolean isFinishLoading() {
        return mDownloader != null ? mDownloader.isFinishLoading() : false;
    }

    public String getArticleNameDetail(){
        return mArticleNameDetail;
    }
    
    public long getTimeUpdate(){
		// The preference key follows the current fragment; if no fragment matches, the key stays
		// the empty string, and 0 is the default when no value is stored.
		String prefFileName = "";
    	
    	if (TextUtils.equals(mCurrentFragmentTag, NewsFragment.class.getName())) {
    		prefFileName = Constants.PREF_LAST_TIME_UPDATE_NEW;
		} else if (TextUtils.equals(mCurrentFragmentTag, ResultsFragment.class.getName())) {
			prefFileName = Constants.PREF_LAST_TIME_UPDATE_RESULT;
    		
		} else if (TextUtils.equals(mCurrentFragmentTag, FixturesFragment.class.getName())) {
			prefFileName  = Constants.PREF_LAST_TIME_UPDATE_FIXTURES;
    		
		} else if (TextUtils.equals(mCurrentFragmentTag, MatchTrackerFragment.class.getName())) {
			prefFileName = Constants.PREF_LAST_TIME_UPDATE_TRACKER;
    		
		}else if (TextUtils.equals(mCurrentFragmentTag, ArticlesDetailFragmentNew.class.getName())) {
			prefFileName = Constants.PREF_LAST_TIME_UPDATE_DETAIL;
		}
 
		return PrefenceUtils.getLong(mContext, prefFileName, 0);
    }
    
    @Override
    protected int getIdMenu() {
        // The detail view gets its own menu; every other view uses the base menu.
        return mIsViewDetail ? R.menu.menu_detail : super.getIdMenu();
    }
    
    @Override
    public String getUrlShare(){
        String url = "";
        Articles articles = getArticlesDetail();
        // Prefers the id of the loaded detail article and falls back to the id saved on tap, so
        // sharing works before the detail load finishes; an empty string is returned when neither
        // id exists.
        String articleId = (articles == null) ? mArticleIdDetail : articles.getId();
        if (!TextUtils.isEmpty(articleId)){
            url =  getText(R.string.checkoutshare) + "http://www.newsportal.example/ArticleForm.aspx?ID="
                    + articleId ;
        }
        return url;
    }
}
