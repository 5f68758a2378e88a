/*
 * Base for fragments that draw animated arc charts: onViewCreated calls the subclass's
 * createTracks and then setupEvents, so the series already exist when their events are set up.
 * Subclasses attach text listeners through the two helpers. On each animation progress callback,
 * these listeners write either the arc's current position or what remains of a maximum into a
 * TextView. Clearing mUpdateListeners stops both kinds of writes without detaching the listeners.
 */
package com.garlaro.nestobahrain.Inaam;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garlaro.nestobahrain.R;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;

/**
 * A fragment with a DecoView (id dynamicArcView): once its view exists, the subclass adds its
 * series (createTracks) and their events (setupEvents).
 */
public abstract class ChartFragment extends Fragment {

    /** While true, progress listeners write each series' value into their TextView. */
    protected boolean mUpdateListeners = true;

    protected abstract void createTracks();

    protected abstract void setupEvents();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createTracks();
        setupEvents();
    }

    /**
     * Looks the arc view up in the fragment's root view on every call. Before a view exists, or
     * after it is destroyed, getView is null and so is the result, so callers must run from
     * onViewCreated on.
     */
    protected DecoView getDecoView() {
        View view = getView();
        return view == null ? null : view.findViewById(R.id.dynamicArcView);
    }

    /** dp to pixels */
    protected float getDimension(float base) {
        // Scales by the current display density; for example, 10 on a screen of density 2.0 gives
        // 20 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, base, getResources().getDisplayMetrics());
    }

    /**
     * The format receives the position as a float, so it needs a float conversion such as %.0f.
     * The flag is checked each time the listener fires, not when it is attached.
     */
    protected void addProgressListener(SeriesItem seriesItem, final TextView view, final String format) {
        seriesItem.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                if (mUpdateListeners) {
                    view.setText(String.format(format, currentPosition));
                }
            }
        });
    }

    /**
     * Writes maxValue minus the position; for example, maxValue 2500 with the arc at 2350 gives
     * 150 under the format %.0f.
     */
    protected void addProgressRemainingListener(SeriesItem seriesItem, final TextView view, final String format,
                                                final float maxValue) {
        seriesItem.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                if (mUpdateListeners) {
                    view.setText(String.format(format, maxValue - currentPosition));
                }
            }
        });
    }
}
