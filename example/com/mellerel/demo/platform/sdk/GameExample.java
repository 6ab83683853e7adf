package com.mellerel.demo.platform.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import sandbox.SandboxLoginServer;

/**
 * The host's part, under Robolectric: a game activity that inits the plug-in, logs in through the
 * login screen against the sandbox stand-in, and pays, tapping what a tester would tap. Each result
 * the game receives is printed. Run: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        SandboxLoginServer server = new SandboxLoginServer("G42");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        PlatformCallback.getInstance().setReceiver((name, values) -> System.out.println("game got " + name + values));

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformData.getInstance().setGameData(gameData());
        PluginImpl plugin = PluginImpl.getInstance();

        plugin.init(game);
        tap("success");

        plugin.login();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        PluginLoginActivity screen = Robolectric.buildActivity(PluginLoginActivity.class, started.intent).setup().get();
        login(screen, "tester", "secret");
        plugin.onActivityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        plugin.pay(6f, "p1", "60 gems", "a bag of gems", "10", "gem", "gems", "custom", 1);
        tap("success");
        server.stop();
    }

    /** The game's account, role and server, complete. */
    static GameParams gameData() {
        return new GameParams().setData("accountId", "acc1").setData("roleId", "r1").setData("roleName", "Hero")
                .setData("roleLevel", "3").setData("serverId", "s1").setData("serverName", "S1")
                .setData("loginData", "").setData("roleCreateTime", "100");
    }

    /** The shown view, in any window, whose text is exactly this; null where there is none. */
    static TextView find(String text) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            TextView view = find(root, text);
            if (view != null) return view;
        }
        return null;
    }

    static TextView find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        }
        return null;
    }

    static void tap(String text) {
        TextView view = find(text);
        if (view == null) throw new AssertionError("not shown: " + text);
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the account into the login screen, taps Login, and waits until it closes or toasts. */
    static void login(PluginLoginActivity screen, String user, String password) throws InterruptedException {
        ViewGroup form = (ViewGroup) find(screen.getWindow().getDecorView(), "Account Login").getParent();
        ((EditText) form.getChildAt(1)).setText(user);
        ((EditText) form.getChildAt(2)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        form.getChildAt(3).performClick();
        for (int i = 0; i < 500 && !screen.isFinishing() && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
