/*
 * Each grid cell is one ImageView in photo_gv_item, filled by ImageLoader from the url at that
 * position; the list of urls passed in is the whole data.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetabless.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Thumbnails of uploaded pictures, one per url.
 */
public class GvUrlAdapter extends MyBaseAdapter<String> {

	public GvUrlAdapter(Context context, List<String> imgs) {
		super(imgs, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.photo_gv_item, null);
		}
		// The url is loaded again on every call, so a recycled cell is repointed to its new
		// position's picture.
		ImageLoader.getInstance().displayImage(lists.get(position), (ImageView) convertView.findViewById(R.id.ivPhoto),
				ImageLoaderCfg.options);
		return convertView;
	}
}
