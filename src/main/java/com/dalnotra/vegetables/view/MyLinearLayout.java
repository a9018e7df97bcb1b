/*
 * Fills the layout with image thumbnails from a list of URLs and opens an image pager when one is
 * tapped. setImageList removes the old children and calls addImageView for each index. Each
 * inflated item loads its URL through the shared ImageLoader and gets a click handler that passes
 * its index and the whole list to imageBrower, which starts ImagePagerActivity.
 */
package com.dalnotra.vegetables.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetabless.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyLinearLayout extends LinearLayout {

    private ArrayList<String> list;

    @SuppressLint("NewApi")
    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyLinearLayout(Context context) {
        super(context);

    }

  public  void setImageList(ArrayList<String> list) {
        this.removeAllViews();
        // The list is kept as a field because addImageView reads it by index, so it must be set
        // before addImageView is called directly.
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            addImageView(i);
        }
    }

    public void addImageView(final int position) {
        View convertView = View.inflate(getContext(), R.layout.photo_gv_item, null);
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
        ImageLoader.getInstance().displayImage(list.get(position), ivPhoto, ImageLoaderCfg.options);
    
        ivPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageBrower(position, list);

            }
        });
        addView(convertView);
    }

    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(getContext(), ImagePagerActivity.class);
        // The pager gets the full URL list under image_urls and the tapped position under
        // image_index.
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
       getContext(). startActivity(intent);

    }

}
