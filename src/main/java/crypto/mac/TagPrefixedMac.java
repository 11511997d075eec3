/*
 * Presents a whole keyset as one MAC. computeMac tags with the primary key and prepends that key's
 * identifier. verifyMac uses the tag's 5-byte prefix to pick candidate keys and then falls back to
 * raw-prefix keys. Keys of LEGACY prefix type MAC the data with a single zero byte appended in
 * both methods, so a LEGACY tag produced here verifies here.
 */
package crypto.mac;

import constants.UrlConstants;
import primitives.MacPrimitive;
import primitives.PrimitiveEntry;
import primitives.PrimitiveSet;
import proto.OutputPrefixType;
import runtime.IntrinsicsKt;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class TagPrefixedMac implements MacPrimitive {
    /**
     * Single zero byte appended to the data for LEGACY keys.
     */
    public final byte[] legacySuffix = {0};
    public final PrimitiveSet keysetWrapper;

    public TagPrefixedMac(PrimitiveSet primitiveSet) {
        this.keysetWrapper = primitiveSet;
    }

    @Override // primitives.MacPrimitive
    public final void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException {
        // A tag must carry more than the 5-byte prefix; a tag of exactly 5 bytes has no MAC bytes
        // and is rejected.
        if (tag.length <= 5) {
            throw new GeneralSecurityException("tag too short");
        }
        byte[] prefix = Arrays.copyOf(tag, 5);
        // For a 37-byte tag the prefix is bytes 0 to 4 and the remaining 32 bytes go to the key.
        byte[] tagNoPrefix = Arrays.copyOfRange(tag, 5, tag.length);
        for (PrimitiveEntry primitiveEntry : (List<PrimitiveEntry>) this.keysetWrapper.getPrimitives(prefix)) {
            try {
                if (primitiveEntry.prefixType.equals(OutputPrefixType.LEGACY)) {
                    ((MacPrimitive) primitiveEntry.primitive).verifyMac(tagNoPrefix, UrlConstants.concat(data, this.legacySuffix));
                } else {
                    ((MacPrimitive) primitiveEntry.primitive).verifyMac(tagNoPrefix, data);
                }
                // The first key that verifies ends the check; a failing candidate is logged and
                // the next one is tried.
                return;
            } catch (GeneralSecurityException e) {
                TagPrefixedMacFactory.logger.info("tag prefix matches a key, but cannot verify: " + e);
            }
        }
        // Keys filed under RAW_PREFIX are checked against the whole, unsplit tag with no legacy
        // suffix, and their failures are not logged.
        Iterator it = ((List<PrimitiveEntry>) this.keysetWrapper.getPrimitives(IntrinsicsKt.RAW_PREFIX)).iterator();
        while (it.hasNext()) {
            try {
                ((MacPrimitive) ((PrimitiveEntry) it.next()).primitive).verifyMac(tag, data);
                return;
            } catch (GeneralSecurityException unused) {
            }
        }
        // Reached only when no prefixed or raw key accepts the tag.
        throw new GeneralSecurityException("invalid MAC");
    }

    @Override // primitives.MacPrimitive
    public final byte[] computeMac(byte[] data) throws GeneralSecurityException {
        PrimitiveSet primitiveSet = this.keysetWrapper;
        // Only the primary key signs; its identifier forms the leading bytes that verifyMac later
        // splits off.
        if (((PrimitiveEntry) primitiveSet.primary).prefixType.equals(OutputPrefixType.LEGACY)) {
            return UrlConstants.concat(((PrimitiveEntry) primitiveSet.primary).getIdentifier(), ((MacPrimitive) ((PrimitiveEntry) primitiveSet.primary).primitive).computeMac(UrlConstants.concat(data, this.legacySuffix)));
        }
        return UrlConstants.concat(((PrimitiveEntry) primitiveSet.primary).getIdentifier(), ((MacPrimitive) ((PrimitiveEntry) primitiveSet.primary).primitive).computeMac(data));
    }
}
