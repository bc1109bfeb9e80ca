/*
 * Drives the app from its first activity through the splash and checks where it lands. With no
 * saved session it reaches the third-party login screen, and after a saved login it reaches the
 * main screen. Leaving the splash early must start nothing. A failed config load must show a retry
 * text and a toast, and the retry must succeed once a fresh backend is running.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the splash loads the server config, then the login screen or auto-login. */
public class StartTest extends JobTestBase {

    @Test
    public void splashThenThirdPartyLogin() {
        Activity next = openApp();
        assertTrue(next instanceof ActivityTripartiteLogin);
    }

    @Test
    public void savedSessionLandsOnMain() {
        login("13800000003");
        Activity next = openApp();
        assertTrue(next.getClass().getName(), next instanceof ActivityMain);
    }

    @Test
    public void leavingTheSplashEarlyOpensNoLogin() {
        Activity start = start(ActivityStart.class, new Intent());
        // The splash is built by hand from the intent the start activity fired, so the test holds
        // its controller and can destroy it before the countdown ends.
        ActivityController<ActivityInitialize> splash =
                Robolectric.buildActivity(ActivityInitialize.class, shadowOf(start).getNextStartedActivity()).setup();
        // the user backs out before the 2 s countdown ends
        splash.pause().stop().destroy();
        // A non-empty base URI shows the config request finished, and the extra 2500 ms runs past
        // the 2 s countdown, so any delayed start would already have been recorded.
        waitUntil("config loaded", () -> !UrlConfig.baseUri.isEmpty());
        idle(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void backendDownShowsRetryThenGoesOn() {
        server.stop();
        Activity start = start(ActivityStart.class, new Intent());
        Activity splash = follow(start);
        waitUntil("error text", () -> splash.findViewById(R.id.tv_load_config_error).getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.net_error), lastToast());

        // A fresh backend replaces the stopped one before the retry tap, so the second config load
        // can succeed.
        server = BackendServer.start().pointApp();
        click(splash, R.id.tv_load_config_error);
        assertTrue(follow(splash) instanceof ActivityTripartiteLogin);
    }
}
