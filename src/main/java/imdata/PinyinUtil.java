package imdata;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Pinyin of names, for grouping contacts by letter and searching them.
 */
public class PinyinUtil {

    /**
     * Shared by all calls and configured once in the static block below.
     */
    private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    static {
        // Lower case without tones, with ü written as v, so readings hold only a-z: 绿 gives "lv".
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** Each Chinese character becomes its first reading in pinyin; other characters stay. */
    public static String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                String[] readings = null;
                try {
                    // Null for characters with no Chinese reading, which are then kept as they
                    // are.
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                }
                // Characters with several readings use only the first, so a name cannot be found
                // by its other readings.
                sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
            }
        }
        return sb.toString();
    }

    /** The pinyin in lower case, letters and digits only; empty when nothing can be searched by. */
    public static String toSearchKey(String text) {
        // Locale.ROOT keeps "I" as "i" whatever the device language. "Li Na-2" gives "lina2", and
        // null or empty text gives "".
        return toPinyin(text).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }
}
