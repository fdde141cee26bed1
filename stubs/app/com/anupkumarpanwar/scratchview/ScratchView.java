/*
 * Stand-in for the ScratchView library (com.anupkumarpanwar:scratchview), which no registry serves: a view that
 * covers what lies beneath it with a plain grey layer. A finger's strokes clear the layer cell by cell, the share
 * cleared goes to the IRevealListener, and reveal() clears it all. Only what this project calls is here.
 */
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private static final int CELLS = 20;
    private final boolean[][] cleared = new boolean[CELLS][CELLS];
    private final Paint paint = new Paint();
    private IRevealListener revealListener;
    private boolean revealed;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    /**
     * Clears the whole layer.
     */
    public void reveal() {
        for (boolean[] row : cleared) {
            java.util.Arrays.fill(row, true);
        }
        invalidate();
        if (!revealed) {
            revealed = true;
            if (revealListener != null) {
                revealListener.onRevealed(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        // the stroke clears the cell under the finger and its neighbours
        int column = (int) (event.getX() * CELLS / getWidth());
        int row = (int) (event.getY() * CELLS / getHeight());
        int count = 0;
        for (int r = 0; r < CELLS; r++) {
            for (int c = 0; c < CELLS; c++) {
                if (Math.abs(r - row) <= 1 && Math.abs(c - column) <= 1) {
                    cleared[r][c] = true;
                }
                count += cleared[r][c] ? 1 : 0;
            }
        }
        invalidate();
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, count / (float) (CELLS * CELLS));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) CELLS, height = getHeight() / (float) CELLS;
        for (int r = 0; r < CELLS; r++) {
            for (int c = 0; c < CELLS; c++) {
                if (!cleared[r][c]) {
                    canvas.drawRect(c * width, r * height, (c + 1) * width, (r + 1) * height, paint);
                }
            }
        }
    }
}
