/*
 * Turns two kinds of link into Android intents instead of page loads. tel: links open the dialer,
 * and links with one fixed chat prefix are rewritten to an mqqwpa chat URI that carries their uin
 * parameter.
 */
package com.cyvilin.h5game.wk.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class BasicPlugin {

	/**
	 * Returns true only when one handler claimed the link and started an activity. Exceptions from
	 * startActivity, such as when no app can take the intent, go to the caller.
	 */
	static boolean handle(Context context, String url) throws Exception {
		if (handleTel(context, url)) {
			return true;
		}
		if (handleQQ(context, url)) {
			return true;
		}
		return false;
	}

	private static boolean handleTel(Context context, String url) throws Exception {
		if(!url.startsWith("tel:")){
			return false;
		}
		// ACTION_DIAL only fills in the dialer with the number and places no call, so no call
		// permission is needed.
		Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		context.startActivity(phoneIntent);
		return true;
	}
	
	private static boolean handleQQ(Context context, String url) throws Exception {
		if(!url.startsWith("http://wpa.qq.com/msgrd")){
			return false;
		}
		Uri uri = Uri.parse(url);
		// If the link has no uin parameter, getQueryParameter returns null and the built URI ends
		// in uin=null.
		String qqUrl = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", uri.getQueryParameter("uin"));
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
		return true;
	}

}
