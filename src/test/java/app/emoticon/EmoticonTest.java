/*
 * Tests the two face parsers and the expression pager under Robolectric: how the spannable parser
 * pages face codes and places spans, how the HTML parser swaps codes for img tags, and how a flat
 * list is cut into pages. Each parser comes from getInstance and is loaded from the app context
 * before use.
 */
package app.emoticon;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.robolectric.RuntimeEnvironment;

import com.veldania.souyue.im.module.ExpressionBean;
import com.zhangshangzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EmoticonTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void spannableParserPagesFacesAndSpansKnownCodes() {
        SpannableFaceParser parser = SpannableFaceParser.getInstance();
        parser.loadFaces(context);
        // Eight pages of 21 cells: 20 faces, then a delete button in the last slot of every page.
        assertEquals(8, parser.pages.size());
        for (List<FaceItem> page : parser.pages) {
            assertEquals(21, page.size());
            assertEquals(R.drawable.btn_msg_facedelete_selector, page.get(20).getResId());
        }
        assertEquals("[f001]", parser.pages.get(0).get(0).getCode());
        // Seven full pages hold 140 faces, so f156 lands at slot 15 of the eighth page, and slots
        // 16 to 19 are blanks with resource id 0.
        List<FaceItem> last = parser.pages.get(7);
        assertEquals("[f156]", last.get(15).getCode());
        assertEquals(0, last.get(16).getResId());

        // Only the known code gets a span, covering characters 2 to 8 of "hi[f001]![zz]"; the
        // unknown [zz] stays plain text.
        SpannableString text = parser.parseText(context, "hi[f001]![zz]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanEnd(spans[0]));
        assertNull(parser.parseText(context, null));

        // createImageSpan spans the whole text it is given; an empty text gives null instead.
        SpannableString whole = SpannableFaceParser.createImageSpan(context, R.drawable.f002, "[f002]");
        assertEquals(1, whole.getSpans(0, 6, ImageSpan.class).length);
        assertNull(SpannableFaceParser.createImageSpan(context, R.drawable.f002, ""));
    }

    @Test
    public void htmlParserReplacesKnownCodesWithImgTags() throws Exception {
        HtmlFaceParser parser = HtmlFaceParser.getInstance();
        parser.loadFaces(context);
        // The HTML parser loads seven pages, one fewer than the spannable one.
        assertEquals(7, parser.pages.size());
        assertEquals("a<img src=\"" + R.drawable.f003 + "\"/>b[nope]c",
                parser.parseToHtml(context, "a[f003]b[nope]c"));
    }

    @Test
    public void paginateSplitsIntoPages() {
        List<ExpressionBean> data = new ArrayList<ExpressionBean>();
        for (int i = 0; i < 25; i++) data.add(new ExpressionBean());
        // 25 items by 10 give pages of 10, 10 and 5 that hold the same objects, so item 20 starts
        // the third page; an empty list gives no pages.
        List<List<ExpressionBean>> pages = ExpressionPager.paginate(10, data);
        assertEquals(3, pages.size());
        assertEquals(10, pages.get(1).size());
        assertEquals(5, pages.get(2).size());
        assertSame(data.get(20), pages.get(2).get(0));
        assertTrue(ExpressionPager.paginate(10, new ArrayList<ExpressionBean>()).isEmpty());
    }
}
