/*
 * Applies spans with emoji metadata over text ranges and exposes a spannable.
 */
package unnamed;

public interface SpanCollector {
    boolean applySpan(CharSequence text, int start, int end, EmojiMetadata metadata);

    Object getSpannable();
}
