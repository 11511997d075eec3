// Stand-in for the PantaConnect SDK's device types.
package com.oplus.pantaconnect.sdk

enum class DeviceType { ALL, SMART_WATCH, TWS_HEADPHONES, NECK_MOUNTED_HEADPHONES, TV, PC, BRACELET, PHONE, PAD, MACBOOK, IMAC, UNSPECIFIED }
