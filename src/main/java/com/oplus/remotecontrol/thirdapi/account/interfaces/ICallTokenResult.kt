package com.oplus.remotecontrol.thirdapi.account.interfaces

interface ICallTokenResult {
    /**
     * The token is nullable, so implementations must handle a missing token.
     */
    fun onNewToken(token: String?)
}
