package testutil;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.veldania.souyue.live.services.LiveServices;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Lets the app's own bindService reach its LiveServices (Robolectric binds only registered services). */
public final class LiveService {

    public static void register() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created once here, so every bind gets this same binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveServices.class),
                Robolectric.buildService(LiveServices.class).create().get().onBind(null));
    }

    /** Runs the main looper, its clock moving on (the live part posts delayed work), until done holds. */
    public static void await(BooleanSupplier done) {
        Backend.await(() -> {
            // Each round moves the clock 100 ms, so work posted with a delay, such as a 100 ms
            // logout or room entry, gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** 0 when the chat group takes the IM user's join, else the IM error (10010: no such group, 10013: already a member). */
    public static int joinGroup(String groupId) {
        // -1 marks no answer yet; the array lets the callback set the value.
        int[] code = {-1};
        // Joins as whoever is logged in to IM at the time.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            public void onError(int error, String desc) {
                code[0] = error;
            }

            public void onSuccess() {
                code[0] = 0;
            }
        });
        await(() -> code[0] != -1);
        return code[0];
    }
}
