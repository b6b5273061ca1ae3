/*
 * Replacement span that measures and draws the covered text with the line's own paint, so the
 * emoji has the look and width of plain text.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/** Draws the emoji it covers as its text. */
public final class EmojiSpan extends ReplacementSpan {
    public final EmojiMetadata metadata;

    public EmojiSpan(EmojiMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Filling fm from the paint keeps the line height of ordinary text.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // The measured float width is rounded to whole pixels, e.g. 12.6 gives 13.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
    }
}
