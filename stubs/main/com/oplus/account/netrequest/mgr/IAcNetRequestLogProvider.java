// Stand-in for the account net-request library's log sink.
package com.oplus.account.netrequest.mgr;

public interface IAcNetRequestLogProvider {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);
}
