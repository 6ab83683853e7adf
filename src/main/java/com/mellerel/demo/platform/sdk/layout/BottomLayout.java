/*
 * Builds a two-button bar: a vertical layout that holds a one-pixel gray rule on top and, below
 * it, a horizontal row with a left button, a one-pixel gray divider and a right button. Every size
 * is scaled from OtherUtils.getLayoutWidth as a share of 600 units, and the two buttons split the
 * row's width equally through weight. Callers then set text, click listeners and visibility
 * through the public setters, which act on the two buttons made in init.
 */
package com.mellerel.demo.platform.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.utils.OtherUtils;

public class BottomLayout extends LinearLayout {

	private Button mLeftButton;
	private Button mRightButton;
	/**
	 * Scaled base width. It is set first in init because createButton reads it for text size and
	 * padding.
	 */
	private int mLayoutWidth;

	/**
	 * 底部布局
	 * 
	 * @param context
	 */
	public BottomLayout(Context context) {
		super(context);
		// 设置竖向布局
		this.setOrientation(LinearLayout.VERTICAL);
		init(context);
	}

	/**
	 * 底部布局
	 * 
	 * @param context
	 * @param type
	 */
	public BottomLayout(Context context, int type) {
		super(context);
		init(context);
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		// 创建按钮所在的横向布局
		LinearLayout bottomLayout = new LinearLayout(context);
		// The bar height is 90/600 of the layout width, so a width of 900 gives 135 px. These
		// params go on this view, while the inner row keeps its default params.
		LinearLayout.LayoutParams mBootmParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, mLayoutWidth * 90 / 600);
		this.setLayoutParams(mBootmParams);
		// 左右按钮
		mLeftButton = createButton(context, OtherUtils.getSelector(context, 1), 0);
		mRightButton = createButton(context, OtherUtils.getSelector(context, 2), 0);
		TextView mCenterLine = createLine(context);

		// 底布局
		bottomLayout.addView(mLeftButton);
		bottomLayout.addView(mCenterLine);
		bottomLayout.addView(mRightButton);
		// The rule is added before the row, so it sits above the buttons in the vertical stack.
		this.addView(createH(context));
		this.addView(bottomLayout);
	}

	/**
	 * 底部按钮
	 * 
	 * @param context
	 * @param drawable
	 * @param type
	 * @return
	 */
	private Button createButton(Context context, Drawable drawable,
			int type) {
		Button button = new Button(context);
		button.setTextColor(Color.BLACK);
		// The text size is in pixels and is 38/600 of the width. For example, 900 gives 57 px, and
		// 500 gives 31 px after integer division.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
		button.setBackgroundDrawable(drawable);
		button.setGravity(Gravity.CENTER);
		// The top and bottom padding is 20/600 of the width, so 900 gives 30 px.
		int w = 20 * mLayoutWidth / 600;
		int h = 20 * mLayoutWidth / 600;
		button.setPadding(0, w, 0, h);
		// Zero width with weight 1 makes each button take an equal share of the row space left
		// after the 1 px divider.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0,
				ViewGroup.LayoutParams.FILL_PARENT, 1.0f);
		button.setLayoutParams(params);
		return button;
	}

	/**
	 * 调整按钮文字
	 * 
	 * @param leftText
	 */
	public void setLeftText(String leftText) {
		mLeftButton.setText(leftText);
	}

	/**
	 * 调整按钮文字
	 * 
	 * @param rightText
	 */
	public void setRightText(String rightText) {
		mRightButton.setText(rightText);
	}

	/**
	 * 左边按钮监听
	 * 
	 * @param onClickListener
	 */
	public void setLeftButtonListener(View.OnClickListener onClickListener) {
		mLeftButton.setOnClickListener(onClickListener);
	}

	/**
	 * 右边按钮监听
	 * 
	 * @param onClickListener
	 */
	public void setRightButtonListener(View.OnClickListener onClickListener) {
		mRightButton.setOnClickListener(onClickListener);
	}

	/**
	 * 是否显示按钮
	 * 
	 * @param isLeft
	 * @param isRight
	 */
	public void setVisible(boolean isLeft, boolean isRight) {
		// GONE frees the hidden button's space, so the visible button's weight fills the whole row
		// apart from the divider.
		mLeftButton.setVisibility(isLeft ? VISIBLE : GONE);
		mRightButton.setVisibility(isRight ? VISIBLE : GONE);
	}

	/**
	 * 竖线
	 * 
	 * @param context
	 * @return
	 */
	private TextView createLine(Context context) {
		// The divider is one pixel wide and fills the row's height, standing between the two
		// buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,
				ViewGroup.LayoutParams.FILL_PARENT);
		TextView line = new TextView(context);
		line.setGravity(Gravity.CENTER);
		line.setBackgroundColor(Color.GRAY);
		line.setLayoutParams(params);
		return line;
	}

	/**
	 * 横线
	 * 
	 * @param context
	 * @return
	 */
	private TextView createH(Context context) {
		// The rule spans the full width and is one pixel tall, lying across the top edge of the
		// bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		TextView line = new TextView(context);
		line.setGravity(Gravity.CENTER);
		line.setBackgroundColor(Color.GRAY);
		line.setLayoutParams(params);
		return line;
	}

}
