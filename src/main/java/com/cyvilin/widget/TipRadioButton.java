/*
 * Draws a badge circle, optionally ringed and holding a count, near the top right of a
 * RadioButton, or near the right edge of its top drawable when one is set. Setters store size,
 * colour, border and text and call postInvalidate. onDraw borrows the button's own paint for the
 * badge and restores its colour and text size afterwards. refresh shifts the label by padding it
 * with spaces, and setDrawableSize rescales a lone left or top drawable and sets its bounds.
 */
package com.cyvilin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * 带有小红圈提示的Button
 */
public class TipRadioButton extends RadioButton {
	private boolean showTip = false;//是否显示小圆圈:默认为否
	// 设置显示数字的文字、叠加边框的颜色、叠加边框的大小
	private String text;
	//小圆圈颜色
	private int color = Color.RED;
	//叠加边框的颜色
	private int borderColor = Color.WHITE;
	//文字大小
	private int textSize;

	//文字的颜色值
	private int textColor = Color.WHITE;
	//小圆点半径
	private int diam;
	//小圆点离顶端的距离
	private int top;
	//小圆点离右端的距离
	private int right;
	//叠加边框的大小
	private int border;
	private boolean isUpdate = false;// 用于避免多次刷新

	public TipRadioButton(Context context) {
		this(context, null);
	}

