/*
 * Tests two league adapters with Robolectric. CheckableNameAdapter ticks a name from a static map
 * of checked names that all its instances share, and paints checked rows white and the others
 * light grey. MemberAdapter fills a grid of avatars from a URL or a local drawable and, once the
 * total passed in is past nine, shows a count on the last cell.
 */
package app.league.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.league.modle.PersonItem;
import com.zhangshangzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeagueAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void checkedNamesAreTickedOnWhiteAndRecycledRowsFollowTheirOwnState() {
        // checkedStates is static, so this entry outlives the adapter; the clear at the end keeps
        // it out of other tests.
        CheckableNameAdapter.checkedStates.put("篮球", true);
        CheckableNameAdapter adapter = new CheckableNameAdapter(context, Arrays.asList("篮球", "足球"));
        View row = adapter.getView(0, null, new FrameLayout(context));
        CheckableNameAdapter.ViewHolder holder = (CheckableNameAdapter.ViewHolder) row.getTag();
        assertEquals("篮球", holder.contentView.getText().toString());
        assertTrue(holder.checkBox.isChecked());
        assertEquals(Color.WHITE, ((ColorDrawable) holder.rootLayout.getBackground()).getColor());

        // Passing the first row back as convertView reuses it: the same view returns, now
        // unchecked and grey because the second name has no entry.
        assertEquals(row, adapter.getView(1, row, null));
        assertFalse(holder.checkBox.isChecked());
        assertEquals(Color.parseColor("#f1f2f3"), ((ColorDrawable) holder.rootLayout.getBackground()).getColor());
        CheckableNameAdapter.checkedStates.clear();
    }

    private View cell(MemberAdapter adapter, int position) {
        return adapter.getView(position, null, new FrameLayout(context));
    }

    @Test
    public void memberGridLoadsAvatarsAndPastNineTheLastCellCountsTheRest() {
        List<PersonItem> members = new ArrayList<PersonItem>();
        for (int i = 0; i < 9; i++) {
            PersonItem member = new PersonItem();
            // The first nine members have remote avatars loaded through ImageLoader; the tenth has
            // only a local drawable.
            member.img = "http://api-test.example/avatar/" + i + ".png";
            members.add(member);
        }
        PersonItem local = new PersonItem();
        local.img_path = R.drawable.ydy_league_default_head_circle;
        members.add(local);

        // The total is 15 while ten members are listed; the last cell shows 15 - 9 = 6.
        MemberAdapter adapter = new MemberAdapter(context, members, 15);
        ImageView first = (ImageView) cell(adapter, 0).findViewById(R.id.ped_add_member_img);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(first).startsWith(members.get(0).img));
        // Cells other than the last keep the count label hidden.
        assertEquals(View.GONE, cell(adapter, 0).findViewById(R.id.tv_title).getVisibility());
        View last = cell(adapter, 9);
        assertEquals(R.drawable.ydy_league_default_head_circle,
                shadowOf(((ImageView) last.findViewById(R.id.ped_add_member_img)).getDrawable()).getCreatedFromResId());
        TextView more = (TextView) last.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("6", more.getText().toString());

        // Nine or fewer members: no count.
        assertEquals(View.GONE, cell(new MemberAdapter(context, members, 9), 9).findViewById(R.id.tv_title).getVisibility());
    }
}
