/*
 * Shows one message passed in by the caller. Nothing is fetched; init only copies the title, time
 * and text into the three views.
 */
package com.dalnotra.vegetables.activity.myself;

import android.os.Bundle;
import android.widget.TextView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.bean.MessageBean;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 消息详情：显示消息列表传来的"detail"
 */
public class MessageDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_msg_title)
	private TextView tv_msg_title;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_msg)
	private TextView tv_msg;

	@Override
	public void setLayout() {
		setContentView(R.layout.message_detail);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("消息详情");
		// Expects a serializable Message under "detail"; without it, message is null and the next
		// line throws.
		MessageBean.Message message = (MessageBean.Message) getIntent().getSerializableExtra("detail");
		tv_msg_title.setText(message.title);
		tv_time.setText(message.creat);
		tv_msg.setText(message.msg);
	}
}
