package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/** The cipher for longer inputs; its parameters key the short cipher. */
public class CompositeCipher implements KeyParameters {
    protected final byte[] key;
    public SessionInfo session;

    public CompositeCipher(byte[] key) {
        this.key = key;
    }

    @Override
    public byte[] getParameters() {
        return key;
    }

    /** mode 1 encrypts, 2 decrypts. */
    public byte[] process(int mode, byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
