// Stand-in for MPAndroidChart, which no registry serves: a view that keeps its data and axis range
// and draws each data set as a line scaled to that range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    /**
     * Only the inflation constructor exists, unlike MPAndroidChart, which also has
     * LineChart(Context) for charts built in code.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This stand-in draws no drag gestures, so the setting is not kept. */
    public void setDragEnabled(boolean enabled) {
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Only stores the data, unlike MPAndroidChart, whose setData also recomputes any axis range
     * not set by hand.
     */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * Draws no grid, legend, circles or value labels, unlike MPAndroidChart's default rendering.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float min = axisLeft.getAxisMinimum(), max = axisLeft.getAxisMaximum();
        paint.setStrokeWidth(1f);
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(0, h, w, h, paint);
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(0, 0, 0, h, paint);
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(String.valueOf(max), 2, paint.getTextSize(), paint);
            canvas.drawText(String.valueOf(min), 2, h - 2, paint);
        }
        if (data == null || max <= min) return;
        paint.setColor(Color.rgb(0x44, 0x8A, 0xFF));
        for (int d = 0; d < data.getDataSetCount(); d++) {
            ILineDataSet set = data.getDataSetByIndex(d);
            int n = set.getEntryCount();
            if (n < 2) continue;
            float lastX = set.getEntryForIndex(n - 1).getX();
            paint.setStrokeWidth(set.getLineWidth());
            for (int i = 1; i < n; i++) {
                Entry a = set.getEntryForIndex(i - 1), b = set.getEntryForIndex(i);
                canvas.drawLine(w * a.getX() / lastX, h * (max - a.getY()) / (max - min),
                        w * b.getX() / lastX, h * (max - b.getY()) / (max - min), paint);
            }
        }
    }
}
