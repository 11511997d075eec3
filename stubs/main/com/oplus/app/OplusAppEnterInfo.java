// Replaces the vendor platform's app-enter record (no registry serves it): the app that came to
// the front.
package com.oplus.app;

import android.content.Intent;

public class OplusAppEnterInfo {
    public Intent intent;
    public String targetName;
}
