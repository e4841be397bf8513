/*
 * Adds superscript exponents to decimal-formatted labels. Text from the parent formatter is
 * searched for its first 'e' or 'E'. If found, the mark is replaced by x10 in normalized mode or
 * kept otherwise, and everything after it gets a SuperscriptSpan. Text with no exponent mark is
 * returned unchanged.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;

import com.ixvevio.charting.visuals.axes.IAxisCore;

public class ScientificNumericLabelFormatter<T extends IAxisCore> extends SimpleNumericLabelFormatter<T> {

    private final boolean normalized;

    public ScientificNumericLabelFormatter(boolean normalized){
        this.normalized = normalized;
    }

    private static int indexOfExponent(final CharSequence charSequence) {
        for (int i = 0, len = charSequence.length(); i < len; i++)
        {
            final char ch = charSequence.charAt(i);
            if (ch == 'e' || ch == 'E')
                return i;
        }
        return  -1;
    }

    private static CharSequence applySuperscript(final CharSequence charSequence, final boolean normalized){
        int index = indexOfExponent(charSequence);

        // With no mark found, the original sequence is returned rather than a span-carrying copy.
        if (index == -1)
            return charSequence;

        final SpannableStringBuilder result = new SpannableStringBuilder();

        final CharSequence part0 = charSequence.subSequence(0, index);
        final CharSequence part1 = charSequence.subSequence(index + 1, charSequence.length());

        final CharSequence middle0 = normalized ? "x10" : String.valueOf(charSequence.charAt(index));

        result.append(part0)
                .append(middle0)
                .append(part1)

        ;
        // For 1.5E3 with normalized set, part0 is 1.5 and part1 is 3, so the text becomes 1.5x103.
        // The span starts at 3 + 3 = 6, so only the final 3 is raised.
        final int start = part0.length() + middle0.length();

        result.setSpan(new SuperscriptSpan(), start, start + part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)   ;

        return result;
    }

    @Override
    public CharSequence formatLabel(double value) {
        return applySuperscript(super.formatLabel(value), normalized);
    }

    @Override
    public CharSequence formatCursorLabel(double value) {
        return applySuperscript(super.formatCursorLabel(value), normalized);
    }
}
