/*
 * Int codes for whether devices share an account: 1 for yes, 2 for no.
 */
package com.oplus.remotecontrol.core.model.constans

internal object SameAccountState {

    const val SAME_ACCOUNT = 1

    const val UN_SAME_ACCOUNT = 2
}
