// Stand-in for the feedback SDK's region property name.
package region;

public final class RegionKeys {
    public static final String regionProperty = "ro.vendor.oplus.regionmark";

    private RegionKeys() {
    }
}
