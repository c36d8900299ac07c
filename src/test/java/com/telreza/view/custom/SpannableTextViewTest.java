/*
 * Checks that a SpannableTextView built from attributes turns each phone number and the chosen
 * text into a ClickableSpan. Each span must paint in its configured colour with no underline and
 * pass its text, plus whether it is a number, to the listener. Spans are probed twice: called
 * directly, and through real ACTION_UP touches that the tap helper sends at character offsets
 * after laying the view out on one line. The test then swaps in a chosen text the sentence lacks,
 * and sets styled text.
 */
package com.telreza.view.custom;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telreza.solrevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.util.*;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpannableTextViewTest {
    @Test
    public void numbersAndChosenTextGetColouredClickableSpans() {
        // "call " is 5 chars, so the numbers sit at 5-16, 18-29 and 33-44 (end exclusive), and
        // "office" at 48-54; the repeated number gets its own span.
        String s = "call 13800000000, 13900000001 or 13800000000 at office.";
        SpannableTextView v = new SpannableTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, s)
                        .addAttribute(android.R.attr.clickable, "true")
                        .addAttribute(R.attr.isFilterPhoneNumber, "true")
                        .addAttribute(R.attr.textSelect, "office")
                        .addAttribute(R.attr.selectNumColor, "#ff0000")
                        .addAttribute(R.attr.selectDesColor, "#00ff00")
                        .addAttribute(R.attr.isHaveUnderline, "false").build());
        // A 4000-px width keeps the sentence on one line, which the tap helper's fixed y depends
        // on.
        v.setLayoutParams(new ViewGroup.LayoutParams(4000, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<String> got = new ArrayList<>();
        v.setOnSpannableStringLisener((item, isNum) -> got.add(item + " " + isNum));
        Spanned sp = (Spanned) v.getText();
        assertEquals(s, sp.toString());
        // Each span is exercised by hand: updateDrawState fills a fresh TextPaint with the span's
        // colour and underline flag, and onClick fires the listener, so every range entry is
        // followed by what the listener recorded.
        for (ClickableSpan c : sp.getSpans(0, s.length(), ClickableSpan.class)) {
            TextPaint p = new TextPaint();
            c.updateDrawState(p);
            // "#ff0000" parses to 0xffff0000, so toHexString gives "ffff0000"; "#00ff00" gives
            // "ff00ff00".
            got.add(sp.getSpanStart(c) + "-" + sp.getSpanEnd(c) + " "
                    + Integer.toHexString(p.getColor()) + " " + p.isUnderlineText());
            c.onClick(v);
        }
        assertEquals("[5-16 ffff0000 false, 13800000000 true, 18-29 ffff0000 false, 13900000001 true, "
                + "33-44 ffff0000 false, 13800000000 true, 48-54 ff00ff00 false, office false]", got.toString());

        // Taps inside the first and the repeated number and the chosen text, and just after them.
        assertEquals("[@6, 13800000000 true, @16, @40, 13800000000 true, @44, @50, office false, @54]",
                tap(v, got, 6, 16, 40, 44, 50, 54));

        // A chosen text that the text does not hold is neither drawn nor tapped.
        v.setTextSelect("Gate Z").build();
        // 3 is one span per number occurrence; the "office" span is gone after the rebuild.
        assertEquals(3, ((Spanned) v.getText()).getSpans(0, s.length(), ClickableSpan.class).length);
        // Offsets 1 and 4 fall in "call ", outside any span, so only their markers appear.
        assertEquals("[@1, @4, @6, 13800000000 true]", tap(v, got, 1, 4, 6));

        // A styled text is read as its plain text.
        v.setText(new SpannableString("ring 13700001234"), "");
        // 16 is the length of "ring 13700001234", so the range covers the whole text and its
        // single number.
        assertEquals(1, ((Spanned) v.getText()).getSpans(0, 16, ClickableSpan.class).length);
    }

    private static String tap(SpannableTextView v, List<String> got, int... offsets) {
        got.clear();
        // Height spec 0 is UNSPECIFIED, letting the view take its wrapped height before layout
        // gives getLayout() real positions.
        v.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), 0);
        v.layout(0, 0, 4000, v.getMeasuredHeight());
        for (int off : offsets) {
            got.add("@" + off);
            // Aims at the middle of the character at off, halfway between its start and the next
            // character's start, one pixel below the top padding on the first line.
            float x = v.getTotalPaddingLeft() + (v.getLayout().getPrimaryHorizontal(off)
                    + v.getLayout().getPrimaryHorizontal(off + 1)) / 2;
            // Only an ACTION_UP is sent, with no preceding DOWN, and the expected output shows
            // that alone triggers the span.
            v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, v.getTotalPaddingTop() + 1, 0));
        }
        return got.toString();
    }
}
