// Replacement for the achartengine library's GraphicalView: draws a time chart. Within the
// renderer's x and y range it draws the y labels (and horizontal grid lines), the x labels as
// times, the axes, and each series as a line through its points, marked with filled or open
// circles. repaint() redraws it after the data or the range changed.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GraphicalView extends View {

    private static final int X_LABELS = 5;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final SimpleDateFormat timeFormat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.timeFormat = new SimpleDateFormat(format);
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (renderer.getMarginsColor() != 0) {
            canvas.drawColor(renderer.getMarginsColor());
        }
        int[] margins = renderer.getMargins();
        float textSize = renderer.getLabelsTextSize();
        float left = margins[1];
        float top = margins[0] + textSize / 2;
        float right = width - margins[3];
        float bottom = height - margins[2] - (renderer.isShowXLabels() ? textSize * 1.5f : 0);
        if (right <= left || bottom <= top) {
            return;
        }

        double minX = renderer.getXAxisMin();
        double maxX = renderer.getXAxisMax();
        double minY = renderer.getYAxisMin();
        double maxY = renderer.getYAxisMax();
        if (!(maxX > minX)) {
            double[] bounds = dataXBounds();
            minX = bounds[0];
            maxX = bounds[1];
            if (!(maxX > minX)) {
                minX -= 1000;
                maxX += 1000;
            }
        }
        if (!(maxY > minY)) {
            minY -= 1;
            maxY += 1;
        }

        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        // Y labels and horizontal grid lines.
        NumberFormat yFormat = renderer.getYLabelFormat() != null ? renderer.getYLabelFormat() : NumberFormat.getInstance();
        int yLabels = Math.max(1, renderer.getYLabels());
        for (int i = 0; i <= yLabels; i++) {
            double value = minY + i * (maxY - minY) / yLabels;
            float py = toPxY(value, minY, maxY, top, bottom);
            if (renderer.isShowGridX()) {
                paint.setColor(renderer.getGridColor());
                paint.setStrokeWidth(renderer.getGridLineWidth());
                canvas.drawLine(left, py, right, py, paint);
            }
            if (renderer.isShowTickMarks()) {
                paint.setColor(renderer.getYAxisColor());
                paint.setStrokeWidth(1);
                canvas.drawLine(left - textSize / 3, py, left, py, paint);
            }
            if (renderer.isShowYLabels()) {
                paint.setColor(renderer.getYLabelsColor());
                paint.setTextAlign(renderer.getYLabelsAlign());
                canvas.drawText(yFormat.format(value), left - renderer.getYLabelsPadding(), py + textSize / 3, paint);
            }
        }

        // X labels (times) and vertical grid lines.
        for (int i = 0; i < X_LABELS; i++) {
            double value = minX + i * (maxX - minX) / (X_LABELS - 1);
            float px = toPxX(value, minX, maxX, left, right);
            if (renderer.isShowGridY()) {
                paint.setColor(renderer.getGridColor());
                paint.setStrokeWidth(renderer.getGridLineWidth());
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (renderer.isShowXLabels()) {
                paint.setColor(renderer.getXLabelsColor());
                paint.setTextAlign(renderer.getXLabelsAlign());
                String label = timeFormat.format(new Date((long) value));
                // Keeps a centred label at either end inside the view.
                if (renderer.getXLabelsAlign() == Paint.Align.CENTER) {
                    float half = paint.measureText(label) / 2;
                    px = Math.max(half, Math.min(width - half, px));
                }
                canvas.drawText(label, px, bottom + textSize * 1.2f, paint);
            }
        }

        // Axes.
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getXAxisColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setColor(renderer.getYAxisColor());
        canvas.drawLine(left, top, left, bottom, paint);

        // Series: the points inside the x range, joined by a line.
        float pointSize = renderer.getPointSize();
        canvas.save();
        canvas.clipRect(left - pointSize, top - pointSize, right + pointSize, bottom + pointSize);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            if (renderer.getSeriesRendererCount() == 0) {
                break;
            }
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(Math.min(s, renderer.getSeriesRendererCount() - 1));
            TimeSeries series = dataset.getSeriesAt(s);
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());

            path.reset();
            boolean first = true;
            int count = series.getItemCount();
            float[] points = new float[count * 2];
            int n = 0;
            for (int i = 0; i < count; i++) {
                double x = series.getX(i);
                if (x < minX || x > maxX) {
                    continue;
                }
                float px = toPxX(x, minX, maxX, left, right);
                float py = toPxY(series.getY(i), minY, maxY, top, bottom);
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    path.lineTo(px, py);
                }
                points[n++] = px;
                points[n++] = py;
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            if (seriesRenderer.getPointStyle() != null) {
                paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                for (int i = 0; i < n; i += 2) {
                    canvas.drawCircle(points[i], points[i + 1], pointSize, paint);
                }
            }
        }
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
    }

    private double[] dataXBounds() {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                min = Math.min(min, series.getX(i));
                max = Math.max(max, series.getX(i));
            }
        }
        if (min > max) {
            return new double[]{0, 0};
        }
        return new double[]{min, max};
    }

    private static float toPxX(double x, double minX, double maxX, float left, float right) {
        return (float) (left + (x - minX) / (maxX - minX) * (right - left));
    }

    private static float toPxY(double y, double minY, double maxY, float top, float bottom) {
        return (float) (bottom - (y - minY) / (maxY - minY) * (bottom - top));
    }
}
