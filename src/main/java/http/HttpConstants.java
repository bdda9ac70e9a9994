package http;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Constants only. UTF-8 is always present, so looking it up cannot fail.
 */
public final class HttpConstants {

    /** The charset of replies that do not name one. */
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
