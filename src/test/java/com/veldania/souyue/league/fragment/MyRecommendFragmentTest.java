/*
 * Robolectric tests for the team list screen, run with Backend started, where each check polls
 * with Backend.await until a condition holds. launch builds MyTeamActivity and stores the screen
 * and its ListView in shared fields, which the other helpers read. The helpers drive the list as a
 * user would: pull scrolls to a row and drags, and search types a keyword and taps search. The
 * tests cover paging and refresh, search with no results, the offline retry view, opening a team's
 * detail and the join flows. The last test also hosts MyRecommendFragment bare, with no arguments.
 */
package com.veldania.souyue.league.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.support.v4.app.FragmentActivity;

import com.tuita.sdk.im.ImClient;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.GroupChatActivity;
import com.veldania.souyue.league.activity.MyRecommendDetailActivity;
import com.veldania.souyue.league.activity.MyTeamActivity;
import com.veldania.souyue.league.modle.MyTeamItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyRecommendFragmentTest {

    /**
     * Set by launch and read by every helper, so a test must call launch before team, pull or
     * search.
     */
    private Activity screen;
    /**
     * The ListView inside the delete_lv_list container; the last test assigns it directly because
     * it builds its own host.
     */
    private ListView list;

    /** Opens my teams and waits for the first page. */
    private void launch() {
        Backend.start();
        screen = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        // The ListView is taken as the container's child at index 1, while pull sends its touches
        // to the container itself.
        list = (ListView) ((ViewGroup) screen.findViewById(R.id.delete_lv_list)).getChildAt(1);
        // Five rows is the size of the first page that the paging test relies on.
        Backend.await(() -> list.getCount() == 5);
    }

    /**
     * Reads team_name from the adapter item at that position, not from the drawn row.
     */
    private String team(int position) {
        return ((MyTeamItem) list.getItemAtPosition(position)).team_name;
    }

    /** A finger pulled dy pixels over the list, after the list scrolled to position. */
    private void pull(int position, float dy) {
        // Selects the row first so the drag starts with the list at the top or bottom edge; the
        // looper is idled so the new layout is done before the touch.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View view = screen.findViewById(R.id.delete_lv_list);
        long now = SystemClock.uptimeMillis();
        // Only a DOWN and an UP 300 ms apart are sent, with no MOVE, so dy is the whole drag:
        // pull(4, -300) lifts the finger at y 0, an upward drag, and pull(0, 300) lifts it at y
        // 600, a downward drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    private void search(String keyword) {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(keyword);
        screen.findViewById(R.id.search).performClick();
    }

    @Test
    public void listsSearchesAndPagesTheTeams() {
        launch();
        assertEquals("青年志愿者服务队", team(0));
        // An upward drag at row 4, the last row of the first page, loads the next page, whose
        // first team lands at index 5.
        pull(4, -300);
        Backend.await(() -> list.getCount() > 5);
        assertEquals("青年创业沙龙", team(5));
        // A downward drag from the top reloads the list back to the five-row first page, and the
        // next upward drag pages again.
        pull(0, 300);
        Backend.await(() -> list.getCount() == 5);
        pull(4, -300);
        Backend.await(() -> list.getCount() > 5);

        // Searching replaces the paged rows with matches only: one team for 读书, and none for a
        // keyword that matches nothing, which shows the noresult view.
        search("读书");
        Backend.await(() -> list.getCount() == 1);
        assertEquals("青年之声读书会", team(0));
        search("没有这个团队");
        Backend.await(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noresult).getVisibility());
    }

    @Test
    public void offlineShowsTheRetryView() {
        launch();
        // The current network info is kept so it can be restored; setting null makes the device
        // look offline for the next search.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        search("读书");
        // The offline search shows refresh_layout at once, with no wait on the backend.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.refresh_layout).getVisibility());

        // With the network back, tapping refresh hides the retry view straight away.
        shadowOf(manager).setActiveNetworkInfo(online);
        screen.findViewById(R.id.refresh).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.refresh_layout).getVisibility());
    }

    @Test
    public void tappingATeamOpensItsDetail() {
        launch();
        // Row 1 is clicked with position 1 and id 1; the detail screen gets teamId "2" for it.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyRecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("teamId"));
    }

    @Test
    public void joiningATeamJoinsItsGroupAndOpensTheChatAndAFailedJoinToastsTheServersMessage() {
        // A signed-in user is set before launch so the join buttons have someone to join as.
        UserManager.getInstance().setUser(new User(1004, "liuyang", "刘洋", "1", "tk-1004"));
        launch();
        View row = list.getAdapter().getView(1, null, list);
        // Joining row 1's team opens GroupChatActivity for group 3001 and also leaves a
        // conversation for 3001 in the IM client.
        row.findViewById(R.id.team_join).performClick();
        Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3001", chat.getStringExtra("groupId"));
        assertNotNull(ImClient.getInstance().getConversation(3001));

        // A second join of the same team only toasts the server's message and starts nothing.
        row.findViewById(R.id.team_join).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("你已经是该团队成员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A team that the server no longer knows: the loader goes when the join fails.
        ((MyTeamItem) list.getItemAtPosition(0)).circle_id = "99";
        list.getAdapter().getView(0, null, list).findViewById(R.id.team_join).performClick();
        // The loader card is shown right after the tap and hidden again once the failed join
        // returns.
        View loader = screen.findViewById(R.id.load_root_card);
        assertEquals(View.VISIBLE, loader.getVisibility());
        Backend.await(() -> loader.getVisibility() == View.GONE);

        // Subscribing to a type 2 team opens its chat each time.
        search("读书");
        Backend.await(() -> list.getCount() == 1);
        // Both passes must open group 50003: a type 2 team opens its chat on every tap, not just
        // the first.
        for (int i = 0; i < 2; i++) {
            list.getAdapter().getView(0, null, list).findViewById(R.id.team_join).performClick();
            Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals("50003", shadowOf(screen).getNextStartedActivity().getStringExtra("groupId"));
        }
    }

    @Test
    public void withoutArgumentsTheTeamsListWithoutJoinButtonsAndALevelThatIsNoNumberDrawsNoStars() {
        // Backend is started by hand here because launch is not used and the fragment lives in a
        // plain FragmentActivity.
        Backend.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // executePendingTransactions runs the commit at once so the fragment's views exist for
        // findViewById.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyRecommendFragment.newInstance()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        list = (ListView) ((ViewGroup) host.findViewById(R.id.delete_lv_list)).getChildAt(1);
        Backend.await(() -> list.getCount() == 5);
        // Without arguments the rows show no join button.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.team_join).getVisibility());

        ((MyTeamItem) list.getItemAtPosition(0)).level = null;
        ((MyTeamItem) list.getItemAtPosition(1)).level = "高";
        // The view of row 2 is passed back as convertView for rows 0 and 1; the adapter must reuse
        // it and draw zero stars for a null level and for a level that is not a number.
        View row = list.getAdapter().getView(2, null, list);
        for (int i = 0; i < 2; i++) {
            assertEquals(row, list.getAdapter().getView(i, row, list));
            assertEquals(0f, ((RatingBar) row.findViewById(R.id.ratingbar)).getRating(), 0f);
        }
    }
}
