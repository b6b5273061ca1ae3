/*
 * Draws a horizontal level meter. The whole view is painted as the track, then a bar from the left
 * edge whose width scales with level. setLevel stores the value and invalidates the view, so
 * onDraw repaints with it.
 */
package com.ralnevex.headphoneleftrighttest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The microphone level meter: a bar of level / 32767 of the width over a track. */
public final class AudioLevelView extends View {
    /**
     * Writing this field directly skips invalidate, so the meter shows the new value only after
     * some later redraw.
     */
    public int level;
    private final Paint trackPaint = new Paint();
    private final Paint barPaint = new Paint();

    public AudioLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(context.getColor(R.color.level_track));
        barPaint.setColor(context.getColor(R.color.level_bar));
    }

    /** A recorder amplitude, 0 to 32767. */
    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // The float divisor keeps the ratio fractional. Level 16383 on a 200 px wide view gives a
        // bar about 100 px wide, and level 0 draws nothing over the track.
        canvas.drawRect(0, 0, getWidth() * level / 32767f, getHeight(), barPaint);
    }
}
