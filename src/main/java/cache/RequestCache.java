package cache;

import android.content.Context;

/**
 * The screens' request cache; the league screens only create it (their replies are kept in
 * PreferenceUtils).
 */
public class RequestCache {

    public RequestCache(Context context) {
    }
}
