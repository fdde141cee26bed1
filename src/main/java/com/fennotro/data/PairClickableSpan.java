/*
 * Clickable text span holding a Pair whose second element is the click handler; makeLinksClickable
 * attaches one per link text. A tap moves the selection to the start of the text, redraws the
 * view, then calls pair.second as a View.OnClickListener, so any other type there throws. Links
 * draw in the paint's link color, underlined.
 */
package com.fennotro.data;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

public final class PairClickableSpan extends ClickableSpan {
    public final Pair pair;

    public PairClickableSpan(Pair pair) {
        this.pair = pair;
    }

    @Override
    public final void onClick(View view) {
        // The casts assume the span lives in a TextView holding Spannable text, which setText with
        // BufferType.SPANNABLE provides.
        Selection.setSelection((Spannable) ((TextView) view).getText(), 0);
        view.invalidate();
        ((View.OnClickListener) this.pair.second).onClick(view);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setColor(paint.linkColor);
        paint.setUnderlineText(true);
    }
}
