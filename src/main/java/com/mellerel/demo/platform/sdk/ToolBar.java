/*
 * Shares one floating toolbar through getInstance: an icon and two hidden buttons placed in a
 * window added through the host activity's WindowManager. show binds the overlay to an activity
 * via init, rebuilding it only when the activity changes, then moves it to its default spot and
 * makes it visible, while hide only changes visibility. A GestureListener handles dragging, edge
 * clamping and a tap that toggles both buttons together, with btn1Visible tracking that state and
 * blocking drags while expanded. One button logs out through PluginImpl, the other opens
 * PluginLoginActivity in its TestBackPress mode.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellerel.demo.platform.sdk.utils.OtherUtils;

public class ToolBar {

	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static ToolBar sToolBar = null;
	/**
	 * Activity whose window currently hosts the overlay; init compares against it to decide
	 * whether to rebuild.
	 */
	private Activity mActivity = null;
	public static ToolBar getInstance() {
		if (sToolBar == null) {
			sToolBar = new ToolBar();
		}
		return sToolBar;
	}

	private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private GestureDetector mGestureDetector;
    /**
     * -1 until show reads the display size; the clamping in the gesture listener uses these
     * bounds.
     */
    private int mScreenWidth = -1;
    private int mScreenHeight = -1;
	
    private RelativeLayout mImageLayout;
    private ImageView imageView1;
    /**
     * Fixed ids let the RelativeLayout rules place btn1 right of the image and btn2 right of btn1.
     */
    private static final int IMAGE_ID = 122;

    private Button btn1;
    private static final int BTN1_ID = 123;
    /**
     * True while both buttons are shown; taps toggle it and drags are ignored while it is true.
     */
    private boolean btn1Visible = false;

    private Button btn2;

    private int mLayoutWidth;
	private int mToolbarMargin;
    private int mToolbarHeight;

    private int mListItemWidth;//单位像素
    private int mListHeight;//单位像素
    private float mListLines;

	/**
	 * Every call moves the overlay to x 0, y 100, even when init reused the existing overlay, and
	 * restores the non-focusable flags before making it visible.
	 */
	public void show(Activity activity) {

        if (!init(activity)){
            return;
        }

        // Screen size is read on each show rather than in init, so the clamp bounds follow the
        // current display.
        Point p = getDisplay();
        mScreenWidth = p.x;
        mScreenHeight = p.y;
        mLayoutParams.y = 100;
        mLayoutParams.x = 0;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);

        mImageLayout.setVisibility(View.VISIBLE);
	}

    /**
     * Hides without removing the view from its window; the next show makes it visible again.
     */
    public void hide() {
        if (mImageLayout!=null){
            mImageLayout.setVisibility(View.GONE);
        }
    }
	
    private boolean init(Activity activity) {

        // A null activity leaves the overlay untouched and makes show return early.
        if (activity == null) return false;
        // The same activity means the overlay already sits in its window, so nothing is rebuilt.
        if (activity == this.mActivity) return true;
        // This uses the previous activity's WindowManager, so it has to run before the field is
        // reassigned below.
        if (this.mImageLayout != null && this.mImageLayout.getParent() != null) {
            this.mWindowManager.removeView(this.mImageLayout);
        }

        this.mActivity = activity;
        this.mWindowManager = (WindowManager) this.mActivity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = this.mActivity.getResources().getDisplayMetrics();
        // Shorter screen side times 5/6: a 1080x1920 display gives 900, so the toolbar height is
        // 900*85/600 = 127 px after integer division and each button is 254 px wide.
        mLayoutWidth = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
		mToolbarMargin = mLayoutWidth * 50 / 600;
		mToolbarHeight = mLayoutWidth * 85 / 600;

        mListItemWidth = mLayoutWidth *110 / 600;
        mListHeight = mLayoutWidth * 72 / 600;
        mListLines = 1;

        mImageLayout = new RelativeLayout(this.mActivity);
        // 图片
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
                mToolbarHeight,mToolbarHeight);
        reLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.imageView1 = new ImageView(this.mActivity);
        this.imageView1.setLayoutParams(reLayoutParams);
        this.imageView1.setBackgroundColor(Color.BLUE);
        this.imageView1.setBackgroundDrawable(OtherUtils.getDrawable(this.mActivity, "toolbar"));
        this.imageView1.setId(ToolBar.IMAGE_ID);

        // btn1
        RelativeLayout.LayoutParams reLayoutParams11 = new RelativeLayout.LayoutParams(
                mToolbarHeight * 2,mToolbarHeight);
        reLayoutParams11.addRule(RelativeLayout.RIGHT_OF, ToolBar.IMAGE_ID);
        this.btn1 = new Button(this.mActivity);
        this.btn1.setLayoutParams(reLayoutParams11);
        this.btn1.setText("logout");
        this.btn1.setBackgroundColor(Color.WHITE);
        this.btn1.setTextColor(Color.BLACK);
        // Both buttons start hidden and btn1Visible starts false, keeping the two in step.
        this.btn1.setVisibility(View.GONE);
        this.btn1.setId(ToolBar.BTN1_ID);
        this.btn1Visible = false;

        this.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collapses the toolbar before handing logout to PluginImpl.
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn1Visible = false;
                PluginImpl.getInstance().logout();
            }
        });


        // btn2
        RelativeLayout.LayoutParams reLayoutParams12 = new RelativeLayout.LayoutParams(
                mToolbarHeight * 2,mToolbarHeight);
        reLayoutParams12.addRule(RelativeLayout.RIGHT_OF, ToolBar.BTN1_ID);

        this.btn2 = new Button(this.mActivity);
        this.btn2.setLayoutParams(reLayoutParams12);
        this.btn2.setText("BackPress");
        this.btn2.setBackgroundColor(Color.BLACK);
        this.btn2.setTextColor(Color.WHITE);
        this.btn2.setVisibility(View.GONE);

        this.btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn1Visible = false;
                Intent ii = new Intent();
                // The TestBackPress extra makes PluginLoginActivity show its test screen and
                // finish on any key.
                ii.setClass(mActivity,PluginLoginActivity.class);
                ii.putExtra("TestBackPress",true);
                mActivity.startActivity(ii);
            }
        });

        // Children are added with the same params they were built with, so the RIGHT_OF chain
        // holds.
        this.mImageLayout.addView(this.imageView1,reLayoutParams);
        this.mImageLayout.addView(this.btn1,reLayoutParams11);
        this.mImageLayout.addView(this.btn2,reLayoutParams12);
        this.mLayoutParams = createImageParams(this.mActivity);
        // 设置拖动事件
        this.mImageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The gesture listener interface has no release callback, so ACTION_UP is caught
                // here and onUp runs before the detector sees the event.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    mGestureListener.onUp();
                }
                return mGestureDetector.onTouchEvent(motionEvent);
            }
        });

        // Created before the overlay is added to the window at the end of init, so no touch can
        // reach the listener above before this field is set.
        this.mGestureListener = new GestureListener();
        this.mGestureDetector = new GestureDetector(this.mActivity,this.mGestureListener);
        // 添加面板
        this.mWindowManager.addView(this.mImageLayout, mLayoutParams);
        return true;
    }

    // 生成面板参数
    private WindowManager.LayoutParams createImageParams(Context context) {
        // Top-left gravity makes x and y plain pixel offsets from the top-left corner; height is
        // fixed to the toolbar height and width wraps the icon plus whichever buttons are visible.
        // FLAG_NOT_FOCUSABLE keeps key input with the activity and FLAG_NOT_TOUCH_MODAL lets
        // touches outside the overlay reach the windows behind it.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = this.mToolbarHeight;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        return layoutParams;
    }

    private GestureListener mGestureListener;
    private class GestureListener implements GestureDetector.OnGestureListener {
        /**
         * Finger offset inside the overlay at touch-down, subtracted while dragging so the grabbed
         * point stays under the finger.
         */
        int internalX;
        int internalY;
        /**
         * -1 until the first scroll; onUp treats a negative value as no drag yet.
         */
        int rawX = -1;
        int rawY = -1;

        // 手指落下屏幕的时间
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            internalX = (int) motionEvent.getX();
            internalY = (int) motionEvent.getY();
            return false;
        }

        /**
         * After the first drag has set rawX, every release snaps the overlay back to the left edge
         * at its current y. The flags are assigned after updateViewLayout, so they take effect
         * only on the next update.
         */
        public void onUp(){

            if (rawX < 0){ return;}
        	mLayoutParams.x = 0;

        	mWindowManager.updateViewLayout(mImageLayout,mLayoutParams);

        	mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        // 手指松开屏幕的时间
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// 让工具盒缩回去
			if (mLayoutParams.x < 0) {
				mLayoutParams.x = 0;
			} else if (mLayoutParams.x > mScreenWidth - mToolbarHeight) {
				mLayoutParams.x = mScreenWidth - mToolbarHeight;
			}
			mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);


            // Both buttons change together and btn1Visible records the new state.
            if (btn1Visible){
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);

                btn1Visible = false;
            }else{
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn1Visible = true;
            }

			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {

            // While expanded the overlay stays put and scrolling is not tracked.
            if (btn1Visible){
                return false;
            }

				rawX = (int) e2.getRawX();
				rawY = (int) e2.getRawY();

				// Position is the absolute finger point minus the grab offset: rawY 50 with
				// internalY 80 gives y -30, which the clamp below raises to 0. x is not clamped
				// here; the release handling in onUp brings it back.
				mLayoutParams.x = rawX - internalX;
				mLayoutParams.y = rawY - internalY;
				if (mLayoutParams.y < 0) {
					mLayoutParams.y = 0;
				} else if (mLayoutParams.y > mScreenHeight - mToolbarHeight) {
					mLayoutParams.y = mScreenHeight - mToolbarHeight;
				}

				mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
			return false;
		}
        @Override
        public void onLongPress(MotionEvent e) {
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }
        @Override
        public void onShowPress(MotionEvent e) {
        }
    }
    
    /**
     * No-ops: calling them neither hides nor detaches the overlay.
     */
    public void onStart() {
    }

    public void onStop() {
    }
    
    /**
     * Needs mWindowManager from init; show calls this only after init has succeeded.
     */
    public Point getDisplay() {
        Display display = this.mWindowManager.getDefaultDisplay();
        return new Point(display.getWidth(), display.getHeight());
    }

}
