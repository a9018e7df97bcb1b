/*
 * Subclasses supply only getView; count, item and id all come from the shared lists field given at
 * construction.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter base: holds the rows and the context; getItem returns the row itself.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected List<T> lists;
	protected Context context;
	protected View itemview;

	public MyBaseAdapter(List<T> lists, Context context) {
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so a list view asks for no items from it.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public T getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
