package com.quanonor.shipper.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: one row per item with offset blank rows above and below, showing offset * 2 + 1
 * rows; the middle row is the selected one. Call setOffset before setItems.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		/**
		 * selectedIndex is the position in the list given to setItems.
		 */
		void onSelected(int selectedIndex, String item);
	}

	/** Interval at which a released scroll is checked for having stopped. */
	private static final int NEW_CHECK = 50;

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int itemHeight = 0;
	private int initialY;
	private OnWheelViewListener onWheelViewListener;

	/**
	 * Once the scroll has stopped, snaps to the nearest row and reports it.
	 */
	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			if (initialY != getScrollY()) {
				initialY = getScrollY();
				postDelayed(this, NEW_CHECK);
				return;
			}
			int index = Math.round((float) initialY / itemHeight);
			index = Math.max(0, Math.min(index, items.size() - 1));
			if (index * itemHeight != initialY) {
				smoothScrollTo(0, index * itemHeight);
			}
			select(index);
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		views.removeAllViews();
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		for (String item : items) {
			views.addView(createView(item));
		}
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		refreshItemView(getScrollY());
		requestLayout();
	}

	/**
	 * Selects the item at position, scrolls it to the middle once laid out, and reports it.
	 */
	public void setSeletion(final int position) {
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, position * itemHeight);
			}
		});
		select(position);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private void select(int index) {
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(index, items.get(index));
		}
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				getResources().getDisplayMetrics());
		tv.setPadding(padding, padding, padding, padding);
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		return tv;
	}

	/**
	 * Colours the row nearest the middle dark and the others grey.
	 */
	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		int middle = Math.round((float) y / itemHeight) + offset;
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			tv.setTextColor(i == middle ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	/**
	 * Exactly offset * 2 + 1 rows high.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, NEW_CHECK);
		}
		return super.onTouchEvent(ev);
	}
}
