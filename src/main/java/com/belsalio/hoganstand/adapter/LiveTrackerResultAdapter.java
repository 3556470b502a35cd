/*
 * Binds live-tracker entries to rows showing a title, a description and a time. Inflated rows are
 * reused through a ViewHolder stored as the view's tag. The description is shown after one rewrite
 * of a script source.
 */
package com.belsalio.hoganstand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsalio.hoganstand.downloader.ImageDownloader;
import com.belsalio.hoganstand.model.LiveTrackerResult;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.garvezo.hoganstand.R;

import java.util.List;

public class LiveTrackerResultAdapter extends HoganStandBaseAdapter<LiveTrackerResult> {

	public LiveTrackerResultAdapter(Context context, List<LiveTrackerResult> items, ImageDownloader imageDownloader) {
		super(context, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.live_tracker_items, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.live_tracker_tv_title);
			viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.live_tracker_tv_description);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.live_tracker_tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final LiveTrackerResult item = getItem(position);
		if (item != null) {
			CommonUtils.setValueForTextView(viewHolder.tvTitle, item.getTitle());
			try {
				// replaceAll treats its first argument as a regular expression, so each dot
				// matches any character; the literal protocol-relative widget script source still
				// matches and is given an explicit http scheme.
				CommonUtils.setValueForTextView(viewHolder.tvDescription, item.getDescription().replaceAll(
						"src=\"//platform.twitter.com/widgets.js\"",
						"src=\"http://platform.twitter.com/widgets.js\""));
			} catch (Exception e) {
				// A null description throws inside the try, and the catch then passes the raw
				// value, null included, to the same setter.
				CommonUtils.setValueForTextView(viewHolder.tvDescription, item.getDescription());
			}
			CommonUtils.setValueForTextView(viewHolder.tvTime, item.getTime());
		}
		return convertView;
	}

	@Override
	public void freeMemoryView(View v) {

	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvDescription;
		TextView tvTime;
	}
}
