package com.dalnotra.vegetables.adapter;

import android.widget.BaseAdapter;

/**
 * The photo grid's adapter type; CommActivity only declares a field of it and shows its pictures with GvUrlAdapter.
 */
public abstract class GvPhotoAdapter extends BaseAdapter {
}
