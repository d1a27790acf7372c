/*
 * Keeps a CircleIndicatorView in step with the pager: setting the indicator syncs it to the
 * current page at once, and the wrapped page-change listener moves it before passing each event
 * on.
 */
package com.norrifen.diabetestest.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves its CircleIndicatorView to the selected page.
 */
public class CustomViewPager extends ViewPager {

	private CircleIndicatorView circleIndicatorView;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCircleIndicatorView(CircleIndicatorView circleIndicatorView) {
		this.circleIndicatorView = circleIndicatorView;
		// Call this only after the adapter is set, since it reads the adapter's page count.
		circleIndicatorView.setCurrent(getCurrentItem(), getAdapter().getCount());
	}

	/**
	 * The listener hears every page change after the indicator has moved.
	 */
	@Override
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		super.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int position) {
				if (circleIndicatorView != null)
					circleIndicatorView.setCurrent(position, getAdapter().getCount());
				// Scroll events pass straight through; only a selection also moves the indicator,
				// and an indicator not yet set is skipped.
				listener.onPageSelected(position);
			}

			public void onPageScrolled(int position, float offset, int offsetPixels) {
				listener.onPageScrolled(position, offset, offsetPixels);
			}

			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
	}
}
