/*
 * Builds text whose first characters, the tag, are drawn by TagSpan instead of as plain text.
 * getSize measures the tag with a scaled copy of the line's paint. draw calls getSize again, so
 * the background is exactly as wide as the space the layout reserved. The tag is centred
 * vertically in the line.
 */
package com.selvirel.util.spannable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import com.selvirel.util.ContextUtil;

/**
 * Text that starts with a small tag: a background drawable with the tag's words on it.
 */
public class SpannableUtil {

    /**
     * tag drawn on bgDrawableRes, height pixels high, in textColor, then text. The tag's words
     * take 60 % of its height.
     */
    public static CharSequence buildTagSpan(String tag, String text, int height, int textColor, int bgDrawableRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tag);
        Drawable background = ContextCompat.getDrawable(ContextUtil.getContext(), bgDrawableRes);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span on the tag's characters only, so the appended
        // text is drawn normally.
        builder.setSpan(new TagSpan(background, height, textColor), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        return builder;
    }

    private static class TagSpan extends ReplacementSpan {

        private final Drawable background;
        private final int height;
        private final int textColor;

        TagSpan(Drawable background, int height, int textColor) {
            this.background = background;
            this.height = height;
            this.textColor = textColor;
        }

        private Paint tagPaint(Paint paint) {
            // A copy, so the size and color changes never reach the paint the rest of the line
            // uses.
            Paint tagPaint = new Paint(paint);
            tagPaint.setTextSize(height * 0.6f);
            tagPaint.setColor(textColor);
            return tagPaint;
        }

        /**
         * fm is left as it is, so the line keeps the height of the surrounding text, even when the
         * tag's height is larger.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The words plus half the height of padding, split on both sides.
            return (int) (tagPaint(paint).measureText(text, start, end) + height / 2f);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int width = getSize(paint, text, start, end, null);
            // Centres the tag in the line: with top 0, bottom 60 and height 40, tagTop is 10.
            int tagTop = top + (bottom - top - height) / 2;
            if (background != null) {
                background.setBounds((int) x, tagTop, (int) x + width, tagTop + height);
                background.draw(canvas);
            }
            Paint tagPaint = tagPaint(paint);
            Paint.FontMetrics metrics = tagPaint.getFontMetrics();
            // Centres the glyph box, whose top metric is negative. With tagTop 10, height 40, top
            // -20 and bottom 5, the baseline is 10 + (40 - 5 + 20) / 2 = 37.5.
            float baseline = tagTop + (height - metrics.bottom - metrics.top) / 2f;
            // A quarter of the height is half the padding added in getSize, so the words have
            // equal margins on both sides.
            canvas.drawText(text, start, end, x + height / 4f, baseline, tagPaint);
        }
    }
}
