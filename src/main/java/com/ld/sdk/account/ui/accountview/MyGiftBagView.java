package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.MyCacallback;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.report.StatReporter;

/**
 * Gift box page: loads the user's received packages and shows either the list or the empty image,
 * never both.
 */
public class MyGiftBagView extends BaseAccountView {
    MyGiftBagView$GiftBagAdapter mGiftBagAdapter;
    ImageView bkEmptyView;
    Activity mContext;
    ListView recyclerView;

    public MyGiftBagView(Activity context, Handler mHandler) {
        super(context);
        initView(context, mHandler);
    }

    @Override
    public String getTitle() {
        return "存号箱";
    }

    /**
     * mContext must be set before setGiftBagView, since the adapter inflates its rows from it.
     */
    private void initView(Activity context, Handler mHandler) {
        this.mContext = context;
        View giftbag_view = LayoutInflater.from(context)
                .inflate(getResources().getIdentifier("ld_account_giftbag", "layout", context.getPackageName()), this);
        bkEmptyView = (ImageView) giftbag_view.findViewById(getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
        recyclerView = (ListView) giftbag_view.findViewById(getResources().getIdentifier("recyclerView", "id", context.getPackageName()));
        setGiftBagView(mHandler);
        StatReporter.getInstance().reportPage(context, "悬浮窗-存号箱界面");
    }

    private void setGiftBagView(Handler mHandler) {
        AccountApiImpl.getInstance().getMyPackage(new MyCacallback<PackageResultInfo>() {
            @Override
            public void onSucess(PackageResultInfo result) {
                // A null or empty list is handled like a failure: the empty image is shown and the
                // list is GONE.
                if (result.list != null && !result.list.isEmpty()) {
                    recyclerView.setVisibility(VISIBLE);
                    bkEmptyView.setVisibility(INVISIBLE);
                    // A new adapter is built for each result, and it loads the host app icon once
                    // for rows that have no image URL.
                    mGiftBagAdapter = new MyGiftBagView$GiftBagAdapter(MyGiftBagView.this, result.list);
                    recyclerView.setAdapter(mGiftBagAdapter);
                    mGiftBagAdapter.notifyDataSetChanged();
                } else {
                    bkEmptyView.setVisibility(VISIBLE);
                    recyclerView.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                bkEmptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Returns null when the package cannot be resolved; callers then set a null drawable, which
     * leaves the image empty.
     */
    static Drawable getAppIcon(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appi = pm.getApplicationInfo(packageName, 0);
            return appi.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将文字的前 5 个字符设为深灰色
     */
    final void setSearchResultTextColor(TextView tvTxt) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tvTxt.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The end index 5 is fixed, so text shorter than five characters makes setSpan throw; the
        // labels written by the adapter are longer than five characters.
        builder.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTxt.setText(builder);
    }

    @Override
    public void resetView() {

    }
}
