/*
 * Tests the member picker. start() passes the pre-selected contacts in the Bundle "b" under
 * "memberList" and builds the screen. It then waits until the rows match GROUPED. rows() reads the
 * ContactAdapter wrapped behind the list's header adapter and marks section headers by chat id 0.
 * Tests tap rows by adapter index through tap(), which adds the header offset. tearDown destroys
 * the latest controller, which some tests replace after destroying the first one.
 */
package com.veldania.souyue.league.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.R;
import com.veldania.souyue.im.services.ImMessageManager;
import com.veldania.souyue.im.util.ContactNameUtil;
import com.veldania.souyue.utils.TaskExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import contactlist.ContactAdapter;
import testutil.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PedSelectMemberActivityTest {

    /**
     * The expected order is sections A to Z, each header followed by its contacts, then "#" last
     * for names that do not start with a letter or a Chinese character.
     */
    private static final List<String> GROUPED = Arrays.asList("[A]", "Alice", "阿静", "[B]", "bob", "[H]", "黄敏",
            "[L]", "李娜", "刘洋", "[M]", "Mike Chen", "[W]", "王芳", "[Y]", "杨帆", "[Z]", "张伟", "赵磊", "[#]", "007特工");

    private ActivityController<PedSelectMemberActivity> controller;
    private PedSelectMemberActivity activity;
    private ListView list;

    /**
     * Searches the contacts ImMessageManager holds by display name and fails with the name when
     * none matches.
     */
    private static Contact contact(String name) {
        for (Contact contact : ImMessageManager.getInstance().getContacts()) {
            if (ContactNameUtil.getDisplayName(contact).equals(name)) {
                return contact;
            }
        }
        throw new AssertionError(name);
    }

    private void start(Contact... members) {
        Bundle b = new Bundle();
        // Called with no members, the list is empty and nothing starts checked.
        b.putSerializable("memberList", new ArrayList<Contact>(Arrays.asList(members)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PedSelectMemberActivity.class).putExtra("b", b);
        controller = Robolectric.buildActivity(PedSelectMemberActivity.class, intent).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.example_lv_list);
        // The grouping arrives after setup (the search test shows it going through AsyncTask and
        // TaskExecutor), so the test waits instead of asserting at once.
        Backend.await(() -> rows().equals(GROUPED));
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private ContactAdapter adapter() {
        // The list has header views (the search box is found inside the list), so its adapter is a
        // HeaderViewListAdapter around the ContactAdapter.
        return (ContactAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The rows' names, section headers as [letter]. */
    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter().getCount(); i++) {
            Contact contact = adapter().getContact(i);
            // A header row has chat id 0 and carries its letter in comment_name.
            rows.add(contact.getChat_id() == 0 ? "[" + contact.getComment_name() + "]" : ContactNameUtil.getDisplayName(contact));
        }
        return rows;
    }

    /** Taps the list row showing the adapter's row at this index. */
    private void tap(int index) {
        // Adapter indexes are shifted by the header count, and the child index is relative to the
        // first visible row, so the row must be on screen.
        int position = index + list.getHeaderViewsCount();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private String confirmText() {
        return ((TextView) activity.findViewById(R.id.invite_confirm_tv)).getText().toString();
    }

    private int avatarCount() {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizon_listview)).getChildAt(0)).getChildCount();
    }

    @Test
    public void contactsAreGroupedByPinyinLetterWithHashLastAndTheSideBarJumpsToALetter() {
        start();
        View sideBar = activity.findViewById(R.id.alphaView);
        // The side bar has 27 slots (A to Z and #). At 11.5/27 of its height, for example y = 230
        // on a 540-pixel bar, the touch falls in slot 11 (220 to 240), the middle of L.
        float y = sideBar.getHeight() * 11.5f / 27; // "L", the 12th of A-Z and #
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // Outside touch mode the list lands on the section's first contact: header rows take no taps.
        Backend.await(() -> list.getFirstVisiblePosition() == GROUPED.indexOf("李娜") + list.getHeaderViewsCount());
    }

    @Test
    public void typingNarrowsTheListByPinyinAndClearingRestoresTheGroups() {
        start();
        EditText search = (EditText) list.findViewById(R.id.search_edit);
        // The text is matched against pinyin, so "li" keeps two contacts under one header.
        search.setText("li");
        // 李娜 (lina) and 刘洋 (liuyang) under a "好友" header.
        Backend.await(() -> rows().equals(Arrays.asList("[好友]", "李娜", "刘洋")));
        search.setText("");
        Backend.await(() -> rows().equals(GROUPED));
    }

    @Test
    public void closingTheScreenWhileASearchLoadsCrashesNothing() {
        start();
        // The search's load is held back until the screen is gone.
        List<Runnable> loads = new ArrayList<Runnable>();
        // AsyncTask work is collected instead of run, so the load can be made to finish after the
        // screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ((EditText) list.findViewById(R.id.search_edit)).setText("li");
        // Destroying first, then restoring the executor and running the held loads, makes the
        // background work and its onPostExecute run on a destroyed screen.
        controller.destroy();
        ShadowPausedAsyncTask.overrideExecutor(null);
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle(); // onPostExecute hands the grouping to TaskExecutor
        AtomicBoolean grouped = new AtomicBoolean();
        // A marker task is queued after the grouping, and the wait ends once it has run.
        TaskExecutor.getInstance().execute(() -> grouped.set(true));
        Backend.await(grouped::get);
        shadowOf(Looper.getMainLooper()).idle();
        // A new screen must still reach the full grouped list, so the late load left nothing
        // behind.
        start(); // and the next open lists everyone
    }

    @Test
    public void preSelectedMembersArriveCheckedTapsToggleAndConfirmReturnsTheSelection() {
        start(contact("张伟"));
        // getView with no convertView returns a row whose tag is its ViewHolder, which gives
        // access to the checkbox.
        ContactAdapter.ViewHolder zhang = (ContactAdapter.ViewHolder) adapter()
                .getView(GROUPED.indexOf("张伟"), null, list).getTag();
        assertTrue(zhang.checkBox.isChecked());
        // The confirm label and the avatar strip both count the selection, here the one
        // pre-selected contact.
        assertEquals("确定(1)", confirmText());
        assertEquals(1, avatarCount());

        tap(GROUPED.indexOf("Alice"));
        tap(GROUPED.indexOf("bob"));
        assertEquals("确定(3)", confirmText());
        assertEquals(3, avatarCount());
        // Tapping a checked contact again unchecks it, taking the count from 3 back to 2.
        tap(GROUPED.indexOf("Alice"));
        assertEquals("确定(2)", confirmText());
        assertEquals(2, avatarCount());

        activity.findViewById(R.id.invite_confirm_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result puts the pre-selected contact first, then the tapped ones in tap order; the
        // untapped contact is gone.
        List<Contact> selected = (List<Contact>) shadowOf(activity).getResultIntent()
                .getBundleExtra("bundle").getSerializable("selMembers");
        assertEquals(2, selected.size());
        assertEquals(contact("张伟").getChat_id(), selected.get(0).getChat_id());
        assertEquals(contact("bob").getChat_id(), selected.get(1).getChat_id());
    }

    @Test
    public void backClearsTheSelectionAndFinishes() {
        start();
        tap(GROUPED.indexOf("bob"));
        // This click acts as back and finishes the screen with RESULT_CANCELED.
        activity.findViewById(R.id.im_find_friend).performClick(); // no view holds the focus
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        controller.destroy();
        // checkedMap is static, and destroying the screen empties it.
        assertTrue(ContactAdapter.checkedMap.isEmpty());
        // A new screen without extras shows a count of 0, so the earlier tap is not carried over.
        controller = Robolectric.buildActivity(PedSelectMemberActivity.class).setup();
        assertEquals("确定(0)", ((TextView) controller.get().findViewById(R.id.invite_confirm_tv)).getText().toString());
    }
}
