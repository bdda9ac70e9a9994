package com.xiaomi.smack.packet;

/**
 * Stand-in for the push SDK's packet type (types only): PacketFilter names it.
 */
public class Packet {
}
