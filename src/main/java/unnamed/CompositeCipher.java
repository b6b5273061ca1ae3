package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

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

    /** mode 1 encrypts, 2 decrypts: AES-256/CTR under the key's hash, so no keystream is shared with the short cipher. */
    public byte[] process(int mode, byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        final byte[] hash = MessageDigest.getInstance("SHA-256").digest(key);
        return ShortCipher.ctr(mode, hash, Arrays.copyOfRange(hash, 16, 32), input);
    }
}
