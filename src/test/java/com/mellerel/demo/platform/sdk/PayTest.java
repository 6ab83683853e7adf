/*
 * Checks the pay flow of PluginImpl. pay first requests an order, which Host records as
 * orderIdResult, and then shows a view with the product, the price and the order id. The view's
 * success, cancel and failure buttons each give a payResult. Other tests cover the refusals: an
 * empty role name after login, a missing account id that refuses the order before any view opens,
 * and an init answered "success but no paycallback", which suppresses every payResult.
 */
package com.mellerel.demo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mellerel.bcore.platform.internal.PlatformData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** pay() as the game calls it; answers the order id it was given. */
    private static String pay() {
        // Pays 6.0 for product p1. The expected order prefix s1_acc1_ depends on the game data set
        // up during init.
        PluginImpl.getInstance().pay(6f, "p1", "60 gems", "a bag", "10", "gem", "gems", "custom", 1);
        String last = Host.last();
        assertTrue(last, last.startsWith("orderIdResult[s1_acc1_"));
        // Strips the "orderIdResult[" prefix and the closing bracket, so
        // "orderIdResult[s1_acc1_123]" gives "s1_acc1_123".
        return last.substring("orderIdResult[".length(), last.length() - 1);
    }

    @Test
    public void payShowsTheOrderAndReportsSuccess() throws Exception {
        Host.init(Host.start(), "success");
        String orderId = pay();
        // The view text is the product name, the product id in parentheses and the float amount
        // (6.0), then the order id on a second line.
        assertNotNull(GameExample.find("mubao pay 60 gems (p1) 6.0\norder " + orderId));
        GameExample.tap("success");
        assertEquals("payResult[mubao pay success, 1]", Host.last());
    }

    @Test
    public void cancelAndFailureInThePayView() throws Exception {
        Host.init(Host.start(), "success");
        pay();
        GameExample.tap("cancel");
        // Cancel reports -10311 and failure reports -10304.
        assertEquals("payResult[mubao pay cancel, -10311]", Host.last());
        pay();
        GameExample.tap("failure");
        assertEquals("payResult[mubao pay failed, -10304]", Host.last());
    }

    @Test
    public void incompleteGameDataAfterLoginStopsThePay() throws Exception {
        Activity game = Host.start();
        Host.init(game, "success");
        Host.login(game, "payer", "pw");
        // An empty role name after a login makes pay show a toast that names the failed check.
        PlatformData.getInstance().setGameData(GameExample.gameData().setData("roleName", ""));
        int before = Host.results().size();
        PluginImpl.getInstance().pay(6f, "p1", "60 gems", "a bag", "10", "gem", "gems", "custom", 1);
        assertEquals("mubao pay failedgameData.getRoleName()==null || gameData.getRoleName().equals(\"\")",
                ShadowToast.getTextOfLatestToast());
        // Counting from before, exactly one new result appears, payResult -10304, and no
        // orderIdResult comes before it.
        assertEquals("[payResult[mubao pay failed, -10304]]", Host.results().subList(before, Host.results().size()).toString());
    }

    @Test
    public void aRefusedOrderOpensNoPayView() throws Exception {
        Host.init(Host.start(), "success");
        PlatformData.getInstance().setGameData(GameExample.gameData().setData("accountId", null));
        PluginImpl.getInstance().pay(6f, "p1", "60 gems", "a bag", "10", "gem", "gems", "custom", 1);
        // A null account id makes the order request fail, so the whole list holds only init and
        // the refusal, and no view with a cancel button opens.
        assertEquals("[initResult[mubao init success, 1], payResult[order refused: no account id, -10304]]",
                Host.results().toString());
        assertNull(GameExample.find("cancel"));
    }

    @Test
    public void noPayResultsAfterNoPaycallbackInit() throws Exception {
        Host.init(Host.start(), "success but no paycallback");
        // After each button the newest result is still the orderIdResult, so no payResult was
        // delivered.
        for (String pick : new String[] {"success", "cancel", "failure"}) {
            String orderId = pay();
            GameExample.tap(pick);
            assertEquals("orderIdResult[" + orderId + "]", Host.last());
        }
    }
}
