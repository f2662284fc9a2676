/*
 * Bridges web page file inputs to the system content picker. The legacy openFileChooser path and
 * onShowFileChooser both store the page's callback and launch a chooser under
 * REQUEST_CODE_FILE_CHOOSER. The hosting activity must forward its onActivityResult here. That
 * call hands the chosen URIs to whichever callback is pending and clears it, so the next request
 * starts clean.
 */
package com.cyvilin.h5game.wk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyvilin.view.activity.AbsWebActivity;

/**
 * 处理网页中的文件选择
 */
public class WebFileChooserClient extends WebChromeClient {

	private static final int REQUEST_CODE_FILE_CHOOSER = 0x4F43;

	private AbsWebActivity mActivity;
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessages;

	public WebFileChooserClient(AbsWebActivity activity, WebView webView) {
		mActivity = activity;
	}

	// Android 4.1 - 4.4
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// A callback still waiting from an earlier request is answered with null first, so it is
		// not left without a value when replaced.
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
		}
		mUploadMessage = uploadMsg;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// A missing or empty accept type falls back to all file types.
		intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
		mActivity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		if (mUploadMessages != null) {
			mUploadMessages.onReceiveValue(null);
		}
		mUploadMessages = filePathCallback;
		try {
			mActivity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
		} catch (Exception e) {
			e.printStackTrace();
			// If no chooser can be launched, the callback is dropped and false is returned,
			// leaving the WebView to cancel the request itself.
			mUploadMessages = null;
			return false;
		}
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
			return;
		}
		if (mUploadMessages != null) {
			mUploadMessages.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
			mUploadMessages = null;
		}
		if (mUploadMessage != null) {
			// The legacy callback takes a single URI; a cancelled result or missing data yields
			// null.
			Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}
}
