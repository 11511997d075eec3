package com.oplus.remotecontrol.thirdapi.account.interfaces

interface ICallTokenResult {
    /**
     * The token is "" when no account is signed in.
     */
    fun onNewToken(token: String)
}
