/*
 * Collects the settings ApiClientFactory reads: a fixed base URL, a header manager callers may set
 * later, and empty interceptor and listener lists for callers to fill before building.
 */
package app.network;

import java.util.ArrayList;
import java.util.LinkedList;

import header.BizHeaderManager;

public final class RequestSpec {
    public final String baseUrl;
    public BizHeaderManager cache;
    public final LinkedList interceptors;
    public final ArrayList listeners;

    public RequestSpec(String baseUrl) {
        this.baseUrl = baseUrl;
        this.interceptors = new LinkedList();
        this.listeners = new ArrayList();
    }
}
