/*
 * Drives VelroMexListAdapter under Robolectric. FriendListData items are built from JSON whose
 * pictures field is a comma-separated url list, and rows come from getView. Each test checks which
 * picture layout is visible, and whether each image cell holds a placeholder and a pending
 * Universal Image Loader request for its url.
 */
package velromex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.velromex.module.FriendListData;
import com.zhangshangzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VelroMexListAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The row of the last pictures, drawn into the row view of the ones before. */
    private View row(String... pictures) {
        VelroMexListAdapter adapter = new VelroMexListAdapter(context, null);
        View row = null;
        for (int i = 0; i < pictures.length; i++) {
            // The url list is spliced into the JSON unescaped, so it must hold no quote or
            // backslash; one item is appended per call, so item i sits at position i.
            adapter.addItems(Collections.singletonList(new Gson().fromJson("{\"pictures\":\"" + pictures[i] + "\"}", FriendListData.class)));
            // Handing back the previous row as convertView makes every call after the first a
            // recycled bind.
            row = adapter.getView(i, row, new FrameLayout(context));
        }
        return row;
    }

    private static boolean shown(View view) {
        // A view counts as shown only if it and each of its ancestors are VISIBLE; the loop ends
        // at a null parent.
        for (; view != null; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The cell shows its placeholder and has asked UIL for the url. */
    private static void assertLoading(String url, View cell) {
        assertTrue(shown(cell));
        assertNotNull(((ImageView) cell).getDrawable());
        // UIL keys a request as the url, an underscore and the target size, so only the prefix is
        // fixed.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) cell).startsWith(url + "_"));
    }

    @Test
    public void onePictureShowsInTheSingleGridWithTheMemberStrip() {
        View row = row("http://images.example/1.jpg");
        assertFalse(shown(row.findViewById(R.id.nine_soduku)));
        assertLoading("http://images.example/1.jpg", row.findViewById(R.id.iv_one));

        RecyclerView members = (RecyclerView) row.findViewById(R.id.velromex_recyclerview_horizontal);
        assertEquals(2, members.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertNotNull(members.getChildAt(i).findViewById(R.id.sdv_room_member).getBackground());
        }
    }

    @Test
    public void fourPicturesShowAsTheTwoByTwoBlock() {
        View row = row("http://images.example/a,http://images.example/b,http://images.example/c,http://images.example/d");
        assertFalse(shown(row.findViewById(R.id.one_soduku)));
        // Four pictures take grid cells 1, 2, 4 and 5, a 2x2 block at the top left; cells 3 and 6
        // are INVISIBLE, which keeps their space, while cell 9 is GONE.
        int[] cells = {R.id.nine_image_1, R.id.nine_image_2, R.id.nine_image_4, R.id.nine_image_5};
        for (int i = 0; i < 4; i++) {
            assertLoading("http://images.example/" + "abcd".charAt(i), row.findViewById(cells[i]));
        }
        assertEquals(View.INVISIBLE, row.findViewById(R.id.nine_image_3).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.nine_image_6).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.nine_image_9).getVisibility());

        // A recycled row shows its own pictures, or none.
        row = row("http://images.example/a,http://images.example/b,http://images.example/c,http://images.example/d", "http://images.example/1.jpg");
        assertFalse(shown(row.findViewById(R.id.nine_soduku)));
        assertLoading("http://images.example/1.jpg", row.findViewById(R.id.iv_one));
        // An empty pictures string must hide the one-picture layout left over from the recycled
        // row.
        row = row("http://images.example/1.jpg", "");
        assertFalse(shown(row.findViewById(R.id.one_soduku)));
    }

    @Test
    public void addItemsAndClearItemsChangeTheRows() {
        VelroMexListAdapter adapter = new VelroMexListAdapter(context, null);
        adapter.addItems(Arrays.asList(new FriendListData(), new FriendListData()));
        assertEquals(2, adapter.getCount());
        adapter.clearItems();
        assertEquals(0, adapter.getCount());
    }
}
