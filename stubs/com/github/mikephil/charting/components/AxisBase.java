// Stand-in for MPAndroidChart, which no registry serves: an axis keeps the range it is given.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class AxisBase extends ComponentBase {
    /**
     * Bounds that are never set stay 0; MPAndroidChart derives them from the data.
     */
    protected float axisMaximum, axisMinimum;
    protected int axisLineColor = Color.GRAY;

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }
}
