package com.telreza.view.custom;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.telreza.solrevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpannableTextViewTest {
    @Test
    public void numbersAndChosenTextGetColouredClickableSpans() {
        String s = "call 13800000000, 13900000001 at office";
        SpannableTextView v = new SpannableTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, s)
                        .addAttribute(R.attr.isFilterPhoneNumber, "true")
                        .addAttribute(R.attr.textSelect, "office")
                        .addAttribute(R.attr.selectNumColor, "#ff0000")
                        .addAttribute(R.attr.selectDesColor, "#00ff00")
                        .addAttribute(R.attr.isHaveUnderline, "false").build());
        List<String> got = new ArrayList<>();
        v.setOnSpannableStringLisener((item, isNum) -> got.add(item + " " + isNum));
        Spanned sp = (Spanned) v.getText();
        assertEquals(s, sp.toString());
        for (ClickableSpan c : sp.getSpans(0, s.length(), ClickableSpan.class)) {
            TextPaint p = new TextPaint();
            c.updateDrawState(p);
            got.add(sp.getSpanStart(c) + "-" + sp.getSpanEnd(c) + " "
                    + Integer.toHexString(p.getColor()) + " " + p.isUnderlineText());
            c.onClick(v);
        }
        assertEquals("[5-16 ffff0000 false, 13800000000 true, 18-29 ffff0000 false, "
                + "13900000001 true, 33-39 ff00ff00 false, office false]", got.toString());
    }
}
