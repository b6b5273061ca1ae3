package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/** The cipher for short inputs (up to 64 bytes). */
public class ShortCipher {
    protected final byte[] key;

    public ShortCipher(byte[] key) {
        this.key = key;
    }

    /** mode 1 encrypts, 2 decrypts. */
    public byte[] process(int mode, byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
