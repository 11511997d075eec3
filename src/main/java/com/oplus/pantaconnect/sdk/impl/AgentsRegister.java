/*
 * Declares registering an agent under an id, discovery token and role with a byte-array callback
 * answering Boolean, and unregistering by id, both returning an InternalAgentClient.
 */
package com.oplus.pantaconnect.sdk.impl;

import com.oplus.pantaconnect.agents.InternalAgentClient;
import com.oplus.pantaconnect.agents.Role;

import kotlin.jvm.functions.Function1;

public interface AgentsRegister {
    public InternalAgentClient registerAgents(String agentId,
                                              String discoveryToken,
                                              Role role,
                                              final Function1<byte[], Boolean> callback);

    public InternalAgentClient unregisterAgents(String agentId);
}
