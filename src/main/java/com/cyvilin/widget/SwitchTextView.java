/*
 * Draws one string at a time from a list, underlined, and cycles through the list with a vertical
 * slide driven by a ValueAnimator. Text given to setText or setTextContent becomes the list, while
 * TextView's own text stays empty so only onDraw's output shows. onMeasure sizes the view to the
 * first item and caches the paddings and the baseline textBaseY. Each animator frame stores its
 * 0-to-1 progress and invalidates, and onDraw turns that progress into positions for the outgoing
 * and incoming strings. When a slide ends the index and string pair advance, and the next slide
 * starts after the idle pause unless the animator was cancelled or the list emptied.
 */
package com.cyvilin.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyvilin.common.ResLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单行滚动文字View
 */
public class SwitchTextView extends TextView implements View.OnClickListener {

    /**
     * Both durations are in milliseconds, as setDuration and setStartDelay take them; the
     * constructor's attribute reads can replace them.
     */
    private static final int DEFAULT_SWITCH_DURATION = 500;//切换效果持续时间.多少秒一条
    private static final int DEFAULT_IDLE_DURATION = 5 * 1000;//点后setStartDelay（）时间,显示停留时间
    public static final int TEXT_ALIGN_CENTER = 0;  //居中
    public static final int TEXT_ALIGN_LEFT = 1;    //居坐
    public static final int TEXT_ALIGN_RIGHT = 2;   //居右

    private TextUtils.TruncateAt mEllipsize; //文字省略
    private List<String> lists;//字符串数组
    private List<String> ellipsisLists;//省略字符串数组
    private int contentSize;    //文本数组个数
    private int currentIndex = 0;//当前数组索引
    private String ellipsis;    //省略号
    private float ellipsisLen = 0f;    //省略号截取宽度

    private int mWidth;         //该View宽度
    private int mHeight;        //该View高度

    private int switchDuration = DEFAULT_SWITCH_DURATION;//切换效果持续时间.多少秒一条
    private int idleDuration = DEFAULT_IDLE_DURATION;//点后setStartDelay（）时间,显示停留时间

    /**
     * onDraw treats 0 as an upward slide, with the old text leaving at the top and the new text
     * rising from below, and any other value as the downward reverse.
     */
    private int switchOrientation = 0;//0:上下切换 1:下上切换
    private int alignment = TEXT_ALIGN_CENTER;//0:中对齐 1:左对齐 2:右对齐

    /**
     * Slide progress from 0 to 1, written by the update listener and read by onDraw.
     */
    private float currentAnimatedValue = 0f;
    private Paint mPaint;
    private int verticalOffset = 0; //垂直偏移量
    private String outStr;//当前显示的字符串
    private String inStr;//下一个显示的字符串
    private Context mContext;
    private float textBaseY, outTextCenterX, inTextCenterX;
    private int paddingLeft = 0, paddingBottom = 0, paddingTop = 0, paddingRight = 0;
    private ValueAnimator animator;
    private boolean allowSingleLineAnim = true;//数组只有一项时是否显示循环滚动动画，默认显示.
    /**
     * Set by onAnimationCancel so the onAnimationEnd that follows a cancel rewinds instead of
     * starting another slide.
     */
    private boolean isCancel = false;
    private float underLineSize;
    /**
     * While true, the next onDraw draws the first item whatever the slide state and then clears
     * the flag.
     */
    private boolean moveToFirst = true;

