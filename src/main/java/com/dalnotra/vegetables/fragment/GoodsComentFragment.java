/*
 * Loads and lists the comments of one product. The product id travels in the fragment arguments so
 * that it survives recreation. initData reads the id back and requests page "1" of comments
 * through NetUtils. The callback then either fills the count title and the list adapter or shows
 * the error text as a toast.
 */
package com.dalnotra.vegetables.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalnotra.vegetables.adapter.ProductCommentAdapter;
import com.dalnotra.vegetables.bean.ProductCommentBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.leaf.library.widget.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 产品评论
 * 
 */
public class GoodsComentFragment extends BaseFragment {

	@ViewInject(R.id.tv_comment_num)
	TextView tv_comment_num;
	@ViewInject(R.id.lvComm)
	private MyListView lvComm;
	
	public String id;

	/** Used by the system when it recreates the fragment; the id comes back from the arguments. */
	public GoodsComentFragment() {
	}

	/**
	 * Also puts the id into the arguments, since initData reads it from there rather than from the
	 * field.
	 */
	public GoodsComentFragment(String id){
		this.id=id;
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}
	
	@Override
	public View initView(LayoutInflater inflater) {
		return View.inflate(getActivity(), R.layout.fragment_comment, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		id = getArguments().getString("id");
		getCommentData();
	}

	private void getCommentData() {
		NetUtils.getProductComment(id,"1", new NetUtils.OnNetWorkCallBack<ProductCommentBean> () {

			@Override
			public void onReturn(final ProductCommentBean info) {
				// An empty error field counts as success; the title shows the list size, e.g.
				// three comments give "用户点评（3）".
				if(TextUtils.isEmpty(info.error)){
					tv_comment_num.setText("用户点评（"+info.comment.size()+"）");
					lvComm.setAdapter(new ProductCommentAdapter(context, info.comment));
				}else{
					ToastUtils.show(context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}

}
