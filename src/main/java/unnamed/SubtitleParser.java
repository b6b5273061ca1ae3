/*
 * Declares parsing of WebVTT bytes, given an offset and length, into a cue sink.
 */
package unnamed;

public interface SubtitleParser {
    void parseWebVtt(byte[] data, int offset, int length, CueSink output);
}
