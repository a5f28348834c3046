package com.jalvavik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.RechargeServer;

/** Runs each test class against a fresh server stand-in where the app's R.string.domain points (port 80 unless it names one). */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static RechargeServer server;

    @Before
    public void startServer() throws Exception {
        if (server != null) return;
        String domain = RuntimeEnvironment.getApplication().getString(R.string.domain);
        server = new RechargeServer(domain.contains(":") ? Integer.parseInt(domain.substring(domain.indexOf(':') + 1)) : 80);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Runs a step while the server is down, as on a lost connection. */
    protected static void offline(Callable<?> step) throws Exception {
        server.stop();
        try {
            step.call();
        } finally {
            server.start();
        }
    }

    /** Runs the main looper until the app's background work has shown its result. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(done.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            Thread.sleep(20);
        }
    }
}
