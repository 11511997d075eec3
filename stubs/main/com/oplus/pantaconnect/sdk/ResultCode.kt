// Stand-in for the PantaConnect SDK's call results.
package com.oplus.pantaconnect.sdk

enum class ResultCode { SUCCESS, FAILURE }
