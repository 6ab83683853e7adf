/*
 * Tests the plug-in's application hooks and setActivity, then the DialogUtil and LoadingUtil
 * helpers. Log lines are read back from ShadowLog under BCoreLog.TAG. Shown views are found by
 * their text through GameExample.find.
 */
package com.mellerel.demo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.utils.DialogUtil;
import com.mellerel.demo.platform.sdk.utils.LoadingUtil;
import com.youzu.bcore.base.BCoreLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HooksAndKitTest {

    @Test
    public void appHooksLogAndSetActivityMovesLaterViews() throws Exception {
        Activity first = Host.start();
        PluginImpl plugin = PluginImpl.getInstance();
        plugin.attachBaseContext(first);
        plugin.appOnCreate(first);
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag(BCoreLog.TAG).forEach(item -> logs.add(item.msg));
        // The two application hooks are checked only by the debug lines they log.
        assertTrue(logs.contains("mubao attachBaseContext") && logs.contains("mubao applicationOnCreate"));

        Host.init(first, "success");
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // After setActivity, later logout views use the new activity as their context rather than
        // the one given to init.
        plugin.setActivity(other);
        plugin.logout();
        assertSame(other, GameExample.find("Do you want to logout ?").getContext());
        GameExample.tap("confirm");

        // With bcore.foreign set, logout shows a different view, found by its logout label. Its
        // root window must carry the new activity's window token.
        System.setProperty("bcore.foreign", "true");
        plugin.logout();
        View list = GameExample.find("mubao logout").getRootView();
        assertSame(other, list.getContext());
        assertSame(other.getWindow().getAttributes().token, ((WindowManager.LayoutParams) list.getLayoutParams()).token);
    }

    @Test
    public void dialogFormsShowTheirButtonsAndViews() throws Exception {
        Activity game = Host.start();
        List<String> clicks = new ArrayList<>();
        DialogUtil.show(game, "one", "only confirm", new DialogUtil.onDefineListener() {
            @Override
            public void onClick() {
                clicks.add("confirm");
            }
        });
        // A form given only a confirm listener has no cancel button.
        assertNull(GameExample.find("cancel"));
        GameExample.tap("confirm");
        assertNull(GameExample.find("only confirm"));

        TextView tip = new TextView(game);
        tip.setText("a view");
        // A bare onDefineListener serves as a confirm that does nothing, while cancel records its
        // click. The given view becomes the form's body.
        DialogUtil.show(game, "two", tip, new DialogUtil.onDefineListener(), new DialogUtil.onCancelListener() {
            @Override
            public void onClick() {
                clicks.add("cancel");
            }
        });
        assertTrue(tip.isShown());
        GameExample.tap("cancel");
        // Cancel closes the form and hides its view. The clicks list proves both listeners ran, in
        // order.
        assertFalse(tip.isShown());
        assertEquals(List.of("confirm", "cancel"), clicks);
    }

    @Test
    public void loadingShowsOneDialogAndReplacesItsText() throws Exception {
        Activity game = Host.start();
        LoadingUtil.show(game, "Loading one");
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoadingUtil.show(game, "Loading two");
        // A second show changes the text of the dialog already shown instead of adding another
        // one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNotNull(GameExample.find(dialog.getWindow().getDecorView(), "Loading two"));
        // It closes the same dialog object captured after the first show.
        LoadingUtil.dissmiss();
        assertFalse(dialog.isShowing());
    }
}
