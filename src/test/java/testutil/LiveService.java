package testutil;

import android.app.Application;
import android.content.ComponentName;

import com.veldania.souyue.live.services.LiveServices;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Lets the app's own bindService reach its LiveServices (Robolectric binds only registered services). */
public final class LiveService {

    public static void register() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveServices.class),
                Robolectric.buildService(LiveServices.class).create().get().onBind(null));
    }
}
