package com.oplus.pantaconnect.sdk.impl;

import com.oplus.pantaconnect.agents.InternalAgentClient;
import com.oplus.pantaconnect.agents.Role;

/**
 * Each call takes the agent id and returns an InternalAgentClient; registration also needs a
 * discovery token, role and callback.
 */
public interface AgentsRegister {
    public InternalAgentClient registerAgents(String agentId,
                                              String discoveryToken,
                                              Role role,
                                              final v1.b callback);

    public InternalAgentClient unregisterAgents(String agentId);
}
