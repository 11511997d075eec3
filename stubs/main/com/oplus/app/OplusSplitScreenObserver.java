// Replaces the vendor platform's split-screen observer base class (no registry serves it): the
// split-screen service calls onStateChanged when the split state changes.
package com.oplus.app;

import android.os.Bundle;

public class OplusSplitScreenObserver {
    public void onStateChanged(String event, Bundle bundle) {
    }
}
