/*
 * Marks bracketed face codes in text with ImageSpans so the text shows face images in place, using
 * a code-to-drawable-name map filled by loadFaces from FaceResourceReader's list. loadFaces also
 * cuts the loaded faces into pageCount pages of pageSize items for a face picker, padded with
 * blank items and ended by a delete button item. One shared instance holds the map, so loadFaces
 * must run before parseText can replace anything; createImageSpan works without it.
 */
package app.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.zhangshangzhou.R;
import com.veldania.souyue.utils.FaceResourceReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析器
 */
public final class SpannableFaceParser
{
    private static SpannableFaceParser instance;

    private final int totalFaces = 156;

    private final int pageCount = 8;

    private int pageSize = 20;

    private HashMap<String, String> faceMap = new HashMap<String, String>();

    private List<FaceItem> faces = new ArrayList<FaceItem>();

    public List<List<FaceItem>> pages = new ArrayList<List<FaceItem>>();

    public static SpannableFaceParser getInstance()
    {
        if (instance == null)
        {
            instance = new SpannableFaceParser();
        }
        return instance;
    }

    private SpannableFaceParser()
    {
    }

    /**
     * 将文本中的表情标识替换为图片
     */
    public final SpannableString parseText(Context context, String content)
    {
        SpannableString spannableString = null;
        if (content != null)
        {
            spannableString = new SpannableString(content);
        }
        Pattern pt;
        String patent = "\\[[^\\]]+\\]";
        int index = 0;
        pt = Pattern.compile(patent, Pattern.CASE_INSENSITIVE);
        // A null content leaves spannableString null; replaceFaces then throws, the catch swallows
        // it, and null is returned.
        try
        {
            replaceFaces(context, spannableString, pt, index);
        } catch (Exception e)
        {
        }
        return spannableString;
    }

    /**
     * Covers the whole of content with one image scaled to two thirds of its intrinsic size, e.g.
     * 60x45 becomes 40x30; null or empty content gives null.
     */
    public static SpannableString createImageSpan(Context context, int resId, String content)
    {
        if (TextUtils.isEmpty(content))
        {
            return null;
        }

        Drawable drawable = context.getResources().getDrawable(resId);

        drawable.setBounds(0, 0, 2 * drawable.getIntrinsicWidth() / 3, 2 * drawable.getIntrinsicHeight() / 3);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(imageSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void replaceFaces(Context context, SpannableString str, Pattern patten, int start) throws Exception
    {
        Matcher matcher = patten.matcher(str);
        int resId = -1;
        String text = "";
        String value = "";
        // Each outer pass sets at most one span; the matcher resumes after its last match, so
        // unknown codes and codes without a drawable are skipped and stay plain text. The
        // characters of the string are unchanged; only spans are added to it.
        for (int i = 0; i < str.length(); i++)
        {
            // 每轮最多替换一个表情
            while (matcher.find())
            {
                text = matcher.group(); // 要替换的表情标识

                int start2 = matcher.start(); // 要替换的表情标识在整体的起始位置
                if (start2 < 0)
                    continue; // 说明没有替换的表情
                value = faceMap.get(text);
                if (TextUtils.isEmpty(value))
                    continue; // 从映射中没有找到对应的表情，继续查找其它表情
                resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
                if (resId == 0)
                    continue;
                int end2 = start2 + text.length(); // 要替换的表情标识在整体的结束位置
                Drawable drawable = context.getResources().getDrawable(resId);
                // Both bounds come from the intrinsic width, so the face is drawn square at two
                // thirds of its width, e.g. 60 wide gives 40x40.
                drawable.setBounds(0, 0, 2 * (drawable.getIntrinsicWidth()) / 3, 2 * (drawable.getIntrinsicWidth()) / 3);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the code's start join the span,
                // but not text inserted at its end.
                str.setSpan(span, start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            }
        }
    }

    public final void loadFaces(Context context)

    {
        List<String> list = FaceResourceReader.readFaceList(context);
        pages.clear();
        try
        {
            if (list != null)
            {
                for (Iterator<String> iterator = list.iterator(); iterator.hasNext();)
                {
                    String str = iterator.next();
                    // Each line is file,code, e.g. smile.png,[smile] stores key [smile] with
                    // drawable name smile; a line without a comma or a file name without a dot
                    // throws and ends loading in the catch below.
                    String pattern[] = str.split(",");

                    String key = pattern[1];
                    String value = pattern[0].substring(0, pattern[0].lastIndexOf("."));
                    faceMap.put(key, value);

                    int resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
                    // Codes whose drawable is missing stay in faceMap but get no picker item.
                    if (resId != 0)
                    {
                        FaceItem faceItem = new FaceItem();
                        faceItem.setResId(resId);
                        faceItem.setCode(key);
                        faceItem.setFileName(value);
                        faces.add(faceItem);
                    }
                }

                for (int i = 0; i < pageCount; i++)
                {
                    List<FaceItem> pageFaces;

                    int start = pageSize * i;
                    // With 156 faces, pages 0 to 6 hold 20 each and the last holds faces 140 to
                    // 156, i.e. 16 faces then 4 blanks; if fewer faces are loaded than a page's
                    // start, subList throws and pages keeps only the pages built before it.
                    int end = (i == pageCount - 1) ? totalFaces : pageSize * (i + 1);
                    if (end > faces.size())
                    {
                        end = faces.size();
                    }
                    pageFaces = new ArrayList<FaceItem>();
                    pageFaces.addAll(faces.subList(start, end));
                    if (pageFaces.size() < pageSize)
                    {
                        for (int size = pageFaces.size(); size < pageSize; size++)
                        {
                            pageFaces.add(new FaceItem());
                        }
                    }
                    // Padding always brings a page to pageSize here, so every page ends with the
                    // delete button as item 21.
                    if (pageFaces.size() == pageSize)
                    {
                        FaceItem item = new FaceItem();
                        item.setResId(R.drawable.btn_msg_facedelete_selector);
                        pageFaces.add(item);
                    }

                    pages.add(pageFaces);
                }

            }

        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
