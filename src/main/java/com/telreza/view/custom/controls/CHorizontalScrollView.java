/*
 * A HorizontalScrollView that passes every scroll-position change to one optional listener, with
 * the new and old offsets and the view itself. It also records whether a touch is currently
 * pressed, while leaving all touch handling to the superclass.
 */
package com.telreza.view.custom.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 水平滚动控件
 */
public class CHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Set true on ACTION_DOWN and false on ACTION_UP. MOVE and CANCEL leave it unchanged.
	 */
	private boolean isMove = false;

	public CHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	//滚动事件监听
	private OnScrollListener listener;
	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}
	public interface OnScrollListener {
		public void onScrolled(int x, int y, int oldX, int oldY, CHorizontalScrollView self);
	}

	//滚动变化回调
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(listener != null){
			listener.onScrolled(l, t, oldl, oldt, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//记录是否处于按下状态
		switch (ev.getAction()){
			case MotionEvent.ACTION_UP:
				isMove = false;
				break;
			case MotionEvent.ACTION_DOWN:
				isMove = true;
				break;
		}
		// Every event still reaches HorizontalScrollView, so scrolling and flinging behave as in
		// the base class.
		return super.onTouchEvent(ev);
	}

}
