/*
 * Sweeps a stroked arc from 135 degrees, 270 degrees at a value of 100 or above (135 at 50), and
 * centres the value to one decimal.
 */
package com.ekn.gruzer.gaugelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the gauge library's ArcGauge: an arc filled for its value out of 100, with the value
 * as text in the value colour.
 */
public class ArcGauge extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int valueColor = 0xFF000000;
    private double value;

    public ArcGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(48f);
        paint.setStrokeWidth(24f);
    }

    public int getValueColor() {
        return valueColor;
    }

    public void setValueColor(int color) {
        valueColor = color;
        invalidate();
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(valueColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(24f, 24f, getWidth() - 24f, getHeight() - 24f, 135f, (float) (270 * Math.min(value, 100) / 100), false, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(String.format("%.1f", value), getWidth() / 2f, getHeight() / 2f, paint);
    }
}
