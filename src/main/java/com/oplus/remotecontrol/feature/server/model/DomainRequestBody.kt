/*
 * Carries one account register location string, initialised empty instead of null.
 */
package com.oplus.remotecontrol.feature.server.model

class DomainRequestBody {

    var accountRegisterLocation: String = ""
}
