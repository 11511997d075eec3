/*
 * Int codes that tell account connections (1) from anonymous ones (2).
 */
package com.oplus.remotecontrol.core.model.constans

internal object ConnectType {
    const val TYPE_ACCOUNT = 1

    const val TYPE_ANONYMOUS = 2
}
