/*
 * Robolectric tests that drive the live review list screen against Backend and LiveService.
 * reviews() opens LiveReviewActivity for a user id and waits for the first page. The tests then
 * page further, open the play screen and long-press rows. Throughout, the adapter count is taken
 * as the reviews plus one extra row, so a count of 6 means 5 reviews. Whether a long press offers
 * a delete dialog depends on the id set in MySelfInfo before the list is built.
 */
package app.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.activity.LiveReviewActivity;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.MySelfInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Backend;
import testutil.LiveService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveReviewListControllerTest {

    /**
     * Runs before each test so that the screen's first page request has Backend and the registered
     * LiveService to answer it.
     */
    @Before
    public void setUp() {
        Backend.start();
        LiveService.register();
    }

    /** The review list of the user, once its first page came. */
    private static ListView reviews(long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveReviewActivity.class).putExtra("userId", userId);
        LiveReviewActivity activity = Robolectric.buildActivity(LiveReviewActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.live_review_list);
        // Waits for more than one row because one adapter row is not a review: a page of 5 reviews
        // shows as a count of 6.
        Backend.await(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    /**
     * The position must point at a review row, or the cast fails.
     */
    private static LiveReviewInfo review(ListView list, int position) {
        return (LiveReviewInfo) list.getAdapter().getItem(position);
    }

    /**
     * Scrolls the list to the position, lets the layout pass run, then touches the row shown for
     * it and lets go after the long-press timeout.
     */
    private static void longPress(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The child index is relative to the first visible row: if position 7 is selected and row
        // 5 is first on screen, the row is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long down = SystemClock.uptimeMillis();
        // The same down time is used for the later ACTION_UP so both events form one gesture, and
        // (5, 5) falls inside the row.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Running the looper past the long-press timeout lets the long-press callback fire before
        // the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myReviewsPageOpenThePlayScreenAndLongPressDeletesMyOwn() {
        // The self id equals the list's user id, so these reviews count as the user's own.
        MySelfInfo.getInstance().setId("1001");
        ListView list = reviews(1001);
        assertEquals(5, list.getAdapter().getCount() - 1);
        assertEquals("新年联欢", review(list, 0).getTitle());
        // get_more is found inside the list, and its click requests the next page, which adds one
        // review (5 to 6).
        list.findViewById(R.id.get_more).performClick();
        Backend.await(() -> list.getAdapter().getCount() - 1 == 6);
        assertEquals("周末读书会", review(list, 5).getTitle());
        // nothing older: the page comes without a list, and the reply shows the rows again
        list.setVisibility(View.GONE);
        list.findViewById(R.id.get_more).performClick();
        Backend.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(6, list.getAdapter().getCount() - 1);

        // getView builds a fresh row for position 1 and clicks it; the started intent carries the
        // review as the serializable "liveReviewInfo".
        list.getAdapter().getView(1, null, list).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveReViewPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("r105", ((LiveReviewInfo) play.getSerializableExtra("liveReviewInfo")).getLiveId());

        longPress(list, 0);
        // The long press must not also count as a click that opens the play screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = (ListView) dialog.findViewById(R.id.dialog_items_list);
        // An own review offers exactly one dialog item, and picking it removes row 0 right away,
        // so the count drops back from 6 to 5.
        assertEquals(1, items.getAdapter().getCount());
        items.performItemClick(null, 0, 0);
        assertEquals(5, list.getAdapter().getCount() - 1);
        assertEquals("篮球友谊赛", review(list, 0).getTitle());
        // the server lost it too: a fresh list starts with the next one
        Backend.await(() -> "篮球友谊赛".equals(review(reviews(1001), 0).getTitle()));
    }

    @Test
    public void aLongPressOnSomeoneElsesReviewOffersNothing() {
        MySelfInfo.getInstance().setId("1001");
        // The list belongs to user 1002 while the self id is 1001, so a long press on it opens no
        // dialog.
        ListView list = reviews(1002);
        longPress(list, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
