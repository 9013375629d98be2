/*
 * Wraps one child view built by the subclass and turns vertical drags into refresh callbacks.
 * onInterceptTouchEvent takes over a gesture once it passes the touch slop toward an edge the
 * subclass reports as reached. onTouchEvent then moves the content and, on release, calls the
 * listener according to the drag direction. The shared refreshing flag blocks new drags until
 * onRefreshComplete.
 */
package com.brarotro.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a scrolling view. A pull down while it shows its first row calls onPullDownToRefresh, a
 * pull up while it shows its last row calls onPullUpToRefresh; no further pull starts until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** 不可拉动 */
		DISABLED,
		/** 可下拉刷新和上拉加载 */
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final int touchSlop;
	/**
	 * Starts DISABLED, so no drag is taken until setMode(BOTH).
	 */
	private Mode mode = Mode.DISABLED;
	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing;
	private boolean beingDragged;
	private float initialY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Runs inside this constructor, before any subclass field is set, so createRefreshableView
		// must not rely on subclass fields.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否已显示到第一行 */
	protected abstract boolean isReadyForPullStart();

	/** 是否已显示到最后一行 */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - initialY;
			// With a slop of 8, a move of +12 while the first row is at the top starts a pull
			// down; the same move in mid-list does not.
			if ((dy > touchSlop && isReadyForPullStart()) || (dy < -touchSlop && isReadyForPullEnd())) {
				beingDragged = true;
			}
			break;
		default:
			beingDragged = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the child.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!beingDragged) {
			return false;
		}
		float dy = event.getY() - initialY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 跟随手指移动一半的距离
			scrollTo(0, (int) (-dy / 2));
			return true;
		case MotionEvent.ACTION_UP:
			scrollTo(0, 0);
			beingDragged = false;
			// Set even when there is no listener, so later pulls stay blocked until
			// onRefreshComplete is called.
			refreshing = true;
			if (onRefreshListener != null) {
				// A release with dy of exactly 0 counts as a pull up.
				if (dy > 0) {
					onRefreshListener.onPullDownToRefresh(this);
				} else {
					onRefreshListener.onPullUpToRefresh(this);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			scrollTo(0, 0);
			beingDragged = false;
			return true;
		default:
			return true;
		}
	}
}
