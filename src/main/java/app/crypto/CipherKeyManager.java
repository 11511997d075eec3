/*
 * Wraps a keyset in a PrefixedCipher and reports AeadPrimitive as both its primitive and crypto
 * type class; KeyManagerRegistrar registers an instance with CryptoRegistry.
 */
package app.crypto;

import java.util.logging.Logger;

import primitive.AeadPrimitive;
import primitive.KeyEntrySet;
import primitive.PrimitiveWrapperFactory;

public final class CipherKeyManager implements PrimitiveWrapperFactory {

    /**
     * Shared logger that PrefixedCipher.decrypt writes to when a prefix-matched key fails.
     */
    public static final Logger LOGGER = Logger.getLogger(CipherKeyManager.class.getName());

    @Override
    public final Object createPrimitive(KeyEntrySet keyset) {
        return new PrefixedCipher(keyset);
    }

    @Override
    public final Class<AeadPrimitive> getPrimitiveClass() {
        return AeadPrimitive.class;
    }

    @Override
    public final Class<AeadPrimitive> getCryptoTypeClass() {
        return AeadPrimitive.class;
    }

}
