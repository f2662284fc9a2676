/*
 * Shows account messages or game notices in a paged dialog with previous and next buttons. The
 * constructor builds and shows everything. A ViewPager with MsgViewPagerAdapter holds the pages,
 * MsgPageChangeListener keeps the button states and the title in step with the current page, and
 * the button listeners move the pager. On dismissal MsgDismissListener reports isSuccess to the
 * caller's StatusCallback.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.adapter.MsgViewPagerAdapter;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.DialogUtil;

import java.util.List;

import static com.ld.sdk.common.util.ResourceUtil.findView;
import static com.ld.sdk.common.util.ResourceUtil.getResId;

public class MsgDialog implements View.OnClickListener {

  private Context mContext;

  /**
   * Reported to the callback on dismissal; it starts true and is not changed in this class.
   */
  boolean isSuccess = true;

  public MsgDialog(Activity context, List<AccountMsgInfo> msgInfoList, boolean isNotice,
      StatusCallback callBack) {
    this.mContext = context;
    // On a null list, a null context or a finishing activity, nothing is built or shown.
    // mSdkMsgDialog then stays null, so close() does nothing and the callback is never called.
    if (msgInfoList == null || mContext == null || context.isFinishing()) {
      return;
    }
    final View rootView = LayoutInflater.from(this.mContext)
        .inflate(getResId(this.mContext, "layout", "ld_dialog_msg_layout"), null);

    if (msgInfoList.size() <= 1) {
      //只有一条消息，这段布局隐藏
      LinearLayout bottom_layout = (LinearLayout) findView(this.mContext, "bottom_layout",
          rootView);
      bottom_layout.setVisibility(View.GONE);

    }

    left_switch_btn = (Button) findView(this.mContext, "left_switch_btn", rootView);
    // The pager starts on page 0, so the previous button begins disabled and greyed.
    // MsgPageChangeListener updates both buttons after that.
    left_switch_btn.setEnabled(false);
    left_switch_btn.setTextColor(Color.parseColor("#CCCCCC"));
    next_switch_btn = (Button) findView(this.mContext, "next_switch_btn", rootView);
    TextView dialog_title = (TextView) findView(this.mContext, "title_name", rootView);
    // For messages, the title starts as the first message's title, or 新消息 when it has none.
    // Notices set their title further down.
    if (!isNotice) {
      if (msgInfoList.size() > 0) {
        dialog_title.setText(msgInfoList.get(0).msgTitle == null ? "新消息" : msgInfoList.get(0).msgTitle);
      }
    }
    MsgViewPagerAdapter msgViewPagerAdapter = new MsgViewPagerAdapter(msgInfoList, this.mContext,
        isNotice, new MsgAdapterListener(this));
    ViewPager viewPager = (ViewPager) findView(this.mContext, "view_pager", rootView);
    viewPager.addOnPageChangeListener(new MsgPageChangeListener(this, msgInfoList, isNotice, dialog_title));
    viewPager.setAdapter(msgViewPagerAdapter);

    left_switch_btn.setOnClickListener(new MsgPrevClickListener(this, viewPager));
    next_switch_btn.setOnClickListener(new MsgNextClickListener(this, viewPager, msgInfoList));

    LinearLayout contentLayout = (LinearLayout) findView(context, "dialog_content_layout",
        rootView);
    DialogUtil.adjustLayout(context, contentLayout);
    mSdkMsgDialog = new Dialog(this.mContext,
        getResId(this.mContext, "style", "package_code_dialog_shadow"));

    ImageView imageView = (ImageView) findView(this.mContext, "dialog_close", rootView);
    // A notice hides the close icon and ignores back presses and outside touches, so the user
    // cannot dismiss it by those means.
    if (isNotice) {
      dialog_title.setText(msgInfoList.get(0).msgTitle == null ?
          "游戏公告" : msgInfoList.get(0).msgTitle);
      imageView.setVisibility(View.GONE);
      mSdkMsgDialog.setCancelable(false);
      mSdkMsgDialog.setCanceledOnTouchOutside(false);
    } else {
      imageView.setOnClickListener(this);
    }
    mSdkMsgDialog.setContentView(rootView, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    mSdkMsgDialog.setOnDismissListener(new MsgDismissListener(this, callBack));
    mSdkMsgDialog.show();
  }

  private Dialog mSdkMsgDialog;
  Button left_switch_btn;
  Button next_switch_btn;


  @Override
  public void onClick(View view) {
    // Only the close icon is wired to this handler, and the id is matched against the dialog_close
    // resource id.
    if (view.getId() == getResId(mContext, "id", "dialog_close")) {
      close();
    }
  }

  /**
   * Does nothing when the constructor returned early and no dialog was created.
   */
  public void close() {
    if (mSdkMsgDialog != null) {
      mSdkMsgDialog.dismiss();
    }
  }
}
