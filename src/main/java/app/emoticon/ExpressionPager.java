package app.emoticon;

import com.veldania.souyue.im.module.ExpressionBean;
import com.veldania.souyue.im.module.GifBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 分页处理
 * 
 */

public final class ExpressionPager
{
	/**
	 * Lazily created and unsynchronized, like the face parsers.
	 */
	private static ExpressionPager instance = null;
	// 默认分页值
	public static int defaultPageSize = 10;
	
	public List< List<GifBean> > pages = new ArrayList< List<GifBean> >();  //gif集合

    public static ExpressionPager getInstance()
    {
    	if (instance == null)
		{
    		instance = new ExpressionPager();
		}
        return instance;
    }

    /**
     * Splits data into consecutive views of pageSize, e.g. 25 items at 10 per page give [0,10),
     * [10,20), [20,25). The pages are subList views backed by data. Returns null for null data and
     * no pages for empty data; a pageSize of 0 throws.
     */
    public static List<List<ExpressionBean>> paginate(int pageSize, List<ExpressionBean> data )
    {
        List<List<ExpressionBean>> ret = null ;
        if(data != null)
        {
            ret = new ArrayList<List<ExpressionBean>>();
            int size =  data.size()%pageSize == 0? data.size()/pageSize : data.size()/pageSize + 1;
            for (int i = 0 ; i < size -1; i++ )
            {
                //fromIndex包含，toIndex不包含
                ret.add(data.subList(i*pageSize, (i+1)*pageSize));
            }
            if (size > 0) {
                ret.add(data.subList((size -1)*pageSize,data.size()));
            }
        }
       return ret ;
    }
}
