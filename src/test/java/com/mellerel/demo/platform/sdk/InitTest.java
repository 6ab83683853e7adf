/*
 * Checks that init shows its success-or-failure list and reports the tester's pick as the newest
 * callback result: success with code 1, failure with -10300.
 */
package com.mellerel.demo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initShowsTheListAndReportsThePick() throws Exception {
        Activity game = Host.start();
        PluginImpl.getInstance().init(game);
        assertNotNull(GameExample.find("mubao init, success or failure?"));
        GameExample.tap("success");
        assertEquals("initResult[mubao init success, 1]", Host.last());

        // Init may run again on the same activity, and each run reports anew.
        PluginImpl.getInstance().init(game);
        GameExample.tap("failure");
        assertEquals("initResult[mubao init failed, -10300]", Host.last());
    }
}
