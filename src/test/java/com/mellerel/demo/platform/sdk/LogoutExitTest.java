/*
 * Checks that PluginImpl's logout and exit open a choice view in the game, and that tapping each
 * choice reports the expected result. Every test starts a game activity through Host and inits it
 * with "success" before calling the plug-in. The domestic or foreign list of choices depends on
 * the "bcore.foreign" system property, which the foreign tests set after init. The helper pick
 * taps one choice and checks both that the view closed and what Host recorded last.
 */
package com.mellerel.demo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mellerel.bcore.platform.internal.PlatformData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutExitTest {

    /**
     * Taps the choice labelled text, then checks that no view with that text remains and that
     * Host's newest result string, in the form name[values], equals result.
     */
    private static void pick(String text, String result) {
        GameExample.tap(text);
        assertNull(GameExample.find(text));
        assertEquals(result, Host.last());
    }

    @Test
    public void domesticLogoutAsksForConfirmation() throws Exception {
        Host.init(Host.start(), "success");
        PluginImpl plugin = PluginImpl.getInstance();
        // The domestic logout type is 115; the foreign test expects 114 once the property is set.
        assertEquals(115, plugin.getLogoutType());
        plugin.logout();
        assertNotNull(GameExample.find("Do you want to logout ?"));
        // Confirm reports code 1 and cancel reports -10105, and both carry 109 as the third value.
        pick("confirm", "logoutResult[mubao logout success, 1, 109]");
        // Logout is called again because the previous pick closed the view.
        plugin.logout();
        pick("cancel", "logoutResult[mubao logout success, -10105, 109]");
    }

    @Test
    public void domesticExitAsksForConfirmation() throws Exception {
        Host.init(Host.start(), "success");
        PluginImpl.getInstance().exit();
        assertNotNull(GameExample.find("Do you want to exit game ?"));
        // Exit confirm reports 103 and cancel reports 104.
        pick("confirm", "exitResult[mubao exit game confirm, 103]");
        PluginImpl.getInstance().exit();
        pick("cancel", "exitResult[mubao exit game cancel, 104]");
    }

    @Test
    public void foreignLogoutListCanOpenTheLoginScreenAgain() throws Exception {
        Activity game = Host.start();
        Host.init(game, "success");
        System.setProperty("bcore.foreign", "true");
        PluginImpl plugin = PluginImpl.getInstance();
        assertEquals(114, plugin.getLogoutType());
        plugin.logout();
        pick("success, no open login", "logoutResult[mubao logout success, 1, 109]");
        // The choice that does not open login starts no activity and keeps type 110 out of the
        // result.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        plugin.logout();
        // The choice that opens login reports type 110 instead of 109, and it starts
        // PluginLoginActivity for a result from the game activity.
        pick("success, open login page", "logoutResult[mubao logout success, 1, 110]");
        assertEquals(PluginLoginActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void foreignExitListGivesEachExitCode() throws Exception {
        Host.init(Host.start(), "success");
        System.setProperty("bcore.foreign", "true");
        PluginImpl.getInstance().exit();
        // The three foreign exit choices report 104 (stay), 103 (exit) and 105 (no exit pages).
        pick("exit pages, but cancel to exit", "exitResult[mubao has exit pages, click don't exit, 104]");
        PluginImpl.getInstance().exit();
        pick("exit pages, and exit", "exitResult[mubao has exit pages, click exit, 103]");
        PluginImpl.getInstance().exit();
        pick("no exit pages", "exitResult[mubao no exit pages, 105]");
    }

    @Test
    public void logoutWithoutGameDataStillReports() throws Exception {
        Host.init(Host.start(), "success");
        // Even with the game data cleared, logout still sends a report whose desc starts with
        // "&0&", and it still asks for confirmation.
        PlatformData.getInstance().setGameData(null);
        PluginImpl.getInstance().logout();
        assertEquals("&0&mubao logout", Host.lastReport().getString("desc"));
        assertNotNull(GameExample.find("Do you want to logout ?"));
    }
}
