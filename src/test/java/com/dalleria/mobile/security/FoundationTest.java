package com.dalleria.mobile.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.dalleria.mobile.security.utils.ServerRequestThread;
import com.dalleria.stub.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void applicationFromManifestKeepsPreferences() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertFalse(PreferenceStore.isSlowScanReported());
        PreferenceStore.setSlowScanReported(true);
        assertTrue(PreferenceStore.isSlowScanReported());
    }

    @Test
    public void requestGoesToTheConfiguredServerAndReadsItsAnswer() throws Exception {
        LocalServer server = new LocalServer();
        try {
            ServerRequestThread thread = new ServerRequestThread("https://cloud.example/service/location_alarm",
                    "{\"DATA\":{\"EMAIL\":\"me@example.com\"}}");
            thread.start();
            thread.join();
            assertTrue(thread.isRequestSent());
            assertEquals("me@example.com", server.outbox.get(0).to);
            ServerRequestThread unknown = new ServerRequestThread("https://cloud.example/nothing/here", "{}");
            unknown.start();
            unknown.join();
            assertEquals(404, unknown.getResponseCode());
            assertEquals("not found", unknown.getResponse().getString("ERROR"));
        } finally {
            server.stop();
        }
        ServerRequestThread down = new ServerRequestThread("https://cloud.example/x", "{}");
        System.setProperty("security.server", "http://127.0.0.1:1");
        down.start();
        down.join();
        System.clearProperty("security.server");
        assertFalse(down.isRequestSent());
    }
}
