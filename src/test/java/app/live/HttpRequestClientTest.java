/*
 * Sends live requests through HttpRequestClient to the test backend and checks, for each kind of
 * failure, what the app showed or stored by the time onFailure ran. Failures records that moment,
 * so an assert on toastThen or nicknameThen tells whether a toast or a user update came before the
 * failure callback or after it.
 */
package app.live;

import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.req.FanceListRequest;
import com.veldania.souyue.live.net.req.FollowRequest;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;
import testutil.LiveService;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestClientTest {

    /** Keeps the failed request and what the app showed or stored when the failure arrived. */
    static final class Failures implements LiveResponseListener {
        LiveNetResponse failed;
        String toastThen;
        String nicknameThen;

        @Override
        public void onSuccess(LiveNetResponse request) {
            fail("succeeded: " + request.getUrl());
        }

        @Override
        public void onFailure(LiveNetResponse request) {
            // The snapshots are taken inside the callback, so they show the state at the moment of
            // failure rather than when the test reads them.
            failed = request;
            toastThen = ShadowToast.getTextOfLatestToast();
            nicknameThen = UserManager.getInstance().getNickname();
        }

        /**
         * Blocks until onFailure has run; onSuccess fails the test instead, so each request here
         * must fail.
         */
        Failures await() {
            Backend.await(() -> failed != null);
            return this;
        }
    }

    @Before
    public void setUp() {
        Backend.start();
        LiveService.register();
        // Binds the live service for the app context before each test sends anything.
        LiveUserHelper.bindLiveService(RuntimeEnvironment.getApplication());
    }

    private static Failures send(LiveNetResponse request, Failures failures) {
        HttpRequestClient.getInstance().sendRequest(RuntimeEnvironment.getApplication(), request);
        return failures.await();
    }

    private static Failures fanList(String myId) {
        Failures failures = new Failures();
        FanceListRequest request = new FanceListRequest(10011, failures);
        request.setParams(myId, "0", 2);
        return send(request, failures);
    }

    @Test
    public void anErrorStatusFailsAndThenToastsTheUrl() {
        Failures failures = new Failures();
        send(new LiveNetResponse(1, failures) {
            @Override
            public String getUrl() {
                return "live/none";
            }
        }, failures);
        // An unknown path gives no parsed response, and no toast is up yet when onFailure runs.
        assertNull(failures.failed.getResponse());
        assertNull(failures.toastThen);
        // The toast with the URL comes only after the failure, so it is awaited rather than
        // asserted at once.
        Backend.await(() -> ("服务端网络异常 \nlive/none").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void headStatus700ToastsTheBodyBeforeTheFailure() {
        Failures failures = new Failures();
        FollowRequest request = new FollowRequest(10013, failures);
        request.setParams("1003", "1003", "add");
        send(request, failures);
        // Following oneself gives head status 700, and its body text was already toasted when
        // onFailure ran.
        assertEquals(700, failures.failed.getResponse().getHeadStatus());
        assertEquals("不能关注自己", failures.toastThen);
    }

    @Test
    public void headStatus800And801StoreTheUserBeforeTheFailure() {
        UserManager.getInstance().setUser(new User(1004, "liuyang", "刘洋", "1", "tk-1004"));
        // For a known user, 800 stores the updated nickname before the failure, and the user id
        // stays 1004.
        Failures updated = fanList("1004");
        assertEquals(800, updated.failed.getResponse().getHeadStatus());
        assertEquals("洋洋", updated.nicknameThen);
        assertEquals(1004, UserManager.getInstance().getUserId());

        // For the unknown id 1999, 801 stores a nickname built from that id before the failure.
        Failures saved = fanList("1999");
        assertEquals(801, saved.failed.getResponse().getHeadStatus());
        assertEquals("用户1999", saved.nicknameThen);
    }
}
