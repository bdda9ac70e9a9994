package http;

import android.content.Context;

/**
 * A named reply cache; its callers only create it (requests go through network.RequestManager).
 */
public final class CacheStore {

    /**
     * Neither argument is kept; creating one has no effect.
     */
    public CacheStore(Context context, String name) {
    }
}
