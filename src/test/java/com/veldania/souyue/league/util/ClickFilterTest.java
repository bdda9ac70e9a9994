/*
 * Checks ClickFilter.isDoubleClick with real sleeps: a tap 100 ms after an accepted one is
 * rejected, and the next tap passes 810 ms after the accepted one even though it is only 710 ms
 * after the rejected one.
 */
package com.veldania.souyue.league.util;

import org.junit.Test;

import static org.junit.Assert.*;

public class ClickFilterTest {

    @Test
    public void aSecondTapWithin800MsIsRejected() throws InterruptedException {
        Thread.sleep(810);
        assertFalse(ClickFilter.isDoubleClick());
        Thread.sleep(100);
        assertTrue(ClickFilter.isDoubleClick());
        Thread.sleep(710);
        assertFalse(ClickFilter.isDoubleClick());
    }
}
