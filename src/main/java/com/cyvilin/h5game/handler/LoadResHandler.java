/*
 * Hook that lets a caller supply a page resource, or decline with null.
 */
package com.cyvilin.h5game.handler;

import com.cyvilin.h5game.response.ResResponse;

/**
 * 资源加载拦截，返回null表示不处理
 */
public interface LoadResHandler {
	ResResponse handle(String url) throws Exception;
}
