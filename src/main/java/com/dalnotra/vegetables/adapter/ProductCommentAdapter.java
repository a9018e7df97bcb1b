/*
 * Each comment row is filled from a Comment: the avatar is loaded by ImageLoader into civ_head,
 * then nick, time and text are set, and the pictures go to the MyLinearLayout ll_photos, which
 * lays them out.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.bean.Comment;
import com.dalnotra.vegetables.view.MyLinearLayout;
import com.dalnotra.vegetabless.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows: avatar, nick, time, text and the pictures, which open in ImagePagerActivity when tapped.
 */
public class ProductCommentAdapter extends MyBaseAdapter<Comment> {

	public ProductCommentAdapter(Context context, List<Comment> lists) {
		super(lists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_comment, null);
		}
		Comment info = lists.get(position);
		// The head url is loaded on every bind with the same options as the other list pictures.
		ImageLoader.getInstance().displayImage(info.head, (ImageView) convertView.findViewById(R.id.civ_head), ImageLoaderCfg.options);
		((TextView) convertView.findViewById(R.id.tv_nick)).setText(info.nick);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.datetime);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(info.content);
		((MyLinearLayout) convertView.findViewById(R.id.ll_photos)).setImageList((ArrayList<String>) info.imgs);
		return convertView;
	}
}
