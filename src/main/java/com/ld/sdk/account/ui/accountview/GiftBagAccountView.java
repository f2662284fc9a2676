/*
 * Lists the gift packs returned by the account API and lets the user claim them or copy their
 * codes. The constructor inflates the layout, then setGiftBagView requests the pack list and
 * updateMyGiftHot requests the claimed packs and sets the subtitle. The adapter built here calls
 * back into receiveGift, verifyPhone and setSearchResultTextColor and reads mContext, so these
 * members are package-private. A successful claim, direct or after phone verification, copies the
 * code, records it through addReceivePackage and redraws the adapter.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.GiftConfirmCallback;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.ui.dialog.GiftClaimTipsDialog;
import com.ld.sdk.account.ui.dialog.GiftVerifyPhoneDialog;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.report.StatReporter;

import java.util.List;

/**
 * 我的 礼包
 */
public class GiftBagAccountView extends BaseAccountView {

    /**
     * Read by GiftBagAdapter to inflate rows, load images and show toasts. It is set first in
     * initView, so it is ready before any request callback.
     */
    Activity mContext;

    /**
     * setGiftBagView only hides this image and shows the list, so which of the two starts visible
     * comes from the layout.
     */
    ImageView bkEmptyView;
    ListView recyclerView;

    //礼包适配器
    GiftBagAdapter mGiftBagAdapter;

    public GiftBagAccountView(Activity context, Handler mHandler, View.OnClickListener onClickListener) {
        super(context);
        initView(context, mHandler, onClickListener);
    }

    private void initView(Activity context, Handler mHandler, View.OnClickListener onClickListener) {
        this.mContext = context;

        //用XML文件的方法， 不用代码写
        View view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_giftbag", "layout", context.getPackageName()), this);
        //空布局
        bkEmptyView = view.findViewById(getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
        //礼包列表
        recyclerView = (ListView) view.findViewById(getResources().getIdentifier("recyclerView", "id", context.getPackageName()));
        // Both the pack request and the page report run from the constructor, so every new
        // instance fetches and reports again.
        setGiftBagView(mHandler, onClickListener);
        StatReporter.getInstance().reportPage(context, "悬浮窗-礼包页面");
    }

    /**
     * 我的礼包列表
     */
    private void setGiftBagView(final Handler mHandler, View.OnClickListener onClickListener) {

        AccountApiImpl.getInstance().getPackageData(new PackageCallback() {
            @Override
            public void callback(PackageResultInfo result) {
                // A response without a received list, or with an empty one, leaves the empty view
                // showing; the list and the handler are shown and told only when it has entries.
                if (null != result && result.data != null && result.data.receivedlist != null) {
                    List<PackageResultInfo.DataBean.ReceivedlistBean> list = result.data.receivedlist;
                    //适配器
                    mGiftBagAdapter = new GiftBagAdapter(GiftBagAccountView.this, list);
                    // Each callback replaces any earlier adapter, and the other methods notify
                    // this latest one. The adapter is set even for an empty list, but the
                    // visibility swap waits for at least one pack.
                    recyclerView.setAdapter(mGiftBagAdapter);
                    if (list.size() > 0) {
                        //有礼包时显示列表
                        recyclerView.setVisibility(VISIBLE);
                        bkEmptyView.setVisibility(GONE);
                        // Message 4 goes to the handler only when at least one pack came back.
                        mHandler.sendEmptyMessage(4);
                    }
                }
            }
        });
        // Started right after the pack request without waiting for it, so either response may
        // arrive first.
        updateMyGiftHot(onClickListener);
    }

    /**
     * 存号箱按钮样式设置
     */
    public void updateMyGiftHot(View.OnClickListener onClickListener) {
        final String message = "存号箱";
        // The result object is not read. The callback only redraws the adapter, and only if the
        // pack list has already built one.
        AccountApiImpl.getInstance().getMyPackage(new PackageCallback() {
            @Override
            public void callback(PackageResultInfo packageResultInfo) {
                // 已领取的礼包更新后刷新列表
                if (mGiftBagAdapter != null) {
                    mGiftBagAdapter.notifyDataSetChanged();
                }
            }
        });
        // The subtitle is set at once, whether or not the claimed-pack request succeeds.
        setSubtitleText(message, 23000, onClickListener);
    }


    /**
     * 通过应用包名，获取到应用图标
     */
    static Drawable getAppIcon(Context context, String pageName) {
        // Returns null when the package is not found or any other lookup step throws; the adapter
        // then sets that null icon on rows without an image URL.
        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pageName, 0);
            drawable = applicationInfo.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * 领取礼包
     *
     * @param receivedlistBean    礼包
     * @param txtReceiveGiftState 领取状态按钮
     */
    final void receiveGift(final PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean, final Button txtReceiveGiftState) {
        // The button shows a loading label until the server answers. It then goes back to the
        // claim label whatever the outcome.
        txtReceiveGiftState.setText("领取中...");

        // The pack and game ids are turned into strings by concatenation with an empty string.
        AccountApiImpl.getInstance().receiveGift(receivedlistBean.id + "", receivedlistBean.gameid + "", "", new ReceiveGiftCallback() {
            @Override
            public void callback(int code, String msg, final String content) {
                txtReceiveGiftState.setText("领取");
                // Code 200 copies the returned code and records the claim. Codes -1, 1, 2, 5 and
                // any unlisted code only toast the server message.
                switch (code) {
                    case 200:
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            ClipData mClipData = ClipData.newPlainText(null, content);
                            cm.setPrimaryClip(mClipData);
                        }
                        LdToastUitl.ToastMessage(mContext, "成功领取并复制礼包码");
                        // The claim is recorded with pack id, name, code and description before
                        // the redraw, so the redrawn row can see it.
                        AccountApiImpl.getInstance().addReceivePackage(receivedlistBean.id, receivedlistBean.packageName, content, receivedlistBean.packageDesc);
                        // An adapter always exists here, because only an adapter's click handler
                        // calls receiveGift and every adapter built is assigned to this field.
                        mGiftBagAdapter.notifyDataSetChanged();
                        break;
                    case -1:
                    case 1:
                    case 2:
                    case 5:
                        LdToastUitl.ToastMessage(mContext, msg);
                        break;
                    // Code 3 means the server wants phone verification; the verification dialog
                    // then claims the pack with the SMS code.
                    case 3://显示验证window
                        verifyPhone(receivedlistBean);
                        break;
                    default:
                        LdToastUitl.ToastMessage(mContext, msg);
                }
            }
        });

    }

