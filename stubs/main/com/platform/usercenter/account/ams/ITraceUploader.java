// Stand-in for the account ID SDK's trace uploader contract.
package com.platform.usercenter.account.ams;

import java.util.Map;

public interface ITraceUploader {
    void upload(String systemId, String logTag, String eventId, Map<String, String> data);
}
