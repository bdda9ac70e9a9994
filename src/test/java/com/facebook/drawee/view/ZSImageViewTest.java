/*
 * Checks that ZSImageView with an image ratio derives an open height from an exact width and keeps
 * a fixed height as given.
 */
package com.facebook.drawee.view;

import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZSImageViewTest {

    @Test
    public void ratioSetsAnOpenHeightFromTheWidthAndLeavesAFixedOne() {
        ZSImageView view = new ZSImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageRatio(1.5f);
        int width = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        view.setLayoutParams(new LayoutParams(300, LayoutParams.WRAP_CONTENT));
        view.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // With an exact width of 300 and a ratio of 1.5, the height is 300 / 1.5 = 200, so the
        // ratio is width over height.
        assertEquals(200, view.getMeasuredHeight());

        view.setLayoutParams(new LayoutParams(300, 300));
        // An exact height of 300 is kept, and the ratio is not applied.
        view.measure(width, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        assertEquals(300, view.getMeasuredHeight());
    }
}
