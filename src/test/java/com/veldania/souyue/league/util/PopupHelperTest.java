/*
 * Robolectric tests for PopupHelper in a bare Activity whose only content is a plain View, which
 * also serves as the popups' anchor. popup idles the main looper and then takes the latest
 * PopupWindow from the application shadow, so it always finds the most recently shown window. hint
 * shows a list popup of a given number of rows, drops it under the anchor, reads which drawable
 * the scroll hint was loaded from, and dismisses it. The tests check that hint, the dimming and
 * restoring done by the camera popup, and that the team popup calls its listener and then closes.
 */
package com.veldania.souyue.league.util;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldania.souyue.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.league.adapter.CheckableNameAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupHelperTest {

    private Activity activity;
    private View anchor;
    private PopupHelper helper;
    /**
     * Used as the click listener through clicked::add, so it records each view passed to a
     * callback, in order.
     */
    private final List<View> clicked = new ArrayList<View>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new View(activity);
        activity.setContentView(anchor);
        helper = new PopupHelper(activity);
    }

    private PopupWindow popup() {
        // Idling runs any posted show or dismiss work before the window is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private int hint(int rows) {
        // Every row gets the same name, so only the row count matters here.
        helper.showListPopup(new CheckableNameAdapter(activity, Collections.nCopies(rows, "篮球")), 300);
        helper.showDropDown(anchor, 20, 20);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        ImageView more = (ImageView) popup.getContentView().findViewById(R.id.more_view);
        // getCreatedFromResId gives the drawable resource the hint image came from, which tells
        // apart the "end reached" and "points down" hints.
        int res = shadowOf(more.getDrawable()).getCreatedFromResId();
        // Dismissing leaves no popup showing before the next call.
        helper.dismiss();
        return res;
    }

    @Test
    public void listPopupShowsUnderTheAnchorWithAScrollHint() {
        // All rows fit: the hint says the end is reached; more rows than fit: it points down.
        assertEquals(R.drawable.ydy_league_ped_create_add_list_shanghua, hint(2));
        assertEquals(R.drawable.ydy_league_ped_create_add_list_xiahua, hint(30));
        // After hint(30) the latest popup is still the dismissed 30-row one, so its list can be
        // counted.
        ListView list = (ListView) popup().getContentView().findViewById(R.id.content);
        assertEquals(31, list.getCount()); // 30 rows and the blank footer
    }

    @Test
    public void cameraPopupDimsTheWindowCallsItsListenersAndDismissRestores() {
        // Both card listeners append the clicked view, so the order in clicked shows which card
        // fired.
        helper.showCameraPopup(anchor, clicked::add, clicked::add);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        // Showing the camera popup dims the activity window to alpha 0.35, and dismiss puts it
        // back to 1.
        assertEquals(0.35f, activity.getWindow().getAttributes().alpha, 0.001f);
        View takePhoto = popup.getContentView().findViewById(R.id.card_paizhao);
        View album = popup.getContentView().findViewById(R.id.card_xiangce);
        takePhoto.performClick();
        album.performClick();
        assertEquals(Arrays.asList(takePhoto, album), clicked);
        helper.dismiss();
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);

        helper.showCameraPopup(anchor, clicked::add, clicked::add);
        // The cancel card closes the popup by itself, and the window alpha is restored as with
        // dismiss.
        popup().getContentView().findViewById(R.id.card_cancle).performClick();
        assertFalse(popup().isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void teamPopupCallsTheListenerThenCloses() {
        helper.showTeamPopup(clicked::add);
        helper.showDropDown(anchor, 0, 0);
        PopupWindow popup = popup();
        View editOrder = popup.getContentView().findViewById(R.id.edit_order);
        // The listener gets the edit_order view and the popup closes without any call to dismiss.
        editOrder.performClick();
        assertEquals(Arrays.asList(editOrder), clicked);
        assertFalse(popup.isShowing());
    }
}
