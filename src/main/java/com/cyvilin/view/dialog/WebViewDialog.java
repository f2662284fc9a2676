/*
 * Shows a web page inside a dialog sized to 90% of the screen's shorter side. It can show title,
 * back, close, negative and positive controls. Callers set the title, the URL, the button
 * listeners and the visibility flags through setters. setupView then reads these values once, to
 * arrange the views and load the URL, so they must be set before the view is built. Any load error
 * swaps the WebView for an error panel, and tapping that panel closes the dialog. Back and close
 * always close the dialog, while the negative and positive buttons call their listener if one is
 * set and close otherwise.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebViewDialog extends BaseDialog implements View.OnClickListener {

    private WebView webView;
    private View btnBack;
    private View btnClose;
    private View btnNegative, btnPositive;
    private String title;
    private String url;
    private View viewTitle;
    private View errorView;

    private DialogInterface.OnClickListener negativeClickListener, positiveClickListener;
    private boolean hideNegative, hidePositive, hideTitle;
    private boolean showClose, showBack;

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        // The shorter of width and height is used, so the width stays the same in portrait and
        // landscape. For example, on a 1920x1080 display the width is (int)(1080 * 0.9f) = 972
        // pixels, and the height wraps the content.
        WindowManager windowManager = getActivity().getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        int size = Math.min(width, height);
        return new RelativeLayout.LayoutParams((int) (size * 0.9f), RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public WebViewDialog(Context context) {
        super(context);
    }

    public void setCurrentTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPositiveClickListener(DialogInterface.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    public void setNegativeClickListener(DialogInterface.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    public void setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
    }

    public void setHidePositive(boolean hidePositive) {
        this.hidePositive = hidePositive;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("fs_view_web_dialog");
    }

    @Override
    protected void setupView(View contentView) {
        setTitleText(title);
        // The -2 argument is passed through to the base class. The back button starts hidden and
        // is shown only when showBack is set.
        btnBack = getCloseButton(contentView, -2);
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
            btnBack.setVisibility(View.GONE);
        }
        btnClose = contentView.findViewById(loadId("btn_close"));
        viewTitle = contentView.findViewById(loadId("rl_dialog_title_layout"));
        errorView = contentView.findViewById(loadId("view_game_error_layout"));
        errorView.setVisibility(View.GONE);

        btnNegative = contentView.findViewById(loadId("btn_dialog_negative"));
        btnNegative.setOnClickListener(this);
        btnPositive = contentView.findViewById(loadId("btn_dialog_positive"));
        btnPositive.setOnClickListener(this);
        // Each visibility flag is read here, so changing one after setupView has run has no effect
        // on the current view.
        if (hideNegative) {
            btnNegative.setVisibility(View.GONE);
        }
        if (hidePositive) {
            btnPositive.setVisibility(View.GONE);
        }
        // The flags are applied in this order. showClose hides the title bar and shows the
        // separate close button, showBack then shows the title bar again, and hideTitle runs last
        // and overrides both. For example, showClose and showBack together leave the title bar
        // visible with both buttons.
        if (btnClose != null && showClose) {
            btnClose.setOnClickListener(this);
            viewTitle.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
        }

        if (showBack) {
            viewTitle.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
        }

        if (hideTitle) {
            viewTitle.setVisibility(View.GONE);
        }
        webView = contentView.findViewById(loadId("wv_agreement"));
        initWebView();
        // The WebView has to be configured before loadUrl, so that the download listener and the
        // error handling are in place for the first load.
        webView.loadUrl(url);
        applyDialogCompat();


    }

    private void initWebView() {
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置允许访问文件数据
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);

        //下载链接交给系统处理
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download is not handled inside the WebView. Its URL becomes an ACTION_VIEW
                // intent, started from the WebView's own context.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                webView.getContext().startActivity(intent);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Calling the superclass keeps the default decision, which lets the WebView load
                // the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the page load on any certificate error instead of
                // continuing.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error panel replaces the page and shows the error description. Its click
                // listener closes the whole dialog, so there is no retry from this panel.
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                TextView tvErrorDesc = errorView.findViewById(loadId("tv_error_desc"));
                tvErrorDesc.setText(description);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack || v == btnClose) {
            close();
        } else if (v == btnNegative) {
            if (negativeClickListener == null) {
                close();
            } else {
                // The dialog is passed as the DialogInterface, and the clicked view's id is passed
                // as the 'which' argument. When a listener is set it must close the dialog itself
                // if that is wanted.
                negativeClickListener.onClick(this, v.getId());
            }
        } else if (v == btnPositive) {
            if (positiveClickListener == null) {
                close();
            } else {
                positiveClickListener.onClick(this, v.getId());
            }
        }
    }
}
