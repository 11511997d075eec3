/*
 * Packages a payload id and a target as a Supplier that, when run, rejects or cancels that payload
 * on a RemoteConnectionImpl or sends an ability request for it through AbilityClientsImpl.
 */
package com.oplus.pantaconnect.sdk.impl;

import com.oplus.pantaconnect.sdk.connectionservice.ability.AbilityClientsImpl;

import java.util.function.Supplier;

public final class PayloadActionTask implements Supplier<Object> {
    public final int kind;
    public final int payloadId;
    public final Object target;

    /**
     * Meant for kinds 0 and 1; passing 2 here would later fail, since the default branch casts the
     * target to String.
     */
    public PayloadActionTask(RemoteConnectionImpl remoteConnectionImpl, int payloadId, int kind) {
        this.kind = kind;
        this.target = remoteConnectionImpl;
        this.payloadId = payloadId;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        Object result;
        int currentKind = this.kind;
        int id = this.payloadId;
        Object obj = this.target;
        // 0 rejects the payload, 1 cancels it, and any other kind treats the target as the String
        // argument for the ability request.
        switch (currentKind) {
            case 0:
                result = RemoteConnectionImpl.runRejectPayload((RemoteConnectionImpl) obj, id);
                break;
            case 1:
                result = RemoteConnectionImpl.runCancelPayload((RemoteConnectionImpl) obj, id);
                break;
            default:
                result = AbilityClientsImpl.runAbilityRequest(id, (String) obj);
                break;
        }
        return result;
    }

    /**
     * Fixes kind at 2 so the String target always reaches the ability-request branch.
     */
    public PayloadActionTask(int payloadId, String str) {
        this.kind = 2;
        this.payloadId = payloadId;
        this.target = str;
    }
}
