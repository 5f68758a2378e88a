package com.garlaro.nestobahrain.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Page indicator of the promotion pager; the screens only declare a field of this type. */
public class CircleIndicator extends View {

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
