/*
 * The caller hands a model to aa_drawChartWithChartModel, which keeps it and asks for a redraw.
 * onDraw then works out the plot box from padding and screen density, and scans every series for
 * the largest number to scale the value axis. It draws the category labels and the axis line
 * first, then each series in turn. Points are placed by index: x spreads indices evenly across the
 * width, and colors picks each series' colours from the theme. One Paint is reused for all of
 * this, so style, colour and alignment are set just before they are needed.
 */
package com.peltanix.zhiliao.AAChartCoreLib.AAChartCreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an AAChartModel on a Canvas: the categories along the bottom and each series as a line
 * over a value axis starting at 0 ("spline" types smoothed, "area" types filled below the line
 * with the theme colour at the series' fillOpacity), plus markers, data labels and the legend when
 * the model asks for them.
 */
public class AAChartView extends View {
    /**
     * Shared by every drawing step; its style, colour, shader and text alignment carry over from
     * one step to the next.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until aa_drawChartWithChartModel is called; onDraw draws nothing while this or its
     * series is null.
     */
    private AAChartModel model;

    public AAChartView(Context context) {
        super(context);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void aa_drawChartWithChartModel(AAChartModel chartModel) {
        model = chartModel;
        // invalidate only schedules onDraw, and the model is kept by reference, so changes made to
        // it before the redraw show up as well.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (model == null || model.series == null) return;
        // Pixels per dp; every size below is written in dp and multiplied by this.
        float d = getResources().getDisplayMetrics().density;
        boolean legend = Boolean.TRUE.equals(model.legendEnabled);
        String[] categories = model.categories == null ? new String[0] : model.categories;
        float left = getPaddingLeft() + 16 * d, right = getWidth() - getPaddingRight() - 16 * d;
        // Leaves 24 dp at the top for the legend row when it is shown, otherwise 10 dp; the bottom
        // 20 dp holds the category labels.
        float top = getPaddingTop() + (legend ? 24 : 10) * d, bottom = getHeight() - getPaddingBottom() - 20 * d;
        // count becomes the longer of the category list and the longest data array, so a series
        // with more points than categories still fits the width.
        int count = categories.length;
        double max = 0;
        for (AASeriesElement s : model.series) {
            if (s.data == null) continue;
            count = Math.max(count, s.data.length);
            for (Object o : s.data) if (o instanceof Number) max = Math.max(max, ((Number) o).doubleValue());
        }
        // With no positive value, whether the data is all zero, all negative or absent, max
        // becomes 1 so the scaling below never divides by zero.
        if (max <= 0) max = 1;
        // Example: 300 px between left and right with 4 points gives step 100, placing points at
        // left, left+100, left+200 and right. With one point step is 0 and x centres it.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        paint.setTextSize(10 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < categories.length; i++) {
            canvas.drawText(String.valueOf(categories[i]), x(i, count, left, right, step), bottom + 15 * d, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        for (int k = 0; k < model.series.length; k++) {
            AASeriesElement s = model.series[k];
            int[] colors = colors(k);
            Path line = new Path();
            float firstX = 0, lastX = 0, lastY = 0;
            int points = 0;
            for (int i = 0; s.data != null && i < s.data.length; i++) {
                if (!(s.data[i] instanceof Number)) continue;
                float px = x(i, count, left, right, step);
                // A value of 0 sits on bottom and max sits on top; with max 80, a value of 20
                // lands a quarter of the way up.
                float py = (float) (bottom - ((Number) s.data[i]).doubleValue() / max * (bottom - top));
                if (points == 0) {
                    line.moveTo(px, py);
                    firstX = px;
                } else if (model.chartType != null && model.chartType.contains("spline")) {
                    // Both control points share the midpoint's x, one at the previous height and
                    // one at the new, which gives an S-shaped join that is flat at each point.
                    float mid = (lastX + px) / 2;
                    line.cubicTo(mid, lastY, mid, py, px, py);
                } else {
                    line.lineTo(px, py);
                }
                points++;
                lastX = px;
                lastY = py;
            }
            // A series with no numeric values draws nothing, not even its legend entry.
            if (points == 0) continue;
            if (model.chartType != null && model.chartType.contains("area")) {
                // fillOpacity 0.5 gives alpha 127, and null falls back to 0.75, which gives 191.
                // The gradient fades from the first colour at this alpha to the second colour at a
                // quarter of it.
                int alpha = (int) (255 * (s.fillOpacity == null ? 0.75 : s.fillOpacity));
                // Copies the line and closes it down to the axis under the last and first points,
                // so the fill follows the line's own curve.
                Path area = new Path(line);
                area.lineTo(lastX, bottom);
                area.lineTo(firstX, bottom);
                area.close();
                paint.setShader(new LinearGradient(0, top, 0, bottom, withAlpha(colors[0], alpha),
                        withAlpha(colors[1], alpha / 4), Shader.TileMode.CLAMP));
                canvas.drawPath(area, paint);
                // Cleared so the gradient does not paint the stroke, markers and text that follow.
                paint.setShader(null);
            }
            paint.setStyle(Paint.Style.STROKE);
            // Line width in dp; null gives 2 dp.
            paint.setStrokeWidth((float) ((s.lineWidth == null ? 2 : s.lineWidth) * d));
            paint.setColor(colors[0]);
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            if (points == 1) canvas.drawCircle(firstX, lastY, paint.getStrokeWidth() * 2, paint); // a lone value shows as a dot
            // A second pass over the same points, after the line is drawn, so that markers and
            // labels appear on top; it repeats the x and y mapping of the first pass.
            for (int i = 0; s.data != null && i < s.data.length; i++) {
                if (!(s.data[i] instanceof Number)) continue;
                double v = ((Number) s.data[i]).doubleValue();
                float px = x(i, count, left, right, step), py = (float) (bottom - v / max * (bottom - top));
                if (model.markerRadius != null && model.markerRadius > 0) {
                    canvas.drawCircle(px, py, model.markerRadius * d, paint);
                }
                if (Boolean.TRUE.equals(model.dataLabelsEnabled)) {
                    // Whole values print without a decimal part: 12.0 shows as 12, while 12.5
                    // stays 12.5.
                    canvas.drawText(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v), px, py - 5 * d, paint);
                }
            }
            if (legend && s.name != null) {
                // Legend entries sit 80 dp apart by series index, so a series skipped for having
                // no numbers leaves its slot empty.
                float lx = left + k * 80 * d;
                // The swatch is filled with the paint still set to this series' colour.
                canvas.drawRect(lx, getPaddingTop() + 6 * d, lx + 10 * d, getPaddingTop() + 16 * d, paint);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(s.name, lx + 14 * d, getPaddingTop() + 15 * d, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    private static float x(int i, int count, float left, float right, float step) {
        // Index i maps to left + i*step; with fewer than two points, everything goes to the
        // horizontal centre.
        return count > 1 ? left + i * step : (left + right) / 2;
    }

    /** The theme colour of series k: an int[2] gradient, an Integer, or a "#RRGGBB" string. */
    private int[] colors(int k) {
        // Series cycle through the theme: with three entries, series 4 takes entry 1.
        Object c = model.colorsTheme == null || model.colorsTheme.length == 0 ? null
                : model.colorsTheme[k % model.colorsTheme.length];
        if (c instanceof int[] && ((int[]) c).length >= 2) return (int[]) c;
        // Color.parseColor throws IllegalArgumentException on a string it cannot read. Any other
        // type, a null entry, no theme, or an int[] shorter than two gets the fixed default.
        int one = c instanceof Integer ? (Integer) c : c instanceof String ? Color.parseColor((String) c) : 0xFF26BFB8;
        // A single colour is doubled so callers can always read index 0 and 1.
        return new int[]{one, one};
    }

    private static int withAlpha(int color, int alpha) {
        // Keeps the RGB bits and replaces the alpha byte with the clamped value; for example, 300
        // becomes 255 and -5 becomes 0.
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }
}
