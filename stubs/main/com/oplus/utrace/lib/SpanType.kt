// Stand-in for the utrace SDK's span type (lib core, not served by any registry).
package com.oplus.utrace.lib

enum class SpanType(val value: Int) {
    CodeSpans(0),
    IntentTrace(1),
}
