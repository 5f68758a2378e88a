/*
 * Stand-in for the DecoView library's series (see DecoView): its colour, range, current position,
 * visibility, look, and the listeners told of each new position.
 */
package com.hookedonplay.decoviewlib.charts;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class SeriesItem {

    public enum ChartStyle { STYLE_DONUT, STYLE_PIE }

    public interface SeriesItemListener {
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);
    }

    private final int color;
    private float min, max, position;
    private boolean visible = true;
    private float lineWidth;
    private PointF inset = new PointF();
    private boolean spinClockwise = true;
    private ChartStyle chartStyle = ChartStyle.STYLE_DONUT;
    private final List<SeriesItemListener> listeners = new ArrayList<>();

    private SeriesItem(int color) {
        this.color = color;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    /** Moves the series to a position and tells its listeners. */
    public void setPosition(float position) {
        this.position = Math.max(min, Math.min(max, position));
        for (SeriesItemListener listener : listeners) {
            // Listeners are called once per move here, with the filled share of the range as
            // percentComplete, whereas DecoView calls them repeatedly while a move animates and
            // passes how far the animation has run as percentComplete, so code meant for DecoView
            // works out the filled share from currentPosition.
            listener.onSeriesItemAnimationProgress(getFraction(), this.position);
        }
    }

    /** How much of the range the position covers, 0 to 1. */
    public float getFraction() {
        return max > min ? (position - min) / (max - min) : 0;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public PointF getInset() {
        return inset;
    }

    public boolean getSpinClockwise() {
        return spinClockwise;
    }

    public ChartStyle getChartStyle() {
        return chartStyle;
    }

    public static class Builder {
        private final SeriesItem item;

        public Builder(int color) {
            item = new SeriesItem(color);
        }

        public Builder setRange(float min, float max, float initial) {
            item.min = min;
            item.max = max;
            item.position = initial;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            item.visible = visible;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            item.lineWidth = lineWidth;
            return this;
        }

        public Builder setInset(PointF inset) {
            item.inset = inset;
            return this;
        }

        public Builder setSpinClockwise(boolean spinClockwise) {
            item.spinClockwise = spinClockwise;
            return this;
        }

        /** Ends are drawn square by this stand-in. */
        public Builder setCapRounded(boolean capRounded) {
            return this;
        }

        public Builder setChartStyle(ChartStyle chartStyle) {
            item.chartStyle = chartStyle;
            return this;
        }

        public SeriesItem build() {
            return item;
        }
    }
}
