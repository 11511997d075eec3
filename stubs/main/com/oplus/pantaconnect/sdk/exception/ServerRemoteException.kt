// Stand-in for the PantaConnect SDK's error of a failed service call.
package com.oplus.pantaconnect.sdk.exception

class ServerRemoteException(val code: Int, message: String?) : Exception("[$code] $message")
