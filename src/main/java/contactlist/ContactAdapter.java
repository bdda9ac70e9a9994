/*
 * Shows a single in-memory list in which section headers and contacts are mixed; a contact whose
 * chat id is 0 is drawn as a header. addContacts appends rows and clearContacts empties the list,
 * and both refresh the view. getPositionForSection uses the caller's letter map to find where a
 * section starts. While a search is on, getView colours the first match of the key in each display
 * name. Each row's tick comes from the static checkedMap, so every adapter and screen that uses
 * the map sees the same ticks.
 */
package contactlist;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.R;
import com.veldania.souyue.im.util.ContactNameUtil;
import com.veldania.souyue.im.view.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM contact list: section header rows (a blank Contact whose comment name is the section's
 * title) and checkable contact rows, ticked from checkedMap.
 */
public class ContactAdapter extends BaseAdapter {

    /** Whether each contact, by chat id, is ticked. Shared by the picker screens. */
    public static final Map<Long, Boolean> checkedMap = new HashMap<Long, Boolean>();

    /** The contacts picked on the current screen. */
    public static final List<Contact> selectedItems = new ArrayList<Contact>();

    private final Context context;
    /**
     * Maps each section letter to its first row. The caller supplies it, and this class only reads
     * it.
     */
    private final Map<String, Integer> sectionIndexMap;
    private final List<Contact> contacts = new ArrayList<Contact>();
    private final DisplayImageOptions avatarOptions;
    /**
     * Both search fields are volatile, so a value set on another thread is seen by getView on the
     * UI thread.
     */
    private volatile String searchKey;
    private volatile boolean searching;

    /** sectionIndexMap gives each section letter's first row; swipeWidth is unused, rows carry no swipe action. */
    public ContactAdapter(SwipeListView listView, Context context, Map<String, Integer> sectionIndexMap, int swipeWidth) {
        this.context = context;
        this.sectionIndexMap = sectionIndexMap;
        avatarOptions = DraweeHelper.circleOptions(context, R.drawable.ydy_league_default_head_circle);
    }

    /** The typed text (upper case) highlighted in the names while searching; null for none. */
    public void setSearchKey(String key) {
        searchKey = key;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public Contact getContact(int position) {
        return contacts.get(position);
    }

    public void clearContacts() {
        contacts.clear();
        notifyDataSetChanged();
    }

    public void addContacts(List<Contact> list) {
        contacts.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike clearContacts, this does not call notifyDataSetChanged, so a list still showing this
     * adapter is not told that its count changed.
     */
    public void release() {
        contacts.clear();
    }

    /** The first row of the letter's section, or -1 when no section has that letter. */
    public int getPositionForSection(String letter) {
        Integer position = sectionIndexMap.get(letter);
        // Unboxing a missing entry would throw, so a letter with no section gives -1.
        return position == null ? -1 : position;
    }

    private static boolean isHeader(Contact contact) {
        // Header rows are blank contacts, so a chat id of 0 marks a header.
        return contact.getChat_id() == 0;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids shift whenever rows are added or cleared.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which is how header rows
        // become unclickable.
        return false;
    }

    /** Header rows take no taps. */
    @Override
    public boolean isEnabled(int position) {
        return !isHeader(contacts.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its child views are cached in a ViewHolder kept as the
        // tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
            holder = new ViewHolder();
            holder.section = (TextView) convertView.findViewById(R.id.contact_section);
            holder.row = convertView.findViewById(R.id.contact_row);
            holder.avatar = (ImageView) convertView.findViewById(R.id.contact_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.contact_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contact contact = contacts.get(position);
        boolean header = isHeader(contact);
        // Both parts are set on every call because a recycled view may last have shown the other
        // kind of row.
        holder.section.setVisibility(header ? View.VISIBLE : View.GONE);
        holder.row.setVisibility(header ? View.GONE : View.VISIBLE);
        if (header) {
            holder.section.setText(contact.getComment_name());
            return convertView;
        }
        String name = ContactNameUtil.getDisplayName(contact);
        // The volatile field is read once into a local, so indexOf and the span end use the same
        // key.
        String key = searchKey;
        // The key must already be upper case. With key "AN" and name "Zhang", "ZHANG" has "AN" at
        // index 2, so characters 2 and 3 are coloured. When no search is on, the key is null or
        // empty, or there is no match, at stays -1 and nothing is coloured.
        int at = searching && key != null && !key.isEmpty() ? name.toUpperCase().indexOf(key) : -1;
        SpannableString text = new SpannableString(name);
        if (at >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#39a1e8")), at, at + key.length(), 0);
        }
        holder.name.setText(text);
        // A contact missing from checkedMap, or mapped to null, shows unticked.
        Boolean checked = checkedMap.get(contact.getChat_id());
        holder.checkBox.setChecked(checked != null && checked);
        ImageLoader.getInstance().displayImage(contact.getAvatar(), holder.avatar, avatarOptions);
        return convertView;
    }

    public static final class ViewHolder {
        TextView section;
        View row;
        ImageView avatar;
        TextView name;
        public CheckBox checkBox;
    }
}
