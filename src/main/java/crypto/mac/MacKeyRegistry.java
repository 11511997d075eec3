/*
 * Registers the MAC key managers and the tag-prefixed MAC wrapper factory with Registry when the
 * class is loaded. The static block first checks that no two factories share a primitive class,
 * then calls registerAll. A GeneralSecurityException from registerAll becomes an
 * ExceptionInInitializerError, so the class fails to load.
 */
package crypto.mac;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

import keymanagers.HmacKeyManager;
import keymanagers.MacKeyTypeManager;
import primitives.KeyTypeManager;
import primitives.MacPrimitive;
import primitives.Registry;

import proto.ProtoFields;

public abstract class MacKeyRegistry {
    static {
        KeyTypeManager[] factories = {new MacKeyTypeManager(MacPrimitive.class, 11)};
        HashMap map = new HashMap<>();
        KeyTypeManager factory = factories[0];
        boolean containsKey = map.containsKey(factory.primitiveClass);
        Class primitiveClass = factory.primitiveClass;
        if (containsKey) {
            throw new IllegalArgumentException("KeyTypeManager constructed with duplicate factories for primitive "
                    + primitiveClass.getCanonicalName());
        }
        map.put(primitiveClass, factory);
        Class firstPrimitiveClass = factories[0].primitiveClass;
        Collections.unmodifiableMap(map);
        int configNameField = ProtoFields.CONFIG_NAME_FIELD_NUMBER;
        try {
            registerAll();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Registers two HmacKeyManager instances and then a TagPrefixedMacFactory; callers may also
     * invoke it directly.
     */
    public static void registerAll() throws GeneralSecurityException {
        Registry.registerKeyManager(new HmacKeyManager(11), true);
        Registry.registerKeyManager(new HmacKeyManager(10), true);
        Registry.registerPrimitiveFactory(new TagPrefixedMacFactory());
    }
}
