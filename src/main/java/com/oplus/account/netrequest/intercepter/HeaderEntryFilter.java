/*
 * Takes each element as a Map.Entry and keeps it only when AcHeaderInterceptor.hasValue returns
 * true for it.
 */
package com.oplus.account.netrequest.intercepter;

import java.util.Map;
import java.util.function.Predicate;

/* compiled from: lambda */
public final /* synthetic */ class HeaderEntryFilter implements Predicate {
    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return AcHeaderInterceptor.hasValue((Map.Entry) obj);
    }
}
