package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The cipher for short inputs (up to 64 bytes): AES/CTR under the key, the IV taken from the key's hash. */
public class ShortCipher {
    protected final byte[] key;

    public ShortCipher(byte[] key) {
        this.key = key;
    }

    /** mode 1 encrypts, 2 decrypts. */
    public byte[] process(int mode, byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        return ctr(mode, key, Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16), input);
    }

    /** AES/CTR/NoPadding keeps the length, so an output never crosses the 64-byte line of its input. */
    static byte[] ctr(int mode, byte[] key, byte[] iv, byte[] input) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        final Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
        } catch (NoSuchPaddingException e) {
            throw new NoSuchAlgorithmException(e);
        }
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }
}
