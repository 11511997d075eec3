// Replaces the vendor platform's app-switch filter (no registry serves it): the packages an
// observer watches, by type; only the host reads it.
package com.oplus.app;

import java.util.List;

public class OplusAppSwitchConfig {
    public void addAppConfig(int type, List<String> list) {
    }
}
