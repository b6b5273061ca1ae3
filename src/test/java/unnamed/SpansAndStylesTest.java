/*
 * Runs TaggedHolder under Robolectric in two roles. In one, applySpan puts EmojiSpan objects on
 * text and creates a SpannableBuilder only when the first span is actually placed, then reuses it.
 * In the other, a themed Context supplies the selected and today ItemStyles for a calendar, and a
 * theme lacking them is rejected.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import com.ralnevex.headphoneleftrighttest.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpansAndStylesTest {
    @Test
    public void emojiSpansGoOnOneLazyWrapperUnlessHandled() {
        TaggedHolder h = new TaggedHolder(0, new ItemStyle(0));
        SpannableString s = new SpannableString("ab");
        // With metadata 4 and 12 applySpan returns true yet getSpannable stays null, so no wrapper
        // and no span come from these calls.
        assertTrue(h.applySpan(s, 0, 1, new EmojiMetadata(4)));
        assertTrue(h.applySpan(s, 0, 1, new EmojiMetadata(12)));
        assertNull(h.getSpannable());
        // Metadata 0 places one EmojiSpan over 0..1 with SPAN_EXCLUSIVE_EXCLUSIVE, and the wrapper
        // holds that same span object.
        assertTrue(h.applySpan(s, 0, 1, new EmojiMetadata(0)));
        EmojiSpan[] spans = s.getSpans(0, 2, EmojiSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, s.getSpanEnd(spans[0]));
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, s.getSpanFlags(spans[0]));
        SpannableBuilder b = (SpannableBuilder) h.getSpannable();
        assertSame(spans[0], b.getSpans(0, 2, EmojiSpan.class)[0]);
        // A later call on other text reuses the same wrapper, and s then carries two spans.
        assertTrue(h.applySpan("xyz", 1, 2, new EmojiMetadata(1)));
        assertSame(b, h.getSpannable());
        assertEquals(2, s.getSpans(0, 2, EmojiSpan.class).length);
        h = new TaggedHolder(0, new ItemStyle(0));
        // Given a plain String, the wrapper is built from that text and the span covers all of it,
        // 0..2.
        h.applySpan("ab", 0, 2, new EmojiMetadata(0));
        b = (SpannableBuilder) h.getSpannable();
        assertEquals("ab", b.toString());
        assertEquals(2, b.getSpanEnd(b.getSpans(0, 2, EmojiSpan.class)[0]));
    }

    @Test
    public void calendarItemStylesComeFromTheAppTheme() {
        Context app = RuntimeEnvironment.getApplication();
        // The app's own theme yields kind 2 with the Selected and Today year styles.
        TaggedHolder h = new TaggedHolder(new ContextThemeWrapper(app, app.getApplicationInfo().theme));
        assertEquals(2, h.kind);
        assertEquals(R.style.CalendarYear_Selected, ((ItemStyle) h.first).styleResId);
        assertEquals(R.style.CalendarYear_Today, ((ItemStyle) h.second).styleResId);
        Context bare = new ContextThemeWrapper(app, android.R.style.Theme_Material_Light);
        // A plain Material theme lacks those styles, so construction fails with a message naming
        // unnamed.CalendarPicker.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new TaggedHolder(bare));
        assertTrue(e.getMessage(), e.getMessage().contains("unnamed.CalendarPicker"));
    }
}
