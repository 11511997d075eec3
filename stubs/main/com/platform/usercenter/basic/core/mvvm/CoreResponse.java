// Stand-in for the UC basic library's server envelope (no member of it is read here).
package com.platform.usercenter.basic.core.mvvm;

public class CoreResponse<T> {
}
