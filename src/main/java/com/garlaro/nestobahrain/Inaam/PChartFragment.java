/*
 * Shows the user's stored points and their currency value as two animated arcs over a grey
 * background ring. onCreateView reads the points from the "MyPref" preferences and derives the
 * currency amount. createTracks then sizes both series to the next 500-point level and binds text
 * views to their progress. setupEvents has to run after createTracks, because it returns early
 * when the chart has no series; it schedules the spiral and value animations. The style arrays are
 * read only at mStyleIndex, so that one index picks the whole look.
 */
package com.garlaro.nestobahrain.Inaam;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaro.nestobahrain.R;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.DecoDrawEffect;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

public class PChartFragment extends ChartFragment {

    int availPoints; //available points of user
    int availAED; //available AED
    private SharedPreferences pref;
    /**
     * These are the indexes returned by addSeries in createTracks, and setupEvents uses them to
     * aim each event at its series.
     */
    private int mSeries1Index;
    private int mSeries2Index;
    private int mBackIndex;

    /**
     * Chart customization data
     */
    private final float[] mTrackBackWidth = new float[]{30f, 50f, 30f, 40f, 30f};
    private final float[] mTrackWidth = new float[]{30f, 25f, 30f, 30f, 30f};
    private final boolean[] mClockwise = new boolean[]{true, true, true, false, true};
    private final boolean[] mRounded = new boolean[]{true, true, true, true, true};
    private final boolean[] mPie = new boolean[]{false, false, false, false, true};
    private final int[] mTotalAngle = new int[]{360, 360, 320, 260, 360};
    private final int[] mRotateAngle = new int[]{0, 180, 180, 0, 270};

    /**
     * Selects column 1 of every style array: a full 360-degree ring rotated 180 degrees,
     * clockwise, rounded caps, donut style, a back track 50 wide and series tracks 25 wide.
     */
    private int mStyleIndex = 1;
    int pointsMax=0;
    float aedMax=0;

