// Stand-in for the account ID SDK's verification parameters (no member of it is read here).
package com.platform.usercenter.sdk.verifysystembasic.data;

public class VerifyParam {
}
