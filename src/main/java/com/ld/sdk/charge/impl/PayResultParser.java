/*
 * process must run before getResultStatus, which is null until then and stays null for a null map
 * or a missing key.
 */
package com.ld.sdk.charge.impl;

import java.util.Map;

/**
 * Reads the status of an Alipay result map.
 */
class PayResultParser {
	private final Map<String, String> rawResult;
	private String resultStatus;

	PayResultParser(AlipayRequest owner, Map<String, String> rawResult) {
		this.rawResult = rawResult;
	}

	void process() {
		if (rawResult != null) {
			resultStatus = rawResult.get("resultStatus");
		}
	}

	String getResultStatus() {
		return resultStatus;
	}
}
