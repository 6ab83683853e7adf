package com.mellerel.demo.platform.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.mellerel.demo.platform.sdk.layout.LoadingLayout;

/**
 * One shared loading dialog, so only one can be visible at a time.
 */
public class LoadingUtil extends AlertDialog {

	private LoadingLayout mLayout;
	private int mLayoutWidth;
	private static LoadingUtil mDialog;
	private static Context mContext;

	/**
	 * 显示对话框
	 * @param context  当前正在运行的界面
	 * @param mLoaddingText 等待时显示的提示语
	 */
	public static void show(Context context, String mLoaddingText) {
		// Non-Activity contexts are ignored, because the dialog needs an Activity window.
		if (!(context instanceof Activity))
			return;
		// While a dialog is showing on this Activity, a new call only replaces its text.
		if (mDialog != null && mDialog.isShowing() && context == mContext) {
			mDialog.setText(mLoaddingText);
		} else {
			// One shared dialog: one still showing on another Activity closes first.
			dissmiss();
			mContext = context;
			// 重新构造一个对话框
			mDialog = new LoadingUtil((Activity) mContext);
			// Not cancelable, so the back key cannot close it; only dissmiss does.
			mDialog.setCancelable(false);
			// 构造完以后再显示
			mDialog.setText(mLoaddingText);
			Activity activity = (Activity) mContext;
			// The dialog is built but not shown when the Activity is finishing.
			if (activity.isFinishing())
				return;
			mDialog.show();
		}
	}

	/**
	 * 强行消除对话框、所有对话框使用一个，因此相同时间只能显示一个
	 */
	public static void dissmiss() {
		// Exceptions are swallowed, so dismissing during teardown never propagates.
		try {
			if (!(mContext instanceof Activity))
				return;
			Activity activity = (Activity) mContext;
			if (activity == null || activity.isFinishing()) // 如果Activity正在结束就不执行
				return;
			if (mDialog == null || !mDialog.isShowing())
				return;
			mDialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化对话框布局
	 * @param context
	 */
	private LoadingUtil(Activity context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化界面
	 * @param context
	 */
	private void init(Activity context) {
		mLayout = new LoadingLayout(context);
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayout);
		// Applied after setContentView. The width is 5/6 of the shared width: 900 px gives 750 px.
		getWindow().setLayout(5 * mLayoutWidth / 6, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * 设置提示文字
	 * @param text
	 */
	private void setText(String text) {
		mLayout.setText(text);
	}

}
