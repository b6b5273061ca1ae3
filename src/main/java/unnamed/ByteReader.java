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
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public String readString(int length, Charset charset) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
