package unnamed;

import java.security.GeneralSecurityException;

/** One cipher pass; mode 1 encrypts, 2 decrypts. */
public interface CipherStep {
    byte[] process(int mode, byte[] input) throws GeneralSecurityException;
}
