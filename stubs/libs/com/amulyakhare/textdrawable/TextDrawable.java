// Stand-in for com.amulyakhare.textdrawable.TextDrawable, the TextDrawable library's letter-icon drawable
// (with its builder), written from its caller LetterIconSpinnerAdapter:
// builder().beginConfig().width(w).height(h).textColor(c).bold().toUpperCase().endConfig().buildRound(text, color).
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class TextDrawable extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder, String text, int color) {
        super(new OvalShape());
        getPaint().setColor(color);
        this.text = builder.upperCase ? text.toUpperCase() : text;
        this.width = builder.width;
        this.height = builder.height;
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setFakeBoldText(builder.bold);
    }

    /** The builder. */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        int w = width < 0 ? r.width() : width;
        int h = height < 0 ? r.height() : height;
        textPaint.setTextSize(Math.min(w, h) / 2f);
        float y = r.top + h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.left + w / 2f, y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        int width = -1;
        int height = -1;
        int textColor = Color.WHITE;
        boolean bold;
        boolean upperCase;

        /** Begins the configuration. */
        public Builder beginConfig() {
            // Returns the Builder itself, as endConfig does. In the TextDrawable library,
            // builder() and endConfig() return an IShapeBuilder and beginConfig() returns an
            // IConfigBuilder, so only the full chained call reads the same against both.
            return this;
        }

        /** Width in pixels. */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /** Height in pixels. */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /** Text colour. */
        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        /** Bold text. */
        public Builder bold() {
            this.bold = true;
            return this;
        }

        /** Upper-case text. */
        public Builder toUpperCase() {
            this.upperCase = true;
            return this;
        }

        /** Ends the configuration. */
        public Builder endConfig() {
            return this;
        }

        /** A round icon of the given colour showing the text. */
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
