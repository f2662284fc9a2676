/*
 * Base for a tagged callback that also carries a string result and a one-way destroyed flag.
 */
package com.cyvilin.view.inner;

/**
 * 结束回调
 * <p>
 *
 */
public abstract class CallbackListener<T> {
	/**
	 * 回调处理
	 * 
	 * @param tag
	 * @param data
	 */
	public abstract void callback(int tag, T data);

	/**
	 * Set only by destroy(); nothing in this class clears it.
	 */
	private boolean destroy = false;

	private String mResult;

	public void setResult(String result) {
		this.mResult = result;
	}
	
	public String getResult() {
		return mResult;
	}

	public void destroy() {
		this.destroy = true;
	}

	public boolean isDestroy() {
		return destroy;
	}
}
