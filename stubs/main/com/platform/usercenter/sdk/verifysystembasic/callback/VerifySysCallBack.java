// Stand-in for the account ID SDK's verification callback (no member of it is called here).
package com.platform.usercenter.sdk.verifysystembasic.callback;

public interface VerifySysCallBack {
}
