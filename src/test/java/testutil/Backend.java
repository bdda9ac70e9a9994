package testutil;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import network.Response;
import network.ResponseListener;
import server.BackendServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in and waits for replies, which arrive on the main looper. */
public final class Backend {

    public static void start() {
        BackendServer.ensureStarted();
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        // The 10 s limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Replies are posted to the main looper, which Robolectric runs only when idled, so
            // idle before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // This is checked after done, so a reply that lands right at the limit still passes.
            if (System.currentTimeMillis() > end) {
                fail("no reply within 10 s");
            }
            try {
                // Gives the reply time to come in between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A listener that keeps what it is handed. */
    public static final class Replies implements ResponseListener {
        public Response response;
        public Response error;

        @Override
        public void onHttpResponse(Response response) {
            this.response = response;
        }

        @Override
        public void onHttpError(Response response) {
            error = response;
        }

        /** Waits for the reply and returns it; fails on a failure. */
        public Response answer() {
            await(() -> response != null || error != null);
            // If both were set, the error wins and the test fails with its result.
            assertNull("failed: " + (error == null ? "" : error.getResult()), error);
            return response;
        }
    }
}
