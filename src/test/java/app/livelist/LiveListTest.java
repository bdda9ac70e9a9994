/*
 * Tests the two-tab live list screen and its DelegatedAdapter rows. tab(i) builds LiveListActivity
 * once per test and finds the tab's fragment by the ViewPager tag "android:switcher:<pager
 * id>:<i>". It then waits until the list has rows. row() renders a fresh view through
 * adapter.getView, so each check sees the item's state at that moment. The tests cover how lives,
 * forecasts and reviews bind, and the dropping of an unknown viewType in
 * LiveListRequest.onSuccess. They also cover the remind toggle going through the backend, the
 * host's start flow, and the adapter ticker turning a forecast live.
 */
package app.livelist;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveListActivity;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.fragment.LiveListFragment;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.req.LiveListRequest;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.delegate.DelegatedAdapter;
import app.delegate.DelegatedModDeserializer;
import testutil.Backend;
import testutil.LiveService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

    /**
     * Shared by all tab() calls of one test; setting it to null makes the next tab() build a new
     * screen.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        LiveService.register();
        // A signed-in user is set before any screen is built, since the rows and the reminder
        // calls are made for this user.
        UserManager.getInstance().setUser(new User(1001, "zhangwei", "张伟", "1", "t1001"));
    }

    /** The list of tab i of a new live list screen (0: lives and forecasts, 1: reviews), once its rows came. */
    private ListView tab(int i) {
        if (activity == null) {
            activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        }
        // ViewPager keeps the page next to the current one created by default, so tab 1's fragment
        // already exists and has a view after setup.
        ListView list = (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView().findViewById(R.id.live_listview);
        Backend.await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static View row(ListView list, int position) {
        // Passing null as convertView inflates a new row each call, so no recycled view carries
        // old state.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void theTabsShowLiveForecastAndReviewRows() {
        ListView lives = tab(0);
        assertEquals(6, lives.getAdapter().getCount());
        View live = row(lives, 0);
        assertEquals("摄影外拍直播", text(live, R.id.title));
        assertEquals("李娜", text(live, R.id.author_nickname));
        assertEquals("128", text(live, R.id.posts_time));
        // Row 1 of the same tab hides its title view.
        assertFalse(shown(row(lives, 1), R.id.title));

        View forecast = row(lives, 3);
        assertEquals(string(R.string.forecast), text(forecast, R.id.forecast_tag_name));
        // The expected text is formatted with the same pattern and Locale.CHINA in the JVM's
        // default zone, so it matches on any machine.
        assertEquals(new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA).format(1893542400000L), text(forecast, R.id.time_show));
        assertFalse(shown(forecast, R.id.count_watcher));
        assertEquals("预约", text(forecast, R.id.forecast_button_appointment));
        assertFalse(shown(forecast, R.id.forecast_button_live));
        // Row 4 is a forecast that has begun: it shows the live tag and a watcher count, and both
        // the time and the appointment button are hidden.
        View begun = row(lives, 4);
        assertEquals(string(R.string.live), text(begun, R.id.forecast_tag_name));
        assertEquals("56 人观看", text(begun, R.id.count_watcher));
        assertFalse(shown(begun, R.id.time_show) || shown(begun, R.id.forecast_button_appointment));

        ListView reviews = tab(1);
        // The last row of the reviews tab is the oldest review.
        View oldest = row(reviews, reviews.getAdapter().getCount() - 1);
        assertEquals("开始时间：" + new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(1767225600000L),
                text(oldest, R.id.reivew_createtime));
        assertEquals("观看 35 人 · 时长 1小时3分", text(oldest, R.id.reivew_watchcountandtime));
    }

    @Test
    public void anItemOfAnotherKindIsLeftOutOfTheList() {
        ListView lives = tab(0);
        LiveListFragment fragment = (LiveListFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        // Calling onSuccess directly with page 1 replaces the six rows. The item of type 10005 is
        // left out, so only two rows remain.
        new LiveListRequest(1, fragment).onSuccess(new BaseResponse("{\"head\": {\"status\": 200}, \"body\": ["
                + "{\"viewType\": 10000, \"title\": \"晨练直播\"}, {\"viewType\": 10005, \"title\": \"专题\"}, {\"viewType\": 10001, \"foreshowId\": 9003}]}"));
        assertEquals(2, lives.getAdapter().getCount());
        assertEquals("晨练直播", text(row(lives, 0), R.id.title));
        assertEquals(9003, ((ForecastInfo) lives.getAdapter().getItem(1)).getForeshowId());
    }

    @Test
    public void theReminderButtonTogglesThroughTheBackend() {
        ListView lives = tab(0);
        // The item object is kept, so the wait can poll the field the backend reply sets on it.
        ForecastInfo forecast = (ForecastInfo) lives.getAdapter().getItem(3);
        row(lives, 3).findViewById(R.id.forecast_button_appointment).performClick();
        Backend.await(() -> forecast.getIsOpenRemind() == 1);
        assertEquals("已预约", text(row(lives, 3), R.id.forecast_button_appointment));

        // A new screen reloads the forecasts, which shows the remind flag is stored by the backend
        // and not only on the item.
        activity = null;
        assertEquals(1, ((ForecastInfo) tab(0).getAdapter().getItem(3)).getIsOpenRemind());
        // Clicks the row from the first list again; the flag is then polled on the first list's
        // item, now going back to 0.
        row(lives, 3).findViewById(R.id.forecast_button_appointment).performClick();
        Backend.await(() -> forecast.getIsOpenRemind() == 0);
        assertEquals("预约", text(row(lives, 3), R.id.forecast_button_appointment));
    }

    @Test
    public void theHostStartsItsForecastLiveAfterConfirming() {
        // Row 2 is, per the test name, the host's own forecast: it has no appointment button but
        // has a start-live button.
        View forecast = row(tab(0), 2);
        assertFalse(shown(forecast, R.id.forecast_button_appointment));
        forecast.findViewById(R.id.forecast_button_live).performClick();
        // The shadow is kept from before the confirm so its dismissal can be checked afterwards.
        ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
        assertEquals(string(R.string.live_forecast_start),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_info)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublishLiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("读书会第二期", started.getStringExtra("title"));
        assertEquals("401", started.getStringExtra("forecastId"));
        assertTrue(dialog.hasBeenDismissed());
    }

    @Test
    public void theTickerTurnsAForecastLiveOnceItBegins() throws InterruptedException {
        // The registered deserializer builds the subclass by viewType, here a ForecastInfo whose
        // beginTime lies 300 ms ahead on the real clock.
        List<BaseDelegatedMod> items = new GsonBuilder().registerTypeAdapter(BaseDelegatedMod.class, new DelegatedModDeserializer())
                .create().fromJson("[{\"viewType\": 10001, \"foreshowId\": 9001, \"beginTime\": " + (System.currentTimeMillis() + 300) + "}]",
                        new TypeToken<List<BaseDelegatedMod>>() {
                        }.getType());
        DelegatedAdapter adapter = new DelegatedAdapter(RuntimeEnvironment.getApplication(), items);
        View row = adapter.getView(0, null, null);
        assertEquals(string(R.string.forecast), text(row, R.id.forecast_tag_name));
        // The real sleep of 400 ms passes beginTime; idling the paused main looper for a second
        // then runs the ticker's posted work.
        adapter.startTicker();
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((ForecastInfo) items.get(0)).getLiveStatus());
        // Passing the old row as convertView rebinds it, so the tag text shows live after the
        // status change.
        assertEquals(string(R.string.live), text(adapter.getView(0, row, null), R.id.forecast_tag_name));
        adapter.release();
    }
}
