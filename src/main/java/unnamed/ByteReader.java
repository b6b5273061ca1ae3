package unnamed;

import java.nio.charset.Charset;

/** Reads lines and strings from a window of a byte array, without copying it. */
public final class ByteReader {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public void reset(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int bytesLeft() {
        return limit - position;
    }

    /** The next line without its terminator, or null at the limit. */
    public String readLine(Charset charset) {
        if (position >= limit) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != '\n' && data[end] != '\r') {
            end++;
        }
        final String line = new String(data, position, end - position, charset);
        // "\r\n" ends one line; a lone "\r" or "\n" ends one too.
        if (end < limit && data[end++] == '\r' && end < limit && data[end] == '\n') {
            end++;
        }
        position = end;
        return line;
    }

    public String readString(int length, Charset charset) {
        final String text = new String(data, position, length, charset);
        position += length;
        return text;
    }
}
