/*
 * Holds a value, two colors and a dash style, filled in through setters that each store one field
 * and return this object, so calls can be chained.
 */
package com.peltanix.zhiliao.AAChartCoreLib.AAOptionsModel;

public class AAZonesElement {
    public Number value;
    public Object color;
    public Object fillColor;
    public String dashStyle;

    public AAZonesElement value(Number value) {
        this.value = value;
        return this;
    }

    public AAZonesElement color(Object color) {
        this.color = color;
        return this;
    }

    public AAZonesElement fillColor(Object fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public AAZonesElement dashStyle(String dashStyle) {
        this.dashStyle = dashStyle;
        return this;
    }
}
