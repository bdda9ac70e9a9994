/*
 * A paged, searchable list of recommended teams, shown in a pull-to-refresh list and filled by
 * request 220003, which carries the current user, pageIndex and keyword. The flags loadingMore and
 * searching decide whether handleTeamResponse appends to the shared teams list or replaces it.
 * Tapping a row opens the team's detail screen, and the adapter's onResult callback opens the
 * team's group chat. When the user has no conversation for that group yet, the chat waits for the
 * group-joined broadcast. Receivers registered in onCreate are unregistered in onDestroy.
 */
package com.veldania.souyue.league.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tuita.sdk.BroadcastActions;
import com.tuita.sdk.im.db.module.Group;
import com.veldania.souyue.R;
import com.veldania.souyue.fragment.BaseFragment;
import com.veldania.souyue.im.services.ImMessageManager;
import com.veldania.souyue.league.activity.MyRecommendDetailActivity;
import com.veldania.souyue.league.modle.MyTeamItem;
import com.veldania.souyue.league.util.LoadingDialog;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.ClickUtils;
import com.veldania.souyue.utils.KeyboardHelper;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.TeamIntentLauncher;
import com.veldania.souyue.utils.UserManager;

import app.league.adapter.TeamListAdapter;

import league.team.request.TeamSearchRequest;

import network.RequestManager;
import network.Response;

import cache.RequestCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 圈联盟推荐团队界面
 */
public class MyRecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener, TeamListAdapter.OnDataListener {

    PullToRefreshListView refreshListView;
    private View rootView;
    private TeamListAdapter adapter;

    private RequestCache helper;
    /**
     * Shown while a group join is in progress and passed to the adapter; hidden by hideLoading and
     * by both join-related receivers.
     */
    public LoadingDialog loader;
    /**
     * The full-page loading view, shown when the view is created and hidden on the first response
     * or error.
     */
    private LoadingDialog loadingDataHelper;

