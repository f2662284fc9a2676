/*
 * Callback given the URL of a page whose loading has finished.
 */
package com.cyvilin.h5game.handler;

/**
 * 页面加载完成回调
 */
public interface PageDoneHandler {
	void handle(String url) throws Exception;
}
