/*
 * Lists eight directions as named constants: the four sides and the four corners.
 */
package com.peltanix.zhiliao.AAChartCoreLib.AATools;

public enum AALinearGradientDirection {
    ToTop,
    ToBottom,
    ToLeft,
    ToRight,
    ToTopLeft,
    ToTopRight,
    ToBottomLeft,
    ToBottomRight
}
