// Stand-in for the utrace SDK's list of the packages that may host the trace service (lib core).
package com.oplus.utrace.lib

object PackageNames {
    val CORE_APPS: Iterable<String> = listOf("com.oplus.utrace")
}