    View refreshLayout;
    View refreshButton;
    View noResultView;
    EditText searchEdit;
    /**
     * Set by the search actions and cleared by a search response or an error, so the next response
     * replaces the list and updates the no-result view.
     */
    boolean searching;
    /**
     * Set by loadNextPage so the next response is appended; onHttpError reads it to step pageIndex
     * back.
     */
    private boolean loadingMore;
    /**
     * Epoch milliseconds as a string, stamped on every response or error and formatted into the
     * pull-down header label.
     */
    String lastRefreshTime;
    /**
     * Parsed from the group-info broadcast and read by updateReceiver.
     */
    private Group group;
    /**
     * Backs the adapter. A first page or a search replaces it; later pages are appended with
     * addAll.
     */
    List<MyTeamItem> teams = new ArrayList<>();
    /**
     * 1-based page number sent with each request.
     */
    private int pageIndex = 1;
    private String tag;
    /**
     * 搜索团队关键字
     */
    String keyword = "";
    /**
     * Team whose group chat is being joined or opened, set in onResult.
     */
    MyTeamItem selectedTeam = null;
    /**
     * Group id whose chat has already been launched for the current join; onResult resets it to
     * empty.
     */
    public String joinedGroupId = "";
    private boolean initialized = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // newInstance supplies an empty Bundle, so getArguments is non-null and tag stays null
        // unless a caller puts a "tag" string in the arguments.
        tag = getArguments().getString("tag");

    }

    public static MyRecommendFragment newInstance() {
        MyRecommendFragment fragment = new MyRecommendFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * 注册广播
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers are registered on the host activity, so they must be unregistered on that
        // same activity in onDestroy.
        IntentFilter groupInfoFilter = new IntentFilter(BroadcastActions.ACTION_GROUP_INFO);
        getActivity().registerReceiver(groupInfoReceiver, groupInfoFilter);
        IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_GROUP_UPDATED);
        filter.addAction(BroadcastActions.ACTION_GROUP_CHANGED);
        getActivity().registerReceiver(updateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ydy_league_fragment_my_team, container, false);
        helper = new RequestCache(context);
        loader = new LoadingDialog(context, rootView.findViewById(R.id.load_root_card), true);
        loadingDataHelper = new LoadingDialog(context, rootView.findViewById(R.id.ll_data_loading), false);
        // Stays visible until hideLoading runs from a response or an error.
        loadingDataHelper.show();
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.delete_lv_list);
        // BOTH enables pull-down to reload page one and pull-up to fetch the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (ClickUtils.isNetworkAvailable()) {
                    reloadFirstPage();
                } else {
                    // Offline, the spinner is ended without sending any request.
                    refreshListView.onRefreshComplete();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (ClickUtils.isNetworkAvailable()) {
                    loadNextPage();
                } else {
                    refreshListView.onRefreshComplete();
                }
            }
        });
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshButton = rootView.findViewById(R.id.refresh);
        noResultView = rootView.findViewById(R.id.noresult);

        View view = rootView.findViewById(R.id.header);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or an Enter key event starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    new KeyboardHelper(context).hideKeyboard();
                    // Offline, this shows the refresh panel with a reload button, and the search
                    // request below is still sent.
                    if (!ClickUtils.isNetworkAvailable()) {
                        hideLoading();
                        noResultView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                    // A search restarts at page 1 with the typed text as the keyword, and the
                    // response then replaces the list.
                    searching = true;
                    Editable editText = searchEdit.getText();
                    if (editText != null && teams != null) {
                        keyword = editText.toString();
                        pageIndex = 1;
                        requestTeams();
                    }
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 验证网络是否可用
                if (!ClickUtils.isNetworkAvailable()) {
                    hideLoading();
                    new KeyboardHelper(context).hideKeyboard();
                    noResultView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!ClickUtils.isNetworkAvailable()) {
                                new KeyboardHelper(context).hideKeyboard();
                            } else {
                                loadData();
                            }
                        }
                    });
                } else {
                    new KeyboardHelper(context).hideKeyboard();
                    if (!ClickUtils.isNetworkAvailable()) {
                        hideLoading();
                        noResultView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                    searching = true;
                    Editable editText = searchEdit.getText();
                    if (editText != null && teams != null) {
                        keyword = editText.toString();
                        pageIndex = 1;
                        requestTeams();
                    }
                }
            }
        });

        // Registering this fragment as the data listener routes the adapter's team selection into
        // onResult.
        adapter = new TeamListAdapter(getActivity(), tag);
        adapter.setOnDataListener(this);
        adapter.setLoadingDialog(loader);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnHeaderShowListener(new PullToRefreshBase.OnHeaderShowListener() {

            @Override
            public void onHeaderShow() {
                if (lastRefreshTime != null && refreshListView != null) {
                    refreshListView.setHeaderLabel(StringUtils.formatTime(lastRefreshTime));
                }

            }
        });

        // The first load uses pageIndex 1 and an empty keyword.
        loadData();
        return rootView;
    }

    /**
     * Requests with whatever pageIndex and keyword are current, so callers set those first; it
     * also clears the refresh and no-result views.
     */
    public void loadData() {
        refreshLayout.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);
        requestTeams();

    }

    /**
     * 请求推荐团队
     */
    void requestTeams() {
        User user=UserManager.getInstance().getUser();
        // The id 220003 is the only one onHttpResponse handles.
        TeamSearchRequest request = new TeamSearchRequest(220003, this);
        request.setSearchParams(user, pageIndex, keyword);
        RequestManager.getInstance().doRequest(request);

    }

    /**
     * 网络请求，失败返回
     */
    @Override
    public void onHttpError(Response request) {
        super.onHttpError(request);
        // The flag is captured before it is cleared, so a failed next page can still be undone
        // below.
        boolean pageFailed = loadingMore;
        loadingMore = false;
        searching = false;
        hideLoading();

        if (!ClickUtils.isNetworkAvailable()) {
            refreshLayout.setVisibility(View.VISIBLE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });

        }
        // With both flags cleared, the empty string goes through the page-one branch when
        // pageIndex is 1, or otherwise through the append branch.
        handleTeamResponse("");
        // A failed next page is asked for again by the next pull-up.
        if (pageFailed) {
            // Example: pulling up from page 2 makes pageIndex 3; if that request fails it returns
            // to 2, so the next pull-up asks for 3 again.
            pageIndex--;
        }
        lastRefreshTime = new Date().getTime() + "";
        refreshListView.onRefreshComplete();
    }

    /**
     * 请求网络，接收返回数据
     */
    @Override
    public void onHttpResponse(Response request) {
        try {
            lastRefreshTime = new Date().getTime() + "";
            // Results that are not strings are ignored, and the refresh spinner is left running.
            if (request.getResult() instanceof String) {
                String strResult = (String) request.getResult();

                switch (request.getRequestId()) {
                    case 220003:
                        handleTeamResponse(strResult);
                        refreshListView.onRefreshComplete();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求团队成功，处理返回数据
     */
    private void handleTeamResponse(String info) {
        // The order of the checks matters. A next-page response appends even while searching is
        // set. Example: pull-up to page 2 gives loadingMore true, so the first branch adds the new
        // items to teams and clears the flag.
        hideLoading();
        List<MyTeamItem> teamArray = MyTeamItem.getMyRecommendInfo(info);
        if (loadingMore) {
            teams.addAll(teamArray);
            adapter.setItems(teams);
            loadingMore = false;

        } else if (searching) {
            // A search response drops the earlier pages and shows the no-result view when nothing
            // matched.
            teams = teamArray;
            adapter.setItems(teams);
            searching = false;
            if (teams.size() == 0) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }

        } else if (pageIndex == 1) {
            teams = teamArray;
            adapter.setItems(teams);
            if (teams == null || teams.size() == 0) {
                noResultView.setVisibility(View.VISIBLE);
                // Offline, an empty first page shows the refresh panel instead of the no-result
                // view.
                if (!ClickUtils.isNetworkAvailable()) {
                    hideLoading();
                    noResultView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            } else {
                noResultView.setVisibility(View.GONE);
            }

        } else {
            // Reached when pageIndex is above 1 and neither flag is set, for example when the
            // refresh button reloads after paging; these results are appended too.
            teams.addAll(teamArray);
            adapter.setItems(teams);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while offline.
        if (ClickUtils.isNetworkAvailable()) {
            MyTeamItem item = (MyTeamItem) parent.getItemAtPosition(position);
            Intent intent = new Intent(context, MyRecommendDetailActivity.class);
            // The detail screen receives only the team id, under the extra "teamId".
            intent.putExtra("teamId", item.id);
            startActivity(intent);
        }
    }

    public void reloadFirstPage() {
        // Resets pagination so the response takes the page-one branch and replaces the list.
        pageIndex = 1;
        loadData();
    }

    final void hideLoading() {
        // Hides both indicators, the join loader and the full-page loading view.
        loader.hide();
        loadingDataHelper.hide();
    }

    public void loadNextPage() {
        // The flag is set before the request, so the response is appended rather than replacing
        // the list.
        loadingMore = true;
        pageIndex++;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the two registrations made in onCreate.
        getActivity().unregisterReceiver(groupInfoReceiver);
        getActivity().unregisterReceiver(updateReceiver);
        // A join still waiting for its broadcast leaves joinReceiver registered.
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and joinReceiver is registered only during a join.
            getActivity().unregisterReceiver(joinReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 处理团队列表的接口回调
     */
    @Override
    public void onResult(Object teamItem) {
        try {
            // A wrong item type or a non-numeric group_id throws here, and the catch below
            // silently drops the selection.
            selectedTeam = (MyTeamItem) teamItem;
            // Each join opens the chat once, even for a group opened before.
            joinedGroupId = "";
            if (selectedTeam != null) {
                long group_id = Long.parseLong(selectedTeam.group_id);
                // With no local conversation, the chat opens only after the group-joined broadcast
                // arrives, and the loader stays up until then.
                if (ImMessageManager.getInstance().getConversation(group_id) == null) {// 如果conversation为空
                    IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_GROUP_JOINED);
                    getActivity().registerReceiver(joinReceiver, filter);
                    loader.show();
                    ImMessageManager.getInstance().joinGroup(11, selectedTeam.group_id);// 加入群组集合接口
                } else {
                    // With an existing conversation, the chat opens at once without joining.
                    joinGroupChat();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the group chat for selectedTeam at most once per join. Both joinReceiver and
     * updateReceiver call this, so the joinedGroupId check stops a second broadcast for the same
     * group from launching the chat again.
     */
    private void joinGroupChat() {
        if (selectedTeam != null && !joinedGroupId.equals(selectedTeam.group_id)) {
            joinedGroupId = selectedTeam.group_id;
            TeamIntentLauncher.launchGroupChat(getActivity(), selectedTeam.circle_srpid, selectedTeam.team_name, selectedTeam.team_name, selectedTeam.interest_logo, selectedTeam.group_id);
            // Sends a local "JoinSuccess" broadcast once for each launched chat.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("JoinSuccess"));
        }
        try {
            // Runs even when no chat was launched, so a later duplicate group-joined broadcast is
            // not delivered here.
            getActivity().unregisterReceiver(joinReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 用来监听加入聊天群组是否成功
     */
    private BroadcastReceiver joinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, so the loader stays up until the join broadcast itself
            // arrives.
            if (BroadcastActions.ACTION_GROUP_JOINED
                    .equals(intent.getAction())) {
                loader.hide();
                joinGroupChat();
            }
        }
    };

    /**
     * 修改跟新广播接受者
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on both group-updated and group-changed broadcasts, so either one can also
            // trigger the chat launch below.
            loader.hide();
            if (group != null) {
                Intent intent1 = new Intent();
                intent1.setAction("ACTION_UPDATE_CIRCLE_IMGROUP_LIST");
                // Forwards the id of the last group parsed by groupInfoReceiver, when one exists.
                intent1.putExtra("group_id", group.getGroup_id());
                getActivity().sendBroadcast(intent1);
            }
            // Does nothing unless selectedTeam is set and its chat has not been launched for this
            // join.
            joinGroupChat();
        }
    };

    /**
     * 群组信息广播接收者
     */
    private BroadcastReceiver groupInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The "data" extra is JSON for a Group, which is kept in the group field for
                // updateReceiver.
                String json = intent.getStringExtra("data");
                Gson gson = new Gson();
                group = gson.fromJson(json, new TypeToken<Group>() {
                }.getType());
                List<Long> uid = new ArrayList<>();
                uid.add(UserManager.getInstance().getUserId());
                // Adds the current user to the selected team's group, using the owner id from the
                // parsed group; any failure is printed and ignored.
                ImMessageManager
                        .getInstance()
                        .addGroupMembers(2, selectedTeam.group_id, group.getOwner_id() + "",
                                2, uid, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
