/*
 * Inflates a list of articles and an error text, and shows either the list or an error message
 * depending on what setData receives. A network-error flag takes precedence; otherwise null or
 * empty data shows the no-data text. Non-empty data replaces the contents of the held list, and
 * the adapter picks up the change. Item clicks go to the activity given to the two-argument
 * constructor, cast to MainActivity.
 */
package com.belsalio.hoganstand.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.adapter.ArticlesAdapter;
import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.garvezo.hoganstand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout showing the list of news articles.
 *
 */
public class NewsView extends LinearLayout implements AdapterView.OnItemClickListener {
    private ListView mLvArticles;
    private List<Articles> mArticles;
    private ArticlesAdapter mAdapter;
    private Activity mCallBackActivity;
    private TextView mTvError;

    public NewsView(Context context, Activity activity) {
        super(context);
        init(context);
        setActivity(activity);
    }

    /**
     * Built from XML this way, the view has no activity, so item clicks are ignored.
     */
    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.news_view, this);
        mLvArticles = findViewById(R.id.fragment_new_lv_result);
        mLvArticles.setOnItemClickListener(this);
        // This list is created once and handed to the adapter, and setData changes it in place so
        // the adapter keeps seeing the same instance.
        mArticles = new ArrayList<Articles>();
        mTvError = findViewById(R.id.fragment_tv_error);
    }

    private void setActivity(Activity activity) {
        mCallBackActivity = activity;
    }

    public void setData(List<Articles> data, boolean isShowErrorNetwork) {
        boolean isEmpty = true;
        String error = getResources().getString(R.string.NO_DATA);
        // When the flag is set, the data is ignored and earlier articles stay in the list, which
        // is hidden.
        if (isShowErrorNetwork) {
            error = getResources().getString(R.string.ERROR_NETWORK);
        } else {
            if (mArticles != null) {
                // Null or empty data leaves the previous articles in the list, but isEmpty stays
                // true, so the error text is shown.
                if (data != null && data.size() > 0) {
                    mArticles.clear();
                    mArticles.addAll(data);
                    updateLayoutData();
                    isEmpty = false;
                }
            }
        }
        showError(isEmpty, error);
    }


    /**
     * The first call creates the adapter over the list; later calls only notify it, since it
     * already holds the same list object.
     */
    public void updateLayoutData() {
        if (mAdapter == null) {
            mAdapter = new ArticlesAdapter(getContext(), mArticles);
            mLvArticles.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void showError(boolean isShow, String error) {
        if (isShow) {
            CommonUtils.setValueForTextView(mTvError, error);
            if (mLvArticles != null) {
                // The list is hidden, so only the error text remains in view.
                mLvArticles.setVisibility(View.GONE);
            }
        } else {
            if (mTvError != null) {
                mTvError.setVisibility(View.GONE);
            }
            if (mLvArticles != null) {
                mLvArticles.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position is checked against the current list size before get is called.
        if (mArticles != null && mArticles.size() > position && position >= 0) {
            Articles article = mArticles.get(position);
            // The cast throws ClassCastException if the activity passed in is not a MainActivity.
            if (article != null && mCallBackActivity != null) {
                ((MainActivity) mCallBackActivity).onItemNewsClick(article);
            }
        }
    }
}
