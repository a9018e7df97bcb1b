/*
 * Fragment that shows the fixed fragment_delivery layout; initView inflates it, and initData is
 * empty, so no data is loaded.
 */
package com.dalnotra.vegetables.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dalnotra.vegetabless.R;

/**
 * 配送信息
 * 
 */
public class DeliveryFragment extends BaseFragment {

	@Override
	public View initView(LayoutInflater inflater) {
		return View.inflate(getActivity(), R.layout.fragment_delivery,
				null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

}
