/*
 * Shows one crowdfunding project identified by the "id" extra and titled with the "name" extra.
 * init fires two independent requests. The detail is drawn as the first row RaiseAdapter builds
 * from info.pchips, and each comment is inflated as a TextView appended to ll_comment. The zan and
 * collect buttons call their endpoints with the same id and set their labels from the server's
 * answer rather than toggling locally.
 */
package com.dalnotra.vegetables.activity.raise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.RaiseAdapter;
import com.dalnotra.vegetables.bean.Comment;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.bean.ProductCommentBean;
import com.dalnotra.vegetables.bean.RaiseListBean;
import com.dalnotra.vegetables.bean.ZanBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 众筹详情：项目、评论，点赞和收藏。extras "id"、"name"
 */
public class RaiseDetailActivity extends BaseActivity {
	@ViewInject(R.id.fl_raise)
	private FrameLayout fl_raise;
	@ViewInject(R.id.ll_comment)
	private LinearLayout ll_comment;
	@ViewInject(R.id.tv_zan)
	private TextView tv_zan;
	@ViewInject(R.id.tv_collect)
	private TextView tv_collect;

	/**
	 * Kept from the intent so the button handlers reuse it after init.
	 */
	private String id;

	@Override
	public void setLayout() {
		setContentView(R.layout.raise_detail);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		setTopTitle(getIntent().getStringExtra("name"));
		// The two requests may answer in either order; each fills only its own container.
		NetUtils.getRaiseDetail(id, GlobalParam.getUserId(this), new NetUtils.OnNetWorkCallBack<RaiseListBean>() {
			@Override
			public void onReturn(RaiseListBean info) {
				if (TextUtils.isEmpty(info.error)) {
					// 项目与列表中的一行相同
					fl_raise.addView(new RaiseAdapter(RaiseDetailActivity.this, info.pchips).getView(0, null, fl_raise));
				} else {
					ToastUtils.show(RaiseDetailActivity.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				ToastUtils.show(RaiseDetailActivity.this, "连接服务器失败");
			}
		});
		NetUtils.getRaiseComment(id, "1", new NetUtils.OnNetWorkCallBack<ProductCommentBean>() {
			@Override
			public void onReturn(ProductCommentBean info) {
				// A null comment list with no error is treated as no comments.
				if (TextUtils.isEmpty(info.error) && info.comment != null) {
					for (Comment comment : info.comment) {
						TextView tv = (TextView) View.inflate(RaiseDetailActivity.this, R.layout.raise_comment_item, null);
						// One text block per comment: nick and content on the first line, datetime
						// on the second.
						tv.setText(comment.nick + "：" + comment.content + "\n" + comment.datetime);
						ll_comment.addView(tv);
					}
				}
			}

			// A failed comment load is silent; the detail request already reports connection
			// failures.
			@Override
			public void onFailure(HttpException e, String mes) {
			}
		});
	}

	@OnClick({R.id.tv_zan, R.id.tv_collect})
	public void todo(View v) {
		if (v.getId() == R.id.tv_zan) {
			NetUtils.raiseZan(GlobalParam.getUserId(this), id, new NetUtils.OnNetWorkCallBack<ZanBean>() {
				@Override
				public void onReturn(ZanBean info) {
					if (TextUtils.isEmpty(info.error)) {
						// The count comes from the server, so zan 12 shows "赞 12".
						tv_zan.setText("赞 " + info.zan);
					} else {
						ToastUtils.show(RaiseDetailActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException e, String mes) {
					ToastUtils.show(RaiseDetailActivity.this, "连接服务器失败");
				}
			});
		} else {
			NetUtils.collect(GlobalParam.getUserId(this), "2", id, new NetUtils.OnNetWorkCallBack<IndexBean>() {
				@Override
				public void onReturn(IndexBean info) {
					if (TextUtils.isEmpty(info.error)) {
						// The label follows info.tf: "1" shows 已收藏, any other value including null
						// shows 收藏.
						tv_collect.setText("1".equals(info.tf) ? "已收藏" : "收藏");
					} else {
						ToastUtils.show(RaiseDetailActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException e, String mes) {
					ToastUtils.show(RaiseDetailActivity.this, "连接服务器失败");
				}
			});
		}
	}
}
