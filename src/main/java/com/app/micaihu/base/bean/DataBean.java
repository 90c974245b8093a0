/*
 * Generic response wrapper. Callers check noError or noErrorData before reading data, and use
 * getNnderstoodMsg for a message to show.
 */
package com.app.micaihu.base.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 接口返回体 {code, msg, data}, code 为 "0" 即成功
 */
public class DataBean<T> implements Serializable {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean noError() {
        // Comparing against the literal makes a null code count as failure instead of throwing.
        return "0".equals(code);
    }

    /** 成功且带数据 */
    public boolean noErrorData() {
        return noError() && data != null;
    }

    /** 给用户看的失败提示: 服务器的 msg, 没有时用通用提示 */
    public String getNnderstoodMsg() {
        return TextUtils.isEmpty(msg) ? "请求失败，请稍后重试" : msg;
    }

    /**
     * Returns exactly what getNnderstoodMsg returns.
     */
    public String getErrorMsg() {
        return getNnderstoodMsg();
    }
}
