/*
 * Receives the message list requested by HomeMenuAdapter.loadMsgList and stores the count that
 * CommonUtil.getUnreadCount derives from it in the adapter's unreadCount. It then updates the
 * badge view in the grid's first child directly, so the badge changes without a full adapter
 * redraw, and a later getView reads the same field.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

class GridMsgCallback implements MsgListener{
	
	final HomeMenuAdapter adapter;
	final GridView gridView;

    GridMsgCallback(HomeMenuAdapter menuAdapter, GridView gridView){
    	adapter = menuAdapter;
    	this.gridView = gridView;
    }
    
	@Override
	public void callback(List<AccountMsgInfo> list){
		// A null or empty list leaves the previous count and badge untouched.
		if(list != null && list.size() > 0) {
			adapter.unreadCount = CommonUtil.getUnreadCount(adapter.context, list, "msgSet");
			
            //更新红点
			View view = gridView.getChildAt(0);
			if(view != null){
				TextView textView = (TextView) ResourceUtil.findViewByName(adapter.context, "ld_hot_text", view);
				if(textView != null){
					textView.setText(String.valueOf(adapter.unreadCount));
			        textView.setVisibility(adapter.unreadCount <= 0 ? View.GONE : View.VISIBLE);
				}
			}			
		}
	}
}
