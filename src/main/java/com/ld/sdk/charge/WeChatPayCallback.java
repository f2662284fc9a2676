/*
 * Handles the WeChat query result for ChargeActivity: a failure reports code 2 through PayApiImpl
 * and quits, while a success marks the WeChat return, dismisses the H5 dialog and shows a progress
 * dialog while the order status is checked.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.WeChatQueryListener;
import com.ld.sdk.charge.util.DialogUtil;

class WeChatPayCallback implements WeChatQueryListener {
  final ChargeActivity activity;

  WeChatPayCallback(final ChargeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onWeChatQueryResult(final boolean isSuccess) {
    if (!isSuccess) {
      PayApiImpl.callBack(2, this.activity.chargeInfo.uid, null == this.activity.chargeInfo.coupon ? "" : this.activity.chargeInfo.coupon.code, "", "", "");
      this.activity.quitAll();
      return;
    }
    this.activity.isWeChatReturn = true;
    this.activity.weChatH5PayDialog.dismiss();
    this.activity.queryDialog = DialogUtil.showProgress(this.activity, "正在查询订单状态...", true);
  }
}
