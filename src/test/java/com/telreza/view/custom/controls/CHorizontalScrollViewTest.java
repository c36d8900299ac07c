/*
 * Checks that CHorizontalScrollView's scroll listener gets, on every scrollTo, the new x and y,
 * the previous x and y, and the view itself.
 */
package com.telreza.view.custom.controls;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CHorizontalScrollViewTest {
    @Test
    public void scrollingReportsNewAndOldOffsetsAndItself() {
        Context c = RuntimeEnvironment.getApplication();
        CHorizontalScrollView v = new CHorizontalScrollView(c, null);
        View wide = new View(c);
        // A 500-px child in a 100-px viewport allows up to 400 px of scroll, so 30 and 70 are not
        // clamped.
        wide.setMinimumWidth(500);
        v.addView(wide);
        v.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(10, EXACTLY));
        v.layout(0, 0, 100, 10);
        List<Object> got = new ArrayList<>();
        v.setOnScrollListener((x, y, ox, oy, self) -> got.add(asList(x, y, ox, oy, self)));
        v.scrollTo(30, 0);
        v.scrollTo(70, 0);
        // The second report's old x of 30 is where the first scroll left it, and there is exactly
        // one report per scrollTo.
        assertEquals(asList(asList(30, 0, 0, 0, v), asList(70, 0, 30, 0, v)), got);
    }
}
