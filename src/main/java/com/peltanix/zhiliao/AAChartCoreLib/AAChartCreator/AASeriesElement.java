package com.peltanix.zhiliao.AAChartCoreLib.AAChartCreator;

/**
 * Chainable holder for one series of a chart: each setter stores its argument and returns this.
 * data holds Numbers; anything else is skipped when drawn.
 */
public class AASeriesElement {
    public String name;
    public Double lineWidth;
    public Double fillOpacity;
    public Object[] data;

    public AASeriesElement name(String name) {
        this.name = name;
        return this;
    }

    public AASeriesElement lineWidth(Double lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public AASeriesElement fillOpacity(Double fillOpacity) {
        this.fillOpacity = fillOpacity;
        return this;
    }

    public AASeriesElement data(Object[] data) {
        this.data = data;
        return this;
    }
}
