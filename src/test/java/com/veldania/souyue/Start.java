/*
 * Starts MainActivity against Backend and waits until the league home has more than one carousel
 * page, some activity rows and the register counter's digits. It then walks the window's view tree
 * depth first and prints every shown text to standard output. print() writes one line per text
 * view. A horizontal LinearLayout with an id is written as one line made of its direct text
 * children.
 */
package com.veldania.souyue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.league.view.IndexViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Backend;

/**
 * The start command (README): runs the launcher against the backend stand-in and prints the
 * texts its screen shows. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void printTheLeagueHome() {
        Backend.start();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        IndexViewPager pager = home.findViewById(R.id.index_flipper);
        // All three parts load on their own, so the print waits for each of them before starting.
        Backend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1
                && ((ListView) home.findViewById(R.id.active_content)).getChildCount() > 0
                && ((LinearLayout) home.findViewById(R.id.register_count)).getChildCount() > 0);
        StringBuilder out = new StringBuilder("== " + home.getClass().getName() + " ==\n");
        print(home.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    /** The shown texts, one line per row of views (a layout's texts side by side). */
    private static void print(View view, StringBuilder out) {
        // isShown is false when this view or any of its ancestors is not visible, so the whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty text views add no line; TextView subclasses such as buttons are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL
                && view.getId() != View.NO_ID) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof TextView) {
                    row.append(((TextView) child).getText());
                }
            }
            // A row with no text adds nothing, not even an empty line.
            out.append(row.length() > 0 ? row + "\n" : "");
        } else if (view instanceof ViewGroup) {
            // Any other group is walked in child order, so the output follows the layout from top
            // to bottom.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
