/*
 * Gives each test a freshly loaded plug-in and game state, then reads back what the plug-in
 * produced. A static block points HTTP at a local SandboxLoginServer for game G42 before any test
 * runs. start() clears static singletons by reflection. results, last and lastReport read
 * PlatformCallback's results and the stats log. init, login and answerLogin drive the screens a
 * tester would.
 */
package com.mellerel.demo.platform.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.internal.PlatformData;

import com.youzu.bcore.base.BCoreLog;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import sandbox.SandboxLoginServer;

/** The game's side of the tests, beside GameExample's taps: a fresh plug-in, game data, results. */
final class Host {

    static {
        try {
            // If the server fails to start, class initialisation aborts, so every test that uses
            // Host fails at once.
            System.setProperty("http.proxyPort", String.valueOf(new SandboxLoginServer("G42").port()));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    /** A new game activity with full game data, and a plug-in as a freshly loaded one. */
    static Activity start() throws Exception {
        // Earlier windows are hidden so that the find helpers, which skip views that are not
        // shown, see only this test's windows.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) view.setVisibility(View.GONE);
        // Clearing these static fields makes the next getInstance calls build new singletons and
        // resets the login flag to false, as on a first load.
        reset(PluginImpl.class, "instance", null);
        reset(PluginImpl.class, "isLogin", false);
        reset(PluginLogin2.class, "instance", null);
        reset(ToolBar.class, "sToolBar", null);
        // Without this, a property set by one test would reach every test after it.
        System.clearProperty("bcore.foreign");
        PlatformData.getInstance().setGameData(GameExample.gameData());
        PlatformData.getInstance().setStatsData(new HashMap<>());
        // The result list lives in a singleton, so it is emptied here or earlier tests' results
        // would stay in it.
        PlatformCallback.getInstance().getResults().clear();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static List<String> results() {
        return PlatformCallback.getInstance().getResults();
    }

    static String last() {
        List<String> results = results();
        // Null when no result has arrived yet.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    /** The params of the last stats report sent through BCoreModuleManager. */
    static JSONObject lastReport() throws Exception {
        String report = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BCoreLog.TAG)) {
            // Later lines overwrite earlier ones, so the last report logged wins.
            if (item.msg.startsWith("invoke stats.report ")) report = item.msg.substring("invoke stats.report ".length());
        }
        return new JSONObject(report);
    }

    static void init(Activity game, String pick) {
        PluginImpl.getInstance().init(game);
        // pick is the exact label tapped in the init list, such as "success" or "failure".
        GameExample.tap(pick);
    }

    /** login() after init, answered with this account. */
    static PluginLoginActivity login(Activity game, String user, String password) throws Exception {
        PluginImpl.getInstance().login();
        return answerLogin(game, user, password);
    }

    /** The login screen the game was asked to open: the account typed, its result handed back as the game does. */
    static PluginLoginActivity answerLogin(Activity game, String user, String password) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        PluginLoginActivity screen = Robolectric.buildActivity(PluginLoginActivity.class, started.intent).setup().get();
        // GameExample.login waits until the screen finishes or shows a new toast.
        GameExample.login(screen, user, password);
        // Only a finished screen has a result to hand back. A screen kept open by a toast, such as
        // for an empty field or a refused password, hands nothing, so no login result is added.
        if (screen.isFinishing()) {
            PluginImpl.getInstance().onActivityResult(started.requestCode, shadowOf(screen).getResultCode(),
                    shadowOf(screen).getResultIntent());
        }
        return screen;
    }
}
