package imdata;

import android.content.Context;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.im.services.ImMessageManager;
import com.veldania.souyue.im.util.ContactNameUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the signed-in user's IM contacts.
 */
public class ContactDao {

    private static final ContactDao instance = new ContactDao();

    public static ContactDao getInstance(Context context) {
        // The context is not used; every caller shares the one instance.
        return instance;
    }

    /**
     * The contacts whose display name's search key starts with the given key. The IM SDK holds
     * the contacts of the signed-in user only, so userId selects nothing more.
     */
    public List<Contact> searchContacts(long userId, String key) {
        List<Contact> found = new ArrayList<Contact>();
        for (Contact contact : ImMessageManager.getInstance().getContacts()) {
            // Prefix match on the compact key: "张三" gives "zhangsan", found by "zh" but not by
            // "san". The key must be lower-case letters and digits, and an empty key matches every
            // contact.
            if (PinyinUtil.toSearchKey(ContactNameUtil.getDisplayName(contact)).startsWith(key)) {
                found.add(contact);
            }
        }
        return found;
    }
}
