/*
 * Hosts a caller-supplied content view inside a centered, titled dialog with cancel and confirm
 * buttons, and forwards button clicks and cancels to the caller's listeners. The constructor only
 * stores the context, title and content view. The BaseDialog hook setupView looks up the widgets,
 * installs the content view, wires the click listeners and registers the cancel listener. Because
 * every view field is filled in setupView, setDialogView, getDialogView and hiddenButtonView need
 * it to have run first. Listeners receive the installed content view, or the built-in text view
 * when the container is empty.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvilin.common.ResLoader;

public class BulletinJDialog extends BaseDialog {

    protected Context context;
    protected Button cancel;
    protected Button confirm;
    private TextView title;
    private TextView contentText;

    private String titleText;
    private RelativeLayout dialogView;
    private OnConfirmListener onConfirmListener;
    private BulletinJDialog.OnCancelListener onCancelListener;
    private WindowManager.LayoutParams lp;
    private View loading ;
    private InputMethodManager imm;

    private AnimationDrawable loadingAnim;

    private View dividerTitle;
    private View buttonView;
    private View dividerButtonView;

    private View rootView;
    private View contentView;

    /**
     * Read by both button listeners; while true, a click dismisses the dialog before the listener
     * is notified.
     */
    private boolean autoDismiss = true;

    public BulletinJDialog(Context context, View contentView, String title) {
        super(context,
                ResLoader.get(context).style("FSBulletinDialog"));
        this.context = context;
        this.titleText = title;
        this.contentView = contentView;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().bulletinLayout());
    }

    @Override
    protected int getTitleId() {
        return loadId("tv_dialog_title");
    }

    @Override
    protected void setupView(View decorView) {
        rootView = decorView ;
        // The soft keyboard stays hidden when the dialog opens, and the window attributes are
        // read, changed and written back so the dialog sits in the center of the screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setCanceledOnTouchOutside(true);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        dialogView = (RelativeLayout) findViewById(loadId("rl_dialog_view"));
        loading = findViewById(loadId("view_dialog_loading_icon"));
        dividerTitle = findViewById(loadId("view_divider_line_title"));
        dividerButtonView = findViewById(loadId("view_divider_line_button"));
        buttonView = findViewById(loadId("ll_dialog_button_view"));
        cancel = (Button) findViewById(loadId("btn_dialog_cancel"));
        confirm = (Button) findViewById(loadId("btn_dialog_sure"));
        contentText = (TextView) findViewById(loadId("tv_dialog_content_text"));
        // Looks the title view up through getTitleId, so a subclass that overrides that id gets
        // its own title view here.
        title = (TextView) findViewById(getTitleId());
        // Applies the title given to the constructor, or the one stored by setTitle if setTitle
        // was called before this point.
        setTitleText(titleText);
        // The loading view's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        loadingAnim = (AnimationDrawable) loading.getBackground();
        // Runs after setCanceledOnTouchOutside(true) and switches cancelling off again, so the
        // back key and outside taps do not cancel the dialog and the buttons are what close it.
        setCancelable(false);
        setDialogView(contentView);
        // The built-in text view is hidden when it holds no text, so a dialog that only shows the
        // supplied content view leaves no blank line.
        if (TextUtils.isEmpty(contentText.getText().toString())) {
            contentText.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(cancelListener);
        confirm.setOnClickListener(confirmListener);
        // The cancel listener passes the first child of the container, or null when it is empty,
        // unlike getDialogView, which falls back to the text view.
        super.setOnCancelListener(onDialogCancelListener);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Removes any earlier child first, so the container holds one content view at a time; the
     * container is also made visible in case the layout starts it hidden.
     */
    public void setDialogView(View view) {
        dialogView.removeAllViews();
        dialogView.addView(view);
        if (dialogView.getVisibility() != View.VISIBLE) {
            dialogView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the installed content view when there is one; otherwise the built-in text view, so
     * button listeners never receive null.
     */
    public View getDialogView() {
        if (dialogView.getChildCount() > 0) {
            return dialogView.getChildAt(0) ;
        }

        return contentText ;
    }

    public void hiddenButtonView() {
        buttonView.setVisibility(View.GONE);
        dividerButtonView.setVisibility(View.GONE);
    }

    public void setTextColor(int color) {
        if (contentText != null) {
            contentText.setTextColor(color);
        }
    }

    public void hiddenTitle() {
        if (title != null)
            title.setVisibility(View.GONE);
        if (dividerTitle != null)
            dividerTitle.setVisibility(View.GONE);

    }

    /**
     * Only stores the text; it reaches the title view solely through setupView, so a call made
     * after setup leaves the shown title unchanged.
     */
    public void setTitle(String title) {
        titleText = title;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Dismisses first (when autoDismiss is on) and then notifies; the listener still gets the
     * content view, because dismissing does not remove it from the container.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAutoDismiss()) {
                dismiss();
            }
            if (onCancelListener != null) {
                onCancelListener.onCancel(getDialogView());
            }
        }
    };

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAutoDismiss()) {
                dismiss();
            }
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(getDialogView());
            }
        }
    };

    private DialogInterface.OnCancelListener onDialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (onCancelListener != null) {
                onCancelListener.onCancel(dialogView.getChildCount() > 0 ? dialogView.getChildAt(0) : null);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides the soft keyboard from whichever view holds focus before dismissing, so the keyboard
     * does not stay on screen after the window is gone; with no focused view this step is skipped.
     */
    @Override
    public void dismiss() {
        imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.dismiss();
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }


    /**
     * The parameter is named decorView, but the listeners in this class pass the value from
     * getDialogView, which is the content view or the text view.
     */
    public interface OnConfirmListener {
        void onConfirm(View decorView);
    }

    public interface OnCancelListener {
        void onCancel(View decorView);
    }
}
