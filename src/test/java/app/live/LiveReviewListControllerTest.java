package app.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.activity.LiveReviewActivity;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.MySelfInfo;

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
        Backend.await(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    private static LiveReviewInfo review(ListView list, int position) {
        return (LiveReviewInfo) list.getAdapter().getItem(position);
    }

    /** Long-presses the row as bound for the position (in a parent, as a list row is). */
    private static void longPress(ListView list, int position) {
        FrameLayout parent = new FrameLayout(list.getContext());
        parent.addView(list.getAdapter().getView(position, null, parent));
        parent.getChildAt(0).performLongClick();
    }

    @Test
    public void myReviewsPageOpenThePlayScreenAndLongPressDeletesMyOwn() {
        MySelfInfo.getInstance().setId("1001");
        ListView list = reviews(1001);
        assertEquals(5, list.getAdapter().getCount() - 1);
        assertEquals("新年联欢", review(list, 0).getTitle());
        list.findViewById(R.id.get_more).performClick();
        Backend.await(() -> list.getAdapter().getCount() - 1 == 6);
        assertEquals("周末读书会", review(list, 5).getTitle());

        list.getAdapter().getView(1, null, list).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveReViewPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("r105", ((LiveReviewInfo) play.getSerializableExtra("liveReviewInfo")).getLiveId());

        longPress(list, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = (ListView) dialog.findViewById(R.id.dialog_items_list);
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
        ListView list = reviews(1002);
        longPress(list, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
