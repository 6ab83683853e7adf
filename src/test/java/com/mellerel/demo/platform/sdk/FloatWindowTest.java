/*
 * Tests the float toolbar window. open() initialises a fresh plug-in, opens the bar and takes its
 * root from the window views. touch and tapBar feed that root raw motion events. The tests cover
 * opening only once, the tap that shows or hides the logout and BackPress buttons, what those
 * buttons do, and dragging: the bar is clamped to the screen and returns to the left edge on
 * release.
 */
package com.mellerel.demo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.mellerel.demo.platform.sdk.utils.OtherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /** The float windows: the roots that hold the toolbar's image (id 122). */
    private static List<View> bars() {
        List<View> bars = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only shown roots count, because Host.start hides earlier windows instead of removing
            // them.
            if (root.isShown() && root.findViewById(122) != null) bars.add(root);
        }
        return bars;
    }

    private static void touch(View bar, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event has down time equal to event time and meta state 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tapBar(View bar) {
        touch(bar, MotionEvent.ACTION_DOWN, 5, 5);
        touch(bar, MotionEvent.ACTION_UP, 5, 5);
        // Idling the main looper runs whatever the tap posted before the test inspects the
        // windows.
        GameExample.idle();
    }

    private static View open() throws Exception {
        Activity game = Host.start();
        PluginImpl.getInstance().init(game);
        // The bar is opened only after init has been answered with success.
        GameExample.tap("success");
        PluginImpl.getInstance().openFloatWindow();
        return bars().get(0);
    }

    @Test
    public void floatWindowOpensTogglesItsButtonsAndCloses() throws Exception {
        View bar = open();
        assertTrue(PluginImpl.getInstance().hasFloatWindow());
        assertNotNull(OtherUtils.getDrawable(bar.getContext(), "toolbar"));
        assertNotNull(bar.findViewById(122).getBackground());
        // A second open while the bar is shown must not add a second window.
        PluginImpl.getInstance().openFloatWindow();
        assertEquals(1, bars().size());

        tapBar(bar);
        assertNotNull(GameExample.find("logout"));
        assertNotNull(GameExample.find("BackPress"));
        // A second tap hides the buttons again.
        tapBar(bar);
        assertNull(GameExample.find("logout"));

        PluginImpl.getInstance().closeFloatWindow();
        assertEquals(0, bars().size());
        // After closeFloatWindow, the bar can be opened anew.
        PluginImpl.getInstance().openFloatWindow();
        assertEquals(1, bars().size());
    }

    @Test
    public void logoutButtonRunsLogout() throws Exception {
        tapBar(open());
        GameExample.tap("logout");
        assertNull(GameExample.find("BackPress"));
        assertNotNull(GameExample.find("Do you want to logout ?"));
    }

    @Test
    public void backPressButtonOpensTheTestScreenThatBackCloses() throws Exception {
        View bar = open();
        tapBar(bar);
        GameExample.tap("BackPress");
        // BackPress asks the game activity to start a screen carrying TestBackPress true. The test
        // builds that screen from the intent, because Robolectric records the start but does not
        // launch it.
        Intent intent = shadowOf((Activity) bar.getContext()).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("TestBackPress", false));
        PluginLoginActivity screen = Robolectric.buildActivity(PluginLoginActivity.class, intent).setup().get();
        assertNotNull(GameExample.find(screen.getWindow().getDecorView(), "TestBackPress"));
        // A single back DOWN event is enough to finish this screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void draggingMovesTheBarWithinTheScreenAndBackToTheLeft() throws Exception {
        View bar = open();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bar.getLayoutParams();
        // The move from (10,10) to (60,210) shifts the window by the pointer's travel, 50 and 200,
        // from 0,0. A move to y 100000 clamps y to the screen height minus the bar height. The
        // release puts x back to 0.
        touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 60, 210);
        assertEquals(50, params.x);
        assertEquals(200, params.y);
        touch(bar, MotionEvent.ACTION_MOVE, 60, 100000);
        assertEquals(bar.getContext().getResources().getDisplayMetrics().heightPixels - params.height, params.y);
        touch(bar, MotionEvent.ACTION_UP, 60, 100000);
        assertEquals(0, params.x);

        int y = params.y;
        // Once a tap has opened the buttons, the same drag leaves x and y where they were.
        tapBar(bar);
        touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 60, 60);
        assertEquals(0, params.x);
        assertEquals(y, params.y);
    }
}
