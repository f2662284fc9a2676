/*
 * Pairs an int tag with a listener, so FrameInnerContent can find and remove callbacks by tag.
 */
package com.cyvilin.view.inner;

/**
 * 结束回调
 * <p>
 *
 */
public class FrameCallback {

	public FrameCallback(int tag, CallbackListener<?> listener) {
		super();
		this.mTag = tag;
		this.mCallbackListener = listener;
	}

	public int mTag;
	public CallbackListener<?> mCallbackListener;
}