	public TipRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TipRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float density = getContext().getResources().getDisplayMetrics().density;
		// For density 2 these give diam 10, top 16, right 20 and textSize 24 px; onDraw uses diam
		// as the circle's radius.
		diam = (int) (5 * density);
		top = (int) (8 * density);
		right = (int) (10 * density);
		textSize = (int) (12 * density);
		setGravity(Gravity.CENTER);// 居中显示

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!showTip) {
			return;
		}

		Paint paint = getPaint();

		// 根据文字长度计算圆点的半径
		if (!TextUtils.isEmpty(text)) {
			// With text, diam becomes the text width plus 2, measured at the button's text size
			// rather than textSize, and stays in the field, so a diam from updateTipsSize lasts
			// only while there is no text.
			float length = paint.measureText(text);
			diam = (int) (length + 2);
		}

		float circleX = getWidth() - right - diam; // 取控件宽度
		float circleY = top + diam;
		Drawable[] ds = getCompoundDrawables();
		Drawable drawableTop = ds[1];
		if (drawableTop != null) {
			// 如果存在Top方向的Drawable
			int drableW = drawableTop.getIntrinsicWidth();// 获得图片的宽度
			// The centre then moves to the drawable's right edge less a third of the radius, in
			// integer arithmetic: width 100, drawable 48 and diam 12 give 50 + 24 - 4 = 70.
			if (drableW > 0) {
				// 需要展示数字的小圆点设置在图片的右上角
				circleX = getWidth() / 2 + drableW / 2 - diam / 3;
			}
		}

		int color_store = paint.getColor();
		float store = getPaint().getTextSize();

		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		//先检测边框的大小
		if (border > 0) {
			//只有内圆半径大于0时才绘制
			int innerRadius = diam - border / 2;
			// The fill has radius diam - border/2 and the ring is stroked centred on radius diam,
			// so diam 10 and border 4 give a fill of 8 and a ring from 8 to 12; with innerRadius 0
			// or less nothing is drawn.
			if (innerRadius > 0) {
				float strokeWidth = paint.getStrokeWidth();
				// 画一重圆
				canvas.drawCircle(circleX, circleY, innerRadius, paint);
				//画边框
				paint.setStyle(Paint.Style.STROKE);
				paint.setAntiAlias(true);
				paint.setColor(borderColor);
				paint.setStrokeWidth(border);
				canvas.drawCircle(circleX, circleY, diam, paint);
				paint.setStrokeWidth(strokeWidth);
				paint.setStyle(Paint.Style.FILL);
			}
		} else {
			// 画圆
			canvas.drawCircle(circleX, circleY, diam, paint);
		}
		if (!TextUtils.isEmpty(text)) {
			//画字体
			paint.setTextSize(textSize);
			paint.setColor(textColor);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();

			int textX = (int) (circleX - getFontWidth(paint, text) / 2 + 1); // text居中
			//fontH.ascent + fontH.descent;  2代表和前一个数的间距
			int textY = (int) (top + 2 + getFontHeight(paint) - fontMetrics.bottom);
			canvas.drawText(text, textX, textY, paint);
		}

		paint.setColor(color_store);
		paint.setTextSize(store);
	}

	/**
	 * 驱动文本按需进行左右移动
	 * 由于 button 进行重写，所以使用空格键来实现左右移动的效果
	 * 终点移动坐标按照左右居中，进行设置
	 */
	public void refresh(int offestLeftRight) {
		// Runs only after layout, when the width is above 0, and at most once, since isUpdate is
		// set before setText and nothing in this class clears it. startInx is half the spare width
		// less half the offset, each with integer division: width 200, min width 120 and offset 10
		// give 40 - 5 = 35.
		int tipW = getWidth();
		if (tipW > 0) {//这里不可按原生一样调用 View Size，
			String btnDesc = getText().toString();
			int minWidth = getMinWidth();
			float startInx = (tipW - minWidth) / 2;
			if (offestLeftRight != 0) {//修改提示信息，偏移量计算
				float widthLiffOffest = offestLeftRight / 2;
				startInx -= widthLiffOffest;
			}
			// 检测看是否可以刷新，提高刷新效率
			if (startInx != 0 && !isUpdate) {
				String emptyStr = String.valueOf(DBC_SPACE);
				float space_width = getFontWidth(getPaint(), emptyStr);//获取半角一个空格宽
				// scale is the full-width to half-width space ratio, halved and truncated: it is 1
				// when the full-width space is two to under four times wider, and 0 below two,
				// which adds no spaces.
				int scale = (int) (getFontWidth(getPaint(), String.valueOf(SBC_SPACE)) / space_width / 2);//计算半全角比例，使其一致
				// With 5 px spaces, startInx 35 gives num 7; a 60 px label then ends at 95, under
				// a min width of 120, so with scale 1 seven spaces go before it. A num of 0 or
				// less puts the spaces after the label.
				int num = (int) (startInx / space_width);
				float startxEnd = num * space_width + getFontWidth(getPaint(), btnDesc);
				if (startxEnd > minWidth) {
					num = (int) (num - (startxEnd - minWidth) / space_width);
				}
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < Math.abs(num * scale); i++) {
					builder.append(emptyStr);
				}
				if (num > 0) {//右移动
					builder.append(btnDesc);
				} else {//左移动
					builder.insert(0, btnDesc);
				}


				isUpdate = true;
				setText(builder.toString());
			}
		}
	}

	/* 半角(DBC) 空格为32，全角(SBC) 空格为12288 */
	static final char DBC_SPACE = ' ';
	static final char SBC_SPACE = '\u3000';

	//计算字符宽度
	private float getFontWidth(Paint paint, String text) {
		if (TextUtils.isEmpty(text)) {
			return 0f;
		}
		return paint.measureText(text);
	}

	//计算字符高度
	private float getFontHeight(Paint paint) {

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return fontMetrics.descent - fontMetrics.ascent;
	}



	/**
	 * 获取是否显示小圆圈
	 *
	 * @return true 代表显示;false 代表不显示
	 */
	public boolean isShowTip() {

		return showTip;
	}

	/**
	 * 改变小圆圈状态
	 */
	public void changeTipStatus(boolean showTip) {

		this.showTip = showTip;
		postInvalidate();
	}

	/**
	 * 更新小圆圈的尺寸
	 *
	 * @param rightv
	 * @param top
	 * @param diam
	 */
	public void updateTipsSize(int diam, int top, int rightv) {

		this.diam = diam < 0 ? 0 : diam;
		this.top = top < 0 ? 0 : top;
		this.right = rightv < 0 ? 0 : rightv;
		postInvalidate();
	}


	/**
	 * 设置显示数字
	 *
	 * @param number         要设置的数字，如果超过99，取99+
	 * @param textSize   显示字体大小
	 * @param textColor     该数字的字色值
	 * @param top           小圆圈离顶端的距离
	 * @param right         小圆圈离右端的距离
	 */
	public void setTipNumberText(int number, int textSize, int textColor, int top, int right) {

		// Counts above 99 are shown as "99+", which getTipNumber reads back as 99.
		this.text = number > 99 ? "99+" : String.valueOf(number);
		// A textSize of 0 or less and a textColor of 0 keep the current values; setting a number
		// does not show the tip, which only changeTipStatus(true) does.
		if (textSize > 0) {
			this.textSize = textSize;
		}
		if (textColor != 0) {
			this.textColor = textColor;
		}

		this.top = top < 0 ? 0 : top;
		this.right = right < 0 ? 0 : right;
		postInvalidate();
	}

	/**
	 * 获取当前显示的数字
	 *
	 * @return
	 */
	public int getTipNumber() {

		return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text.replace("+", ""));
	}

	/**
	 * 获取半径
	 *
	 * @return
	 */
	public int getDiamValue() {

		return diam;
	}

	/**
	 * 获取小圆圈离顶端的距离
	 *
	 * @return
	 */
	public int getTopValue() {

		return top;
	}

	/**
	 * 获取小圆圈离右端的距离
	 *
	 * @return
	 */
	public int getRightValue() {

		return right;
	}


	/**
	 * 设置叠加边框的大小
	 * @param border
	 */
	public void setBorderSize(int border) {
		this.border = border;
		postInvalidate();
	}

	/**
	 * 设置叠加边框的大小和颜色
	 *
	 * @param border
	 * @param borderColor
	 */
	public void setBorder(int border, int borderColor) {
		this.border = border;
		this.borderColor = borderColor;
		postInvalidate();
	}

	/**
	 * 获取叠加边框的大小
	 *
	 * @return
	 */
	public int getBorderSize() {

		return this.border;
	}

	/**
	 * 设置图片的大小
	 *
	 * @param width
	 */
	public void setDrawableSize(int width) {
		// Only a left or a top drawable that is the sole compound drawable is resized; other
		// combinations are set back unchanged with their existing bounds.
		Drawable[] ds = getCompoundDrawables();
		Drawable drawableLeft = ds[0];
		Drawable drawableTop = ds[1];
		Drawable drawableRight = ds[2];
		Drawable drawableBottom = ds[3];

		if (drawableLeft != null && drawableTop == null && drawableRight == null && drawableBottom == null) {//左边图标
			drawableLeft = resetDrawable(drawableLeft, width, Gravity.LEFT);
		}

		if (drawableTop != null && drawableLeft == null && drawableRight == null && drawableBottom == null) {//上边图标
			drawableTop = resetDrawable(drawableTop, width, Gravity.TOP);
		}

		setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
	}

	private Drawable resetDrawable(Drawable drawable, int width, int displayType) {
		float fontWidth = this.getFontWidth(getPaint(), this.getText().toString());
		float fontHeight = this.getFontHeight(getPaint());
		int padding = this.getCompoundDrawablePadding();
		// Ratio of the drawable's intrinsic width to its height, used to scale the height.
		float aspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
		// A negative width keeps the intrinsic size; otherwise height follows the aspect ratio, so
		// a 48x32 drawable asked for width 24 becomes 24x16.
		int drawableWidth = width < 0 ? drawable.getIntrinsicWidth() : width;
		int drawableHeight = width < 0 ? drawable.getIntrinsicHeight() : (int) (width / aspectRatio);
		// Half the size change is added to the drawable padding and applied to the view: shrinking
		// 48 to 24 adds 12, and growing past the intrinsic width subtracts.
		if (width >= 0 && drawable.getIntrinsicWidth() != width) {
			int offsetX = (drawable.getIntrinsicWidth() - width) / 2;
			padding += offsetX;

			this.setCompoundDrawablePadding(padding);
		}

		// The left drawable starts where drawable, padding and label together are centred in the
		// current width, which is 0 before layout: width 200, drawable 24, padding 20 and a 60 px
		// label give 48.
		if (displayType == Gravity.LEFT) {
			int offsetX = (int) ((this.getWidth() - drawableWidth - padding - fontWidth) / 2);
			float left = offsetX;
			float right = offsetX + drawableWidth;
			float top = 0;
			float bottom = drawableHeight;
			drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
		} else if (displayType == Gravity.TOP) {
			float left = 0;
			float right = drawableWidth;
			float top = 0;
			float bottom = drawableHeight + top;
			drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
		}

		return drawable;
	}

}
