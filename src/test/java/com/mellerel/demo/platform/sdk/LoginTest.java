/*
 * Tests login through PluginLoginActivity against the SandboxLoginServer that Host sets up. The
 * cases are a verified account, guest login through GuestLogin and otherFunction, screens that
 * stay open on empty or refused input, the back key, and login refused before a successful init.
 * Results are read through Host.last and Host.results.
 */
package com.mellerel.demo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginThroughTheScreenGivesTheVerifiedAccount() throws Exception {
        Activity game = Host.start();
        Host.init(game, "success");
        PluginLoginActivity screen = Host.login(game, "ann", "pw1");
        // The verified answer carries the typed user as uid and the server's game id G42, with
        // code 1.
        assertEquals("loginResult[{\"uid\":\"ann\",\"game_id\":\"G42\"}, 1]", Host.last());
        ViewGroup form = (ViewGroup) GameExample.find(screen.getWindow().getDecorView(), "Account Login").getParent();
        // The account field shows plain text, while the password field is masked.
        assertFalse(((EditText) form.getChildAt(1)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(((EditText) form.getChildAt(2)).getTransformationMethod() instanceof PasswordTransformationMethod);

        // With sp_url_type "1" during login, the screen is started with is_qa false. The property
        // is cleared at once so it does not reach other tests.
        System.setProperty("sp_url_type", "1");
        PluginImpl.getInstance().login();
        System.clearProperty("sp_url_type");
        Intent again = shadowOf(game).getNextStartedActivityForResult().intent;
        // The last verified account is filled in again from PluginLogin2's static sUserName and
        // sPassword.
        assertEquals("ann", again.getStringExtra("username"));
        assertEquals("pw1", again.getStringExtra("password"));
        assertFalse(again.getBooleanExtra("is_qa", true));
    }

    @Test
    public void guestLoginAlsoAnswersTheOtherFunction() throws Exception {
        Activity game = Host.start();
        Host.init(game, "success");
        String verified = "{\"uid\":\"gus\",\"game_id\":\"G42\"}";
        PluginImpl.getInstance().GuestLogin(null);
        Host.answerLogin(game, "gus", "pw");
        // Entry 0 is init's result. The guest login adds the login result and then the GuestLogin
        // result, both with the same account.
        assertEquals("[loginResult[" + verified + ", 1], callOtherFunctionResult[GuestLogin, " + verified + ", 1]]",
                Host.results().subList(1, 3).toString());

        // otherFunction with "GuestLogin" also opens the screen, and the GuestLogin result is the
        // last one added.
        PluginImpl.getInstance().otherFunction("GuestLogin", "x");
        Host.answerLogin(game, "gus", "pw");
        assertEquals("callOtherFunctionResult[GuestLogin, " + verified + ", 1]", Host.last());

        PluginImpl.getInstance().otherFunction("share", "x");
        // Any other function name answers at once, echoing its parameter as "functionParam=x" with
        // code 1.
        assertEquals("callOtherFunctionResult[share, functionParam=x, 1]", Host.last());
    }

    @Test
    public void emptyFieldsAndRefusalsKeepTheScreenOpen() throws Exception {
        Activity game = Host.start();
        Host.init(game, "success");
        // An empty account name raises a toast, and the screen stays open with nothing handed
        // back.
        PluginLoginActivity screen = Host.login(game, "", "pw");
        assertFalse(screen.isFinishing());
        assertEquals("name or password is empty", ShadowToast.getTextOfLatestToast());

        // bob first logs in with "right". The later refusal leaves that earlier login as the
        // newest result.
        Host.login(game, "bob", "right");
        screen = Host.login(game, "bob", "wrong");
        assertFalse(screen.isFinishing());
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals("loginResult[{\"uid\":\"bob\",\"game_id\":\"G42\"}, 1]", Host.last());
    }

    @Test
    public void backKeyCancelsUnlessPayCallbacksAreOff() throws Exception {
        Activity game = Host.start();
        Host.init(game, "success");
        // The back key ends the login with code -10303.
        pressBack(game);
        assertEquals("loginResult[login cancel, -10303]", Host.last());

        game = Host.start();
        // After this init pick, a cancel adds no login result, so init's result stays the newest.
        Host.init(game, "success but no paycallback");
        pressBack(game);
        assertEquals("initResult[mubao init success, 1]", Host.last());
    }

    private static void pressBack(Activity game) {
        PluginImpl.getInstance().login();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        PluginLoginActivity screen = Robolectric.buildActivity(PluginLoginActivity.class, started.intent).setup().get();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the DOWN and UP halves of the back key are sent here.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // The finished screen's result goes back through onActivityResult, as the game activity
        // would hand it.
        PluginImpl.getInstance().onActivityResult(started.requestCode, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    @Test
    public void loginWithoutASuccessfulInitOpensNoScreen() throws Exception {
        Activity game = Host.start();
        // Login before any init, and after a failed init, answers -10310 and starts no screen.
        PluginImpl.getInstance().login();
        assertEquals("loginResult[mubao no init, -10310]", Host.last());

        Host.init(game, "failure");
        PluginImpl.getInstance().login();
        assertEquals("loginResult[mubao no init, -10310]", Host.last());
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
