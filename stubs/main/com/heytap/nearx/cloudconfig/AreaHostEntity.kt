// Stand-in for the heytap cloud-config SDK's domain entry: a tag (BIZ, TECH) and its host.
package com.heytap.nearx.cloudconfig

data class AreaHostEntity(val tag: String = "", val host: String = "")