    public PChartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pchart, container,false);
        pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A missing "Points" entry reads as 0. The currency value is points times 0.005, rounded
        // to a whole number: 1234 points gives 6.17, which is stored as 6.
        availPoints = pref.getInt("Points", 0);
        // conversion from points to currency
        availAED = (int) Math.round(availPoints*0.005);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void createTracks() {
        //round user points up to the next level of 500 points, scaled for each series
        pointsMax = (availPoints/500 + 1)*500;
        // Scales by the same level count at 2.5 per 500 points, which is the 0.005 rate used for
        // availAED: 1234 points gives 7.5.
        aedMax = (availPoints/500 + 1)*2.5f;
        DecoView decoView = getDecoView();
        View v = getView();

        // When either view is not yet available, no series are added, and setupEvents then also
        // returns early.
        if (decoView != null && v != null) {
            // Clearing first keeps repeated calls from stacking extra series.
            decoView.deleteAll();
            decoView.configureAngles(mTotalAngle[mStyleIndex], mRotateAngle[mStyleIndex]);
            SeriesItem seriesItem;

            //Create background track
            seriesItem = new SeriesItem.Builder(Color.argb(255, 218, 218, 218))
                    .setRange(0, pointsMax, pointsMax)
                    .setInitialVisibility(false)
                    .setLineWidth(getDimension(mTrackBackWidth[mStyleIndex]))
                    .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                    .build();
            // The background is created already full, since its value equals pointsMax, but it
            // stays invisible until its fill event.
            mBackIndex = decoView.addSeries(seriesItem);

            float inset = 0;
            // With style 1 the inset is half of 50 minus 25, a dimension of 12.5. Equal widths
            // would leave both series at inset 0.
            if (mTrackBackWidth[mStyleIndex] != mTrackWidth[mStyleIndex]) {
                inset = getDimension((mTrackBackWidth[mStyleIndex] - mTrackWidth[mStyleIndex]) / 2f);
            }
            /*
             * Series 1 (points, along the outer half of the background track):
             * empty and not visible from start. Once added it will be shown by the
             * animation event.
             */
            SeriesItem pointsItem = new SeriesItem.Builder(Color.argb(255, 255, 165, 0))
                    .setRange(0, pointsMax, 0)
                    .setInitialVisibility(false)
                    .setLineWidth(getDimension(mTrackWidth[mStyleIndex]))
                    .setInset(new PointF(-inset, -inset))
                    .setSpinClockwise(mClockwise[mStyleIndex])
                    .setCapRounded(mRounded[mStyleIndex])
                    .setChartStyle(mPie[mStyleIndex]
                            ? SeriesItem.ChartStyle.STYLE_PIE
                            : SeriesItem.ChartStyle.STYLE_DONUT)
                    .build();
            mSeries1Index = decoView.addSeries(pointsItem);
            //setup for series2 (currency, along the inner half of the background track)
            seriesItem = new SeriesItem.Builder(Color.argb(255, 255, 51, 51))
                    .setRange(0, aedMax, 0)
                    .setInitialVisibility(false)
                    .setCapRounded(true)
                    .setLineWidth(getDimension(mTrackWidth[mStyleIndex]))
                    .setInset(new PointF(inset, inset))
                    .setCapRounded(mRounded[mStyleIndex])
                    .build();
            // From here on, seriesItem holds the currency series, not the background one; the
            // listener at the end of this method relies on that reassignment.
            mSeries2Index = decoView.addSeries(seriesItem);

            //Adding text for points value
            TextView textPoints = v.findViewById(R.id.textPoints);
            if (textPoints != null) {
                textPoints.setText("");
                addProgressListener(pointsItem, textPoints, "%.0f");
            }
            // display points remaining for the next voucher
            TextView textRemaining = v.findViewById(R.id.textRemaining);
            textRemaining.setText("");

            //Listener for remaining amount ("Points to next VOUCHER")
            addProgressRemainingListener(pointsItem, textRemaining, "%.0f Points more for \nnext voucher",
                    pointsMax);

            //hidden until shown by the linked views of the animation
            v.findViewById(R.id.layoutActivities).setVisibility(View.INVISIBLE);
            //Points
            TextView textActivity = getView().findViewById(R.id.textActivity1);
            addProgressListener(pointsItem, textActivity, "%.0f Points");
            textActivity.setText("");
            //Currency
            TextView textActivity2 = getView().findViewById(R.id.textActivity2);
            textActivity2.setText("");
            // This label is bound to the currency series through the reassigned seriesItem.
            addProgressListener(seriesItem, textActivity2, " %.0f BD");
        }
    }

    @Override
    protected void setupEvents() {
        DecoView decoView = getDecoView();
        View view = getView();

        // An empty chart means createTracks added nothing, so there are no indexes to aim events
        // at.
        if (decoView == null || decoView.isEmpty() || view == null) {
            return;
        }

        mUpdateListeners = true;

        TextView textPoints = view.findViewById(R.id.textPoints);
        TextView textRemaining = view.findViewById(R.id.textRemaining);
        View layout = view.findViewById(R.id.layoutActivities);
        TextView points = view.findViewById(R.id.points);

        // These views are handed to the currency spiral event as linked views, which is how
        // layoutActivities, hidden in createTracks, becomes visible.
        View[] linkedViews = new View[]{textPoints, textRemaining, layout};

        /*
         * Events
         */

        //background track
        DecoEvent displayPoint = new DecoEvent.Builder(DecoDrawEffect.EffectType.EFFECT_SPIRAL_OUT_FILL)
                .setIndex(mBackIndex)
                .setDuration(3000)
                .build();
        // Timeline: the background fill runs from 0 to 3000 ms, the points spiral from 1000 to
        // 3000 ms and the currency spiral from 1100 to 3100 ms. Both value moves start at 3300 ms.
        decoView.addEvent(displayPoint);

        //circle sweep animation
        int transDur = 2000; //in ms
        //points events
        displayPoint = new DecoEvent.Builder(DecoDrawEffect.EffectType.EFFECT_SPIRAL_OUT)
                .setIndex(mSeries1Index)
                .setFadeDuration(transDur)
                .setDuration(transDur)
                .setDelay(1000)
                .build();
        decoView.addEvent(displayPoint);

        //Points show in the middle (displayed after points animation has begun)
        points.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view's own handler times this, not the DecoView, so it lines up with the end
                // of the points spiral only because both use 3000 ms.
                points.setVisibility(View.VISIBLE);
            }
        },3000);
        //settings for currency series
        displayPoint = new DecoEvent.Builder(DecoDrawEffect.EffectType.EFFECT_SPIRAL_OUT)
                .setIndex(mSeries2Index)
                .setLinkedViews(linkedViews)
                .setDuration(2000)
                .setDelay(1100)
                .build();
        decoView.addEvent(displayPoint);
        //amount converted from points, conversion rate = 5 points = 25 fils
        displayPoint = new DecoEvent.Builder(availAED)
                .setIndex(mSeries2Index)
                .setDelay(3300) //delay after spiral
                .build();
        // Moves the currency arc to availAED within 0 to aedMax: with 1234 points, that is 6 of
        // 7.5.
        decoView.addEvent(displayPoint);
        displayPoint = new DecoEvent.Builder(availPoints)
                .setIndex(mSeries1Index)
                .setDelay(3300) //delay after spiral
                .build();
        // Moves the points arc to availPoints within 0 to pointsMax: with 1234 points, that is
        // 1234 of 1500.
        decoView.addEvent(displayPoint);

    }
}
