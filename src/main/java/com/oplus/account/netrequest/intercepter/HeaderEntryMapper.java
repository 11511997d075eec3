/*
 * Takes each element as a Map.Entry and maps it to whatever AcHeaderInterceptor.toKeyValue returns
 * for that entry.
 */
package com.oplus.account.netrequest.intercepter;

import java.util.Map;
import java.util.function.Function;

/* compiled from: lambda */
public final /* synthetic */ class HeaderEntryMapper implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return AcHeaderInterceptor.toKeyValue((Map.Entry) obj);
    }
}
