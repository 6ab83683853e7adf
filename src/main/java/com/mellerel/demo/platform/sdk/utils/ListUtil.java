/*
 * Shows a titled list of string choices as a view added straight to the WindowManager of the given
 * context, centered and sized to wrap its content. The constructor stores the items and the
 * listener, then builds a vertical panel with a black title bar and one BottomLayout per item,
 * each showing only its right button. Tapping any item removes the whole view from the window and
 * passes that item's text to the listener. No other path in this class removes it.
 */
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.layout.BottomLayout;

import java.util.ArrayList;
import java.util.List;

public class ListUtil extends ScrollView {
	private TextView mTitleLayout;
	private int mLayoutWidth;
	private WindowManager mWindow;
	/**
	 * This starting empty list is replaced by the items passed to the constructor.
	 */
	private List<String> mList = new ArrayList<String>();
	private onItemsListener mListener;

	/**
	 * 显示对话框
	 * @param context  当前正在运行的界面
	 * @param titleName 标题文字
	 * @param listener  监听
	 */
	public static void show(Context context, String titleName, List<String> items, onItemsListener listener) {
		// Each list keeps the manager of its own context, so it shows on the activity passed in,
		// and no static field holds that activity once the list is gone.
		// 创建对话框布局
		ListUtil mDialog = new ListUtil(context, titleName, items, listener);

		// 显示布局
		mDialog.mWindow.addView(mDialog, mDialog.getParams());
	}

	/**
	 * 设置对话框布局大小位置
	 * @return
	 */
	private WindowManager.LayoutParams getParams() {
		// The window wraps its content and is centered on screen. The translucent format keeps the
		// area outside the rounded white background transparent.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		return params;
	}

	/**
	 * 初始化对话框布局
	 * @param context
	 * @param titleName
	 */
	private ListUtil(Context context, String titleName, List<String> items, onItemsListener listener) {
		super(context);
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Items and listener must be set before createLinearLayout runs, because it loops over
		// mList and builds click handlers that read mListener. The items list must not be null,
		// since its size is read there.
		mList = items;
		mListener = listener;
		addView(createLinearLayout(context, titleName));
	}

	/**
	 * 创建底层界面
	 * @param context
	 * @param titleName
	 */
	private View createLinearLayout(Context context, String titleName) {
		// This is set here first because createTitleView and createParentLayout both scale from
		// it.
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		mTitleLayout = createTitleView(context, titleName);
		// 总布局
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(mTitleLayout);
		// An empty list produces a panel with only the title.
		for (int i = 0; i < mList.size(); i++) {
			BottomLayout bottom = new BottomLayout(context);
			// Each iteration keeps its own final copy, so each button's handler reports its own
			// item.
			final String str = mList.get(i);
			bottom.setRightText(str);
			bottom.setVisible(false, true);
			bottom.setRightButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The view is removed only while it is attached, so a quick second tap does
					// not ask the manager to remove a view it no longer holds.
					if (ListUtil.this.getParent() != null) {
						mWindow.removeView(ListUtil.this);
					}
					// This call has no null check, so show needs a non-null listener.
					mListener.onClick(str);
				}
			});
			linearLayout.addView(bottom);
		}
		return linearLayout;
	}

	/**
	 * 创建标题文字
	 * @param context
	 * @param titleName
	 * @return
	 */
	private TextView createTitleView(Context context, String titleName) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 标题界面
		TextView mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setBackgroundColor(Color.BLACK);
		mTitle.setText(titleName);
		// Title text is 40/600 of the width and its padding is 15/600. For a width of 900 that
		// gives 60 px text and 22 px padding at top and bottom.
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * mLayoutWidth / 600);
		mTitle.setLayoutParams(params);
		int w = 15 * mLayoutWidth / 600;
		int h = 15 * mLayoutWidth / 600;
		mTitle.setPadding(0, w, 0, h);
		return mTitle;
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
		// This fixes the panel width to exactly the layout width instead of wrapping the item
		// rows.
		params.width = mLayoutWidth;
		params.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	/**
	 * 创建监听
	 */
	public static class onItemsListener {
		/**
		 * It does nothing by default. Callers subclass it and override this method to receive the
		 * tapped item's text.
		 */
		public void onClick(String item) {
		}
	}

}
