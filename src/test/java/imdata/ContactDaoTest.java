/*
 * Checks contact search. PinyinUtil.toSearchKey turns typed text into a lowercase key of pinyin
 * and ASCII letters and digits, and ContactDao.searchContacts(0, key) returns the contacts whose
 * stored key starts with it. search gathers display names into a set, so the order of results does
 * not matter.
 */
package imdata;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.im.util.ContactNameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactDaoTest {

    private Set<String> search(String typed) {
        Set<String> names = new HashSet<String>();
        for (Contact contact : ContactDao.getInstance(RuntimeEnvironment.getApplication())
                .searchContacts(0, PinyinUtil.toSearchKey(typed))) {
            names.add(ContactNameUtil.getDisplayName(contact));
        }
        return names;
    }

    @Test
    public void searchKeyIsThePinyinOfLettersAndDigits() {
        assertEquals("zhangwei", PinyinUtil.toSearchKey("张 伟"));
        assertEquals("mikechen007", PinyinUtil.toSearchKey("Mike Chen-007"));
        // Text with no letters or digits gives the empty key.
        assertEquals("", PinyinUtil.toSearchKey("？！"));
    }

    @Test
    public void searchFindsTheContactsWhoseKeyStartsWithTheTypedKey() {
        assertEquals(new HashSet<String>(Arrays.asList("张伟", "赵磊")), search("Zh"));
        // 刘洋 (liuyang) holds "yang" but does not start with it.
        assertEquals(new HashSet<String>(Arrays.asList("杨帆")), search("杨"));
        // The comment name is searched, not the nickname: 陈静 is 阿静 here.
        assertEquals(new HashSet<String>(Arrays.asList("阿静", "Alice")), search("a"));
        // Nothing matches, because the contact with that nickname is keyed by its comment name.
        assertEquals(new HashSet<String>(), search("chen"));
    }
}
