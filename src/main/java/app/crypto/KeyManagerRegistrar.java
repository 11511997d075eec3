/*
 * Registers an IndexedKeyManager and a CipherKeyManager wrapper with CryptoRegistry in a static
 * initializer, which runs once when the class is loaded. Before that it builds a map from
 * primitive class to provider that rejects duplicate classes. A registration failure surfaces as
 * ExceptionInInitializerError, and the JVM then refuses later uses of the class.
 */
package app.crypto;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

import keymanager.IndexedKeyManager;
import keymanager.IndexedPrimitiveProvider;

import primitive.AeadPrimitive;
import primitive.CryptoRegistry;
import primitive.PrimitiveProvider;

import proto.RegistryConfigMessage;

public abstract class KeyManagerRegistrar {

    public static final int DEFAULT_MODE;
    
    // Reading any field of this class registers the key manager and the prefix-aware wrapper.
    static {
        DEFAULT_MODE = 0;

        PrimitiveProvider[] factories = new PrimitiveProvider[]{new IndexedPrimitiveProvider(AeadPrimitive.class, 9)};
        HashMap<Class<?>, PrimitiveProvider> map = new HashMap<>();
        PrimitiveProvider factory0 = factories[0];
        // With one provider and a freshly created map this check cannot fail; it only matters once
        // the array holds more than one provider.
        if (map.containsKey(factory0.primitiveClass)) {
            throw new IllegalArgumentException("KeyTypeManager constructed with duplicate factories for primitive " + factory0.primitiveClass.getCanonicalName());
        }
        map.put(factory0.primitiveClass, factory0);
        Class<?> primitiveClass = factories[0].primitiveClass;
        Collections.unmodifiableMap(map);

        int configNameFieldNumber = RegistryConfigMessage.CONFIG_NAME_FIELD_NUMBER;

        try {

            CryptoRegistry.registerKeyManager(new IndexedKeyManager(9), true);

            CryptoRegistry.registerPrimitiveWrapper(new CipherKeyManager());

        } catch (GeneralSecurityException e) {
            // Wrapping is needed because a static block cannot throw checked exceptions.
            throw new ExceptionInInitializerError(e);
        }

    }

}
