package com.peltanix.zhiliao.AAChartCoreLib.AATools;

/**
 * Theme colours for AAChartModel.colorsTheme: each is a gradient from its first ARGB colour (top)
 * to its second (bottom), as an int[2]; AAChartView draws the line in the first colour.
 */
public class AAGradientColor {
    public static final Object maximumBlueGreenColor = new int[]{0xFF26BFB8, 0xFF7FE0DC};
    public static final Object OrangeRed = new int[]{0xFFFF4500, 0xFFFF9A70};
    public static final Object sunglowColor = new int[]{0xFFFFCC33, 0xFFFFE699};
    public static final Object brilliantAzureColor = new int[]{0xFF3399FF, 0xFF99CCFF};
}
