// Stand-in for the CloudNet SDK's dynamic host config: region -> URL, refresh interval (minutes), time of the last fetch.
package hostmodel;

import java.util.Map;

public final class HostConfig {
    public final Map<String, String> urls;
    public final long refreshInterval;
    public final long preSuccessTime;

    public HostConfig(Map<String, String> urls, long refreshInterval, long preSuccessTime) {
        this.urls = urls;
        this.refreshInterval = refreshInterval;
        this.preSuccessTime = preSuccessTime;
    }

    public String getUrl(String region, String fallbackKey) {
        String url = urls.get(region);
        return url != null ? url : urls.get(fallbackKey);
    }
}
