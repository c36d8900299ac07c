/*
 * A TextView that colours and can underline two kinds of text and makes them tappable: every run
 * of eleven digits when phone filtering is on, and the first occurrence of a chosen substring.
 * setText(CharSequence, String) stores the text and the selection, then zhuanHuanTelUrl builds the
 * spans and fills the shared number list that onTouchEvent later reads for hit testing. The fluent
 * setters only change fields, so build() or another setText call must follow before their effect
 * shows. Taps go to one registered listener with the matched string and a flag telling whether it
 * was a number.
 */
package com.telreza.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telreza.solrevio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描  述：正则表达式查找出电话号码、带颜色和下划线提取出来
 */

public class SpannableTextView extends TextView {
    private Context context;
    private CharSequence text;
    private String textSelect;
    private boolean isFilterPhoneNumber;
    private int selectDesColor;
    private int selectNumColor;
    private boolean isHaveUnderline;
    /**
     * Filled by zhuanHuanTelUrl from getNumberList and read by the span callbacks and
     * onTouchEvent. It stays null until a span pass has run with phone filtering on.
     */
    private List<String> list;
    /**
     * This constructor reads no attributes, so filtering stays off and both colours stay 0 until
     * the setters change them.
     */
    public SpannableTextView(Context context) {
        super(context);
        this.context = context;
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SpannableTextView);
        if (array != null) {
            text = array.getString(R.styleable.SpannableTextView_android_text);
            textSelect = array.getString(R.styleable.SpannableTextView_textSelect);
            // When an attribute is absent, underline defaults to on, phone filtering to off and
            // both colours to blue.
            isHaveUnderline = array.getBoolean(R.styleable.SpannableTextView_isHaveUnderline, true);
            isFilterPhoneNumber = array.getBoolean(R.styleable.SpannableTextView_isFilterPhoneNumber, false);
            selectNumColor = array.getColor(R.styleable.SpannableTextView_selectNumColor, Color.BLUE);
            selectDesColor = array.getColor(R.styleable.SpannableTextView_selectDesColor, Color.BLUE);
            array.recycle();
        }

