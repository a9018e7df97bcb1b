/*
 * onCreateView fixes the order subclasses rely on: context is set, the subclass builds its view,
 * xUtils fills the annotated fields from it, and initData runs last with the saved state.
 */
package com.dalnotra.vegetables.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * Base of the detail fragments: initView, then the annotated views are injected, then initData.
 */
public abstract class BaseFragment extends Fragment {

	public Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = initView(inflater);
		// Injection must follow initView, which makes the view, and precede initData, which uses
		// the filled fields.
		ViewUtils.inject(this, view);
		initData(savedInstanceState);
		return view;
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract void initData(Bundle savedInstanceState);
}
