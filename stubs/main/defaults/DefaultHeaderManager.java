// Stand-in for the CloudNet SDK's header source when the app gives none: the user serial, no ids.
package defaults;

import android.os.Process;

import java.util.Map;

import header.BizHeaderManager;

public final class DefaultHeaderManager implements BizHeaderManager {
    @Override
    public String getSerialNumberForUser() {
        return String.valueOf(Process.myUserHandle().hashCode());
    }

    @Override
    public String getAuid() {
        return "";
    }

    @Override
    public String getOuid() {
        return "";
    }

    @Override
    public String getDuid() {
        return "";
    }

    @Override
    public String getGuid() {
        return "";
    }

    @Override
    public String getApid() {
        return "";
    }

    @Override
    public Map<String, String> getCommonHeader() {
        return null;
    }
}
