// Stand-in for the PantaConnect service client's handle of a registered agent.
package com.oplus.pantaconnect.agents

data class InternalAgentClient(val agentId: String)
