package com.haloi.tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import vn.com.app.ApplicationBase;
import vn.com.hc.projectbase.item.SelectableItem;
import vn.com.hc.projectbase.request.ApiRequest;

/**
 * Runs each test against the content-server stand-in on a free loopback port, with the app's
 * static state as a fresh start leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ContentServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = ContentServer.start(0, new File("stubs/contentserver/catalog.json"));
        }
        ApplicationBase.baseUrl = server.baseUrl();
        ApiRequest.sessionHandled = false;
        ApiRequest.onSessionTimeout = null;
        SelectableItem.selectedId = "";
        InterstitialAd.setFillForTests(false);
        StartAppAd.setFillForTests(false);
    }

    @After
    public void clearPublished() {
        System.clearProperty("remoteconfig.file");
    }

    /** Idles the main looper every 10 ms until the condition holds; fails after 10 s. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}
