/*
 * Validates QQ numbers, email addresses and 11-digit phone numbers starting with 1 against regular
 * expressions, and masks the values that match. Each mask method calls its matching validator
 * first and returns the input unchanged when it does not match, so invalid or empty input passes
 * through as is. The patterns are compiled anew on every call and no state is kept.
 */
package com.oplus.remotecontrol.feature.settings.util

import java.util.regex.Pattern

/**
 * 有关于QQ、邮箱、手机号脱敏
 */
object DataDesensitization {

    private const val QQ_PATTERN = "^[1-9]\\d{4,14}$"
    private const val EMAIL_PATTERN = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"
    private const val PHONE_PATTERN = "^1[3-9]\\d{9}$"

    /**
     * 邮箱，只保留第一个字符和 @ 前面的最后一个字符，中间以 . 代替
     *
     * @param email
     * @return
     */
    fun maskEmail(email: String): String {
        var email = email
        if (isEffectiveEmail(email)) {
            val atIndex = email.indexOf('@')
            val localPart = email.substring(0, atIndex)
            val domainPart = email.substring(atIndex)
            if (localPart.length > 2) {
                email = localPart[0] + ".".repeat(localPart.length - 2) + localPart.last() + domainPart
            }
        }
        return email
    }

    /**
     * 脱敏处理 只保留前3位和后4位，中间以 **** 代替
     *
     * @param number
     * @return
     */
    fun maskPhoneNumber(number: String): String {
        var number = number
        if (isEffectivePhoneNumber(number)) {
            // The pattern guarantees exactly 11 digits, so substring(7) keeps the last four:
            // 13812345678 becomes 138****5678.
            number = number.substring(0, PHONE_NUMBER_START) + "****" + number.substring(PHONE_NUMBER_END)
        }
        return number
    }

    /**
     * QQ号 脱敏: 保留前两位和末尾部分，中间以 . 代替
     *
     * @param number
     * @return
     */
    fun maskQQNumber(number: String): String {
        var number = number
        if (iEffectiveQQNumber(number)) {
            val length = number.length
            val maskLength = (length - 2) / 2
            // Keeps the two leading digits and the last maskLength digits: for 123456, maskLength
            // is (6 - 2) / 2 = 2, which gives 12..56.
            number = number.substring(0, 2) + ".".repeat(maskLength) + number.substring(length - maskLength)
        }
        return number
    }

    /**
     * 校验QQ号是否有效
     *
     * @param number
     * @return
     */
    fun iEffectiveQQNumber(number: String): Boolean {
        val regex = Pattern.compile(QQ_PATTERN)
        val matcher = regex.matcher(number)
        return matcher.matches()
    }

    /**
     * 校验邮箱是否有效
     *
     * @param email
     * @return
     */
    fun isEffectiveEmail(email: String): Boolean {
        val regex = Pattern.compile(EMAIL_PATTERN)
        val matcher = regex.matcher(email)
        return matcher.matches()
    }

    /**
     * 校验手机号是否有效
     *
     * @param number
     * @return
     */
    @Suppress("SameParameterValue")
    fun isEffectivePhoneNumber(number: String): Boolean {
        val regex = Pattern.compile(PHONE_PATTERN)
        val matcher = regex.matcher(number)
        return matcher.matches()
    }

    private const val PHONE_NUMBER_START = 3

    private const val PHONE_NUMBER_END = 7
}
