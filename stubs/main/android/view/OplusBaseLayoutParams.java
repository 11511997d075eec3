// Replaces the vendor platform's window layout-params extension (no registry serves it): the
// vendor's window flags of a window.
package android.view;

public class OplusBaseLayoutParams {
    public int oplusFlags;
}
