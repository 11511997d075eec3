// Stand-in for the CloudNet SDK's source of the app's ids and common headers.
package header;

import java.util.Map;

public interface BizHeaderManager {
    String getSerialNumberForUser();

    String getAuid();

    String getOuid();

    String getDuid();

    String getGuid();

    String getApid();

    Map<String, String> getCommonHeader();
}
