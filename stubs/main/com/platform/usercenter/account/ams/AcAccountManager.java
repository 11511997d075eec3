// Stand-in for the account ID SDK's holder of the trace uploader: account traces go to the
// statistics SDK (OplusTrack.onCommon, the system id as its app id).
package com.platform.usercenter.account.ams;

import com.oplus.statistics.OplusTrack;
import com.platform.usercenter.BaseApp;

public final class AcAccountManager {
    private AcAccountManager() {
    }

    public static ITraceUploader getTraceUploader() {
        return (systemId, logTag, eventId, data) -> OplusTrack.onCommon(BaseApp.mContext, systemId, logTag, eventId, data);
    }
}
