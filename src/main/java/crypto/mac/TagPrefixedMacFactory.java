/*
 * Wraps a set of MAC primitives into one TagPrefixedMac and is registered with Registry by
 * MacKeyRegistry; both its input and output primitive class are MacPrimitive. Its logger is shared
 * with TagPrefixedMac, which reports candidate keys that match a tag prefix but fail verification.
 */
package crypto.mac;

import java.util.logging.Logger;

import primitives.MacPrimitive;
import primitives.PrimitiveFactory;
import primitives.PrimitiveSet;

public final class TagPrefixedMacFactory implements PrimitiveFactory {
    public static final Logger logger = Logger.getLogger(TagPrefixedMacFactory.class.getName());

    @Override // primitives.PrimitiveFactory
    public final Object getPrimitive(PrimitiveSet primitiveSet) {
        return new TagPrefixedMac(primitiveSet);
    }

    @Override // primitives.PrimitiveFactory
    public final Class getPrimitiveClass() {
        return MacPrimitive.class;
    }

    @Override // primitives.PrimitiveFactory
    public final Class getInputPrimitiveClass() {
        return MacPrimitive.class;
    }
}
