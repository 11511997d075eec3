// Stand-in for the PantaConnect service client's agent roles: advertiser or seeker.
package com.oplus.pantaconnect.agents

enum class Role { Provider, Seeker }