    public SwitchTextView(Context context) {
        this(context, null);
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Any exception from the ResLoader lookups is swallowed, leaving the field defaults; init
        // runs after these reads because initAnim builds the animator from switchDuration and
        // idleDuration.
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResLoader.getStyleableArrts(context, "SwitchTextView"), defStyleAttr, 0);
            switchDuration = ta.getInt(ResLoader.getStyleableFieldId(context, "SwitchTextView", "switchDuaration"), DEFAULT_SWITCH_DURATION);
            idleDuration = ta.getInt(ResLoader.getStyleableFieldId(context, "SwitchTextView", "idleDuaration"), DEFAULT_IDLE_DURATION);
            switchOrientation = ta.getInt(ResLoader.getStyleableFieldId(context, "SwitchTextView", "switchOrientation"), 0);
            alignment = ta.getInt(ResLoader.getStyleableFieldId(context, "SwitchTextView", "alignment"), TEXT_ALIGN_CENTER);
            ta.recycle();
        }catch (Exception e){

        }
        init();
    }

    private void init() {

        setOnClickListener(this);
        setBackground(null);
        underLineSize = getContext().getResources().getDisplayMetrics().density;
        // The TextView's own paint is centre-aligned, so every x passed to drawText in onDraw is
        // the middle of the string.
        mPaint = getPaint();
        mPaint.setTextAlign(Paint.Align.CENTER);
        ellipsis = "…";
        ellipsisLen = mPaint.measureText(ellipsis);
        mEllipsize = getEllipsize();

        initAnim();

    }

    /**
     * Builds a new animator into the field each time it is called. While progress is below 1 the
     * update listener redraws; at 1 it calls initAnim again, so by the time onAnimationEnd runs
     * the field holds a fresh, unstarted animator and the setStartDelay and startTextAnim calls
     * there act on it.
     */
    private void initAnim() {
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(switchDuration);
        animator.setStartDelay(idleDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAnimatedValue = (float) animation.getAnimatedValue();
                if (currentAnimatedValue < 1) {
                    //刷新值
                    invalidate();
                } else {
                    //最后一次单次结束没有关闭,refresh没有启用的情况下重新设置动画
                    initAnim();
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Advances to the next item and wraps to 0 after the last one. contentSize is zero
                // when the list was emptied during a cycle; the position then resets and no new
                // cycle starts.
                if (contentSize <= 0) {
                    resetData();
                    return;
                }
                // With three items and index 2, the increment gives 3 and 3 % 3 gives 0.
                currentIndex = (++currentIndex) % contentSize;
                if (textItemClickListener != null) {
                    textItemClickListener.showNext(currentIndex);
                }
                // With a single item both strings are lists.get(0), so each slide replaces the
                // text with itself.
                outStr = lists.get(currentIndex);
                inStr = lists.get((currentIndex + 1) % contentSize);

                animator.setStartDelay(idleDuration);
                // Android's cancel calls onAnimationCancel before this callback, so a cancelled
                // cycle still advances the index and calls showNext before resetData rewinds to 0.
                if(isCancel){
                    resetData();
                }else{
                    startTextAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void resetData() {
        currentIndex = 0;
        isCancel = false;
        moveToFirst = true;
    }

    /**
     * Non-empty text goes to setTextContent with animation on; null or empty text returns early
     * and leaves the previous list in place.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText("", type);
        if (!TextUtils.isEmpty(text)) {
            setTextContent(text.toString(), true);
        }
    }

    /**
     * 获取文字滚动个数
     * @return
     */
    public int getContentSize(){
        return contentSize;
    }

    /**
     * 设置显示文字
     * @param text 多条消息用“,”分割.
     * @param animate
     */
    public void setTextContent(String text, boolean animate) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<String> texts ;
        // "a,b,c" gives three items, ",a" gives an empty first item, and "a," gives only "a"
        // because String.split drops trailing empty strings.
        if (text.indexOf(",") > -1) {
            texts = Arrays.asList(text.split(","));
        } else {
            texts = new ArrayList<>();
            texts.add(text);
        }
        setTextContent(texts, animate);
    }

    /**
     * 设置显示文字
     * @param lists
     * @param animate
     */
    public void setTextContent(List<String> lists, boolean animate) {
        // The caller's list is kept itself, not copied, while contentSize is fixed at the size
        // counted here. An empty or null list does not stop a running animator; its next
        // onAnimationEnd takes the reset branch.
        this.lists = lists;
        if (this.lists == null || this.lists.size() == 0) {
            contentSize = 0;
            return;
        }
        contentSize = this.lists.size();
        if (animate) {
            start();
        }
    }

    /**
     * 开始动画
     */
    public void start(){
        // With allowSingleLineAnim true any non-empty list animates; when it is false at least two
        // items are needed.
        int minSize = allowSingleLineAnim?0:1;
        if (contentSize <= minSize) {
            return;
        }
        startTextAnim();
    }

    /**
     * 停止动画
     */
    public void stop(){
        stopTextAnim();
    }

    private void startTextAnim() {
        // isRunning is false during the start delay, so this skips only while a slide is playing.
        // The null check covers calls made before init, such as TextView's constructor calling
        // setText.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    private void stopTextAnim() {
        // isStarted is also true during the start delay, so a slide that is only waiting is
        // cancelled too.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    /**
     * @param allowSingleLineAnim 设置单行滚动字符串时，是否可以滚动。默认为true，滚动
     */
    public void setAllowSingleLineAnim(boolean allowSingleLineAnim) {
        this.allowSingleLineAnim = allowSingleLineAnim;
    }


    private void generateEllipsisText() {
        if (ellipsisLists != null) {
            return;
        }
        ellipsisLists = new ArrayList<>();
        if (lists == null || lists.size() == 0) {
            return;
        }
        for (String text : lists) {
            int wantWidth = mWidth - paddingLeft - paddingRight;               //实际宽度
            float usableWidth = wantWidth - ellipsisLen;//可用宽度
            if (wantWidth <= 0) {
                ellipsisLists.add("");
            } else if (mPaint.measureText(text, 0, text.length()) < wantWidth) {
                ellipsisLists.add(text);
            } else {
                if (usableWidth <= 0) {
                    ellipsisLists.add(ellipsis);
                } else {
                    int len = text.length();
                    float[] widths = new float[len];
                    mPaint.getTextWidths(text, 0, text.length(), widths);
                    if (mEllipsize == TextUtils.TruncateAt.END) {        //前终止

                        float tw = 0;
                        for (int i = 0; i < len; i++) {
                            tw += widths[i];
                            if (tw > usableWidth) {
                                ellipsisLists.add(text.substring(0, i) + ellipsis);
                                break;
                            }
                        }
                    } else if (mEllipsize == TextUtils.TruncateAt.START) {       //后终止

                        float tw = 0;
                        for (int i = len - 1; i >= 0; i--) {
                            tw += widths[i];
                            if (tw > usableWidth) {
                                ellipsisLists.add(ellipsis + text.substring(i, len));
                                break;
                            }
                        }
                    } else if (mEllipsize == TextUtils.TruncateAt.MIDDLE) {       //中间终止
                        int b = 0; //用来存储左侧
                        int e = len - 1;//用来存储右侧
                        float tw = 0;//tw用来存储两侧的字符宽度总和
                        while (b < e) {
                            tw += widths[b] + widths[e];
                            if (tw > usableWidth) {
                                if (tw - widths[e] < usableWidth) {      //右侧如果加上就小于usableWidth, 就加上
                                    ellipsisLists.add(text.substring(0, b + 1) + ellipsis + text.substring(e, len));
                                } else {                                  //不满足的话则判定为不能加，然后就以没加之前的为边界
                                    ellipsisLists.add(text.substring(0, b) + ellipsis + text.substring(e, len));
                                }
                                break;
                            }
                            b++;
                            e--;
                        }
                    }
                }

            }
        }

        lists = ellipsisLists;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no content the method returns before setMeasuredDimension, so the TextView's own
        // measurement stands.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        Rect rect = new Rect();
        if (contentSize <= 0) {
            return;
        }
        if (lists == null || lists.size() <= 0) {
            return;
        }
        String text = lists.get(0);
        mPaint.getTextBounds(text, 0, text.length(), rect);
        int textHeight = rect.height();

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        TextUtils.TruncateAt tempType = mEllipsize;
        // Each measure pass resets the pair to the first and second items, or the first twice,
        // while currentIndex keeps its value.
        outStr = lists.get(0);

        if (contentSize > 1) {
            inStr = lists.get(1);
        } else {
            inStr = lists.get(0);
        }

        // Height is the first item's ink height plus vertical padding, and textBaseY centres the
        // font's top-to-bottom box in it: height 30 with top -28 and bottom 7 gives a 35 px box,
        // offY -5 and a baseline of 30 + 2.5 - 7 = 25.5.
        mHeight = textHeight + paddingBottom + paddingTop;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontTotalHeight = (fontMetrics.bottom - fontMetrics.top);
        float offY = mHeight - fontTotalHeight;
        textBaseY = mHeight - offY / 2 - fontMetrics.bottom;
        setMeasuredDimension(mWidth, mHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (contentSize <= 0) {
            return;
        }
        if (lists == null || lists.size() == 0) {
            return;
        }
        // Centre alignment uses the middle of the padded area with integer division; left and
        // right alignment place each string's midpoint half its width from the inner edge.
        switch (alignment) {
            case TEXT_ALIGN_CENTER:
                outTextCenterX = inTextCenterX = (mWidth - paddingLeft - paddingRight) / 2 + paddingLeft;
                break;
            case TEXT_ALIGN_LEFT:
                inTextCenterX = paddingLeft + mPaint.measureText(inStr) / 2;
                outTextCenterX = paddingLeft + mPaint.measureText(outStr) / 2;
                break;
            case TEXT_ALIGN_RIGHT:
                inTextCenterX = mWidth - paddingRight - mPaint.measureText(inStr) / 2;
                outTextCenterX = mWidth - paddingRight - mPaint.measureText(outStr) / 2;
                break;
        }


        // verticalOffset runs from textBaseY at progress 0 through 0 at 0.5 to -textBaseY at 1.
        // With textBaseY 30 in orientation 0, progress 0.25 gives 15 and draws the outgoing string
        // at baseline 15; progress 0.75 gives -15 and draws the incoming one at 60 - 15 = 45 on
        // its way up to 30.
        verticalOffset = Math.round((textBaseY * 2 * (0.5f - currentAnimatedValue)));

        String drawText;
        float baseLine;
        float centerX;
        if (switchOrientation == 0) {
            //0上下切换
            if (verticalOffset > 0) {
                drawText = outStr;
                baseLine = verticalOffset;
                centerX = outTextCenterX;
            } else {
                drawText = inStr;
                baseLine = textBaseY * 2 + verticalOffset;
                centerX = inTextCenterX;
            }
        } else {
            //1下上切换
            if (verticalOffset > 0) {
                drawText = outStr;
                baseLine = textBaseY * 2 - verticalOffset;
                centerX = outTextCenterX;
            } else {
                drawText = inStr;
                baseLine = -verticalOffset;
                centerX = inTextCenterX;
            }
        }
        if (moveToFirst) {
            drawText = lists.get(0);
            moveToFirst = false;
        }
        // The underline spans the drawn string's width; the line is stroked half its width below
        // the baseline and the text is raised by the same amount. The stroke width is restored
        // because mPaint is the TextView's own paint.
        float fontWidth = mPaint.measureText(drawText) / 2;
        float half_underLineSize = underLineSize / 2;
        canvas.drawText(drawText, centerX, baseLine - half_underLineSize, mPaint);
        float old_width = mPaint.getStrokeWidth();
        mPaint.setStrokeWidth(underLineSize);
        canvas.drawLine(centerX - fontWidth, baseLine + half_underLineSize, centerX + fontWidth, baseLine + half_underLineSize, mPaint);
        mPaint.setStrokeWidth(old_width);
    }

    @Override
    public void onClick(View view) {
        // The contentSize check skips the call when the list has shrunk to or below the current
        // index.
        if (contentSize > currentIndex && textItemClickListener != null) {
            textItemClickListener.onItemClick(currentIndex);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startTextAnim();
        } else {
            stopTextAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContext = null;
        // Cancelling runs onAnimationCancel and then onAnimationEnd, which rewinds to the first
        // item; nothing here restarts the slides.
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * onItemClick gets the index shown at click time; showNext gets each new index after a slide
     * ends, before the new pair is set.
     */
    public interface OnTextItemClickListener {
        void onItemClick(int position);

        void showNext(int position);
    }

    public OnTextItemClickListener textItemClickListener;

    public void setTextItemClickListener(OnTextItemClickListener textItemClickListener) {
        this.textItemClickListener = textItemClickListener;
    }
}
