// Stand-in for the account ID SDK's one-shot result hand-over.
package com.platform.usercenter.common.util;

public interface Submitter<T> {
    void submit(T value);
}
