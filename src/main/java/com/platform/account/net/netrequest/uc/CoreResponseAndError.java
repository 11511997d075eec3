/*
 * Generic envelope for server replies, filled by Gson with a code, message, data payload, success
 * flag and nested error object. A static factory builds local error replies that carry extra error
 * data. The success flag also sets tracing and log detail: failures are traced and logged in full,
 * successes are logged partly in cleartext.
 */
package com.platform.account.net.netrequest.uc;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Map;

import logcontrol.LogControl;

import com.google.gson.annotations.SerializedName;

/**
 * @param <Result>    data字段为Result
 * @param <ErrorData> data字段为ErrorData用{@link ErrorResp#errorData}表示
 */
@Keep
public class CoreResponseAndError<Result, ErrorData> {

    /**
     * Set by the error factory; this is a separate field from the nested error.errorData.
     */
    private ErrorData errorData;

    /**
     * Leaves data and error null and success false, so for such a reply traceControl returns true
     * and logControl returns LOG_ALL.
     */
    public static <Result, ErrorData> CoreResponseAndError<Result, ErrorData> error(int code, String message, ErrorData errorData) {
        return new CoreResponseAndError<>(code, message, errorData);
    }

    private CoreResponseAndError(int code, String message, ErrorData errorData) {
        this.code = code;
        this.message = message;
        this.errorData = errorData;
    }

    public int code;
    /**
     * Accepts either "message" or "msg" from the JSON; when both are present, Gson keeps whichever
     * it reads last.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    public String message;
    public Result data;
    public ErrorResp<ErrorData> error;
    public boolean success;

    public ErrorData getErrorData() {
        return errorData;
    }

    public int getCode() {
        return code;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public Result getData() {
        return data;
    }

    public void setData(final Result data) {
        this.data = data;
    }

    public ErrorResp<ErrorData> getError() {
        return error;
    }

    public void setError(final ErrorResp<ErrorData> error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }

    @Keep
    public static class ErrorResp<ErrorData> {
        /*** 服务端定义的code码 */
        public int code;
        /*** 错误信息 */
        @SerializedName(value = "message", alternate = {"msg"})
        public String message;
        /*** 错误码附带的额外数据 */
        public ErrorData errorData;
    }

    /**
     * The map is not read; tracing is requested exactly when success is false.
     */
    public boolean traceControl(@NonNull Map<String, String> map) {
        return !success;
    }

    @NonNull
    public LogControl logControl() {
        if (success) {
            return LogControl.LOG_CLEARTEXT_PART;
        } else {
            return LogControl.LOG_ALL;
        }
    }
}
