/*
 * Pages article lists by category in a ViewPager with five fixed pages. Each page is a NewsView
 * created once per position and kept in a cache, so destroyItem only detaches it and
 * instantiateItem later reattaches the same view. updateData swaps in new article lists and sets
 * one error flag per page. notifyDataSetChanged then pushes the current list and flag to every
 * cached view before telling the pager.
 */
package com.belsalio.hoganstand.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.view.NewsView;

import java.util.List;

public class NewsAdapter extends PagerAdapter {

	private SparseArray<List<Articles>> mArticleList = new SparseArray<List<Articles>>();
	/**
	 * Cache of page views keyed by position; entries are never removed, so each position keeps one
	 * NewsView for the adapter's life.
	 */
	private SparseArray<View> views = new SparseArray<View>();
	/**
	 * Positions never set read as false through SparseBooleanArray.get.
	 */
	private SparseBooleanArray mErrors = new SparseBooleanArray();
	private Activity mListener;
	private Context mContext;

	public NewsAdapter(Context context, Activity listener, SparseArray<List<Articles>> articles,
			boolean isShowNetworkError) {
		mContext = context;
		mListener = listener;
		updateData(articles, isShowNetworkError);
	}

	public void updateData(SparseArray<List<Articles>> articles, boolean isShowNetworkError) {
		mArticleList = articles;
		// Error flags are stored for every page and read back by page position, so a failed
		// first load, with no list yet, still shows the error.
		if (articles != null && mErrors != null) {
			// A null articles argument skips this loop, so the earlier flags stay in place.
			for (int i = 0; i < getCount(); i++) {
				// flag to show network error
				mErrors.put(i, isShowNetworkError);
			}
		}
	}

	@Override
	public int getCount() {
		// Get number of newspaper category
		return 5;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		if (v == null) {
			v = new NewsView(mContext, mListener);
			views.put(position, v);
		}
		// Each attach refreshes the view with the current list for its category key and the error
		// flag for its position.
		if (v instanceof NewsView) {
			((NewsView) v).setData(mArticleList.get(getKeyFromPositionPage(position)), mErrors.get(position));
		}
		container.addView(v);
		return v;
	}

	// maps a page position to the key of its article list
	private int getKeyFromPositionPage(int position) {
		// Positions outside 0 to 4 fall back to the all-articles key, so position 7 would read the
		// same list as position 0.
		int key = Constants.TYPE_ARTICLE_ALL_TYPE;
		if (position == 0) {
			key = Constants.TYPE_ARTICLE_ALL_TYPE;
		} else if (position == 1) {
			key = Constants.TYPE_ARTICLE_TYPE_FOOTBALL;
		} else if (position == 2) {
			key = Constants.TYPE_ARTICLE_TYPE_HURLING;
		} else if (position == 3) {
			key = Constants.TYPE_ARTICLE_TYPE_LADIES;
		} else if (position == 4) {
			key = Constants.TYPE_ARTICLE_TYPE_CAMOGIE;
		}
		return key;
	}

	@Override
	public void notifyDataSetChanged() {
		if (views != null && mArticleList != null && mErrors != null) {
			for (int i = 0; i < views.size(); i++) {
				int key = views.keyAt(i);
				View view = views.get(key);
				// Only views created so far are updated; pages never shown get their data when
				// instantiateItem first builds them.
				if (view instanceof NewsView) {
					((NewsView) view).setData(mArticleList.get(getKeyFromPositionPage(key)), mErrors.get(key));
				}
			}
		}
		super.notifyDataSetChanged();
	}
}
