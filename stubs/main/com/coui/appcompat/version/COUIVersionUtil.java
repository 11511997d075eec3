// Stand-in for the COUI UI library's COUIVersionUtil (no registry serves it): the vendor OS API level.
package com.coui.appcompat.version;

import com.oplus.os.OplusBuild;

public final class COUIVersionUtil {
    private COUIVersionUtil() {
    }

    public static int getOSVersionCode() {
        return OplusBuild.getOplusOSVERSION();
    }
}
