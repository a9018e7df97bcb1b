/*
 * Fills each message row with three texts from a MessageBean.Message: title, creation time and
 * body, inflating lv_message_item only when there is no row to recycle.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotra.vegetables.bean.MessageBean;
import com.dalnotra.vegetabless.R;

import java.util.List;

/**
 * 消息列表：标题、时间、内容
 */
public class MessageAdapter extends MyBaseAdapter<MessageBean.Message> {

	public MessageAdapter(List<MessageBean.Message> lists, Context context) {
		super(lists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_message_item, null);
		}
		// Reads from lists directly, as getItem does; the time is the creat string shown without
		// any formatting.
		MessageBean.Message info = lists.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(info.title);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.creat);
		((TextView) convertView.findViewById(R.id.tv_msg)).setText(info.msg);
		return convertView;
	}
}
