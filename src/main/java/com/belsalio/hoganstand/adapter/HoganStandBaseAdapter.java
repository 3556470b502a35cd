/*
 * Shared base for the list adapters: it holds the inflater, context and item list, and answers
 * count, item and id queries with guards for a null or short list.
 */
package com.belsalio.hoganstand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.belsalio.hoganstand.downloader.ImageDownloader;

import java.util.List;

public abstract class HoganStandBaseAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected List<T> mItems;
	protected Context mContext;
	protected ImageDownloader mImageDownloader;

	public HoganStandBaseAdapter(Context context, List<T> items) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public T getItem(int pos) {
		// Returns null instead of throwing: with 3 items, positions -1 and 3 both give null, so
		// subclasses must check the item.
		if (mItems == null || mItems.size() == 0 || pos < 0 || pos >= mItems.size()) {
			return null;
		}
		return mItems.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// An item's id is its position, so the id changes when items shift.
		return position;
	}

	public abstract void freeMemoryView(View v);

}
