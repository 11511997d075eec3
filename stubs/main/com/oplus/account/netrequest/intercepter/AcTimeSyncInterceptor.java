// Stand-in for the account net-request library's server clock: the offset to the Date header of the last answer.
package com.oplus.account.netrequest.intercepter;

import java.io.IOException;
import java.util.Date;

import okhttp3.Response;

public class AcTimeSyncInterceptor extends AcBaseInterceptor {
    private static volatile long offset;

    public static long getServerTime() {
        return System.currentTimeMillis() + offset;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Date date = response.headers().getDate("Date");
        if (date != null) {
            offset = date.getTime() - System.currentTimeMillis();
        }
        return response;
    }
}
