/*
 * Lets the user pick contacts from a searchable, letter-grouped list and returns the picked
 * Contact list to the caller as the activity result. Members passed in through the intent start
 * out selected. Each row tap toggles a contact in the static ContactAdapter.checkedMap and in
 * parallel lists (avatar URLs, two id vectors, selected members), which drive the horizontal
 * avatar strip and the confirm counter. Every real change to the search text cancels the running
 * ContactLoadTask and starts a new one. The task queries contacts in the background, groups and
 * sorts them on a TaskExecutor thread, feeds the adapter through runOnUiThread, then posts a
 * refresh message to the handler.
 */
package com.veldania.souyue.league.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.im.ac.IMBaseActivity;
import com.veldania.souyue.im.services.ImMessageManager;
import com.veldania.souyue.im.util.ContactNameUtil;
import com.veldania.souyue.im.view.AlphaSideBar;
import com.veldania.souyue.im.view.SwipeListView;
import com.veldania.souyue.utils.KeyboardHelper;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.TaskExecutor;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.HorizontalListView;

import imdata.ContactDao;
import imdata.PinyinUtil;

import contactlist.ContactAdapter;

import contactselect.ContactSelectHelper;

import avatarlist.SelectedAvatarAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *  选择成员
 *
 */
public class PedSelectMemberActivity extends IMBaseActivity implements View.OnClickListener {

    /**
     * Contacts read from "memberList" in bundle extra "b". When non-empty, this same list object
     * becomes selectedMembers, so later taps add to and remove from it directly.
     */
    private ArrayList<Contact> initialMembers;
    /**
     * Contact of the last tapped row, looked up in the adapter by list position minus the header
     * count.
     */
    private Contact currentContact;

    private HorizontalListView selectedListView;
    private SelectedAvatarAdapter selectedAdapter;
    /**
     * Avatar URLs passed to SelectedAvatarAdapter. The row click handler edits this list and then
     * calls notifyDataSetChanged on that adapter.
     */
    private ArrayList<String> avatarUrls;
    /**
     * Contacts handed back under "selMembers" when the confirm label is clicked.
     */
    private ArrayList<Contact> selectedMembers;
    private TextView confirmView;

    /**
     * Number shown in the confirm label as "确定(n)". It goes up once per initial member and once
     * per check, and down once per uncheck.
     */
    private int selectedCount = 0;
    // 选中的联系人Id
    private Vector<Long> selectedIds;
    /**
     * Gets the same chat ids added and removed as selectedIds, entry for entry.
     */
    private Vector<Long> pickedIds;

    private KeyboardHelper scrollHelper;

    //刷新 默认1
    static int refreshWhat = 1;

    EditText searchEdit;
    Button clearButton;

    /**
     * Maps each section letter to the adapter position of its header row. The load task fills it,
     * and it is given to ContactAdapter.
     */
    Map<String, Integer> sectionIndexMap;
    ContactAdapter memberAdapter;

