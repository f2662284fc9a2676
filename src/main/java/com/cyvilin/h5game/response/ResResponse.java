/*
 * Holds an intercepted resource's MIME type, charset and content stream, fixed at construction and
 * exposed only through getters.
 */
package com.cyvilin.h5game.response;

import java.io.InputStream;

/**
 * 拦截后返回给WebView的资源
 */
public class ResResponse {

	private String mime;
	private String charSet;
	private InputStream input;

	public ResResponse(String mime, String charSet, InputStream input) {
		this.mime = mime;
		this.charSet = charSet;
		this.input = input;
	}

	public String getMime() {
		return mime;
	}

	public String getCharSet() {
		return charSet;
	}

	public InputStream getInput() {
		return input;
	}
}
