/*
 * Builds the league home tab: four tile images, a carousel strip, a list of activities and two
 * rows of digit boxes that show a volunteer count and a registration count. onCreateView first
 * fills the tiles and the activity list from replies cached in PreferenceUtils, then sends
 * requests. Their replies arrive in onHttpResponse, which routes them by request id, saves the raw
 * text back to preferences and hands it to the same loaders. The volunteer-stats request is sent
 * from loadData and again on every onResume, and its reply is drawn by setCountView. A tap on a
 * tile reads the CarouselAdItem in that view's tag and opens a web page, search page or team page
 * according to its type.
 */
package com.veldania.souyue.league.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tuita.sdk.im.db.module.MessageRecent;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.activity.CDSBWebSrcActivity;
import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.im.services.ImMessageManager;
import com.veldania.souyue.league.activity.MyTeamActivity;
import com.veldania.souyue.league.modle.CarouselAdItem;
import com.veldania.souyue.league.modle.PlatformActiveBean;
import com.veldania.souyue.league.util.ActivityLauncher;
import com.veldania.souyue.league.util.CarouselLoader;
import com.veldania.souyue.league.util.LoadingDialog;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.DisplayUtils;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.TeamIntentLauncher;
import com.veldania.souyue.utils.UserManager;

import account.UserUtils;

import app.league.adapter.ActiveListAdapter;

import cache.RequestCache;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import http.CacheStore;
import network.RequestManager;
import network.Response;

import search.SearchConfig;

import league.team.request.MyTeamsRequest;
import league.team.request.TeamHotRequest;

import volunteer.VolunteerStatsRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the league home tab. It is both the click listener for the tiles and register
 * buttons and the callback target of every request it sends.
 */
@SuppressLint("InflateParams")
public class LeagueFragment extends BaseTabFragment implements android.view.View.OnClickListener {

    // 缓存
    private RequestCache requestCache;
    CacheStore cacheStore;
    private View rootView;
    private LoadingDialog loadingDialog;
    private LinearLayout carouselLayout;
    private RelativeLayout tradeFragmentBar;
    private ImageView interestCircleIcon, volunteerIcon, youngVoiceIcon, creationServiceIcon;
    private View activeTitle;
    private ListView activeListView;
    private List<PlatformActiveBean> placeholderList = new ArrayList<PlatformActiveBean>();
    private List<PlatformActiveBean> activeList = new ArrayList<PlatformActiveBean>();
    private ActiveListAdapter activeAdapter;
    /**
     * Target of the activity title's "more" link. It stays empty until parseActiveList reads
     * more_url from a reply.
     */
    private String moreUrl = "";
    private ImageView volunteerRegisterView; // 志愿者注册
    private ImageView organizeSettleView; // 组织入驻

    // 志愿者注册人数和注册量
    private LinearLayout volunteerCountLayout;
    private LinearLayout registerCountLayout;

    private PreferenceUtils prefs;
    /**
     * Cleared each time loadData runs.
     */
    public boolean loadPending = false;

    // 图片显示配置
    DisplayImageOptions displayOptions = null;

