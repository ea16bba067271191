/*
 * ScrollView that reports reaching its top or bottom edge to an ISmartScrollChangedListener and
 * forwards every scroll change to a ScrollViewListener. onOverScrolled, and below SDK 9 also
 * onScrollChanged, update the edge flags and then call notifyScrollChangedListeners. That method
 * fires an edge callback only while the matching isOnTop or isOnBottom flag is false, and callers
 * can set those flags with setOnTop or setOnBottom to stop a callback from repeating.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

/**
 * 可以监听滚动事件的ScrollView
 */

public class ObservableScrollView extends ScrollView {
	private static final String TAG="ObservableScrollView";
	private ISmartScrollChangedListener mSmartScrollChangedListener;
	private boolean isScrolledToTop=true,isScrolledToBottom=false;
	/**
	 * Checked before each edge callback, where true suppresses it; isOnTop starts true, so the
	 * first top callback waits until something clears it, e.g. a clamped bottom scroll or
	 * setOnTop(false).
	 */
	private boolean isOnBottom=false,isOnTop=true;//滚动到底部后，是否在底部。
	private ScrollViewListener scrollViewListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
		mSmartScrollChangedListener = smartScrollChangedListener;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
	/**
	 * Holds the first nonzero scrollY, then is lowered each time the view moves up; it is never
	 * raised.
	 */
	private int oldScrollY=0;
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		Log.e(TAG,"scrollX = "+scrollX+",scrollY = "+scrollY+",clampedX = "+clampedX+",clampedY = "+clampedY);
		// scrollY 0 is the top; clampedY tells whether the scroll pressed against that edge.
		if (scrollY==0){
			isScrolledToTop=clampedY;
			isScrolledToBottom=false;
			if (clampedY){
				isOnBottom=false;
				if (isOnTop){
					isOnTop=true;
				}
			}
			Log.e(TAG,"onOverScrolled isOnTop = "+isOnTop);
		}else{
			isScrolledToTop=false;
			isScrolledToBottom=clampedY;
			// E.g. the first call at 500 stores 500; a later 480 gives 500-480=20>0, so isOnBottom
			// clears and 480 is stored, while 490 after that changes nothing.
			if (oldScrollY==0){//表示还未移过
				oldScrollY=scrollY;
			}else{//表示已移过
				if (oldScrollY-scrollY>0){
					isOnBottom=false;
					oldScrollY=scrollY;
				}
			}
			// A clamped nonzero offset is the bottom edge, which re-arms the top callback.
			if (clampedY){
				isOnTop=false;
				if (isOnBottom){
					isOnBottom=true;
				}

			}
			Log.e(TAG,"onOverScrolled isOnBottom = "+isOnBottom+",isScrolledToBottom = "+isScrolledToBottom);
		}
		notifyScrollChangedListeners();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
		// Below API 9 the edges are derived here: bottom is when scrollY plus height minus padding
		// equals the first child's height, e.g. view 800, no padding, child 2000 gives 1200.
		if (Build.VERSION.SDK_INT < 9) {//当sdk版本低于9的时候，自己判断边界值
			if (getScrollY() == 0) {//滑动顶部
				isScrolledToTop = true;
				isScrolledToBottom = false;
				Log.e(TAG,"onScrollChanged getScrollY() = 0");
			} else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
				Log.e(TAG,"onScrollChanged isScrolledToBottom");

				isScrolledToBottom = true;
				isScrolledToTop = false;
			} else {
				// Between the edges both suppression flags clear, so the next edge reached fires
				// again.
				Log.e(TAG, "onScrollChanged 滚动中");
				isScrolledToTop = false;
				isScrolledToBottom = false;
				isOnBottom=false;
				isOnTop=false;
			}
			notifyScrollChangedListeners();
		}
	}

	/**
	 * 回调接口
	 */
	private void notifyScrollChangedListeners() {
		// Top wins over bottom, so at most one callback fires per call.
		if (isScrolledToTop) {//在顶部
			if (mSmartScrollChangedListener != null && !isOnTop) {
			mSmartScrollChangedListener.onScrolledToTop();
			Log.e(TAG,"notifyScrollChangedListeners onScrolledToTop");
		}} else if (isScrolledToBottom) {//滚动到底部
			if (mSmartScrollChangedListener != null && !isOnBottom) {
				mSmartScrollChangedListener.onScrolledToBottom();
				Log.e(TAG,"notifyScrollChangedListeners onScrolledToBottom");
			}
		}
	}

	public interface ISmartScrollChangedListener {
		/**
		 * 滚动到顶
		 */
		void onScrolledToTop();

		/**
		 * 滚动到底
		 */
		void onScrolledToBottom();
	}
	public boolean isOnBottom() {
		return isOnBottom;
	}

	/**
	 * True suppresses onScrolledToBottom until a scroll back up clears it.
	 */
	public void setOnBottom(boolean onBottom) {
		isOnBottom = onBottom;
	}
	public boolean isOnTop() {
		return isOnTop;
	}

	public void setOnTop(boolean onTop) {
		isOnTop = onTop;
	}

	public boolean isScrolledToTop() {
		return isScrolledToTop;
	}

	public boolean isScrolledToBottom() {
		return isScrolledToBottom;
	}

	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

	}
}