    private SwipeListView listView;
    private TextView letterOverlay;
    private AlphaSideBar sideBar;
    private String inviteType;
    private ContactSelectHelper.ContactSelectState memberHelper;
    /**
     * Read from the "isSYFriend" extra, defaulting to false.
     */
    private boolean isSyFriend = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_invite_friend_list_view);
        findViewById(R.id.title_bar_ac_chat_txtbtn).setVisibility(View.GONE);

        selectedMembers = new ArrayList<Contact>();
        memberHelper = new ContactSelectHelper.ContactSelectState(this);
        isSyFriend = getIntent().getBooleanExtra("isSYFriend", isSyFriend);

        ((TextView) findViewById(R.id.activity_bar_title)).setText("选择好友");

        // Read from the "type" intent extra; null when that extra is absent.
        inviteType = getIntent().getStringExtra("type");

        avatarUrls = new ArrayList<String>();
        selectedIds = new Vector<Long>();
        pickedIds = new Vector<Long>();
        //获取里面存在的成员
        Bundle bundle = getIntent().getBundleExtra("b");
        if (bundle != null) {
            initialMembers = (ArrayList<Contact>) bundle.getSerializable("memberList");
        }
        // For each initial member, its chat id goes into both id vectors and into checkedMap as
        // true, and its avatar into the strip list. The counter also rises, so these rows show
        // checked once the list loads.
        if (initialMembers != null && initialMembers.size() > 0) {
            selectedMembers = initialMembers;
            for (int i = 0; i < initialMembers.size(); i++) {
                Contact contact = initialMembers.get(i);
                selectedIds.add(contact.getChat_id());
                selectedCount += 1;
                avatarUrls.add(contact.getAvatar());
                pickedIds.add(contact.getChat_id());
                ContactAdapter.checkedMap.put(contact.getChat_id(), true);
            }
        }

        // 返回按钮
        findViewById(R.id.im_find_friend).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static selection state is cleared before finishing, so an abandoned
                // selection does not carry over. The keyboard is hidden through the back button's
                // window token, as no view may hold the focus.
                ContactAdapter.selectedItems.clear();
                selectedIds.clear();
                avatarUrls.clear();
                pickedIds.clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v
                                .getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                finish();

            }
        });
        // 横向ListView
        selectedListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        selectedAdapter = new SelectedAvatarAdapter(this, avatarUrls);
        selectedListView.setListAdapter(selectedAdapter);
        // 确认
        confirmView = (TextView) findViewById(R.id.invite_confirm_tv);
        confirmView.setOnClickListener(this);
        // ListView
        listView = (SwipeListView) findViewById(R.id.example_lv_list);
        listView.setSwipeEnabled(false);

        // The search box lives in a list header. It scrolls with the rows and shifts every item
        // position by the header count.
        View titlebar = getLayoutInflater().inflate(R.layout.add_titlebar_contacts_swipe_list, listView, false);
        titlebar.findViewById(R.id.ll_other).setVisibility(View.GONE);
        //搜索输入框
        searchEdit = (EditText) titlebar.findViewById(R.id.search_edit);
        searchEdit.setHint(R.string.search_no_group);
        //清除图标
        clearButton = (Button) titlebar.findViewById(R.id.btn_search_clear);
        clearButton.setVisibility(View.GONE);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
        // Only a real change of text starts a reload, so repeated events with the same text do not
        // reload.
        searchEdit.addTextChangedListener(new TextWatcher() {

            String previousText = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text before the edit so afterTextChanged can skip a reload when
                // nothing changed, for example when "a" is replaced by "a".
                previousText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String after = s.toString();// 输入后的文字
                // 当搜索框无字符串时清空输入提示
                if (after.length() == 0) {
                    searchEdit.setHint("查找好友");
                    memberAdapter.setSearchKey(null);
                }
                //过滤多次搜索一样的字符
                if (previousText == null || !previousText.equals(after)) {
                    if (!TextUtils.isEmpty(after)) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                    memberAdapter.setSearching(true);
                    // The running load is cancelled with interrupt allowed. The new task gets a
                    // one-element array, so doInBackground never sets showFriendsOnly for typed
                    // text.
                    loadTask.cancel(true);
                    loadTask = new ContactLoadTask();
                    loadTask.execute(new String[]{after});
                }
            }
        });
        listView.addHeaderView(titlebar);

        sectionIndexMap = new HashMap<String, Integer>();
        // The adapter takes sectionIndexMap and the list's swipe width. Swiping itself is switched
        // off above.
        memberAdapter = new ContactAdapter(listView, this, sectionIndexMap, listView.getSwipeWidth());
        listView.setAdapter(memberAdapter);

        confirmView.setText("确定(" + selectedCount + ")");

        // ListView监听，一点ListItem，checked，然后增加或减少
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scrollHelper.hideKeyboard();
                if (parent instanceof SwipeListView) {
                    SwipeListView swipeList = (SwipeListView) parent;
                    // Positions count the search header, so it is subtracted before indexing the
                    // adapter. With one header, tapping position 3 reads contact 2.
                    currentContact = memberAdapter.getContact(position - swipeList.getHeaderViewsCount());
                    ContactAdapter.ViewHolder item = (ContactAdapter.ViewHolder) view.getTag();

                    // The checkbox is toggled first, and its new state is stored in checkedMap
                    // under the contact's chat id. The branch below reads that state back.
                    item.checkBox.toggle();
                    ContactAdapter.checkedMap.put(currentContact.getChat_id(), item.checkBox.isChecked());
                    if (ContactAdapter.checkedMap.get(currentContact.getChat_id())) {
                        selectedCount++;
                        avatarUrls.add(currentContact.getAvatar());
                        selectedIds.add(currentContact.getChat_id());
                        pickedIds.add(currentContact.getChat_id());
                        selectedMembers.add(currentContact);
                        ContactAdapter.checkedMap.put(currentContact.getChat_id(), true);
                    } else {
                        // remove(Object) drops the first equal entry. The chat id is boxed to
                        // Long, so the vectors remove by value, not by index.
                        avatarUrls.remove(currentContact.getAvatar());
                        selectedCount--;
                        selectedIds.remove(currentContact.getChat_id());
                        pickedIds.remove(currentContact.getChat_id());

                        if (currentContact != null && selectedMembers != null && selectedMembers.size() > 0) {
                            for (Iterator<Contact> iterator = selectedMembers.iterator(); iterator.hasNext(); ) {
                                Contact member = iterator.next();
                                // Removes the first member with the same chat id and leaves the
                                // loop at once, so the iterator is not advanced after the list
                                // changes.
                                if (member.getChat_id() == currentContact.getChat_id()) {
                                    selectedMembers.remove(member);
                                    break;
                                }
                            }
                        }

                        // Unchecked contacts are removed from checkedMap rather than kept as
                        // false.
                        ContactAdapter.checkedMap.remove(currentContact.getChat_id());
                    }
                    confirmView.setText("确定(" + selectedCount + ")");
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        });
        // Any change of scroll state hides the soft keyboard.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView list, int scrollState) {
                scrollHelper.hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        initBaseViews();

        loadTask = new ContactLoadTask();
        // Two empty strings make the first load fetch the full contact list. Because the array has
        // two elements, showFriendsOnly is set, so request 4 is sent after this first load.
        loadTask.execute(new String[]{"", ""});

        sideBar = (AlphaSideBar) findViewById(R.id.alphaView);
        sideBar.setListView(listView);
        // The letter overlay is added as its own window that is neither focusable nor touchable,
        // so touches reach the list beneath. onDestroy removes it.
        letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.alpha_window, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        sideBar.setOverlayView(letterOverlay);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        wm.addView(letterOverlay, lp);
        // scrollHelper is created last. The listeners above use it only on user events, which come
        // after onCreate returns.
        scrollHelper = new KeyboardHelper(this);
    }

    /**
     * The task currently loading. It is replaced on each search change, and the old one is
     * cancelled first.
     */
    ContactLoadTask loadTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is detached and released before the fields are nulled. A load still running
        // and its posted runnables and refresh message check memberAdapter for null before using it.
        listView.setAdapter(null);
        listView = null;
        memberAdapter.release();
        memberAdapter = null;
        sideBar = null;
        // The overlay window was added in onCreate and must be removed before the activity goes
        // away.
        if(letterOverlay != null) {
            ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).removeView(letterOverlay);
        }
        letterOverlay = null;
        this.scrollHelper.hideKeyboard();
        scrollHelper = null;

        // The static selection maps outlive this activity, so they are emptied here to stop a
        // later screen from starting with these checks.
        if (ContactAdapter.selectedItems.size() != 0) {
            ContactAdapter.selectedItems.clear();
        }
        if (ContactAdapter.checkedMap.size() != 0) {
            ContactAdapter.checkedMap.clear();
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there. After a load it refreshes the
     * adapter and runs onContactsLoaded, but only while the adapter still exists.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (memberAdapter != null) {
                        memberAdapter.notifyDataSetChanged();
                        onContactsLoaded();
                    }
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only confirmView uses this listener. It returns selectedMembers with RESULT_OK inside the
     * "bundle" extra and closes the screen.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selMembers", selectedMembers);
        i.putExtra("bundle", bundle);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Loads contacts in doInBackground, then in onPostExecute moves grouping to a TaskExecutor
     * thread. Adapter updates go back to the UI thread.
     */
    public final class ContactLoadTask extends AsyncTask<String, Void, Object> {

        /**
         * Set in the background and read in onPostExecute, only after the loading step has
         * finished.
         */
        private boolean showFriendsOnly;
        /**
         * Stays null for full-list loads, so onPostExecute leaves the adapter's search key
         * unchanged.
         */
        private String searchKey;

        @Override
        protected Object doInBackground(String... param) {
            String input = null;
            String key = null;
            long userId = UserManager.getInstance().getUser().userId();
            showFriendsOnly = false;
            boolean isSearch = false;
            // Non-empty input with a non-empty pinyin key queries the database. Input whose key
            // comes out empty, and empty input, both fall back to the full contact list from
            // ImMessageManager.
            if (param != null && param.length > 0) {
                input = param[0];
                if (!TextUtils.isEmpty(input)) {
                    key = PinyinUtil.toSearchKey(input);
                    if (TextUtils.isEmpty(key)) {
                        isSearch = true;
                    }
                } else {
                    input = null;
                    isSearch = true;
                }
            } else {
                input = null;
                isSearch = true;
            }
            List<Contact> res = null;
            if (isSearch) {
                res = ImMessageManager.getInstance().getContacts();
                if (param.length == 2) {
                    showFriendsOnly = true;
                }
            } else {
                res = ContactDao.getInstance(MainApplication.getInstance()).searchContacts(userId, key);
                // The adapter gets the raw input upper-cased with spaces removed, for
                // highlighting, not the pinyin key used for the query. onPostExecute hands it over
                // on the UI thread.
                searchKey = input.toUpperCase().replace(" ", "");
            }
            // A null result becomes an empty list, so the later code can read its size without a
            // null check.
            return res == null ? Collections.<Contact>emptyList() : res;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            final List<Contact> list = (List<Contact>) result;

            // Sends request 4 only after a load started with two parameters.
            if (showFriendsOnly) {
                ImMessageManager.getInstance().sendRequest(4, null);
            }
            if (searchKey != null && memberAdapter != null) {
                memberAdapter.setSearchKey(searchKey);
            }
            // Grouping and sorting run off the UI thread; only adapter calls are posted back.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Search mode is judged from the text in the box now, not from the parameters
                    // this task was started with.
                    final boolean isSearch = !TextUtils.isEmpty(searchEdit.getText().toString());
                    Logger.log("dev", list.size() + "总共");
                    final Map<String, List<Contact>> group = new HashMap<String, List<Contact>>();
                    for (int i = 0; i < list.size(); i++) {
                        Contact item = list.get(i);
                        // The section key is the upper-cased first letter of the display name's
                        // pinyin. A pinyin starting "zhang" goes under "Z", one starting "3" goes
                        // under "#", and contacts with empty pinyin are skipped.
                        String key = PinyinUtil.toPinyin(ContactNameUtil.getDisplayName(item));
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        key = key.substring(0, 1).toUpperCase();
                        if ("A".compareTo(key) > 0 || "Z".compareTo(key) < 0) {
                            key = "#";
                        }
                        List<Contact> clist = null;
                        if (!group.containsKey(key)) {
                            clist = new ArrayList<Contact>();
                            group.put(key, clist);
                        } else {
                            clist = group.get(key);
                        }
                        clist.add(item);
                    }
                    List<String> keys = new ArrayList<String>(group.keySet());
                    Collections.sort(keys, new Comparator<String>() {
                        @Override
                        public int compare(String s1, String s2) {
                            // "#" sorts after every letter, and letters sort alphabetically. For
                            // example, [B, #, A] becomes [A, B, #].
                            return s1.equals(s2) ? 0 : "#".equals(s1) && !"#".equals(s2) ? 1 : !"#".equals(s1) && "#".equals(s2) ? -1 : s1.compareTo(s2);
                        }
                    });
                    // The clear is posted before any additions. Runnables posted from this thread
                    // run in order, so old rows are gone before new ones arrive.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (memberAdapter != null) {
                                memberAdapter.clearContacts();
                            }
                        }
                    });
                    // Counts the rows queued so far, section headers included. It gives each
                    // section's starting position.
                    int pos = 0;
                    // The "好友" header is added to the list before that list is given to the adapter
                    // on the UI thread.
                    if (isSearch && list.size() > 0) {
                        Contact sys = new Contact();
                        sys.setComment_name("好友");
                        list.add(0, sys);
                    }
                    if (!isSearch) {
                        for (final String key : keys) {
                            final List<Contact> items = group.get(key);
                            Collections.sort(items, new Comparator<Contact>() {

                                @Override
                                public int compare(Contact i1, Contact i2) {
                                    // Within a section, contacts are ordered by the full pinyin of
                                    // their display names.
                                    return PinyinUtil.toPinyin(ContactNameUtil.getDisplayName(i1)).compareTo(PinyinUtil.toPinyin(ContactNameUtil.getDisplayName(i2)));
                                }
                            });
                            if (!isSearch) {
                                // A header row is a bare Contact whose comment name is the section
                                // letter, placed first in its group.
                                Contact sys = new Contact();
                                sys.setComment_name(key);
                                items.add(0, sys);
                            }

                            // With section A holding two contacts and section B three, A maps to 0
                            // and pos becomes 3. B then maps to 3 and pos ends at 7.
                            sectionIndexMap.put(key, pos);
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (memberAdapter != null) {
                                        memberAdapter.addContacts(items);
                                    }
                                }
                            });
                            pos += items.size();
                        }
                    } else {
                        // Search results are added as one flat list headed by "好友", with no letter
                        // sections. sectionIndexMap is left unchanged.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (memberAdapter != null) {
                                    memberAdapter.addContacts(list);
                                }
                            }
                        });
                    }

                    // The refresh message joins the main thread's queue after the adapter
                    // runnables posted above, so the notify runs once the rows are in.
                    Message message = new Message();
                    message.what = refreshWhat;
                    handler.sendMessage(message);
                }
            });
        }
    }


}
