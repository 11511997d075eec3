/*
 * Wraps a DomainBean payload that code outside this class can read but never assign.
 */
package com.oplus.remotecontrol.feature.server.model

class DomainDecryptBean {

    private var code: String? = null
    private var msg: String? = null
    private var traceId: String? = null

    var data: DomainBean? = null
        private set
}
