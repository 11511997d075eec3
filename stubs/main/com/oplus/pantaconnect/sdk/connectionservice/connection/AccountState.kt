// Stand-in for the PantaConnect SDK's account relation of a device to this phone's account.
package com.oplus.pantaconnect.sdk.connectionservice.connection

import proto.AccountStatus

enum class AccountState { NO_ACCOUNT, DIFFERENT_ACCOUNT, SAME_ACCOUNT }

fun toExternalType(status: AccountStatus) = when (status) {
    AccountStatus.DIFFERENT_ACCOUNT -> AccountState.DIFFERENT_ACCOUNT
    AccountStatus.SAME_ACCOUNT -> AccountState.SAME_ACCOUNT
    else -> AccountState.NO_ACCOUNT
}
