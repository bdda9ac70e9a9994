/*
 * Wraps URLEncoder.encode with UTF-8 and turns its checked exception into an
 * IllegalStateException.
 */
package com.veldania.souyue.live.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Form-encodes a value as UTF-8.
 */
public final class UrlEncoder {

    public static String encode(String value) {
        try {
            // Spaces become "+", so "a b&c" encodes as "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
