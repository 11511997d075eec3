/*
 * Wraps one connection step on an AgentImpl and its ConnectionOptions as a Supplier, so the step
 * can be handed to any code that takes a Supplier and run later.
 */
package com.oplus.pantaconnect.sdk.impl;

import com.oplus.pantaconnect.sdk.connection.ConnectionOptions;

import java.util.function.Supplier;

public final class ConnectionTask implements Supplier<Object> {
    public final int kind;
    public final AgentImpl agent;
    public final ConnectionOptions options;

    public ConnectionTask(AgentImpl agentImpl, ConnectionOptions connectionOptions, int kind) {
        this.kind = kind;
        this.agent = agentImpl;
        this.options = connectionOptions;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        Object result;
        int currentKind = this.kind;
        ConnectionOptions connectionOptions = this.options;
        AgentImpl agentImpl = this.agent;
        // Only kind 0 requests a connection; every other value, such as 1, runs the accept path,
        // so an unexpected kind still accepts rather than failing.
        switch (currentKind) {
            case 0:
                result = AgentImpl.runRequestConnection(agentImpl, connectionOptions);
                break;
            default:
                result = AgentImpl.runAcceptConnection(agentImpl, connectionOptions);
                break;
        }
        return result;
    }
}
