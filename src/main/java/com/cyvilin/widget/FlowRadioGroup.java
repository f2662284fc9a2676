/*
 * Arranges the buttons of a radio group in wrapping rows and records where each visible button
 * sits. onMeasure and onLayout walk the children with the same rule: widths are added up, and once
 * the sum exceeds the group width plus a 3 px tolerance, the button starts a new row. When a
 * column count is known, each visible button's layout width is forced to an equal share of the
 * group width. The count comes from setMaxColumn or from the first wrap seen while measuring. The
 * GroupParams map is rebuilt on each measure, and refreshGroupParams can rebuild it later from the
 * last measured item size.
 */
package com.cyvilin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

public class FlowRadioGroup extends RadioGroup {
	private int itemWidth;
	private int itemHeight;
	private int maxWidth;
	/**
	 * A row may overflow the group width by up to this many pixels before the button wraps.
	 */
	private int offset = 3;
	/**
	 * Zero means no count is known yet; once set, every later pass forces equal button widths.
	 */
	private int columns = 0;
	private int rows = 0;
	/**
	 * Kept until a button's width is next forced, then handed to TipRadioButton.refresh.
	 */
	private int xOffset = 0;
	
	/**
	 * Keyed by button view and cleared on every measure; getParams returns this live map, not a
	 * copy.
	 */
	private Map<View, GroupParams> params;
	
	public FlowRadioGroup(Context context) {
		super(context);
		init();
	}
	
	public FlowRadioGroup(Context context, AttributeSet attrs){
		super(context,attrs);
		init();
	}
	
	private void init(){
		params = new HashMap<View, GroupParams>();
	}
	
	public Map<View, GroupParams> getParams(){
		return params;
	}
	
	/**
	 * x and y hold the button's right and bottom edges, not its top-left corner; column and row
	 * count from 1.
	 */
	public class GroupParams{
		public int width;
		public int height;
		public int x;
		public int y;
		public int column;
		public int row;
		GroupParams(int width, int height, int x, int y, int column, int row){
			this.width = width; 
			this.height = height;
			this.x = x; 
			this.y = y;
			this.column = column;
			this.row = row;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
		maxWidth = actualWidth;
		int childCount = getChildCount();
		int width = 0;
		int height = 0;
		int row = 0;
		
		// Stays 0 while columns is 0, so buttons keep their natural widths.
		int adjustedWidth = getChildWidth(actualWidth);
		
		params.clear();

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			
			// measure(0, 0) passes UNSPECIFIED specs, so each button reports its natural size,
			// unconstrained by the group.
			child.measure(0, 0);
			int childWidth  = child.getMeasuredWidth();
			if(adjustedWidth > 0){
				updateChildView(child,adjustedWidth);
				childWidth = adjustedWidth;
			}
			int childHeight = child.getMeasuredHeight();
			itemWidth = childWidth;
			itemHeight = childHeight;
			width += childWidth;
			// Rows are stacked using the current button's height, so mixed heights misplace rows;
			// height ends as the bottom of the last row, or 0 when no button is visible.
			height = row * childHeight + childHeight;
			if(width > actualWidth + offset){
				// the first wrap determines the column count when none was set
				if(columns == 0){
					// Integer division of the running width by the item width; e.g. a 320 px row
					// with 100 px items wraps on the fourth item at 400; leaving out the wrapped
					// item gives 3 columns (at least 1), and that count is kept for later passes.
					columns = Math.max(1, (width - childWidth)/childWidth);
				}
				row++;
				height = row * childHeight + childHeight;
				width = childWidth;
			}
			rows  = row + 1;
			// With equal widths, x divided by width gives the column, e.g. the third 106 px button
			// in a 320 px group has x = 318 and column 3.
			GroupParams param 
				= new GroupParams(childWidth, childHeight, width, height, width/childWidth, rows);
			params.put(child, param);
		}
		setMeasuredDimension(actualWidth, height);
	}
	
	private int getChildWidth(int maxWidth){
		int width = 0;
		if(columns > 0){
			width = maxWidth / columns;
		}
		return width;
	}
	
	private void updateChildView(View view, int width){
		ViewGroup.LayoutParams lyParams = view.getLayoutParams();
		lyParams.width 		  = width;
		view.setLayoutParams(lyParams);
		if(view instanceof TipRadioButton){
			((TipRadioButton)view).refresh(xOffset);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		int actualWidth = r - l;
		int xPos = 0;
		int yPos = 0;
		int row = 0;
		
		// The measure pass may have just set columns, so layout can force widths that this measure
		// did not apply.
		int adjustedWidth = getChildWidth(actualWidth);

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			if(adjustedWidth > 0){
				updateChildView(child,adjustedWidth);
				childWidth = adjustedWidth;
			}
			int childHeight = child.getMeasuredHeight();
			xPos = xPos + childWidth;
			yPos = row * childHeight + childHeight;

			if (xPos > (actualWidth + offset)) {
				row++;
				yPos = row * childHeight + childHeight;
				xPos = childWidth;
			}
			
			// Left and top are derived back from the running right edge and the bottom of the
			// current row.
			child.layout(xPos - childWidth, yPos - childHeight, 
							xPos, yPos);
		}
	}
	
	public void refreshGroupParams(){
		// Needs an earlier measure pass, which supplies itemWidth, itemHeight and maxWidth; every
		// button is treated as the size of the last one measured.
		if (params != null && itemWidth > 0 && maxWidth > 0) {
			params.clear();
			
			final int childCount = getChildCount();
			int width = 0;
			int row = 0;
	
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				
				int childWidth = itemWidth;
				int childHeight = itemHeight;
				width += childWidth;
				int height = childHeight * row + childHeight;
				if (width > maxWidth + offset) {
					width = childWidth;
					row++;
					height = childHeight * row + childHeight;
				}
				rows = row + 1;
				GroupParams param = new GroupParams(childWidth, childHeight, width, height, width
						/ childWidth, rows);
				params.put(child, param);
			}
		}
	}
	
	public void setMaxColumn(int maxColumn){
		columns = maxColumn;
	}
	
	public int getMaxColumn(){
		return columns;
	}
	
	public int getMaxRow(){
		return rows;
	}
	
	public void setxOffset(int offset){
		xOffset = offset;
	}

}
