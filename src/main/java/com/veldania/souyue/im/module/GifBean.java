package com.veldania.souyue.im.module;

/**
 * One animated expression of a gif page.
 */
public class GifBean {
}
