// Stand-in for the account SDK's per-client handle (no member of it is called here).
package com.accountservice;

import android.content.Context;

import com.platform.usercenter.account.ams.clients.IAcAccountClient;

public final class AcIDAccountClient implements IAcAccountClient {
    public AcIDAccountClient(String clientId, Context context) {
    }
}