    /**
     * The view fields must be looked up before the cached carousel and activity data are parsed,
     * because those loaders write into the tile views and the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化缓存
        rootView = inflater.inflate(R.layout.ydy_league_home_layout, null);
        requestCache = new RequestCache(activity);
        cacheStore = new CacheStore(getActivity(), "TradeDiscover");
        // The dialog is hidden at the start of each successful response.
        loadingDialog = new LoadingDialog(activity, rootView.findViewById(R.id.load_root_card), true);

        carouselLayout = (LinearLayout) rootView.findViewById(R.id.ped_carousel_layout);
        tradeFragmentBar = (RelativeLayout) rootView.findViewById(R.id.trade_fragment_bar);
        creationServiceIcon = (ImageView) rootView.findViewById(R.id.league_creation_service);
        interestCircleIcon = (ImageView) rootView.findViewById(R.id.league_interst_circle);
        volunteerIcon = (ImageView) rootView.findViewById(R.id.league_volunteer);
        youngVoiceIcon = (ImageView) rootView.findViewById(R.id.league_young_voice);
        // Raw pixel width of the display; the tile sizes and the carousel height are derived from
        // it.
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        setupTabImage(creationServiceIcon, screenWidth);
        setupTabImage(interestCircleIcon, screenWidth);
        setupTabImage(volunteerIcon, screenWidth);
        setupTabImage(youngVoiceIcon, screenWidth);

        // 活动
        activeTitle = rootView.findViewById(R.id.active_title);

        TextView titleView = (TextView) activeTitle.findViewById(R.id.home_include_title);
        titleView.setText("活动");
        // Starts hidden. The setupActiveList call below also ends hidden, because it is given an
        // empty list.
        activeTitle.setVisibility(View.GONE);
        // Binds the adapter to the activeList field and sets a list height of zero rows, so the
        // section stays hidden until activities are parsed.
        setupActiveList(new ArrayList<PlatformActiveBean>());

        try {
            // On first run the stored string is empty, so parsing throws and is caught here. The
            // tiles then keep the default tags set by setupTabImage.
            String carouselData = PreferenceUtils.getInstance().getString("LEAGUE_CIRCLE_IMAGE", "");
            loadCarousel(carouselData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取首页轮播图
        TeamHotRequest teamHotRequest = new TeamHotRequest(220001, this);
        teamHotRequest.setPostParams();
        RequestManager.getInstance().doRequest(teamHotRequest);
        // 活动
        User user = UserManager.getInstance().getUser();
        // Cached activities are parsed only when the field holds none from an earlier view
        // creation of this fragment.
        if (activeList == null || activeList.size() == 0) {
            String data = PreferenceUtils.getInstance().getString("active_tradeHome", "");
            parseActiveList(data);
        }
        // The reply, id 220002, is stored under active_tradeHome and parsed as the activity list.
        MyTeamsRequest request = new MyTeamsRequest(220002, this);
        request.setUserParams(user);
        RequestManager.getInstance().doRequest(request);
        // 志愿者注册
        volunteerCountLayout = (LinearLayout) rootView.findViewById(R.id.volunteer_count);
        registerCountLayout = (LinearLayout) rootView.findViewById(R.id.register_count);
        volunteerRegisterView = (ImageView) rootView.findViewById(R.id.iv_volunteerRegister);
        organizeSettleView = (ImageView) rootView.findViewById(R.id.iv_organizeSettle);
        volunteerRegisterView.setOnClickListener(this);
        organizeSettleView.setOnClickListener(this);

        // 轮播图
        View view;
        // Carousel height is width × 139 / 353. For example, 1080 px gives 150120 / 353 = 425 px
        // after integer division.
        android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) carouselLayout.getLayoutParams();
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        params.height = params.width * 139 / 353;
        carouselLayout.setLayoutParams(params);
        view = inflater.inflate(R.layout.ydy_league_ped_carousel, null);
        carouselLayout.addView(view);
        // Fills the inflated carousel view. This is separate from the four tile images that
        // loadCarousel fills.
        new CarouselLoader(activity, view, new AQuery(activity), inflater, 1).loadCarousel();
        prefs = PreferenceUtils.getInstance();

        // These listeners only change the container backgrounds. They return false, so the click
        // listeners set above still fire.
        volunteerRegisterView.setOnTouchListener(new ButtonTouchListener());
        organizeSettleView.setOnTouchListener(new ButtonTouchListener());
        return rootView;
    }

    /**
     * Each tile is 90/360 (one quarter) of the screen width wide, with a height of width × 135 /
     * 170. For 1080 px this gives 270 × 214. The tag is a placeholder item with a fixed keyword
     * and srpid. loadCarousel replaces it for each tile it receives data for.
     */
    private void setupTabImage(ImageView image, int wide) {
        int viewWidth = wide * 90 / 360;
        int viewHeight = viewWidth * 135 / 170;
        android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        params.width = viewWidth;
        params.height = viewHeight;
        image.setLayoutParams(params);
        CarouselAdItem adItem = new CarouselAdItem();
        adItem.keyword = "青年之声";
        adItem.srpid = "76b05d143bf282e81b5c69a50ce2033a";
        image.setTag(adItem);
        image.setOnClickListener(this);
    }

    /**
     * Requests the volunteer stats as id 220007; setCountView draws the reply.
     */
    @Override
    public final void loadData() {
        loadPending = false;
        VolunteerStatsRequest volunteerStatsRequest = new VolunteerStatsRequest(220007, this);
        RequestManager.getInstance().doRequest(volunteerStatsRequest);
    }

