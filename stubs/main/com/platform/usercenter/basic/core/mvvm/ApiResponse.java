// Stand-in for the account ID SDK's LiveData call result: the body, or the error message.
package com.platform.usercenter.basic.core.mvvm;

public class ApiResponse<T> {
}
