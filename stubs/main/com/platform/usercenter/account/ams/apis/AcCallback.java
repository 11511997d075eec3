// Stand-in for the account ID SDK's result callback.
package com.platform.usercenter.account.ams.apis;

public interface AcCallback<T> {
    void call(T result);
}
