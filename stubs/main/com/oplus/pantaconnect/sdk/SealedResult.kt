// Stand-in for the PantaConnect SDK's reply of the service: result, error, message and data.
package com.oplus.pantaconnect.sdk

import com.google.protobuf.ByteString

class SealedResult(
    val resultCode: ResultCode,
    val errorCode: ErrorCode = ErrorCode.NONE,
    val message: String? = null,
    val data: ByteString = ByteString.EMPTY,
) {
    enum class ErrorCode(val number: Int) { NONE(0), NOT_REGISTERED(1), NO_CONNECTION(2) }
}
