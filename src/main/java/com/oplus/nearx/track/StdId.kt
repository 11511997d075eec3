/*
 * Immutable pair of nullable identifiers, duid and ouid, compared by value.
 */
package com.oplus.nearx.track

data class StdId(val duid: String?, val ouid: String?)
