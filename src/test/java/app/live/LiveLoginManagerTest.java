package app.live;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.tencent.TIMManager;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.activity.LiveListActivity;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.avcontrollers.LiveController;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.utils.UserManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;
import testutil.LiveService;
import views.LoginView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveLoginManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.start();
        LiveService.register();
        UserManager.getInstance().setUser(null);
    }

    /** Runs the main looper, moving its clock on too, until done holds. */
    private static void await(BooleanSupplier done) {
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private String cachedSignature() {
        return app.getSharedPreferences("live_myself", 0).getString("signId", null);
    }

    @Test
    public void theHostsLoginFetchesASignatureLogsInToImAndPublishesAndLogoutClearsTheCache() {
        MySelfInfo.getInstance().clearCache(app);
        FragmentActivity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        LiveHostController host = new LiveHostController(activity);
        host.setGoFromLogin(true);
        host.setIdAndLogin();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishLiveActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(MySelfInfo.getInstance().getSignId().startsWith("sig-0-"));
        assertEquals(MySelfInfo.getInstance().getSignId(), cachedSignature());
        assertTrue(LiveAccount.isTLSLoginSuccess());
        assertNotNull(LiveController.getInstance().getAVContext());

        new LiveLoginManager(activity).logout2();
        await(() -> MySelfInfo.getInstance().getSignId() == null);
        assertNull(cachedSignature());
        assertNull(LiveController.getInstance().getAVContext());
    }

    @Test
    public void aRefusedImLoginAsksForANewSignatureAtMostTwice() {
        MySelfInfo.getInstance().setSignId("sig-stale");
        TIMManager.refuseLogins(6012, 3);
        boolean[] told = {false};
        new LiveLoginManager(app, (LoginView) () -> told[0] = true).login2(false);
        await(() -> ShadowToast.shownToastCount() == 3);

        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(told[0]);
        assertFalse(LiveAccount.isTLSLoginSuccess());
        assertNotEquals("sig-stale", MySelfInfo.getInstance().getSignId());
    }
}
