/*
 * Checks three utility rules. SPUtils returns each value with the type it was stored with, and the
 * default for a missing key. StringUtils.isEmpty treats null and whitespace-only text as empty.
 * OnMultiClickListener drops a click that comes less than one second after the last accepted one.
 */
package com.telreza.utils;

import android.content.Context;
import android.view.View;

import com.telreza.store.sp.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {
    @Test
    public void spValuesKeepTheirTypeAndMissingKeysGiveTheDefault() {
        Context c = RuntimeEnvironment.getApplication();
        // Each value is paired with a default of the same type. assertEquals compares boxed
        // objects, so an Integer coming back as a Long would fail.
        Object[] vals = {"s", 7, true, 1.5f, 9L}, defs = {"", 0, false, 0f, 0L};
        for (int i = 0; i < vals.length; i++) {
            SPUtils.put(c, "k" + i, vals[i]);
            assertEquals(vals[i], SPUtils.get(c, "k" + i, defs[i]));
            // "none" is never stored, so each type's default is returned.
            assertEquals(defs[i], SPUtils.get(c, "none", defs[i]));
        }
    }

    @Test
    public void blankStringsAreEmpty() {
        assertTrue(StringUtils.isEmpty(null) && StringUtils.isEmpty("") && StringUtils.isEmpty(" \t\n"));
        assertFalse(StringUtils.isEmpty("a"));
    }

    @Test
    public void secondClickWithinOneSecondIsIgnored() {
        int[] n = {0};
        View v = new View(RuntimeEnvironment.getApplication());
        v.setOnClickListener(new OnMultiClickListener() {
            public void onMultiClick(View x) { n[0]++; }
        });
        v.performClick();
        // A click at 999 ms is dropped; one more millisecond reaches a full second and the click
        // counts.
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        v.performClick();
        assertEquals(1, n[0]);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        v.performClick();
        assertEquals(2, n[0]);
    }
}
