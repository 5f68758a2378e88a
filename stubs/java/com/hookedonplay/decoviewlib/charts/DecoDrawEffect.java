/* Stand-in for the DecoView library's effects (see DecoView): this one only shows the series. */
package com.hookedonplay.decoviewlib.charts;

public class DecoDrawEffect {

    public enum EffectType { EFFECT_SPIRAL_OUT, EFFECT_SPIRAL_OUT_FILL }
}
