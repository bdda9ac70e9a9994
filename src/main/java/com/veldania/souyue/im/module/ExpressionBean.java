package com.veldania.souyue.im.module;

/**
 * One expression of a paged expression list.
 */
public class ExpressionBean {
}
