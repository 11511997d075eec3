// Stand-in for the PantaConnect service client's discovery strategies.
package com.oplus.pantaconnect.agents

enum class StrategyType { BLE, NSD, BASED_CONNECT, RTC, AUTO, LAN }
