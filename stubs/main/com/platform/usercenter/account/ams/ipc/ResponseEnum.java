// Stand-in for the account ID SDK's result codes (0 is success, as AcApiResponse's stand-in reads it).
package com.platform.usercenter.account.ams.ipc;

public enum ResponseEnum {
    SUCCESS(0, "success"),
    NETWORK_DATA_NULL(-1006, "network data is null"),
    NETWORK_UNKNOWN_ERROR(-1007, "network unknown error");

    private final int code;
    private final String remark;

    ResponseEnum(int code, String remark) {
        this.code = code;
        this.remark = remark;
    }

    public int getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }
}
