// Stand-in for the PantaConnect service's QR-code request message: which connect parameters the
// code carries, for which device.
package com.oplus.pantaconnect.connection

class QrCodeRequestParams private constructor(b: Builder) {
    val qrCodeType = b.qrCodeType
    val deviceType = b.deviceType
    val modelId = b.modelId
    val pid = b.pid

    enum class InternalQrCodeType { CONNECT_PARAMS_P2P_MAC, CONNECT_PARAMS_P2P_BT_MAC }

    class Builder {
        internal var qrCodeType = InternalQrCodeType.CONNECT_PARAMS_P2P_MAC
        internal var deviceType = 0
        internal var modelId = ""
        internal var pid = ""

        fun setQrCodeType(value: InternalQrCodeType) = apply { qrCodeType = value }
        fun setDeviceType(value: Int) = apply { deviceType = value }
        fun setModelId(value: String) = apply { modelId = value }
        fun setPid(value: String) = apply { pid = value }
        fun build() = QrCodeRequestParams(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
