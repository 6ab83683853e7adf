/*
 * Checks, for each plug-in entry point, the stats report it logs and any toast it raises.
 * reported() runs one call and compares the last report's label and event id.
 * loggedInWithoutRoleName yields a logged-in plug-in whose game data has an empty role name, so
 * the failure branches can be reached. Each test begins with Host.start, which resets the
 * plug-in's static state and game data first.
 */
package com.mellerel.demo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.youzu.analysis.AnalysisSDK;
import com.youzu.bcore.base.BCoreLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
    /**
     * The reason that failure toasts are expected to end with when the role name is empty.
     */
    private static final String NO_ROLE_NAME = "gameData.getRoleName()==null || gameData.getRoleName().equals(\"\")";

    /** Runs the call and checks its stats report; answers the toast it showed, or null. */
    private static String reported(Runnable call, String eventId) throws Exception {
        // Counting toasts before the call tells a toast raised by this call apart from one left by
        // an earlier step.
        int toasts = ShadowToast.shownToastCount();
        call.run();
        // Host.lastReport takes the last report line logged. A call that logs no report is checked
        // against the previous call's report, which fails unless the event ids match.
        JSONObject report = Host.lastReport();
        assertEquals("MelleRel_Mubao", report.getString("event_label"));
        assertEquals(eventId, report.getString("event_id"));
        // The result is null when the count did not grow. Otherwise it is the newest toast's text.
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** After a login, game data without a role name fails checkGameData. */
    private static PluginImpl loggedInWithoutRoleName() throws Exception {
        Activity game = Host.start();
        Host.init(game, "success");
        Host.login(game, "eve", "pw");
        // Login runs with full data, and only then is roleName blanked, so the calls below meet
        // data that fails the check.
        PlatformData.getInstance().setGameData(GameExample.gameData().setData("roleName", ""));
        return PluginImpl.getInstance();
    }

    @Test
    public void platformPagesOpenAndAreAvailable() throws Exception {
        Host.init(Host.start(), "success");
        PluginImpl plugin = PluginImpl.getInstance();
        // With full data, each page call toasts its success and reports under its own event id.
        assertEquals("mubao enterPlatformCenter success", reported(plugin::openUserCenter, "mubao_enterPlatformCenter"));
        assertEquals("mubao enterCustomerService success", reported(plugin::openCustomerService, "mubao_enterCustomerService"));
        assertEquals("mubao openForum success", reported(plugin::openForum, "mubao_openForum"));
        assertTrue(plugin.hasUserCenter() && plugin.hasCustomerService() && plugin.hasForum());
    }

    @Test
    public void platformPagesFailOnIncompleteGameData() throws Exception {
        PluginImpl plugin = loggedInWithoutRoleName();
        assertEquals("mubao enterPlatformCenter failed" + NO_ROLE_NAME, reported(plugin::openUserCenter, "mubao_enterPlatformCenter"));
        assertEquals("mubao enterCustomerService failed" + NO_ROLE_NAME, reported(plugin::openCustomerService, "mubao_enterCustomerService"));
        assertEquals("mubao openForum failed" + NO_ROLE_NAME, reported(plugin::openForum, "mubao_openForum"));
    }

    @Test
    public void gameEventsReportAndToastOnlyWhatTheySay() throws Exception {
        Host.init(Host.start(), "success");
        PluginImpl plugin = PluginImpl.getInstance();
        // With full data, role creation, entering the game and the main page report without any
        // toast. Only onLevelUp toasts.
        assertNull(reported(plugin::onCreateRole, "mubao_creatRole"));
        assertNull(reported(plugin::onEnterGame, "mubao_enterGame"));
        assertNull(reported(plugin::openMainPage, "mubao_openMainPage"));
        assertEquals("mubao onLevelUp success", reported(plugin::onLevelUp, "mubao_levelUp"));
        // The level-up desc joins serverName "S1", roleCreateTime "100" and a label with "&", all
        // taken from GameExample.gameData.
        assertEquals("S1&100&mubao roleLevel", Host.lastReport().getString("desc"));

        plugin = loggedInWithoutRoleName();
        assertEquals("mubao onCreatRole failed" + NO_ROLE_NAME, reported(plugin::onCreateRole, "mubao_creatRole"));
        assertEquals("onEnterGame failed" + NO_ROLE_NAME, reported(plugin::onEnterGame, "mubao_enterGame"));
        assertEquals("onOpenMainPage failed" + NO_ROLE_NAME, reported(plugin::openMainPage, "mubao_openMainPage"));
        assertEquals("mubao onLevelUp failed" + NO_ROLE_NAME, reported(plugin::onLevelUp, "mubao_levelUp"));
        // Exit and the login page still report, and still raise no toast, when the role name is
        // missing.
        assertNull(reported(plugin::onExitGame, "mubao_exitGame"));
        assertNull(reported(plugin::openLoginPage, "mubao_enterLoginView"));
    }

    @Test
    public void lifecycleCallsReport() throws Exception {
        Activity game = Host.start();
        Host.init(game, "success");
        PluginImpl plugin = PluginImpl.getInstance();
        // Only the event id of each lifecycle call is asserted here. Toasts are ignored.
        reported(plugin::onPause, "mubao_onPauseGame");
        reported(plugin::onResume, "mubao_onResumeGame");
        reported(plugin::onStart, "mubao_onStartGame");
        reported(plugin::onStop, "mubao_onStopGame");
        reported(plugin::onRestart, "mubao_onRestartGame");
        reported(plugin::onDestroy, "mubao_onDestory");
        reported(() -> plugin.onSaveInstanceState(new Bundle()), "mubao_onSaveInstanceState");
        reported(() -> plugin.onConfigurationChanged(new Configuration()), "mubao_onConfigurationChanged");
        reported(() -> plugin.onNewIntent(new Intent("x")), "mubao_onNewIntent");
        // Request code 1 is not PluginLogin2.REQUEST_LOGIN, so PluginLogin2.onActivityResult would
        // return at once. Only the report matters here.
        reported(() -> plugin.onActivityResult(1, 0, null), "mubao_onActivityResult");
        // The onNewIntent call is expected to reach PluginLogin2.onNewIntent, whose debug line is
        // searched for.
        assertTrue(ShadowLog.getLogsForTag(BCoreLog.TAG).stream().anyMatch(i -> i.msg.startsWith("mubao PluginLogin2 onNewIntent")));
    }

    @Test
    public void guestUpgradesAndExtraFunctionsAnswer() throws Exception {
        Host.init(Host.start(), "success");
        PluginImpl plugin = PluginImpl.getInstance();
        assertTrue(plugin.isGuest());
        plugin.upGradeGuest();
        assertEquals("mubao upGradeGuest success", ShadowToast.getTextOfLatestToast());
        // Host.last shows each callback as its name followed by its values list.
        assertEquals("upGradeGuestResult[mubao upGradeGuest success, 1]", Host.last());

        assertEquals("other-otherTestReturn-return", plugin.otherTestReturn(Map.of("a", 1)));
        // A null map gets the same answer as a filled one.
        assertEquals("other-otherTestReturn-return", plugin.otherTestReturn(null));
        plugin.otherTestPrint(null);
        assertEquals("callExtraResult[otherTestPrint, 1, mubao otherTestPrint, null]", Host.last());
    }

    @Test
    public void payFuncListNamesEveryFunction() throws Exception {
        JSONObject list = PluginImpl.getPayFuncList();
        // The list is expected to hold 27 function names, each mapped to 1.
        assertEquals(27, list.length());
        for (Iterator<String> names = list.keys(); names.hasNext(); ) {
            assertEquals(1, list.getInt(names.next()));
        }
    }

    @Test
    public void statsExtraIsDeviceInfoWithStatsDataOverIt() throws Exception {
        Activity game = Host.start();
        Map<String, String> stats = new HashMap<>();
        stats.put("model", "from stats");
        stats.put("channel", "7");
        PlatformData.getInstance().setStatsData(stats);
        Host.init(game, "success");
        JSONObject report = Host.lastReport();
        // The init report's desc has both fields empty, even though Host.start set full game data.
        assertEquals("&&mubao init", report.getString("desc"));
        JSONObject extra = new JSONObject(report.getString("extra"));
        // Stats data overrides device info on shared keys such as model and adds keys such as
        // channel. Other keys, such as brand, keep AnalysisSDK's device value.
        assertEquals("from stats", extra.getString("model"));
        assertEquals("7", extra.getString("channel"));
        assertEquals(new JSONObject(AnalysisSDK.getInstance().getDeviceInfo(game)).getString("brand"),
                extra.getString("brand"));
    }
}
