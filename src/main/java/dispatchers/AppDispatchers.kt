package dispatchers

import com.oplus.remotecontrol.core.common.log.LogUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

object AppDispatchers {
    /**
     * For scopes that run many independent requests: one failing request is logged and does not
     * cancel the others.
     */
    val multiEndPoint: CoroutineContext
        get() = SupervisorJob() + CoroutineExceptionHandler { _, e -> LogUtils.e("AppDispatchers", "request failed: $e") }
}
