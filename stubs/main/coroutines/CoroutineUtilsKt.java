// Stand-in for the CloudNet SDK's domain-config fetch (POST /api/config/domain-config on the base URL).
package coroutines;

import com.platform.account.net.netrequest.bean.DynamicHostRequest;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;
import com.platform.account.net.netrequest.service.CloudInnerService;
import com.platform.account.net.netrequest.uc.CoreResponseAndError;

import java.io.IOException;

import eventlog.NetHeaderUtils;

public final class CoroutineUtilsKt {
    private CoroutineUtilsKt() {
    }

    public static DynamicHostResponse fetchDynamicHost(String baseUrl) throws IOException {
        CloudInnerService service = (CloudInnerService) NetHeaderUtils.createCloudService(baseUrl);
        CoreResponseAndError<DynamicHostResponse, Object> body =
                service.getDynamicHostConfig(new DynamicHostRequest()).execute().body();
        return body == null ? null : body.getData();
    }
}
