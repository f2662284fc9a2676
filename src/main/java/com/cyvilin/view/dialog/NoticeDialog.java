/*
 * Shows a paged dialog of notices, one WebView page per NoticeData entry, with a row of dot
 * indicators beneath and an empty view when there is nothing to show. The constructor only stores
 * the list. setupView looks up the views and then calls initWebView, which builds one WebView and
 * one dot per notice and attaches NoticeAdapter and NoticeChangeListener. pageIndex is shared
 * state: setCurrentNotice sets it from a notice id, initWebView opens the pager at it, and the
 * listener rewrites it on every page change. A pageIndex of -1 makes initWebView show the empty
 * view instead of pages.
 */
package com.cyvilin.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.common.Log;
import com.cyvilin.http.entity.NoticeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序公告
 * <p>
 * 使用NoticeDialog前，需要先设置公告内容
 */
public class NoticeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * 返回按钮
     */
    private View btnBack;

    /**
     * webview
     */
    private ViewPager mViewPager;
    /**
     * One WebView per notice, in the same order as noticeList, so index i in the pager, this list
     * and the indicator container all refer to the same notice.
     */
    private List<WebView> webViewList;

    /**
     * 指示器
     */
    private LinearLayout indicatorContainer;

    /**
     * 空视图
     */
    private View emptyView;

    /**
     * 程序公告
     */
    private List<NoticeData> noticeList;

    /**
     * Starts at 0 by Java default, so the first notice opens unless setCurrentNotice chose
     * another; holds -1 after an unknown id.
     */
    private int pageIndex;

    /**
     * Keeps the caller's list reference; no views exist yet, so every view field stays null until
     * setupView.
     */
    public NoticeDialog(@NonNull Context context, List<NoticeData> noticeList) {
        super(context);
        this.noticeList = noticeList;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("fs_layout_notice_dialog");
    }

    /**
     * Linear search for the first notice whose id matches; returns its index or -1. Example: ids
     * [3, 7, 9] and noticeId 7 give position 1; with duplicate ids the earliest wins. Before
     * setupView, mViewPager is null, so only pageIndex is recorded and initWebView later opens at
     * it.
     */
    public int setCurrentNotice(int noticeId) {
        int position = -1;
        if (noticeList != null && noticeList.size() > 0) {
            for (int i = 0; i < noticeList.size(); i++) {
                if (noticeList.get(i).id == noticeId) {
                    position = i;
                    break;
                }
            }
        }
        if (position > -1) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position, false);
            }
        } else {
            // An unknown id or an empty list hides the pager and dots instead of moving the page.
            this.showEmptyView();
        }
        // Stored even when -1, so a later initWebView takes the empty-view branch.
        pageIndex = position;
        return position;
    }

    /**
     * Does nothing before setupView has found the container.
     */
    public void changeIndicatorVisibility(boolean pageIndicatorVisible) {
        if (indicatorContainer == null) {
            return;
        }

        if (pageIndicatorVisible) {
            indicatorContainer.setVisibility(View.VISIBLE);
        } else {
            indicatorContainer.setVisibility(View.GONE);
        }
    }

    public int getNoticeCount() {
        return noticeList == null ? 0 : noticeList.size();
    }

    @Override
    protected void setupView(View contentView) {
        this.btnBack = this.getCloseButton(contentView, -2);
        this.btnBack.setOnClickListener(this);
        this.mViewPager = contentView.findViewById(loadId("vp_notice_viewpager"));
        this.indicatorContainer = contentView.findViewById(loadId("ll_notice_indicator"));
        this.emptyView = contentView.findViewById(loadId("ll_notice_empty"));
        this.applyDialogCompat();

        this.setCanceledOnTouchOutside(false);
        // Must come after the findViewById lookups above, because initWebView writes to the pager,
        // indicator container and empty view.
        this.initWebView();
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        // Landscape: width is 90% of the screen height and height wraps the content; portrait:
        // full width and 70% of the height. Example: 2400x1080 landscape gives width 972;
        // 1080x2400 portrait gives height 1680.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        Activity activity = this.getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int screenWidth = localDisplayMetrics.widthPixels;
        int screenHeight = localDisplayMetrics.heightPixels;

        return screenWidth > screenHeight
                ? new RelativeLayout.LayoutParams((int) (screenHeight * 0.9F), ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7F));
    }

    private void initWebView() {
        this.webViewList = new ArrayList<>();
        // Clears existing dots so a repeated call does not add a second set.
        this.indicatorContainer.removeAllViews();
        // Pages are built only for a non-empty list and a valid pageIndex; otherwise the empty
        // view is shown.
        if (this.noticeList != null && this.noticeList.size() > 0 && pageIndex > -1) {

            // 程序公告
            this.emptyView.setVisibility(View.GONE);

            // 如果只有一页，则不用显示页码
            if (this.noticeList.size() == 1) {
                this.changeIndicatorVisibility(false);
            }

            // 程序公告
            for (NoticeData data : this.noticeList) {
                WebView webView = new WebView(this.getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(params);
                webView.setVerticalScrollBarEnabled(true);
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // File and content access stay off while JavaScript is on, since pages may load
                // remote links.
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setAllowContentAccess(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setSupportZoom(true);
                // Wide viewport plus overview mode scale a page to fit the WebView's width.
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Only logs the measured content height; the page size is not changed.
                        Log.d("webview contentHeight=" + view.getContentHeight());
                    }
                });
                this.webViewList.add(webView);
                // One dot per page, so the dot's child index equals the page position used by
                // onPageSelected.
                this.indicatorContainer.addView(this.getIndicatorView());
            }

            NoticeAdapter adapter = new NoticeAdapter();
            this.mViewPager.setAdapter(adapter);
            // setCurrentItem runs before the listener is attached, so the listener misses this
            // selection; the direct onPageSelected call below sets the title and highlights the
            // dot.
            this.mViewPager.setCurrentItem(pageIndex, false);
            NoticeChangeListener listener = new NoticeChangeListener();
            this.mViewPager.addOnPageChangeListener(listener);
            listener.onPageSelected(pageIndex);
        } else {
            // 空内容显示空视图
            this.showEmptyView();
        }
    }

    private View getIndicatorView() {
        ImageView indicatorView = new ImageView(this.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, not dp.
        params.leftMargin = 5;
        params.rightMargin = 5;
        indicatorView.setLayoutParams(params);
        indicatorView.setBackgroundResource(loadDrawable("fs_view_indicator_dot"));
        return indicatorView;
    }

    /**
     * Clears the title, hides pager and dots, shows the empty view; each view is null-checked so
     * it can run before setupView.
     */
    private void showEmptyView() {
        setTitleText("");
        if (mViewPager != null) {
            mViewPager.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        this.changeIndicatorVisibility(false);
    }

    @Override
    public void onClick(View v) {
        if (v == this.btnBack) {
            this.dismiss();
            return;
        }

    }

    /**
     * Serves the prebuilt WebViews as pages. A page loads its notice only while getUrl() is empty,
     * and destroyItem merely detaches the view, which stays in webViewList.
     */
    private class NoticeAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return webViewList == null ? 0 : webViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(webViewList.get(position));
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            WebView webView = webViewList.get(position);
            NoticeData data = noticeList.get(position);
            if (TextUtils.isEmpty(webView.getUrl())) {
                if (TextUtils.isEmpty(data.link)) {
                    // Without a link, the notice's content string is rendered as HTML with a null
                    // base URL.
                    webView.loadDataWithBaseURL(null, data.content, "text/html", "UTF-8", null);
                } else {
                    webView.loadUrl(data.link);
                }
            }
            container.addView(webView);
            return webView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the WebView itself as the page key, so identity comparison
            // suffices.
            return view == object;
        }
    }

    /**
     * Only page selection matters; scroll callbacks are left empty.
     */
    private class NoticeChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps pageIndex in step with swipes.
            NoticeDialog.this.pageIndex = position;
            NoticeData data = noticeList.get(position);
            setTitleText(data.title);
            // Iterates by webViewList size, relying on the container having exactly one dot per
            // WebView.
            for (int i = 0; i < NoticeDialog.this.webViewList.size(); i++) {
                View view = NoticeDialog.this.indicatorContainer.getChildAt(i);
                if (i == position) {
                    view.setBackgroundResource(loadDrawable("fs_view_indicator_dot_selected"));
                } else {
                    view.setBackgroundResource(loadDrawable("fs_view_indicator_dot"));
                }
            }
        }
    }

}
