package com.oplus.remotecontrol.core.common.utils

/**
 * 账号状态
 * */
enum class AccountStatus {
    /**
     * An unsupported account is a separate state from a logged-out one, so callers can tell the
     * two apart.
     */
    NOT_SUPPORT, // 不支持的账号
    LOGIN, // 账号登录态
    LOGOUT // 账号未登录
}
