/*
 * Builds a title bar entirely in code. Every constructor runs init, which sets the bar background
 * and adds a left button, a right button and a single-line title, each styled from resources
 * looked up by name through ResLoader. The buttons are pinned to the parent's left and right edges
 * with 10 dp side margins and are vertically centred. The title sits inside an inner full-width
 * wrapper layout. After construction, setLeftButton, setRightButton and setText fill in the
 * content, and the static setButton can configure any Button the same way.
 */
package com.cyvilin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvilin.common.ResLoader;
import com.cyvilin.utils.Utils;

/**
 * Title bar.
 * 
 */
public class TitleBar extends RelativeLayout {

    /**
     * The three child views are assigned only in init, so every setter depends on init having run,
     * which each constructor does right after super.
     */
    private Button mLeftBtn;
    private Button mRightBtn;
    private TextView mTextView;

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TitleBar(Context context) {
        super(context);

        init();
    }

    /**
     * Child order matters to RelativeLayout rules only through ids. The buttons are added first,
     * then the wrapper that refers to them, then the title inside the wrapper.
     */
    private void init() {
        setBackgroundResource(ResLoader.get(getContext()).drawable("fs_bg_main_title_bar"));
        Context context = super.getContext();
        RelativeLayout.LayoutParams lp;

        mLeftBtn = new Button(context);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(Utils.dip2px(context, 10), 0, 0, 0);
        addView(mLeftBtn, lp);
        // The size is set in raw pixels (COMPLEX_UNIT_PX), so the value returned by dip2px is
        // applied without any further scaling by the TextView.
        mLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dip2px(context, 16));
        mLeftBtn.setTextColor(0xFFFFFFFF);

        mLeftBtn.setBackgroundResource(ResLoader.get(getContext()).drawable("fs_dialog_btn_back"));
        mLeftBtn.setGravity(Gravity.CENTER);

        mRightBtn = new Button(context);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right margin mirrors the left button's 10 dp left margin, so both buttons sit the
        // same distance from their edges.
        lp.setMargins(0, 0, Utils.dip2px(context, 10), 0);
        addView(mRightBtn, lp);
        mRightBtn.setTextColor(0xFFFFFFFF);
        mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dip2px(context, 16));
        mRightBtn.setBackgroundResource(ResLoader.get(getContext()).drawable("fs_dialog_btn_close"));

        // The title gets its own wrapper layout that matches the bar's width and is vertically
        // centred, and the title is centred inside that wrapper rather than in the bar itself.
        RelativeLayout textLay = new RelativeLayout(context);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, mLeftBtn.getId());
        lp.addRule(RelativeLayout.LEFT_OF, mRightBtn.getId());
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(textLay, lp);

        mTextView = new TextView(context);
        mTextView.setSingleLine();
        mTextView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        // Long titles are cut at the end with an ellipsis instead of wrapping, because the view is
        // single-line.
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextAppearance(context, ResLoader.get(getContext()).style("fs_textview_title"));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        textLay.addView(mTextView, lp);
    }

    public void setLeftButton(boolean visible, String text, View.OnClickListener onClickListener) {
        setButton(mLeftBtn, visible, text, onClickListener);
    }

    public void setRightButton(boolean visible, String text, View.OnClickListener onClickListener) {
        setButton(mRightBtn, visible, text, onClickListener);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so a hidden button still takes up its space and the
     * layout does not shift. Text and listener are applied only when the button is made visible,
     * so a hidden button keeps whatever text and listener it had before.
     */
    public static void setButton(Button button, boolean visible, String text, View.OnClickListener onClickListener) {
        if(!visible) {
            button.setVisibility(View.INVISIBLE);
        }
        else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(onClickListener);
        }
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
