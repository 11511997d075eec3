// Stand-in for the utrace SDK's span completion types (sdk core).
package com.oplus.utrace.sdk

enum class CompletionType { GOAHEAD, RETURN, COMPLETE }
