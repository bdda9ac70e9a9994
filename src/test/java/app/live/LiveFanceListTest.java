/*
 * Drives MineLiveActivity's two-page pager, follows then fans, against the test backend and checks
 * the lists, paging, follow and unfollow, and the empty and error views. pages sets the user id,
 * builds the activity and waits until both pages have left the loading state; the other helpers
 * read rows, follow buttons, button backgrounds and the status text. Each list's adapter has one
 * more item than it has rows, hence the - 1 on counts.
 */
package app.live;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.MineLiveActivity;
import com.veldania.souyue.live.model.LiveFanceInfo;
import com.veldania.souyue.live.model.MySelfInfo;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;
import testutil.LiveService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveFanceListTest {

    @Before
    public void setUp() {
        Backend.start();
        LiveService.register();
    }

    /** The pager's two pages (follows, fans) for the user, once both first pages came. */
    private View[] pages(String myId) {
        // The id is set before the activity is built, so the first loads of both pages are for
        // this user.
        MySelfInfo.getInstance().setId(myId);
        FragmentActivity activity = Robolectric.buildActivity(MineLiveActivity.class).setup().get();
        View[] pages = new View[2];
        for (int i = 0; i < 2; i++) {
            // Fragments in the ViewPager are found by the tag FragmentPagerAdapter gives them:
            // android:switcher, the pager id and the page index.
            pages[i] = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
        }
        Backend.await(() -> loaded(pages[0]) && loaded(pages[1]));
        return pages;
    }

    private static boolean loaded(View page) {
        // A page counts as loaded once its status view is gone, or shows anything but the loading
        // text, such as the empty or error message.
        return page.findViewById(R.id.live_show_nodata).getVisibility() == View.GONE
                || !getString(com.veldania.souyue.R.string.live_loading).equals(status(page));
    }

    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.live_fance_list);
    }

    private static String status(View page) {
        return ((TextView) page.findViewById(R.id.live_show_nodata)).getText().toString();
    }

    private static String getString(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static LiveFanceInfo row(ListView list, int position) {
        return (LiveFanceInfo) list.getAdapter().getItem(position);
    }

    private static Button followButton(ListView list, int position) {
        return (Button) list.getAdapter().getView(position, null, list).findViewById(R.id.live_follow_btn);
    }

    private static int background(Button button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private static void awaitToast(String text) {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followListPagesAndUnfollowAsksFirstWhileFollowGoesAtOnce() {
        ListView list = list(pages("1001")[0]);
        // Five rows on the first page, with user 1008 first.
        assertEquals(5, list.getAdapter().getCount() - 1);
        assertEquals(1008, row(list, 0).getUserId());
        list.findViewById(R.id.get_more).performClick();
        // get_more appends the next page: one more row, with user 1002 at index 5.
        Backend.await(() -> list.getAdapter().getCount() - 1 == 6);
        assertEquals(1002, row(list, 5).getUserId());
        // nothing older: the page comes without a list, and the reply shows the rows again
        list.setVisibility(View.GONE);
        list.findViewById(R.id.get_more).performClick();
        Backend.await(() -> list.getVisibility() == View.VISIBLE);
        // The count stays at six, so the empty older page adds no rows.
        assertEquals(6, list.getAdapter().getCount() - 1);

        // Unfollowing asks in a dialog; cancelling closes it and leaves follow type 2.
        followButton(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, row(list, 0).getFollowType());

        // Confirming unfollows: the follow type drops to 1 and the button goes back to the follow
        // selector.
        followButton(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        awaitToast(getString(R.string.live_follow_cancel_sucess));
        assertEquals(1, row(list, 0).getFollowType());
        assertEquals(R.drawable.btn_live_follow_selector, background(followButton(list, 0)));

        // Clears earlier toasts so the await can only match a toast shown by this follow.
        ShadowToast.reset();
        // Following goes at once with no dialog and sets type 2 again.
        followButton(list, 0).performClick();
        awaitToast(getString(R.string.live_follow));
        assertEquals(2, row(list, 0).getFollowType());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fanListMarksMutualFollowsFollowsBackAndOpensThePersonalCentre() {
        ListView list = list(pages("1002")[1]);
        assertEquals(1005, row(list, 0).getUserId());
        // On the fan list, type 100 shows the plain follow button, and clicking it follows back
        // with type 2; user 1001 gets the together-fans button instead.
        assertEquals(100, row(list, 0).getFollowType());
        assertEquals(R.drawable.btn_live_follow_selector, background(followButton(list, 0)));
        assertEquals(1001, row(list, 1).getUserId());
        assertEquals(R.drawable.btn_live_follow_together_fans, background(followButton(list, 1)));

        followButton(list, 0).performClick();
        awaitToast(getString(R.string.live_follow));
        assertEquals(2, row(list, 0).getFollowType());

        // Tapping a row's avatar opens the personal centre with that row's user id as
        // param_userId.
        list.getAdapter().getView(1, null, list).findViewById(R.id.live_user_logo).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veldania.souyue.circle.activity.PersonalCenterActivity", started.getComponent().getClassName());
        assertEquals(1001, started.getLongExtra("param_userId", 0));
    }

    @Test
    public void anEmptyListShowsTheEmptyViewAndAFailedOneTheErrorView() {
        View[] pages = pages("1008");
        // User 1008 has an empty follow list: it is hidden and the status shows the nothing text,
        // while the fan list stays visible.
        assertEquals(View.GONE, list(pages[0]).getVisibility());
        assertEquals(getString(R.string.live_list_nothing), status(pages[0]));
        assertEquals(View.VISIBLE, list(pages[1]).getVisibility());
        // the live server answers 801 to the first call of a user it does not know yet
        pages = pages("1998");
        // Which page gets the error and which the empty text is not fixed, so the two statuses are
        // compared as a set.
        assertEquals(new HashSet<>(Arrays.asList(getString(R.string.live_list_nothing), getString(R.string.live_net_error))),
                new HashSet<>(Arrays.asList(status(pages[0]), status(pages[1]))));
    }
}
