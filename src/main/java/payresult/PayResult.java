/*
 * Pulls resultStatus and result out of an Alipay pay result string; other fields such as memo are
 * skipped, and a field that never appears stays null.
 */
package payresult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An Alipay pay result, "resultStatus={9000};result={...};memo={...}": its status and result.
 */
public class PayResult {

    /**
     * A value ends only at a "}" followed by ";" or by the input's end, so a brace not followed by
     * ";" stays in the value.
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)");

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        Matcher field = FIELD.matcher(rawResult);
        while (field.find()) {
            if (field.group(1).equals("resultStatus")) {
                resultStatus = field.group(2);
            } else if (field.group(1).equals("result")) {
                result = field.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
