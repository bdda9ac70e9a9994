/*
 * Drives a looping image carousel of up to five ads. loadCarousel first renders the JSON cached in
 * preferences, then requests fresh data as request 220004, and onHttpResponse caches and renders
 * the reply. carouHomeSuccess parses the JSON into adItems, and carouHomeAdByUrlSuccess rebuilds
 * the indicator dots and hands the list to CarouselPagerAdapter, which pads it with a copy of the
 * last item in front and the first item at the back. The page-change listener maps pager positions
 * back to dot indices, jumps off the padding pages without animation, and restarts the five-second
 * auto-scroll timer that autoScrollHandler consumes.
 */
package com.veldania.souyue.league.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.league.modle.CarouselAdItem;
import com.veldania.souyue.league.view.IndexViewPager;
import com.veldania.souyue.utils.PreferenceUtils;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import network.RequestManager;
import network.Response;
import network.ResponseListener;
import league.team.request.TeamRecommendRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述 处理联盟首页的轮播
 */
public final class CarouselLoader implements ResponseListener {
	/**
	 * Index of the highlighted dot; selectPoint compares against it and then updates it.
	 */
	private int currentPoint = 0;
	private List<CarouselAdItem> adItems = new ArrayList<CarouselAdItem>();

	/**
	 * Message code for the auto-scroll timer, replaced by the constructor's flag; every send and
	 * removal uses it, so only this loader's pending scroll is cancelled.
	 */
	private int messageWhat = 1;
	public Handler autoScrollHandler = new Handler()
	{
		// Advances the pager one page per timer message and wraps to position 0 past the last
		// page; the next message is queued only when the page comes to rest, so scrolling
		// continues page after page.
		public void handleMessage(Message msg)
		{
			int i = viewPager.getCurrentItem() + 1;
			if (i >= viewPager.getAdapter().getCount())
				i = 0;
			viewPager.setCurrentItem(i);
		}
	};

	private Context context;
	private AQuery aQuery;
	private View rootView;
	private LinearLayout pointLayout;

