package unnamed

/**
 * Resolves which region a device code belongs to and where that region's server is.
 */
interface DomainResolver {
    fun isCurrentRegion(state: String): Boolean

    fun requestDomain()

    fun getServerUrl(deviceCode: String, isCoBrand: Boolean): String
}
