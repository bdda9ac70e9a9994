/*
 * Runs the live login against the test backend, with TIMManager told to refuse IM logins as each
 * test needs: a signed-in user's login and logout, a guest login, renewal of an expired or refused
 * signature, re-login and login for result. setUp clears the signed-in user, the cached live
 * profile and the TLS login flag, so each test starts logged out. Logins finish asynchronously, so
 * the tests wait with LiveService.await or by idling the main looper.
 */
package app.live;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.tencent.TIMManager;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.activity.LiveListActivity;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.avcontrollers.LiveController;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;
import testutil.LiveService;
import views.LoginView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LiveService.await;
import static testutil.LiveService.joinGroup;

@RunWith(RobolectricTestRunner.class)
public class LiveLoginManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.start();
        LiveService.register();
        UserManager.getInstance().setUser(null);
        MySelfInfo.getInstance().clearCache(app);
        LiveAccount.setIsTLSLoginSuccess(app, false);
        // (0, 0) refuses no logins, so refusals from an earlier test do not carry over.
        TIMManager.refuseLogins(0, 0);
    }


    private String cachedSignature() {
        // The live profile caches the signature under signId in the live_myself preferences.
        return app.getSharedPreferences("live_myself", 0).getString("signId", null);
    }

    @Test
    public void theLiveListLogsTheSignedInUserInWhoThenHostsItsForecastAndLogoutClearsTheCache() {
        UserManager.getInstance().setUser(new User(7103, "u7103", "林晓", "1", "tk-7103"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        LiveListActivity.start(launcher);
        FragmentActivity activity = Robolectric.buildActivity(LiveListActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Login is done once the TLS flag is set and the AV context exists; the signature then
        // starts with sig-7103-, the user's id.
        await(() -> LiveAccount.isTLSLoginSuccess() && LiveController.getInstance().getAVContext() != null);
        assertTrue(MySelfInfo.getInstance().getSignId().startsWith("sig-7103-"));
        assertEquals(MySelfInfo.getInstance().getSignId(), cachedSignature());
        assertEquals("7103", LiveController.getInstance().getAVContext().getIdentifier());

        ListView lives = activity.findViewById(R.id.live_listview);
        // Six lives are listed; the sixth, at index 5, has the forecast button that leads to
        // hosting.
        await(() -> lives.getAdapter().getCount() == 6);
        lives.getAdapter().getView(5, null, lives).findViewById(R.id.forecast_button_live).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Activity publish = Robolectric.buildActivity(PublishLiveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Reset before the room is built, so the await below waits for this room to go active.
        LiveActivity.isRoomActive = false;
        ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, shadowOf(publish).getNextStartedActivity()).setup();
        await(() -> LiveActivity.isRoomActive);
        // Joining the host's group again answers 10013, showing the host has already joined it.
        assertEquals("already a member", 10013, joinGroup("7103"));

        // The room is torn down before logout, which then clears the signature, its cache and the
        // AV context.
        room.pause().stop().destroy();
        new LiveLoginManager(activity).logout();
        await(() -> MySelfInfo.getInstance().getSignId() == null);
        assertNull(cachedSignature());
        assertNull(LiveController.getInstance().getAVContext());
    }

    @Test
    public void aGuestIsLoggedInOnceAndAnExpiredSignatureIsRenewedKeepingTheId() {
        // With no signed-in user the guest gets id 0; one login refused with 6023 is renewed after
        // a single toast.
        TIMManager.refuseLogins(6023, 1);
        FragmentActivity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        await(() -> LiveAccount.isTLSLoginSuccess());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("0", MySelfInfo.getInstance().getId());
        assertEquals("0", LiveController.getInstance().getAVContext().getIdentifier());

        // A second refusal while setIdAndLogin runs for the logged-in guest brings no new toast:
        // the count stays 1 after a second of idling.
        TIMManager.refuseLogins(6023, 1);
        new LiveHostController(activity).setIdAndLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void reLoginLogsInAgainOnceTheLogoutIsDone() {
        MySelfInfo.getInstance().setId("7105");
        MySelfInfo.getInstance().setSignId("sig-7105");
        LiveLoginManager manager = new LiveLoginManager(app);
        manager.login(false);
        await(() -> LiveAccount.isTLSLoginSuccess() && LiveController.getInstance().getAVContext() != null);
        manager.reLogin();
        // Idling a second lets the logout that reLogin starts and the login after it both finish;
        // the id 7105 is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(LiveAccount.isTLSLoginSuccess());
        assertNotNull(LiveController.getInstance().getAVContext());
        assertEquals("7105", LiveController.getInstance().getAVContext().getIdentifier());
    }

    @Test
    public void loginForResultAnswersToTheCallersRequestCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts LoginActivity for result with the caller's request code 7.
        LiveUserHelper.openLoginForResult(activity, 7);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.veldania.souyue.activity.LoginActivity", login.intent.getComponent().getClassName());
        assertEquals(7, login.requestCode);
    }

    @Test
    public void aRefusedImLoginAsksForANewSignatureAtMostTwice() {
        MySelfInfo.getInstance().setSignId("sig-stale");
        // Three refusals with 6012: the first login and two renewed signatures each toast, so
        // three toasts mean two renewals.
        TIMManager.refuseLogins(6012, 3);
        boolean[] told = {false};
        new LiveLoginManager(app, (LoginView) () -> told[0] = true).login(false);
        await(() -> ShadowToast.shownToastCount() == 3);

        // Waiting 1.5 seconds more shows no fourth try; the LoginView is never told the AV started
        // and the TLS flag stays false, yet the stale signature was replaced.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(told[0]);
        assertFalse(LiveAccount.isTLSLoginSuccess());
        assertNotEquals("sig-stale", MySelfInfo.getInstance().getSignId());
    }
}
