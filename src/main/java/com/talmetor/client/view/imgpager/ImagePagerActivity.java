package com.talmetor.client.view.imgpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;

/**
 * Full-screen photo viewer: swipe between the given photos, "n/total" below, a tap closes it.
 */
public class ImagePagerActivity extends Activity {

	static final String EXTRA_URLS = "image_urls";
	static final String EXTRA_POSITION = "image_index";
	static final String EXTRA_FROM = "image_from";

	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_pager_activity);
		urls = getIntent().getStringArrayExtra(EXTRA_URLS);
		if (urls == null) {
			urls = new String[0];
		}
		indicator = (TextView) findViewById(R.id.image_pager_indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new PhotoAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), urls.length - 1));
		pager.setCurrentItem(position, false);
		showIndicator(position);
	}

	private void showIndicator(int position) {
		indicator.setText(urls.length > 0 ? (position + 1) + "/" + urls.length : "");
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageResource(R.drawable.default_icon_big_big);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(urls[position], image);
			}
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
