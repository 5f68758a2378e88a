/*
 * Stand-in for the DecoView chart library (com.hookedonplay.decoviewlib), which no registry here
 * serves: only what the app calls. Series are drawn as plain arcs; events run after their delay on
 * this view's handler and are not animated.
 */
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private final List<SeriesItem> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int totalAngle = 360;
    private int rotateAngle = 0;

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void configureAngles(int totalAngle, int rotateAngle) {
        this.totalAngle = totalAngle;
        this.rotateAngle = rotateAngle;
        invalidate();
    }

    /** Returns the index that events use to name the series. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    public void deleteAll() {
        series.clear();
        invalidate();
    }

    public boolean isEmpty() {
        return series.isEmpty();
    }

    public void addEvent(final DecoEvent event) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                SeriesItem item = series.get(event.getIndex());
                if (event.getEffectType() != null) {
                    item.setVisible(true);
                    for (View linked : event.getLinkedViews()) {
                        linked.setVisibility(View.VISIBLE);
                    }
                } else {
                    item.setPosition(event.getEndPosition());
                }
                invalidate();
            }
        }, event.getDelay());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (SeriesItem item : series) {
            if (!item.isVisible()) {
                continue;
            }
            float edge = item.getLineWidth() / 2 + item.getInset().x;
            RectF bounds = new RectF(edge, edge, getWidth() - edge, getHeight() - edge);
            paint.setColor(item.getColor());
            paint.setStrokeWidth(item.getLineWidth());
            paint.setStyle(item.getChartStyle() == SeriesItem.ChartStyle.STYLE_PIE ? Paint.Style.FILL : Paint.Style.STROKE);
            float sweep = totalAngle * item.getFraction() * (item.getSpinClockwise() ? 1 : -1);
            canvas.drawArc(bounds, rotateAngle - 90, sweep, item.getChartStyle() == SeriesItem.ChartStyle.STYLE_PIE, paint);
        }
    }
}
