/*
 * Encrypts with the keyset's primary key and puts that key's identifier in front of the
 * ciphertext. Decryption first tries the keys whose identifier matches the first five bytes. It
 * then tries the keys listed under an empty identifier against the whole input. Both directions
 * read the keyset held since construction, so the keyset's contents decide the routing.
 */
package app.crypto;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import lang.NullChecks;

import primitive.AeadPrimitive;
import primitive.KeyEntry;
import primitive.KeyEntrySet;

import util.UrlConstants;

public final class PrefixedCipher implements AeadPrimitive {

    public final KeyEntrySet keyset;

    public PrefixedCipher(KeyEntrySet keyset) {
        this.keyset = keyset;
    }

    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {

        KeyEntrySet wrapper = this.keyset;

        // Decrypt splits the input after five bytes, so a prefixed key is only matched when this
        // identifier has that length.
        byte[] outputPrefix = ((KeyEntry) wrapper.primary).getIdentifier();

        byte[] ciphertext = ((AeadPrimitive) ((KeyEntry) wrapper.primary).primitive).encrypt(plaintext, associatedData);

        return UrlConstants.concat(new byte[][]{outputPrefix, ciphertext});

    }

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {

        KeyEntrySet wrapper = this.keyset;

        // Input of five bytes or fewer skips the prefixed pass; for example, a 5-byte input would
        // leave no payload after the prefix, so it goes straight to the raw keys.
        if (ciphertext.length > 5) {

            byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
            byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            List<KeyEntry> entries = wrapper.getEntries(prefix);
            for (KeyEntry entry : entries) {
                try {

                    return ((AeadPrimitive) entry.primitive).decrypt(ciphertextNoPrefix, associatedData);
                } catch (GeneralSecurityException ignored) {
                    CipherKeyManager.LOGGER.info("ciphertext prefix matches a key, but cannot decrypt: " + ignored.toString());
                }
            }

        }

        // Raw keys get the full input, prefix bytes included, because their ciphertexts carry no
        // identifier; their failures are skipped without logging.
        List<KeyEntry> rawEntries = wrapper.getEntries(NullChecks.EMPTY_BYTES);

        for (KeyEntry entry : rawEntries) {
            try {
                return ((AeadPrimitive) entry.primitive).decrypt(ciphertext, associatedData);
            } catch (GeneralSecurityException ignored) {
            }
        }

        // Reached only when every candidate in both passes failed or none matched.
        throw new GeneralSecurityException("decryption failed");

    }

}
