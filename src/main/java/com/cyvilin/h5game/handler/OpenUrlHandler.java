/*
 * Hook that intercepts page navigation; returning true claims the URL.
 */
package com.cyvilin.h5game.handler;

/**
 * 页面跳转拦截，返回true表示已处理
 */
public interface OpenUrlHandler {
	boolean handle(String url) throws Exception;
}
