package com.xiaomi.smack;

/**
 * Stand-in for the push SDK's channel type (types only): StreamTransport names it.
 */
public class Channel {
}
