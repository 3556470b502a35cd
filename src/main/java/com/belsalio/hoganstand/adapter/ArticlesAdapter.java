/*
 * Binds article rows in a list. Each row is inflated once and its views are cached in a ViewHolder
 * stored as the row's tag, which is read back when the row is reused. getView fills in the title
 * and abstract and has Picasso load a thumbnail from a URL built from the article's picture name.
 */
package com.belsalio.hoganstand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.garvezo.hoganstand.R;

import java.util.List;

public class ArticlesAdapter extends HoganStandBaseAdapter<Articles> {
	public ArticlesAdapter(Context context, List<Articles> items) {
		super(context, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_item, null);
			viewHolder.ivThumb = (ImageView) convertView.findViewById(R.id.image_view);
			viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.image_loading_progress);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.news_item_tv_title);
			viewHolder.tvAbstract = (TextView) convertView.findViewById(R.id.news_item_tv_abstract);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Articles item = getItem(position);
		// A null item, returned for an out-of-range position, leaves the row's views showing
		// whatever they last held.
		if (item != null) {
			if (viewHolder.ivThumb != null) {
				// The progress bar is hidden and stored as the image view's tag, so code holding
				// only the image view can reach it.
				viewHolder.progress.setVisibility(View.GONE);
				viewHolder.ivThumb.setTag(viewHolder.progress);
				String value = item.getPictureImageUrl();
				if (!TextUtils.isEmpty(value)) {
					// escape characters that are not valid in a URL
					value = value.replace("[", "%5B");
					value = value.replace("]", "%5D");
					value = value.replace(" ", "%20");
					// Example: the name "a b[1].jpg" becomes "a%20b%5B1%5D.jpg" before the
					// thumbnail base path is added in front; other characters pass through
					// unescaped.
					value = "http://cdn1.sportsite.example/Common/NewGallery/thumbnails/" + value;
				}
				// An empty or null name starts no load; a recycled row drops its earlier load
				// and image.
				if (!TextUtils.isEmpty(value)) {
					Picasso.with(mContext).load(value).into(viewHolder.ivThumb);
				} else {
					Picasso.with(mContext).cancelRequest(viewHolder.ivThumb);
					viewHolder.ivThumb.setImageDrawable(null);
				}
			}
			CommonUtils.setValueForTextView(viewHolder.tvTitle, item.getName());
			CommonUtils.setValueForTextView(viewHolder.tvAbstract, item.getAbstracts());
		}
		return convertView;
	}

	@Override
	public void freeMemoryView(View v) {

	}

	class ViewHolder {
		ImageView ivThumb;
		TextView tvTitle;
		TextView tvAbstract;
		ProgressBar progress;
	}
}
