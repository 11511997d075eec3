package hostconfig;

import com.platform.account.net.NetRequestManager;

/**
 * Holds one shared NetRequestManager, built with null at class load.
 */
public abstract class NetRequestHolder {
    public static final NetRequestManager netRequestManager;

    static {
        netRequestManager = new NetRequestManager(null);
    }
}
