// Stand-in for the PantaConnect SDK's remote agent: the service it serves and its name.
package com.oplus.pantaconnect.sdk

data class Agent(val serviceId: String, val displayName: String)
