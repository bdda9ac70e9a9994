/*
 * Tests the league home inside MainActivity against Backend. launch() starts Backend and the
 * activity, then waits for the carousel, the entry icons' tags, the activity list and the register
 * counter. click() performs a view's click and pops the intent that was started next. The tests
 * check carousel timing and dots, how entry icons route by type, the activity rows and unread
 * counts, the counter digits, and the screens that need a sign-in.
 */
package com.veldania.souyue.league.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.im.ImClient;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.activity.CDSBWebSrcActivity;
import com.veldania.souyue.league.modle.CarouselAdItem;
import com.veldania.souyue.league.modle.PlatformActiveBean;
import com.veldania.souyue.league.view.IndexViewPager;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testutil.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeagueFragmentTest {

    /**
     * Set by launch(), which every test calls before touching the screen.
     */
    private Activity home;

    /** Starts the launcher and waits until the banners, icons, activities and counters are in. */
    private void launch() {
        Backend.start();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        IndexViewPager pager = home.findViewById(R.id.index_flipper);
        Backend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5
                && ((CarouselAdItem) home.findViewById(R.id.league_young_voice).getTag()).type != null
                && activities().getCount() > 0
                && ((LinearLayout) home.findViewById(R.id.register_count)).getChildCount() > 0);
    }

    private ListView activities() {
        return home.findViewById(R.id.active_content);
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // Returns null when the click started nothing, which makes later checks on the intent
        // fail.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static boolean shows(View view, int drawable) {
        Drawable expected = view.getContext().getDrawable(drawable);
        // Drawables loaded from the same resource share a ConstantState, so equal states mean the
        // background came from that drawable.
        return view.getBackground().getConstantState() == expected.getConstantState();
    }

    private static String digits(LinearLayout counter) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < counter.getChildCount(); i++) {
            // Every child is appended with a '|' after it, the label included, which yields
            // strings such as "注册量 |0|...|4|".
            text.append(((TextView) counter.getChildAt(i)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void carouselShowsTheRecommendedTeamsAndPagesEveryFiveSeconds() {
        launch();
        IndexViewPager pager = home.findViewById(R.id.index_flipper);
        LinearLayout dots = home.findViewById(R.id.index_point_linear);
        assertEquals(3, dots.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        // On the paused main looper, nothing moves at 4900 ms and the page turns at 5000 ms, so
        // the period is five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, pager.getCurrentItem());
        // After moving to item 2, dot 1 is highlighted, so the dot index is the current item minus
        // one.
        assertTrue(shows(dots.getChildAt(1), R.drawable.ydy_league_trade_ped_point_high));
        assertTrue(shows(dots.getChildAt(0), R.drawable.ydy_league_trade_ped_point));

        for (int i = 0; i < pager.getChildCount(); i++) {
            // Integer.valueOf(1).equals skips pages whose tag is null or not an Integer.
            if (Integer.valueOf(1).equals(pager.getChildAt(i).getTag())) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertOpens(SRPActivity.class, banner);
        assertEquals("青年之声读书会", banner.getStringExtra("keyword"));
        assertEquals("srp-3", banner.getStringExtra("srpId"));
    }

    @Test
    public void entryIconsFromTheHotListOpenTheirTargetsByType() {
        launch();
        Intent web = click(R.id.league_creation_service);
        assertOpens(WebSrcViewActivity.class, web);
        assertEquals("http://app.example/page/startup", web.getStringExtra("source_url"));
        assertEquals("interactWeb", web.getStringExtra("page_type"));

        Intent page = click(R.id.league_volunteer);
        assertOpens(WebSrcViewActivity.class, page);
        assertTrue(page.getBooleanExtra("isFromTradeHome", false));
        assertTrue(page.getStringExtra("sourceUrl").endsWith("&url=http%3A%2F%2Fapp.example%2Fpage%2Fvolunteers"));

        // No user is set by this test, and the circle icon leads to the login screen instead of
        // its target.
        assertOpens(LoginActivity.class, click(R.id.league_interst_circle));

        Intent srp = click(R.id.league_young_voice);
        assertOpens(SRPActivity.class, srp);
        assertEquals("青年之声", srp.getStringExtra("keyword"));
        assertEquals("srp-voice", srp.getStringExtra("srpId"));
    }

    @Test
    public void activitiesListShowsTimeAndStateAndOpensTheDetail() {
        // The user is set before launch, so the list is loaded signed in.
        UserManager.getInstance().setUser(new User(1001, "zhangwei", "张伟", "1", "tk-1001"));
        launch();
        ListView list = activities();
        assertEquals(2, list.getCount());
        View finished = list.getAdapter().getView(0, null, list);
        View underWay = list.getAdapter().getView(1, null, list);
        assertEquals("青年志愿服务月启动仪式", ((TextView) finished.findViewById(R.id.home_active_name)).getText().toString());
        assertEquals("活动时间：2024-03-01-2024-03-31", ((TextView) finished.findViewById(R.id.home_team_time)).getText().toString());
        assertTrue(shows(finished.findViewById(R.id.home_active_icon), R.drawable.ydy_league_active_finish));
        assertTrue(shows(underWay.findViewById(R.id.home_active_icon), R.drawable.ydy_league_active_under_way));

        // Clicking row 1 opens CDSBWebSrcActivity with that activity's detail page as
        // "source_url".
        list.performItemClick(underWay, 1, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertOpens(CDSBWebSrcActivity.class, detail);
        assertEquals("http://app.example/page/act/2", detail.getStringExtra("source_url"));
    }

    @Test
    public void activitiesGetTheUnreadCountsOfTheirChats() {
        // The two messages received before launch show as an unread count of "2" on the first
        // activity.
        ImClient.getInstance().receiveMessage(60001);
        ImClient.getInstance().receiveMessage(60001);
        launch();
        assertEquals("2", ((PlatformActiveBean) activities().getItemAtPosition(0)).unreadNum);
    }

    @Test
    public void countersShowSixBoxedDigits() {
        launch();
        // Each counter shows its label and then six digit boxes, padding a value such as 3 to
        // 0,0,0,0,0,3.
        assertEquals("志愿者 |0|0|0|0|0|3|", digits(home.findViewById(R.id.volunteer_count)));
        assertEquals("注册量 |0|0|0|0|0|4|", digits(home.findViewById(R.id.register_count)));
    }

    @Test
    public void moreSignUpAndEntryOpenTheirPagesAndAGuestSignsInFirst() {
        launch();
        Intent more = click(R.id.home_include_more);
        assertOpens(WebSrcViewActivity.class, more);
        assertEquals("http://app.example/page/activities", more.getStringExtra("source_url"));
        // A guest is sent to the login screen by both buttons.
        assertOpens(LoginActivity.class, click(R.id.iv_volunteerRegister));
        assertOpens(LoginActivity.class, click(R.id.iv_organizeSettle));

        UserManager.getInstance().setUser(new User(1001, "zhangwei", "张伟", "1", "tk-1001"));
        // Once signed in, each button opens its page with a title and the matching UrlConfig
        // address.
        Intent register = click(R.id.iv_volunteerRegister);
        assertEquals("志愿者注册", register.getStringExtra("title"));
        assertEquals(UrlConfig.volunteerRegister, register.getStringExtra("source_url"));
        Intent settle = click(R.id.iv_organizeSettle);
        assertEquals("组织入驻", settle.getStringExtra("title"));
        assertEquals(UrlConfig.organizeSettle, settle.getStringExtra("source_url"));
    }
}