    /**
     * The argument is used only for its size. The adapter is always built on the activeList field,
     * and each call creates a new adapter and registers the listeners again.
     */
    private void setupActiveList(List<PlatformActiveBean> list) {
        int numberOfItems = list.size();
        activeListView = (ListView) rootView.findViewById(R.id.active_content);
        activeListView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        activeAdapter = new ActiveListAdapter(activity, activeList);
        activeListView.setAdapter(activeAdapter);

        // 计算高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activeListView.getLayoutParams();
        // Fixed height of 90.5 dp per row, truncated before conversion. For example, 3 items give
        // 271.5, then 271 dp, then pixels.
        params.height = DisplayUtils.dip2px(activity, (int) (numberOfItems * 90.5));
        activeListView.setLayoutParams(params);

        // 点击跳转
        activeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail_url of the activeList entry at the clicked position, with
                // request code 18.
                Intent intent = new Intent(activity, CDSBWebSrcActivity.class);
                intent.putExtra("page_type", "nopara");
                intent.putExtra("source_url", activeList.get(position).detail_url);
                startActivityForResultOnUiThread(activity, intent, 18);
            }
        });

        // 显示
        activeTitle.setVisibility(View.VISIBLE);
        TextView active_icon = (TextView) activeTitle.findViewById(R.id.home_include_title_icon);
        RelativeLayout.LayoutParams acParams = (RelativeLayout.LayoutParams) active_icon.getLayoutParams();
        acParams.width = DisplayUtils.dip2px(activity, 16.0F);
        acParams.height = DisplayUtils.dip2px(activity, 19.0F);
        active_icon.setLayoutParams(acParams);
        active_icon.setBackgroundResource(R.drawable.ydy_league_home_active);

        // 添加点击更多按钮的监听事件
        activeTitle.findViewById(R.id.home_include_more).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, WebSrcViewActivity.class);
                        intent.putExtra("source_url", moreUrl);
                        startActivityForResultOnUiThread(activity, intent, 18);
                    }
                });
        // An empty list hides both the title and the list.
        if (numberOfItems == 0) {
            activeTitle.setVisibility(View.GONE);
            activeListView.setVisibility(View.GONE);
        } else {
            activeTitle.setVisibility(View.VISIBLE);
            activeListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The four tiles share one branch that reads the CarouselAdItem tag. The two register buttons
     * open web pages only for a logged-in user and otherwise go to login.
     */
    @Override
    public void onClick(View v) {
        User user = UserManager.getInstance().getUser();

        switch (v.getId()) {
        case R.id.league_creation_service:
        case R.id.league_volunteer:
        case R.id.league_interst_circle:
        case R.id.league_young_voice:
            // Any exception in this branch, such as a tag or field that does not fit the item
            // type, is caught and the tap does nothing.
            try {
                CarouselAdItem adItem = (CarouselAdItem) v.getTag();
                // Type codes route the tap. "3" opens the item url, "2" is ignored, "4" and "5"
                // open SRPActivity ("5" also passes md5), "6" opens a web view and "11" opens the
                // team page. Items with a null or other type do nothing.
                if (adItem.type != null) {
                    if (adItem.type.equals("3")) {
                        TeamIntentLauncher.openWeb(activity, adItem.url, "interactWeb");
                    } else if (adItem.type.equals("2")) {
                        // 类型2不做处理
                    } else if (adItem.type.equals("4")) {
                        Intent it = new Intent(activity, SRPActivity.class);
                        it.putExtra("keyword", adItem.keyword);
                        it.putExtra("srpId", adItem.srpid);
                        activity.startActivity(it);
                        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if (adItem.type.equals("5")) {
                        Intent it = new Intent(activity, SRPActivity.class);
                        it.putExtra("keyword", adItem.keyword);
                        it.putExtra("srpId", adItem.srpid);
                        it.putExtra("md5", adItem.md5);
                        ActivityLauncher.launch(activity, it);
                    } else if (adItem.type.equals("6")) {
                        Intent intent = new Intent(activity, WebSrcViewActivity.class);
                        try {
                            // The keyword and srpId come from SearchConfig's static fields, not
                            // from the ad item, and the ad url is URL-encoded before it is
                            // appended to UrlConfig.urlContent.
                            String tmpurl = "&keyword=" + SearchConfig.keyword + "&srpId=" + SearchConfig.srpId + "&url=" + URLEncoder.encode(adItem.url, "UTF-8");
                            String urlc = UrlConfig.urlContent + tmpurl;
                            Bundle bundle = new Bundle();
                            SearchResultItem searchResultItem = new SearchResultItem();
                            searchResultItem.setKeyword(SearchConfig.keyword);
                            searchResultItem.setSrpId(SearchConfig.srpId);
                            searchResultItem.setUrl(adItem.url);
                            searchResultItem.setTitle(adItem.title);
                            bundle.putSerializable("searchResultItem", searchResultItem);
                            intent.putExtras(bundle);
                            intent.putExtra("isFromTradeHome", true);
                            intent.putExtra("sourceUrl", urlc);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("source_url", adItem.url);
                        ActivityLauncher.launch(activity, intent);
                    } else if (adItem.type.equals("11")) {
                        // 我的团队
                        String myTeam = null;
                        // Only a user whose userType is "1" and whose name is non-empty reaches
                        // the team page; anyone else is sent to login.
                        if (user != null && "1".equals(user.userType())) {
                            myTeam = user.name();
                        }
                        if (TextUtils.isEmpty(myTeam)) {
                            TeamIntentLauncher.gotoLogin(activity);
                        } else {
                            Intent i = new Intent(activity, MyTeamActivity.class);
                            ActivityLauncher.launch(activity, i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // Volunteer register button.
        case R.id.iv_volunteerRegister:
            // 志愿者注册
            if (UserUtils.isLogin()) {
                TeamIntentLauncher.openWebWithTitle(activity, "志愿者注册", UrlConfig.volunteerRegister, "interactWeb", 1);
            } else {
                TeamIntentLauncher.gotoLogin(activity);
            }
            break;
        // Organization settle button.
        case R.id.iv_organizeSettle:
            // 组织入驻
            if (UserUtils.isLogin()) {
                TeamIntentLauncher.openWebWithTitle(activity, "组织入驻", UrlConfig.organizeSettle, "interactWeb", 1);
            } else {
                TeamIntentLauncher.gotoLogin(activity);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stats are fetched on every resume, in addition to loadData, so both rows redraw each
        // time the tab returns.
        VolunteerStatsRequest volunteerStatsRequest = new VolunteerStatsRequest(220007, this);
        RequestManager.getInstance().doRequest(volunteerStatsRequest);
    }

    @Override
    public final void onHttpError(Response response) {
        super.onHttpError(response);
    }

    /**
     * Replies whose result is a String are the carousel (220001) and activity (220002) requests.
     * Any other result is cast to JsonResponse for the stats request (220007). Every exception is
     * caught and printed.
     */
    @Override
    public final void onHttpResponse(Response response) {
        loadingDialog.hide();
        try {
            if (response.getResult() instanceof String) {
                String result = (String) response.getResult();
                switch (response.getRequestId()) { // 根据请求的id，对不同的请求进行处理
                case 220001:
                    // 轮播图
                    // The raw response is stored before parsing, so a reply that fails to parse is
                    // still cached and is parsed again on the next view creation.
                    PreferenceUtils.getInstance().putString("LEAGUE_CIRCLE_IMAGE", result);
                    loadCarousel(result);
                    break;
                case 220002:
                    // 活动
                    PreferenceUtils.getInstance().putString("active_tradeHome", result);
                    parseActiveList(result);
                    break;
                }
            } else {
                switch (response.getRequestId()) {
                // 志愿者注册人数和注册量
                case 220007:
                    JsonResponse jsonResponse = (JsonResponse) response.getResult();
                    JsonObject jobj = jsonResponse.body;

                    // Both values are read as strings and parsed. A non-numeric value throws and
                    // is caught below, which leaves the rows as they were.
                    String volunteerCountStr = jobj.get("cnt").getAsString();
                    String registerCountStr = jobj.get("register").getAsString();
                    // 设置志愿者注册人数
                    setCountView(Integer.valueOf(volunteerCountStr), 2);
                    // 设置注册量
                    setCountView(Integer.valueOf(registerCountStr), 1);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads the count with leading zeros to six digits and shows each character in its own 19 dp
     * box after a text label. For example, 1234 has i = 4, so two zeros give "001234". Zero has i
     * = 1, giving "000000".
     */
    private void setCountView(int count, int flag) {
        int count1 = count;
        int i = count == 0 ? 1 : 0;
        // Counts the decimal digits of count; zero has one digit, and the loop never runs for a
        // negative value, so i stays 0 for that.
        while (count > 0) {
            count = count / 10;
            i++;
        }
        String str = "";
        // With six or more digits the padding is skipped and str stays empty, so the fallback
        // below shows the number unpadded. For example, 1234567 gives seven boxes.
        if (i < 6) {
            for (int j = 0; j < 6 - i; j++) {
                str = str + "0";
            }
            str = str + count1;
        }
        if ("".equals(str)) {
            str = String.valueOf(count1);
        }
        char[] countchar = str.toCharArray();
        int h = DisplayUtils.dip2px(getActivity(), 19.0F);
        // 注册量
        if (flag == 1) {
            // Clearing the row first stops repeated replies, from loadData and onResume, from
            // stacking boxes. The label goes at index 0 and the digits at j + 1.
            registerCountLayout.removeAllViews();
            TextView tv0 = new TextView(getActivity());
            tv0.setText("注册量 ");
            tv0.setTextColor(Color.WHITE);
            registerCountLayout.addView(tv0, 0);
            for (int j = 0; j < countchar.length; j++) {
                TextView tv = new TextView(getActivity());
                tv.setBackgroundResource(R.drawable.league6);
                tv.setTextColor(Color.parseColor("#39a1e8"));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(13);
                LinearLayout.LayoutParams linearparam1 = new LinearLayout.LayoutParams(h, h);
                // The start margin of 10 is in raw pixels, unlike the box size, which is converted
                // from dp.
                linearparam1.setMarginStart(10);
                linearparam1.gravity = Gravity.CENTER;
                tv.setText((countchar[j] + ""));
                registerCountLayout.addView(tv, j + 1, linearparam1);
            }
        }
        // 志愿者人数
        else {
            volunteerCountLayout.removeAllViews();
            TextView tv0 = new TextView(getActivity());
            tv0.setText("志愿者 ");
            tv0.setTextColor(Color.WHITE);
            volunteerCountLayout.addView(tv0, 0);
            for (int j = 0; j < countchar.length; j++) {
                TextView tv = new TextView(getActivity());
                tv.setBackgroundResource(R.drawable.league6);
                tv.setTextColor(Color.parseColor("#39a1e8"));
                tv.setTextSize(13);
                tv.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams linearparam = new LinearLayout.LayoutParams(h, h);
                linearparam.setMarginStart(10);
                linearparam.gravity = Gravity.CENTER;
                tv.setText((countchar[j] + ""));
                volunteerCountLayout.addView(tv, j + 1, linearparam);
            }
        }
    }

    /**
     * 根据未读消息数量更新值
     * 
     * @param inputList
     *            输入
     */
    private static List<PlatformActiveBean> markUnreadMessages(List<PlatformActiveBean> inputList) {
        // With no recent conversations the list is returned unchanged. Otherwise every item's
        // unreadNum is reset to "0". It is then set to the bubble count of any recent whose
        // chat_id, as a string, equals the item's group_id. A later match overwrites an earlier
        // one, and the list is changed in place and returned.
        List<MessageRecent> result = ImMessageManager.getInstance().getMessageRecents();
        if (result.size() != 0) {
            int size = inputList.size();
            for (int i = 0; i < size; i++) {
                inputList.get(i).unreadNum = "0";
                for (MessageRecent messageRecent : result) {
                    if (("" + messageRecent.getChat_id()).equals(inputList.get(i).group_id)) {
                        if (messageRecent.getBubble_num() > 0) {
                            inputList.get(i).unreadNum = "" + messageRecent.getBubble_num();
                        }
                    }
                }
            }
        }
        return inputList;
    }

    /**
     * "data" and its "url" member are read as strings and parsed again as objects. more_url is
     * updated even when content is empty. An empty or malformed input, such as the first-run
     * cache, throws and is caught, which leaves the current list as it was.
     */
    private void parseActiveList(String sData) {
        try {
            JSONObject sJson = new JSONObject(sData);
            String data = sJson.getString("data");
            JSONObject aJson = new JSONObject(data);
            String url = aJson.getString("url");
            JSONObject uJson = new JSONObject(url);
            moreUrl = uJson.getString("more_url");
            JSONArray jary = aJson.getJSONArray("content");
            // Only a non-empty content array replaces the list. An empty one keeps the previous
            // activities on screen.
            if (jary != null && jary.length() > 0) {
                activeList.clear();
                activeList.addAll(parsePlatformActives(jary));
                markUnreadMessages(activeList);
                // Recomputes the list height and visibility from the new count before the adapter
                // is notified.
                setupActiveList(activeList);
                activeAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON errors go to the caller, and both callers catch them. The display options are built
     * once, with rounded corners of radius 10 and one drawable shown while loading and on failure.
     */
    private void loadCarousel(String response) throws JSONException {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.drawable.ydy_league_trade_home_active)
                    .showImageOnLoading(R.drawable.ydy_league_trade_home_active).build();
        }
        JSONObject jsonObject = new JSONObject(response);
        CarouselAdItem adItem = null;
        // Items are read only when state is 200; any other state leaves the tiles unchanged.
        if (jsonObject.getInt("state") == 200) {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
            int length = jsonArray.length();

            if (jsonArray.length() > 0) {
                for (int i = 0; i < length; i++) {
                    adItem = CarouselAdItem.newInstanceWithStr(jsonArray.getJSONObject(i));
                    ImageView image = null;

                    // Items 0 to 3 fill the creation, volunteer, interest and young-voice tiles in
                    // that order.
                    switch (i) {
                    case 0:
                        image = creationServiceIcon;
                        break;
                    case 1:
                        image = volunteerIcon;
                        break;
                    case 2:
                        image = interestCircleIcon;
                        break;
                    case 3:
                        image = youngVoiceIcon;
                        break;
                    default:
                        break;
                    }

                    // A fifth item has no tile, so the method returns and every later item is
                    // ignored.
                    if (image == null) {
                        return;
                    } else {
                        ImageLoader.getInstance().displayImage(adItem.picurl, image, displayOptions, null);
                        image.setBackgroundDrawable(null);
                    }
                    // The item's data field is itself a JSON string that holds the keyword and
                    // srpid. If it fails to parse, the image is already shown but this tile keeps
                    // its old tag.
                    CarouselAdItem tmp = CarouselAdItem.newInstanceWithStr(new JSONObject(adItem.data));
                    adItem.keyword = tmp.keyword;
                    adItem.srpid = tmp.srpid;
                    image.setTag(adItem);
                }
            }
        }
    }

    /**
     * An element that fails to parse stops the loop, and the items parsed before it are still
     * returned.
     */
    private static List<PlatformActiveBean> parsePlatformActives(JSONArray ary) {
        List<PlatformActiveBean> list = new ArrayList<PlatformActiveBean>();
        try {
            for (int i = 0; i < ary.length(); i++) {
                JSONObject o = ary.getJSONObject(i);
                PlatformActiveBean jo = PlatformActiveBean.newInstanceWithStr(o);
                list.add(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 在UI线程中以startActivityForResult方式打开页面，并设置切换动画
     */
    private static void startActivityForResultOnUiThread(final Context context, final Intent intent, final int requestCode) {
        // Does nothing for a null or non-Activity context. runOnUiThread runs at once when already
        // on the UI thread and posts otherwise. The slide animation is applied after the start.
        if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                    ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
        }
    }

    /**
     * 给两个按钮添加touch监听，改变边框颜色
     */
    final class ButtonTouchListener implements View.OnTouchListener {
        /**
         * Press and move set the pressed border drawable on the button's container, and release or
         * cancel restore the normal one. Any view other than the volunteer button maps to the rl2
         * container, and the containers are looked up in the activity on every event.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                if (v.getId() == R.id.iv_volunteerRegister) {
                    activity.findViewById(R.id.rl1).setBackgroundResource(R.drawable.league4);
                } else {
                    activity.findViewById(R.id.rl2).setBackgroundResource(R.drawable.league4);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (v.getId() == R.id.iv_volunteerRegister) {
                    activity.findViewById(R.id.rl1).setBackgroundResource(R.drawable.league3);
                } else {
                    activity.findViewById(R.id.rl2).setBackgroundResource(R.drawable.league3);
                }
                break;
            }
            }
            // Returning false leaves the event unconsumed, so the view's click listener still gets
            // the tap.
            return false;
        }
    }

}
