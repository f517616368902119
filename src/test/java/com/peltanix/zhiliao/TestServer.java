package com.peltanix.zhiliao;

import android.os.Looper;

import stubserver.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One replacement server for the whole test run; the app reads its address from the
 * zhiliao.api.url setting when it first builds its Retrofit instance.
 */
public final class TestServer {
    private static ReplacementServer server;

    public static synchronized ReplacementServer get() {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty("zhiliao.api.url", server.url());
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        return server;
    }

    /**
     * Runs reload while the server fails the next request to each path (a 503 answer), then gives
     * the answers time to reach the screen; a screen that ignores one shows no sign of having had it.
     */
    public static void failingOnce(Runnable reload, String... paths) {
        for (String path : paths) get().store().failNext(path, 1);
        answered(reload, paths);
    }

    /** Runs action, waits until the server has had a request to each path, and gives the answers time to arrive. */
    public static void answered(Runnable action, String... paths) {
        int[] asked = new int[paths.length];
        for (int i = 0; i < paths.length; i++) asked[i] = get().store().hits(paths[i]);
        action.run();
        for (int i = 0; i < paths.length; i++) {
            int path = i;
            waitFor(() -> get().store().hits(paths[path]) > asked[path]);
        }
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
    }

    /** Runs the main looper until the condition holds, as a device would while a call is answered. */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
