/*
 * Builds the white loading panel in code: a spinning wheel beside a message. Every size is a
 * fraction of OtherUtils.getLayoutWidth, so the panel scales with that width. setText changes only
 * the message.
 */
package com.mellerel.demo.platform.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.utils.OtherUtils;

/**
 * The loading panel: a spinning progress wheel beside the waiting text.
 */
public class LoadingLayout extends LinearLayout {

	private TextView mTextView;

	public LoadingLayout(Context context) {
		super(context);
		int layoutWidth = OtherUtils.getLayoutWidth(context);
		// Sizes are scaled against a width of 600 with integer division. A layout width of 1200
		// gives padding 60, a 100 by 100 wheel and 64 px text.
		int padding = layoutWidth * 30 / 600;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundDrawable(OtherUtils.getDrawable(context, Color.WHITE));
		setPadding(padding, padding, padding, padding);

		int size = layoutWidth * 50 / 600;
		addView(new ProgressBar(context), new LinearLayout.LayoutParams(size, size));

		mTextView = new TextView(context);
		mTextView.setTextColor(Color.BLACK);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 32 / 600);
		mTextView.setPadding(padding, 0, 0, 0);
		addView(mTextView);
	}

	public void setText(String text) {
		mTextView.setText(text);
	}
}
