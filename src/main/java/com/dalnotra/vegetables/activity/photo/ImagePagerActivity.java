/*
 * Displays the picture URLs from the intent in a ViewPager, one page per URL, starting at the
 * requested index. UrlAdapter inflates a page for each position and loads its image through the
 * shared ImageLoader with ImageLoaderCfg.options. It removes that same page view when the pager
 * destroys it.
 */
package com.dalnotra.vegetables.activity.photo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看图片: the pictures of "image_urls" in a pager, opened at "image_index".
 */
public class ImagePagerActivity extends BaseActivity {

	@ViewInject(R.id.vp_image)
	private ViewPager vp_image;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_image_pager);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		vp_image.setAdapter(new UrlAdapter(this, getIntent().getStringArrayListExtra("image_urls")));
		// An index past the last picture opens the last one.
		vp_image.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}

	/**
	 * One page (home_vp_item) per picture URL; tapping a page calls onClick with its position.
	 */
	public static class UrlAdapter extends PagerAdapter {

		private Context context;
		private List<String> urls;

		public UrlAdapter(Context context, List<String> urls) {
			this.context = context;
			this.urls = urls;
		}

		/**
		 * Does nothing here; a subclass can override it to act on a tap, since every page's click
		 * listener routes to it.
		 */
		public void onClick(int position) {
		}

		@Override
		public int getCount() {
			// A missing "image_urls" extra gives a null list and so zero pages.
			return urls == null ? 0 : urls.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// The page view itself is the key instantiateItem returns, so an identity comparison
			// is enough.
			return v == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A new page is inflated on every call; the pager keeps only nearby pages and
			// destroyItem removes the rest.
			View view = View.inflate(context, R.layout.home_vp_item, null);
			ImageLoader.getInstance().displayImage(urls.get(position), (ImageView) view.findViewById(R.id.iv_image),
					ImageLoaderCfg.options);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured as final, so each page reports its own index.
					UrlAdapter.this.onClick(position);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