        // Runs the span pass at once so XML text appears with its highlights. A missing
        // android:text arrives here as null and is turned into "".
        setText(text, textSelect);
    }
    /**
     * 描  述：刷新数据
     */
    public void setText(CharSequence text, String textSelect) {
        //容错处理
        if (text == null || "null".equals(text)) {
            // Both null and the literal string "null" become empty text. The selection below gets
            // the same treatment.
            this.text = "";
        } else {
            this.text = text;
        }
        if (textSelect == null || "null".equals(textSelect)) {
            this.textSelect = "";
        } else {
            this.textSelect = textSelect;
        }
        // Any CharSequence is read as its plain text.
        SpannableString spannableString = zhuanHuanTelUrl(this.text.toString());
        if (spannableString == null) {
            super.setText(this.text, BufferType.NORMAL);
        } else {
            super.setText(spannableString, BufferType.NORMAL);
        }

    }

    /**
     * Replaces only the body and keeps the current selection text.
     */
    public void setText(String text) {
        setText(text, textSelect);
    }

    /**
     * Like the other fluent setters, this only stores the value. Call build() to re-run the span
     * pass.
     */
    public SpannableTextView setTextSelect(String textSelect) {
        this.textSelect = textSelect;
        return this;
    }

    public SpannableTextView setIsFilterPhoneNumber(boolean isFilterPhoneNumber) {
        this.isFilterPhoneNumber = isFilterPhoneNumber;
        return this;
    }

    public SpannableTextView setSelectDesColor(int selectDesColor) {
        this.selectDesColor = selectDesColor;
        return this;
    }

    public SpannableTextView setSelectNumColor(int selectNumColor) {
        this.selectNumColor = selectNumColor;
        return this;
    }
    /**
     * 描  述：build方法
     */
    public void build() {
        // Re-runs setText with the stored fields so that values set through the fluent setters
        // take effect.
        setText(text, textSelect);
    }

    public SpannableTextView setIsHaveUnderline(boolean isHaveUnderline) {
        this.isHaveUnderline = isHaveUnderline;
        return this;
    }

    /**
     * 描  述：正则获取文本风格
     *
     * @param text str
     */
    private SpannableString zhuanHuanTelUrl(String text) {
        //-----------------------------------------正则表达式查找出电话号码、带颜色和下划线提取出来-------------------------------------------------------
        SpannableString spannableString = new SpannableString(text);
        //1>过滤电话号码
        if (isFilterPhoneNumber) {
            //查找字符串里面的11位数字,可能为多个
            list = getNumberList(text);
            //2>设置属性
            if (list.size() != 0) {
                // Each span starts where that match occurs, searched from the end of the one
                // before. The width 11 is the fixed length of the \d{11} match.
                int start = -11;
                // Example: for "a 13800138000 b 13900139000", the first search starts at 0 and
                // finds index 2, and the next starts at 13 and finds 16, giving spans 2–13 and
                // 16–27.
                for (int i = 0; i < list.size(); i++) {
                    // getNumberList returns the matches in order and without overlap, so searching
                    // from the previous end lands on the same place each match came from, even
                    // when a number repeats.
                    start = text.indexOf(list.get(i), start + 11);
                    // The index is copied into a final variable for the anonymous span, so onClick
                    // reports the number this span covers.
                    final int position = i;
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            //设置号码颜色
                            ds.setColor(selectNumColor);
                            //设置是否有下划线
                            ds.setUnderlineText(isHaveUnderline);
                        }

                        @Override
                        public void onClick(View widget) {
                            // With no listener registered, a click on the span does nothing.
                            if (sTl != null) {
                                sTl.doOnSelectClick(list.get(position), true);
                            }
                        }
                    }, start, start + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        //2>过滤指定文本
        if (textSelect != null && !"".equals(textSelect) && textSelect.length() > 0 && text.contains(textSelect)) {
            // The span starts at indexOf from 0, so only the first occurrence of textSelect is
            // highlighted. The contains check guarantees that index is not -1.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置指定文本颜色
                    ds.setColor(selectDesColor);
                    //设置是否有下划线
                    ds.setUnderlineText(isHaveUnderline);

                }
                @Override
                public void onClick(View widget) {
                    if (sTl != null) {
                        sTl.doOnSelectClick(textSelect, false);
                    }
                }
            }, text.indexOf(textSelect), text.indexOf(textSelect) + textSelect.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;

    }

    /**
     * 描  述：查找号码
     *
     * @param text
     */
    private List<String> getNumberList(CharSequence text) {
        List<String> list = new ArrayList<>();
        //进行正则匹配
        Matcher matcher = Pattern.compile("(\\d{11})").matcher(text);
        //判断是否在当前字符串中
        while (matcher.find()) {
            // Matches do not overlap: a 13-digit run yields one number (its first eleven digits),
            // and a 22-digit run yields two.
            list.add(matcher.group(1));
        }

        return list;
    }

    /**
     * Runs only when the view is clickable. It turns the touch point into a character offset and
     * calls the listener for every number or selection whose range holds that offset.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //-------------------------------------------点击返回-----------------------------------------------------
        if (this.isClickable()) {
            int action = event.getAction();
            // DOWN and UP both run the hit test, so a touch that stays on one match reports it on
            // each of the two events.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                int x = (int) event.getX();
                int y = (int) event.getY();
                // Subtracting total padding and adding the scroll offset puts the point in layout
                // coordinates before the Layout is asked for the line and the offset.
                int getX = x - this.getTotalPaddingLeft();
                int getY = y - this.getTotalPaddingTop();
                getX += this.getScrollX();
                getY += this.getScrollY();
                Layout layout = this.getLayout();
                int line = layout.getLineForVertical(getY);
                // getOffsetForHorizontal returns the nearest character on that line, so a touch
                // past the end of a line maps to a position near its end.
                int off = layout.getOffsetForHorizontal(line, getX);
                //设置出手机号
                if (list != null) {
                    int end = 0;
                    for (int i = 0; i < list.size(); i++) {
                        // Searching from the previous match's end pairs repeated numbers with
                        // their successive occurrences, as the span pass did.
                        int start = getText().toString().indexOf(list.get(i), end);
                        end = start + 11;
                        if (sTl != null) {
                            // The end is one past the match, so it is not part of the hit.
                            if (off >= start && off < end) {
                                sTl.doOnSelectClick(list.get(i), true);
                            }
                        }

                    }
                }
                //设置出指定文本
                if (textSelect != null && !"".equals(textSelect) && textSelect.length() > 0 && getText().toString().contains(textSelect)) {
                    int start = getText().toString().indexOf(textSelect);
                    int end = getText().toString().indexOf(textSelect) + textSelect.length();
                    if (sTl != null) {
                        if (off >= start && off < end) {
                            sTl.doOnSelectClick(textSelect, false);
                        }
                    }
                }


            }
        }
        // Returning false leaves the event unconsumed by this override.
        return false;
    }

    /**
     * isPhoneNum is true for an eleven-digit match and false for the textSelect match.
     */
    public interface SpannableTextViewLisener {
        void doOnSelectClick(String strItem, boolean isPhoneNum);
    }

    /**
     * Shared by the span click callbacks and onTouchEvent. Both check it for null before calling.
     */
    private SpannableTextViewLisener sTl;

    public void setOnSpannableStringLisener(SpannableTextViewLisener sTl) {
        this.sTl = sTl;
    }
}
