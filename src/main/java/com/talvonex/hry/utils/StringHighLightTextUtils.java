package com.talvonex.hry.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Puts a part after a text, the part drawn in the given colour ("#AARRGGBB" or "#RRGGBB").
 */
public class StringHighLightTextUtils {

    public static CharSequence highlight(String text, String part, String colorHex) {
        String start = text == null ? "" : text;
        String end = part == null ? "" : part;
        SpannableString spannable = new SpannableString(start + end);
        if (!TextUtils.isEmpty(end)) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), start.length(),
                    start.length() + end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The text with its last occurrence of part drawn in the given colour and a fifth larger.
     */
    public static CharSequence highlightAndMagnify(String text, String part, String colorHex) {
        String whole = text == null ? "" : text;
        SpannableString spannable = new SpannableString(whole);
        int start = TextUtils.isEmpty(part) ? -1 : whole.lastIndexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(1.2f), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
