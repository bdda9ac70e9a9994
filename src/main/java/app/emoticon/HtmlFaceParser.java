/*
 * Converts bracketed face codes in text into HTML img tags whose src is the drawable's resource
 * id, using a code-to-drawable map filled by loadFaces. loadFaces reads FaceResourceReader's list,
 * fills faceMap and faces, and cuts the faces into pageCount pages for a face picker. Both work on
 * one shared instance, so loadFaces must run before parseToHtml, or no code is replaced.
 */
package app.emoticon;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.zhangshangzhou.R;
import com.veldania.souyue.utils.FaceResourceReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析器，将表情标识替换为html图片标签
 */
public final class HtmlFaceParser
{
	private static HtmlFaceParser instance;
	
    private final int totalFaces = 134;
	
	private final int pageCount = 7;
	
	private int pageSize = 20;
	
	private HashMap<String, String> faceMap = new HashMap<String, String>();
	
	private List<FaceItem> faces = new ArrayList<FaceItem>();
	
	public List<List<FaceItem>> pages = new ArrayList< List<FaceItem> >();
	
	public static HtmlFaceParser getInstance()
    {
        if(instance == null){
            instance = new HtmlFaceParser();
        }
        return instance;
    }
    
    private HtmlFaceParser(){}
    
    public final String parseToHtml(Context context, String content) throws Exception{
    	SpannableString spannableString = null;
        if(content != null)
        {        	
        	spannableString = new SpannableString(content);
        }
        Pattern pt;
        // Matches any bracketed run with no closing bracket inside, e.g. [abc] in x[abc]y.
        String patent = "\\[[^\\]]+\\]";
        int index = 0;
        pt = Pattern.compile(patent, Pattern.CASE_INSENSITIVE);
        return replaceFacesWithHtml(context, spannableString, pt, index);
    }
    
    private String replaceFacesWithHtml(Context context, SpannableString str, Pattern patten, int start) throws Exception{
		Matcher matcher = patten.matcher(str);
		StringBuffer buffer = new StringBuffer();
		int resId = -1;
		String text ="";
		String value = "";
		// Each outer pass lets the inner loop replace at most one known code; the matcher keeps
		// its position between passes, so unknown codes are skipped and stay in the text.
		// appendReplacement copies the text before each match and appendTail the rest, e.g.
		// [a]hi[b] with only [b] mapped gives [a]hi followed by the img tag.
		for (int i = 0; i < str.length(); i++)
		{
			// 每轮最多替换一个表情
			while(matcher.find()){
				text = matcher.group(); //要替换的表情标识
				
				int start2 = matcher.start(); //要替换的表情标识在整体的起始位置
				if(start2 < 0) continue; //说明没有替换的表情
				value = faceMap.get(text);
				if(TextUtils.isEmpty(value))
					continue; // 从映射中没有找到对应的表情，继续查找其它表情
				resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
				if(resId != 0){
					StringBuffer strbuffer = new StringBuffer();
					strbuffer.append("<img src=\""+resId+"\"/>");
					
					// The replacement holds only digits and fixed text, so appendReplacement finds
					// no $ or backslash to interpret.
					matcher.appendReplacement(buffer, strbuffer.toString());
					break;
				}
			}
						
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}
    
    public final void loadFaces(Context context)

    {
        List<String> list = FaceResourceReader.readFaceList(context);
        pages.clear();
		try
		{
			if (list !=null)
			{	
				for (Iterator<String> iterator = list.iterator(); iterator.hasNext();)
				{
					String str = iterator.next();
					// Each line is file,code: e.g. smile.png,[smile] maps key [smile] to drawable
					// name smile; a line without a comma, or a file name without a dot, throws and
					// ends loading through the catch below.
					String pattern[] = str.split(",");
			
					String key = pattern[1];
					String value = pattern[0].substring(0, pattern[0].lastIndexOf("."));
					faceMap.put(key, value);
					
                
					int resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
					// Codes whose drawable is missing stay in faceMap but get no picker item.
					if(resId != 0)
					{
						FaceItem faceItem = new FaceItem();
						faceItem.setResId(resId);
						faceItem.setCode(key);
						faceItem.setFileName(value);
						faces.add(faceItem);
					}
				}

				for(int i=0;i<pageCount;i++)
				{	
					List<FaceItem> pageFaces;
					
					int start=pageSize*i;
					// Pages cover faces 20i to 20(i+1), the last ending at totalFaces, so 134
					// faces give six full pages and a last page of faces 120 to 134; end is
					// clamped to the faces actually loaded.
					int end=(i==pageCount-1)?totalFaces:pageSize*(i+1);
					if(end>faces.size())
					{
						end=faces.size();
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
					// After padding every page here has exactly pageSize items, so each gets the
					// delete button as its 21st item.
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
