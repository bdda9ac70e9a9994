/*
 * Tests the share sheet on the review play screen. playScreen() parses a review from JSON and
 * launches LiveReViewPlayActivity through its start helper from a plain activity. It then builds
 * the screen from the intent that helper recorded. share() opens the sheet and clicks one cell of
 * its six-channel grid. The login state in UserManager decides whether channel 0 asks the user to
 * log in or starts the share screen. An empty shortUrl leads to no intent at all.
 */
package app.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.Gson;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import testutil.Backend;
import testutil.LiveService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareLiveHelperTest {

    /**
     * Records every started activity; each getNextStartedActivity call pops one intent, so a later
     * call sees only what started after it.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        LiveService.register();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The play screen of the review, with the user service bound. */
    private Activity playScreen(String shortUrl) {
        // shortUrl is spliced into the JSON text as it is, so it must hold no quote or backslash.
        LiveReviewInfo review = new Gson().fromJson("{\"liveId\":\"r201\",\"title\":\"摄影分享\",\"shortUrl\":\"" + shortUrl
                + "\",\"anchorInfo\":{\"userId\":\"1002\",\"nickname\":\"李娜\",\"userImage\":\"http://images.example/u/1002a.jpg\"}}",
                LiveReviewInfo.class);
        Activity reviews = Robolectric.buildActivity(Activity.class).setup().get();
        LiveReViewPlayActivity.start(reviews, review);
        // Building the screen from the intent start() recorded gives it the same extras a real
        // launch would.
        Activity activity = Robolectric.buildActivity(LiveReViewPlayActivity.class, app.getNextStartedActivity()).setup().get();
        Backend.await(() -> true);
        return activity;
    }

    /** Opens the share sheet and picks the channel. */
    private static void share(Activity activity, int channel) {
        activity.findViewById(R.id.share_live).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_live_dialog);
        assertEquals(6, grid.getAdapter().getCount());
        // getView builds a fresh cell and clicks it directly, not through the grid's item-click
        // path.
        grid.getAdapter().getView(channel, null, grid).performClick();
    }

    @Test
    public void aGuestPickingChannelZeroIsAskedToLogInOthersShareTheReview() {
        UserManager.getInstance().setUser(null);
        Activity activity = playScreen("http://s.example/r201");
        share(activity, 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // While the prompt is open, nothing has been started yet; only confirming it opens the
        // login screen.
        assertNull(app.getNextStartedActivity());
        prompt.findViewById(R.id.dialog_confirm).performClick();
        Intent login = app.getNextStartedActivity();
        assertEquals("com.veldania.souyue.activity.LoginActivity", login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("from", 0));

        UserManager.getInstance().setUser(new User(1001, "zhangwei", "张伟", "1", "tk-1001"));
        share(activity, 0);
        Intent shared = app.getNextStartedActivity();
        assertEquals("com.veldania.souyue.live.activity.LiveShareActivity", shared.getAction());
        assertEquals("李娜", shared.getStringExtra("livehostname"));
        assertEquals(0, shared.getIntExtra("shareChannelId", -1));
        assertEquals("r201", ((LiveReviewInfo) shared.getSerializableExtra("liveReviewInfo")).getLiveId());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(shared, 0));
    }

    @Test
    public void withoutAShortUrlNothingIsShared() {
        UserManager.getInstance().setUser(new User(1001, "zhangwei", "张伟", "1", "tk-1001"));
        // Channel 2 with an empty shortUrl starts nothing.
        share(playScreen(""), 2);
        assertNull(app.getNextStartedActivity());
    }
}