	private CarouselPagerAdapter pagerAdapter;
	public IndexViewPager viewPager;
	public DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	/**
	 * Number of ads actually shown, at most five; a value of 1 disables looping, dot changes and
	 * auto-scroll.
	 */
	protected int adCount;
	/**
	 * False when a placeholder item stands in for ads; then picurl holds a drawable resource id as
	 * text and no dots are added.
	 */
	private boolean hasRealData;
	/**
	 * Shown-ad count, static, used by instantiateItem to turn a padded pager position into an
	 * adItems index.
	 */
	public static int PageCount = 4;
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			if (adCount == 1)
				return;

		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
			// Each time the pager comes to rest, the next automatic advance is scheduled five
			// seconds out; onPageSelected removes it whenever the page changes.
			if (state == ViewPager.SCROLL_STATE_IDLE)
			{
				autoScrollHandler.sendEmptyMessageDelayed(messageWhat, 5000);
			}
		}

		@Override
		public void onPageSelected(final int position)
		{
			autoScrollHandler.removeMessages(messageWhat);
			if (adCount == 1)
				return;
			// With n ads the pager holds n+2 pages. For n=3, pages 0..4 show [ad2, ad0, ad1, ad2,
			// ad0], so pages 0 and 3 light dot 2, page 4 lights dot 0, and any other page p lights
			// dot p-1.
			if (position == 0 || position == adCount)
			{
				selectPoint(adCount - 1);
			}
			else if (position == adCount + 1)
			{
				selectPoint(0);
			}
			else
			{
				selectPoint(position - 1);
			}

			// Landing on a padding page jumps without animation to the real page showing the same
			// ad: with n=3, page 0 goes to page 3 and page 4 goes to page 1. The 100 ms delay lets
			// the current scroll finish first.
			if (position == 0 || position == pagerAdapter.getCount() - 1)
			{
				viewPager.postDelayed(new Runnable() {
					public void run() {
						if (position == 0) {
							viewPager.setCurrentItem(pagerAdapter.getCount() - 2, false);
						} else if (position == pagerAdapter.getCount() - 1) {
							viewPager.setCurrentItem(1, false);
						}
					}
				}, 100);
			}
		}
	};

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the adItems index set in instantiateItem; any exception from the lookup
			// or the jump is dropped.
			int position = (Integer) v.getTag();
			try
			{
				AdJumpHelper.jump(context, adItems.get(position));
			}
			catch (Exception e)
			{
			}
		}
	};

	public CarouselLoader(Context context, View root, AQuery aquery, LayoutInflater mInflate, int flag) {
		this.context = context;
		this.aQuery = aquery;
		this.inflater = mInflate;
		this.messageWhat = flag;
		buildOptions(R.drawable.ydy_league_trade_home_lunbo);
		// Any exception during these view lookups leaves the later fields unset, and the
		// constructor still returns normally.
		try {
			rootView = root.findViewById(R.id.rl_home_parent);
			rootView.setVisibility(View.VISIBLE);
			pointLayout = (LinearLayout) root.findViewById(R.id.index_point_linear);
			pagerAdapter = new CarouselPagerAdapter();
			viewPager = (IndexViewPager) root.findViewById(R.id.index_flipper);
			viewPager.setAdapter(pagerAdapter);
			currentPoint = 0;
			if (adCount > 1) {
				viewPager.setCurrentItem(1, false);
				autoScrollHandler.sendEmptyMessageDelayed(messageWhat, 5000);
			}
			viewPager.setOnPageChangeListener(onPageChangeListener);
		} catch (Exception e) {
			return;
		}
	}

	private DisplayImageOptions buildOptions(int placeholderId) {
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ydy_league_trade_home_lunbo).showImageForEmptyUri(R.drawable.ydy_league_trade_home_lunbo).showImageOnFail(R.drawable.ydy_league_trade_home_lunbo).showImageOnLoading(R.drawable.ydy_league_trade_home_lunbo).cacheInMemory(true).cacheOnDisk(true).build();
		return displayOptions;
	}

	// 注意position要对应集合下标
	public void selectPoint(int pos) {
		// pos is a dot index from 0 to adCount-1; an index with no dot, or the dot that is already
		// lit, changes nothing.
		View view = pointLayout.getChildAt(currentPoint);
		View currentview = pointLayout.getChildAt(pos);
		if (view == null || currentview == null || currentPoint == pos) {
			return;
		}
		ImageView point = (ImageView) view;
		ImageView currentpoint = (ImageView) currentview;
		point.setBackgroundResource(R.drawable.ydy_league_trade_ped_point);
		currentpoint.setBackgroundResource(R.drawable.ydy_league_trade_ped_point_high);
		currentPoint = pos;
	}

	@Override
	public void onHttpResponse(Response request)
	{
		try
		{
			// Only string results are handled. For request 220004 the raw JSON is saved under
			// LEAGUE_CAROUSEL_HOME before rendering, so the next loadCarousel can show it at once;
			// errors are only printed.
			if (!(request.getResult() instanceof String))
			{
				return;
			}
			String data = (String) request.getResult();
			switch (request.getRequestId())
			{
				case 220004:
					PreferenceUtils.getInstance();
					PreferenceUtils.putString("LEAGUE_CAROUSEL_HOME", data);
					carouHomeSuccess(data);
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpError(Response request)
	{
	}

	public void onRequestCancel(Response request)
	{
	}

	public void loadCarousel()
	{
		// Cached JSON is rendered only while no items are loaded, and a fresh request is always
		// sent afterwards; a cached value that does not parse is only logged.
		if (adItems == null || adItems.size() == 0)
		{
			PreferenceUtils.getInstance();
			String homeAdStr = PreferenceUtils.getString("LEAGUE_CAROUSEL_HOME", "");
			carouHomeSuccess(homeAdStr);
		}
		buildOptions(R.drawable.ydy_league_trade_home_lunbo);
		TeamRecommendRequest re = new TeamRecommendRequest(220004, this);
		re.setPostParams();
		RequestManager.getInstance().doRequest(re);

	}

	public void carouHomeSuccess(String json)
	{

		// Only a reply with state 200 changes anything, and it must contain data.list. A non-empty
		// list replaces adItems; an empty list leaves a single placeholder item and marks the data
		// as not real.
		if (json != null)
		{
			hasRealData = true;
			try
			{
				JSONObject obj = new JSONObject(json);
				int state = obj.getInt("state");
				if (state == 200)
				{
					JSONObject data = obj.getJSONObject("data");
					JSONArray jsonArray = data.getJSONArray("list");
					adItems.clear();
					if (jsonArray.length() > 0)
					{
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject content = jsonArray.getJSONObject(i);
							CarouselAdItem adItem = CarouselAdItem.newInstanceWithStr(content);
							adItems.add(adItem);
						}
						// Dots are shown only when there are two or more ads.
						if (jsonArray.length() > 1)
							pointLayout.setVisibility(View.VISIBLE);
						else
							pointLayout.setVisibility(View.GONE);
					}
					else
					{
						hasRealData = false;
						CarouselAdItem adItem = new CarouselAdItem();
						// Stores the drawable resource id as a string; instantiateItem parses it
						// back because hasRealData is false.
						adItem.picurl = String.valueOf(R.drawable.ydy_league_trade_home_lunbo);
						adItem.title = "";
						adItem.type = "111111";
						adItems.add(adItem);
					}
					carouHomeAdByUrlSuccess(adItems);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// A null string also yields the single placeholder item.
			hasRealData = false;
			adItems.clear();
			CarouselAdItem adItem = new CarouselAdItem();
			adItem.picurl = String.valueOf(R.drawable.ydy_league_trade_home_lunbo);
			adItem.title = "";
			adItem.type = "111111";
			adItems.add(adItem);
			carouHomeAdByUrlSuccess(adItems);
		}
	}

	public void carouHomeAdByUrlSuccess(List<CarouselAdItem> list)
	{
		if (list != null && list.size() > 0)
		{
			rootView.setVisibility(View.VISIBLE);
			// Only the first five items are shown; PageCount and adCount follow the shortened
			// size, while adItems keeps every parsed item.
			if (list.size() > 5)
			{
				list = list.subList(0, 5);
			}
			PageCount = list.size();
			if (list != null)
			{
				adCount = list.size();
				pointLayout.removeAllViews();
				// The adapter is detached while its data is replaced and reattached below, so the
				// pager rebuilds its pages.
				viewPager.setAdapter(null);
				for (int i = 0; i < list.size(); i++)
				{
					ImageView point = new ImageView(context);
					if (i == 0)
						point.setBackgroundResource(R.drawable.ydy_league_trade_ped_point_high);
					else
						point.setBackgroundResource(R.drawable.ydy_league_trade_ped_point);

					// Each dot is 22 by 22 pixels, or 10 by 10 on low-density screens, with a
					// 10-pixel right margin.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(22, 22);
					if (TradeCommonUtil.isLowDensity(context))
					{
						params = new LinearLayout.LayoutParams(10, 10);
					}
					params.setMargins(0, 0, 10, 0);
					point.setLayoutParams(params);
					if (hasRealData)
					{
						pointLayout.addView(point);
					}
				}

				pagerAdapter.setData(list);
				viewPager.setAdapter(pagerAdapter);
				currentPoint = 0;
				// With two or more ads, the pager starts on page 1, the first real ad after the
				// leading padding page, and the auto-scroll timer starts.
				if (adCount > 1)
				{
					viewPager.setCurrentItem(1, false);
					autoScrollHandler.sendEmptyMessageDelayed(messageWhat, 5000);
				}
			}
		}
	}

	public final class CarouselPagerAdapter extends PagerAdapter
	{
		/**
		 * items holds the padded list; views caches one inflated page per position and stays null
		 * until that page is first used.
		 */
		List items = new ArrayList();
		List<View> views = new ArrayList();

		public CarouselPagerAdapter() {
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * 两边各加一项
		 * @param imgs
		 */
		public void setData(List imgs) {
			items.clear();
			views.clear();
			// A single item gets no padding, so the pager holds one page; n items above one become
			// n+2 pages.
			if (imgs != null && imgs.size() > 0) {
				if (imgs.size() == 1) {
					items.add(imgs.get(0));
					views.add(null);
				} else if (imgs.size() > 1) {
					Object first = imgs.get(0);
					Object last = imgs.get(imgs.size() - 1);
					items.add(last);
					views.add(null);
					for (int i = 0; i < imgs.size(); i++) {
						Object item = imgs.get(i);
						items.add(item);
						views.add(null);
					}
					items.add(first);
					views.add(null);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated once per position and reused from views when it is
			// instantiated again.
			View view = views.get(position);
			if (view == null) {
				view = inflater.inflate(R.layout.ydy_league_trade_home_top_flip_item, container, false);
				views.set(position, view);
			}

			view.findViewById(R.id.rl_root);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_scroll);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_scroll);
			Object obj = items.get(position);
			if (obj instanceof CarouselAdItem)
			{
				CarouselAdItem data = (CarouselAdItem) obj;
				if (TextUtils.isEmpty(data.title))
				{
					tvTitle.setVisibility(View.GONE);
				} else {
					tvTitle.getBackground().setAlpha(180);

					String s = data.title;
					if (TextUtils.isEmpty(s)) {
						s = "";
					} else if (s.length() > 14) {
						// Titles over 14 characters are cut by width: characters above code 255
						// count 2 and others count 1, and copying stops once the total would pass
						// 28. Twenty Chinese characters keep 14; twenty Latin letters keep all 20.
						int t = 0;
						char[] val = s.toCharArray();
						StringBuffer sf = new StringBuffer();

						for (int i = 0; i < val.length; i++) {
							t = val[i] > 255 ? t + 2 : t + 1;

							if (t > 28) {
								break;
							}

							sf.append(val[i]);
						}
						s = sf.toString();

					}
					tvTitle.setText(s);
				}

				// 隐藏所有活动标题
				tvTitle.setVisibility(View.GONE);

				ImageLoader imgloader = ImageLoader.getInstance();
				// An empty picurl shows the default drawable. Real data is loaded by the image
				// loader with the placeholder options, while placeholder data sets the parsed
				// resource id as the background.
				if (data.picurl == null || "".equals(data.picurl))
				{
					iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ydy_league_trade_home_lunbo));
				} else {
					if (hasRealData) {
						imgloader.displayImage(data.picurl, iv, displayOptions);
					} else { // 2130839602
						int res = Integer.parseInt(data.picurl);
						iv.setBackgroundResource(res);
					}
				}
			}
			else
			{
				iv.setBackgroundResource(R.drawable.ydy_league_trade_home_lunbo);
			}

			view.setOnClickListener(itemClickListener);
			// Maps the padded position to an ad index: with PageCount 3, position 0 gives 2,
			// position 1 gives 0, and position 4 gives 0.
			view.setTag((position - 1 + PageCount) % PageCount);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view)
		{
			collection.removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
	}
}