    /**
     * 手机号验证
     */
    final void verifyPhone(PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean) {
        // Without a bound phone the user is offered to bind one. Confirming opens the login page
        // with id 42, and the claim is not retried here.
        if (!AccountApiImpl.getInstance().isBindPhone()) {
            new GiftClaimTipsDialog(mContext).showTips(true, "提示", "领取礼包请先绑定手机", new GiftConfirmCallback() {
                @Override
                public void callback(boolean success, int code, String msg, String data) {
                    if (success) {
                        LoginActivity.startLoginPageById(mContext, 42);
                    }
                }
            });
        } else {
            // With a bound phone, the dialog gets the whole pack so it can make the claim itself.
            GiftVerifyPhoneDialog phoneWindow = new GiftVerifyPhoneDialog(mContext);
            phoneWindow.show(receivedlistBean, new GiftConfirmCallback() {
                @Override
                public void callback(boolean success, int code, String msg, String data) {
                    if (success) {
                        // The dialog has already claimed the pack with the SMS code; data is the
                        // gift code.
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            cm.setPrimaryClip(ClipData.newPlainText(null, data));
                        }
                        LdToastUitl.ToastMessage(mContext, "成功领取并复制礼包码");
                        AccountApiImpl.getInstance().addReceivePackage(receivedlistBean.id, receivedlistBean.packageName, data, receivedlistBean.packageDesc);
                        mGiftBagAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Colours the first five characters dark grey, matching the five-character labels the adapter
     * puts in front of pack content and receive mode. The text must be at least five characters or
     * setSpan throws. Building from toString drops any spans the text already had.
     */
    final void setSearchResultTextColor(TextView textView) {
        SpannableStringBuilder sb = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan fc = new ForegroundColorSpan(Color.parseColor("#333333"));
        sb.setSpan(fc, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sb);
    }

    @Override
    public String getTitle() {
        return "礼包";
    }

    @Override
    public void resetView() {
    }
}
