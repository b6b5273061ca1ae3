/*
 * Tests WebVTT parsing through holder.parseWebVtt(bytes, offset, length, consumer), which passes
 * each parsed CueInfo to the consumer. One holder serves every parse in a test, so reusing it must
 * not leak state between calls. Covered are the header check, timestamps converted to
 * microseconds, cue ids and settings, tag and entity handling in text, skipped NOTE and malformed
 * blocks, and CSS from STYLE blocks attached to the first cue.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebVttTest {
    /**
     * Contains a titled header plus a header line, a cue with id "1", settings, tags and an
     * entity, then a cue without id using short mm:ss.fff times and two text lines.
     */
    static final String SAMPLE = "WEBVTT Title\nKind: captions\n\n1\n00:00:01.000 --> 00:00:02.500 align:start line:0\n"
            + "Hello <b>world</b> &amp; all\n\n00:03.000 --> 00:04.000\nLine one\nLine two\n";
    final TaggedHolder holder = new TaggedHolder(10);

    List<CueInfo> parse(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        List<CueInfo> out = new ArrayList<>();
        holder.parseWebVtt(bytes, 0, bytes.length, out::add);
        return out;
    }

    static void assertSample(List<CueInfo> cues) {
        assertEquals(2, cues.size());
        CueInfo a = cues.get(0), b = cues.get(1);
        Map<String, String> settings = new HashMap<>();
        settings.put("align", "start");
        settings.put("line", "0");
        assertEquals("1", a.id);
        // 00:00:01.000 is 1 s, so 1,000,000 microseconds.
        assertEquals(1000000, a.startTimeUs);
        assertEquals(2500000, a.endTimeUs);
        // The <b> tags are removed and &amp; is decoded to "&".
        assertEquals("Hello world & all", a.text);
        assertEquals(settings, a.settings);
        assertNull(b.id);
        assertEquals(3000000, b.startTimeUs);
        assertEquals(4000000, b.endTimeUs);
        assertEquals("Line one\nLine two", b.text);
        assertTrue(b.settings.isEmpty());
    }

    @Test
    public void parsesCuesOfAWindowAndReusesTheHolder() {
        assertSample(parse(SAMPLE));
        // Offset 4 skips "JUNK", and SAMPLE is ASCII, so SAMPLE.length() in chars equals its byte
        // count and the window ends before the extra 00:09 cue.
        byte[] bytes = ("JUNK" + SAMPLE + "\n\n00:09.000 --> 00:10.000\nx\n").getBytes(StandardCharsets.UTF_8);
        List<CueInfo> out = new ArrayList<>();
        holder.parseWebVtt(bytes, 4, SAMPLE.length(), out::add);
        assertSample(out);
        assertSample(parse(SAMPLE));
        // 01:02:03.004 is 3723.004 s, which is 3,723,004,000 µs; CRLF line endings are accepted.
        assertEquals(3723004000L, parse("WEBVTT\n\n01:02:03.004 --> 01:02:04.000\r\nx\r\n").get(0).startTimeUs);
    }

    @Test
    public void rejectsABadHeader() {
        // Each pair is {input, name shown in the message}; an empty input has no first line, so
        // the message ends in "null". The failure arrives as IllegalArgumentException with a
        // ParseFailure cause.
        for (String[] c : new String[][] {{"FOO\n\n", "FOO"}, {"", "null"}}) {
            try {
                parse(c[0]);
                fail();
            } catch (IllegalArgumentException e) {
                assertTrue(e.getCause() instanceof ParseFailure);
                assertEquals("Expected WEBVTT. Got " + c[1], e.getCause().getMessage());
            }
        }
        // A header with no blocks yields no cues and no error.
        assertTrue(parse("WEBVTT").isEmpty());
    }

    @Test
    public void skipsNotesAndDropsBadBlocks() {
        // The NOTE block is skipped, "junk" has no timing line, and "0x" is no valid time, so only
        // "hi" and the cue with id "id" survive.
        List<CueInfo> cues = parse("WEBVTT\n\nNOTE a\nb\n\njunk\n\n00:01.000 --> 00:02.000\nhi\n\n"
                + "00:03.000 --> 00:0x.000\nbad\n\nid\n00:05.000 --> 00:06.000\nok\n");
        assertEquals(2, cues.size());
        assertNull(cues.get(0).id);
        assertEquals("hi", cues.get(0).text);
        assertEquals("id", cues.get(1).id);
        assertEquals(5000000, cues.get(1).startTimeUs);
    }

    @Test
    public void blankLinesBetweenBlocksKeepIds() {
        // Extra blank lines between blocks do not count as ids: the first cue has none, the second
        // keeps "2".
        List<CueInfo> cues = parse("WEBVTT\n\n\n00:01.000 --> 00:02.000\na\n\n\n\n2\n00:03.000 --> 00:04.000\nb\n");
        assertEquals(2, cues.size());
        assertNull(cues.get(0).id);
        assertEquals("2", cues.get(1).id);
        assertEquals("b", cues.get(1).text);
    }

    @Test
    public void readsStyleRules() {
        // Every STYLE block comes before the first cue, and all parsed rules end up in that cue's
        // styles list.
        List<CssStyle> s = parse("WEBVTT\n\nSTYLE\n::cue {\n color: #ff0000;\n font-weight: bold;\n}\n"
                + "::cue(#intro) { font-size: 120%; background-color: rgb(0, 0, 255) }\n"
                + "::cue(c.a.) { text-decoration: underline; ruby-position: under }\n"
                + "::cue(c#x.y) { font-family: Arial, Sans; text-combine-upright: all }\n"
                + "::cue(v[voice=\"Esme\"]) { font-style: italic; font-size: 1.5em; color: rgba(0,255,0,0.5) }\n"
                + "::cue { font-size: big; }\n\n"
                + "STYLE\n::cue(b) { color: lime }\n::cue-region { color: red }\n::cue(i) { color: red }\n\n"
                + "STYLE\n::cue(s) { color: red }\n::cue(m) { ; color: red }\n::cue(n) { color: red }\n\n"
                + "STYLE\n::cue(u) { color: red;\n\n00:01.000 --> 00:02.000\nx\n").get(0).styles;
        // Eight rules survive: six from the first block, b and s; the assertions show i after
        // ::cue-region, m with its leading ";", n after it, and the unclosed u are not among them.
        assertEquals(8, s.size());
        CssStyle a = s.get(0);
        // A bare ::cue has empty id, tag and voice and no classes.
        assertEquals(Arrays.asList("", "", "", Collections.EMPTY_SET), Arrays.asList(a.targetId, a.targetTag,
                a.targetVoice, a.targetClasses));
        // #ff0000 becomes opaque ARGB 0xFFFF0000; properties never set stay -1, such as italic and
        // fontSizeUnit.
        assertEquals(0xFFFF0000, a.fontColor);
        assertTrue(a.hasFontColor);
        assertEquals(1, a.bold);
        assertEquals(-1, a.italic);
        assertEquals(-1, a.fontSizeUnit);
        assertFalse(a.hasBackgroundColor);
        assertEquals("intro", s.get(1).targetId);
        // 120% gives unit 3 with size 120, and rgb(0, 0, 255) becomes 0xFF0000FF.
        assertEquals(3, s.get(1).fontSizeUnit);
        assertEquals(120f, s.get(1).fontSize, 0);
        assertEquals(0xFF0000FF, s.get(1).backgroundColor);
        assertEquals("c", s.get(2).targetTag);
        // "c.a." splits at dots into tag c and classes "a" and "", the empty one from the trailing
        // dot.
        assertEquals(new HashSet<>(Arrays.asList("a", "")), s.get(2).targetClasses);
        assertEquals(1, s.get(2).underline);
        assertEquals(2, s.get(2).rubyPosition);
        // The family list is lowercased with spaces removed: "Arial, Sans" becomes "arial,sans".
        assertEquals(Arrays.asList("c", "x", "arial,sans"), Arrays.asList(s.get(3).targetTag, s.get(3).targetId,
                s.get(3).fontFamily));
        assertEquals(Collections.singleton("y"), s.get(3).targetClasses);
        assertTrue(s.get(3).combineUpright);
        CssStyle v = s.get(4);
        assertEquals(Arrays.asList("v", "Esme"), Arrays.asList(v.targetTag, v.targetVoice));
        assertEquals(1, v.italic);
        assertEquals(2, v.fontSizeUnit);
        // 1.5em gives unit 2; rgba alpha 0.5 maps to 0x80, so the color is 0x8000FF00.
        assertEquals(1.5f, v.fontSize, 0);
        assertEquals(0x8000FF00, v.fontColor);
        // An invalid size keeps the rule with unit -1 and logs a warning.
        assertEquals(-1, s.get(5).fontSizeUnit);
        assertEquals("Invalid font-size: 'big'.", ShadowLog.getLogsForTag("WebvttCssParser").get(0).msg);
        assertEquals("b", s.get(6).targetTag);
        // The named color lime becomes 0xFF00FF00.
        assertEquals(0xFF00FF00, s.get(6).fontColor);
        assertEquals("s", s.get(7).targetTag);
    }

    @Test
    public void rejectsStyleAfterACue() {
        List<CueInfo> out = new ArrayList<>();
        byte[] b = "WEBVTT\n\n00:01.000 --> 00:02.000\nx\n\nSTYLE\n::cue { color: red }\n".getBytes(StandardCharsets.UTF_8);
        try {
            holder.parseWebVtt(b, 0, b.length, out::add);
            fail();
        } catch (IllegalArgumentException e) {
            // A STYLE block after a cue throws IllegalArgumentException directly, not wrapped, and
            // even the preceding cue never reaches the consumer.
            assertEquals("A style block was found after the first cue.", e.getMessage());
        }
        assertTrue(out.isEmpty());
    }
}
