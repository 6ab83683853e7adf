package com.mellerel.demo.platform.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.layout.BottomLayout;

/**
 * Dialog added straight to the WindowManager as a floating window, not through an Android Dialog.
 * It stays up until one of its buttons removes it. The context should be an Activity so a window
 * token is available for TYPE_APPLICATION.
 */
public class DialogUtil extends ScrollView {
	private TextView mTitleLayout;
	private View mTipText;
	private BottomLayout mBottom;
	private int mLayoutWidth;
	private WindowManager mWindow;

	private onDefineListener mDefineListener;
	private onCancelListener mCancelListener;

	/**
	 * 显示对话框，带取消按钮
	 * @param context
	 * @param titleName 标题
	 * @param tipName  提示信息
	 * @param defineListener
	 * @param cancelListener
	 */
	public static void show(Context context, String titleName, String tipName, onDefineListener defineListener, onCancelListener cancelListener) {
		// 创建对话框布局
		// Mode 1 shows both buttons and wires the cancel listener to the left one.
		DialogUtil mDialog = new DialogUtil(context, titleName, tipName, 1);
		// 创建监听
		mDialog.mDefineListener = defineListener;
		mDialog.mCancelListener = cancelListener;
		// 显示布局
		mDialog.mWindow.addView(mDialog, mDialog.getParams());
	}

	/**
	 * 显示对话框，带取消按钮
	 * @param context
	 * @param titleName 标题
	 * @param tipView  提示信息界面
	 * @param defineListener
	 * @param cancelListener
	 */
	public static void show(Context context, String titleName, View tipView, onDefineListener defineListener, onCancelListener cancelListener) {
		// 创建对话框布局
		DialogUtil mDialog = new DialogUtil(context, titleName, tipView, 1);
		// 创建监听
		mDialog.mDefineListener = defineListener;
		mDialog.mCancelListener = cancelListener;
		// 显示布局
		mDialog.mWindow.addView(mDialog, mDialog.getParams());
	}

	/**
	 * 显示对话框
	 * @param context
	 * @param titleName 标题
	 * @param tipName  提示信息
	 * @param defineListener
	 */
	public static void show(Context context, String titleName, String tipName, onDefineListener defineListener) {
		// 创建对话框布局
		// Mode 2 hides the left button, so only confirm is shown and no cancel listener is needed.
		DialogUtil mDialog = new DialogUtil(context, titleName, tipName, 2);
		// 创建监听
		mDialog.mDefineListener = defineListener;
		// 显示布局
		mDialog.mWindow.addView(mDialog, mDialog.getParams());
	}

	/**
	 * 设置对话框布局大小位置
	 * @return
	 */
	private WindowManager.LayoutParams getParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// The translucent format lets the pixels outside the rounded background corners stay
		// transparent.
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		return params;
	}

	/**
	 * 初始化对话框布局
	 * @param context
	 * @param titleName
	 * @param tipName
	 * @param mode
	 */
	private DialogUtil(Context context, String titleName, String tipName, int mode) {
		super(context);
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		// 创建对话框布局
		addView(createLinearLayout(context, titleName, tipName, mode));
	}

	/**
	 * 初始化对话框布局
	 * @param context
	 * @param titleName
	 * @param tipView
	 * @param mode
	 */
	private DialogUtil(Context context, String titleName, View tipView, int mode) {
		super(context);
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		// 创建对话框布局
		addView(createLinearLayout(context, titleName, tipView, mode));
	}

	/**
	 * 创建底层界面
	 * @param context
	 * @param titleName
	 * @param tipName
	 * @param mode
	 * @return
	 */
	private View createLinearLayout(Context context, String titleName, String tipName, int mode) {
		return createLinearLayout(context, titleName, createTextView(context, tipName), mode);
	}

	/**
	 * 创建底层界面
	 * @param context
	 * @param titleName
	 * @param tipView
	 * @param mode
	 * @return
	 */
	private View createLinearLayout(Context context, String titleName, View tipView, int mode) {
		mTitleLayout = createTitleView(context, titleName);
		mTipText = tipView;
		mBottom = new BottomLayout(context);
		mBottom.setRightText("confirm");
		mBottom.setLeftText("cancel");
		// Any mode other than 1 or 2 leaves both buttons visible, with no click handler on the
		// left one.
		if (mode == 2) {
			mBottom.setVisible(false, true);
		}
		if (mode == 1) {
			mBottom.setLeftButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The getParent check keeps a repeated tap from calling removeView on a view
					// that is no longer attached, which throws. The dialog is removed before the
					// callback runs, so the callback may open another dialog.
					if (DialogUtil.this.getParent() != null) {
						mWindow.removeView(DialogUtil.this);
					}
					if (mCancelListener != null) {
						mCancelListener.onClick();
					}
				}
			});
		}
		mBottom.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (DialogUtil.this.getParent() != null) {
					mWindow.removeView(DialogUtil.this);
				}
				// The listener is optional. Without one, the button only closes the dialog.
				if (mDefineListener != null) {
					mDefineListener.onClick();
				}
			}
		});
		// 总布局
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(mTitleLayout);
		// The add order fixes the layout: title, then tip, then the button bar.
		linearLayout.addView(mTipText);
		linearLayout.addView(mBottom);
		return linearLayout;
	}

	/**
	 * 创建标题文字
	 * @param context
	 * @param titleName
	 * @return
	 */
	private TextView createTitleView(Context context, String titleName) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 标题界面
		TextView mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextColor(Color.GRAY);
		mTitle.setText(titleName);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * mLayoutWidth / 600);
		mTitle.setLayoutParams(params);
		int w = 15 * mLayoutWidth / 600;
		int h = 15 * mLayoutWidth / 600;
		mTitle.setPadding(0, w, 0, h);
		return mTitle;
	}

	/**
	 * 创建提示文字界面
	 * @param context
	 * @param tipName
	 * @return
	 */
	private TextView createTextView(Context context, String tipName) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 提示文字界面
		TextView mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.GRAY);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mLayoutWidth / 600);
		mTextView.setLayoutParams(params);
		// 创建提示文字
		int w = 0;
		// Bottom padding only, to separate the tip from the button bar: 30*900/600 = 45 px at a
		// 900 px layout width.
		int h = 30 * mLayoutWidth / 600;
		mTextView.setPadding(0, w, 0, h);
		mTextView.setText(tipName);
		return mTextView;
	}

	/**
	 * 总布局
	 * @return
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(OtherUtils.getDrawable(context, Color.WHITE));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A minimum width with WRAP_CONTENT means the dialog is never narrower than the shared
		// layout width but can grow for wider content.
		linearLayout.setMinimumWidth(mLayoutWidth);
		params.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	/**
	 * 对话框确定按钮监听
	 */
	public static class onDefineListener {
		/**
		 * Plain classes with empty methods, so callers override only onClick and an unset handler
		 * does nothing.
		 */
		public void onClick() {
		}
	}

	public static class onCancelListener {
		public void onClick() {
		}
	}

}
