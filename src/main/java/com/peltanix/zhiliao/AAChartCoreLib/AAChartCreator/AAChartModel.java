/*
 * Holds the settings and data that AAChartView.onDraw reads, with setters that can be chained so a
 * whole model is built in one expression and handed to AAChartView.aa_drawChartWithChartModel.
 */
package com.peltanix.zhiliao.AAChartCoreLib.AAChartCreator;

/**
 * Chainable description of one chart, drawn by AAChartView: each setter stores its argument and
 * returns this. Fields never set stay null.
 */
public class AAChartModel {
    /**
     * AAChartView only checks whether this contains "spline" (curved joins) or "area" (filled
     * below the line), so a value holding both words turns on both.
     */
    public String chartType;
    /**
     * Null counts as off, because the view tests Boolean.TRUE.equals; the same holds for
     * legendEnabled.
     */
    public Boolean dataLabelsEnabled;
    public Boolean tooltipEnabled;
    public Boolean legendEnabled;
    public String tooltipValueSuffix;
    /**
     * Each series takes the entry at its index modulo this array's length.
     */
    public Object[] colorsTheme;
    /**
     * Given in dp; null, zero or a negative value draws no markers.
     */
    public Float markerRadius;
    public String[] categories;
    public AASeriesElement[] series;

    public AAChartModel chartType(String chartType) {
        this.chartType = chartType;
        return this;
    }

    public AAChartModel dataLabelsEnabled(Boolean dataLabelsEnabled) {
        this.dataLabelsEnabled = dataLabelsEnabled;
        return this;
    }

    public AAChartModel tooltipEnabled(Boolean tooltipEnabled) {
        this.tooltipEnabled = tooltipEnabled;
        return this;
    }

    public AAChartModel legendEnabled(Boolean legendEnabled) {
        this.legendEnabled = legendEnabled;
        return this;
    }

    public AAChartModel tooltipValueSuffix(String tooltipValueSuffix) {
        this.tooltipValueSuffix = tooltipValueSuffix;
        return this;
    }

    public AAChartModel colorsTheme(Object[] colorsTheme) {
        this.colorsTheme = colorsTheme;
        return this;
    }

    public AAChartModel markerRadius(Float markerRadius) {
        this.markerRadius = markerRadius;
        return this;
    }

    public AAChartModel categories(String[] categories) {
        this.categories = categories;
        return this;
    }

    public AAChartModel series(AASeriesElement[] series) {
        this.series = series;
        return this;
    }
}
