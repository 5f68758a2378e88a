/*
 * Stand-in for the DecoView library's events (see DecoView): an effect event shows its series and
 * its linked views; a value event moves its series to the value. Both wait for their delay.
 */
package com.hookedonplay.decoviewlib.events;

import android.view.View;

import com.hookedonplay.decoviewlib.charts.DecoDrawEffect;

public class DecoEvent {

    private DecoDrawEffect.EffectType effectType;
    private float endPosition;
    private int index;
    private long delay;
    private View[] linkedViews = new View[0];

    public DecoDrawEffect.EffectType getEffectType() {
        return effectType;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public View[] getLinkedViews() {
        return linkedViews;
    }

    public static class Builder {
        private final DecoEvent event = new DecoEvent();

        public Builder(DecoDrawEffect.EffectType effectType) {
            event.effectType = effectType;
        }

        public Builder(float endPosition) {
            event.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            event.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            event.delay = delay;
            return this;
        }

        /** Events take effect at once in this stand-in. */
        public Builder setDuration(long duration) {
            return this;
        }

        /** Events take effect at once in this stand-in. */
        public Builder setFadeDuration(long fadeDuration) {
            return this;
        }

        public Builder setLinkedViews(View[] linkedViews) {
            event.linkedViews = linkedViews;
            return this;
        }

        public DecoEvent build() {
            return event;
        }
    }
}
