// Stand-in for the nearx track SDK's per-event upload rule bits.
package com.oplus.nearx.track.internal.model

data class BitMapConfig(val isAlwaysRealTimeUpload: Boolean = false, val isAlwaysUpload: Boolean = false)
