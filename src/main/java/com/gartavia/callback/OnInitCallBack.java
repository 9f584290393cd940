/*
 * Reports initialization: a message on success, or a code, message and detail on failure.
 */
package com.gartavia.callback;

public interface OnInitCallBack {
    void onInitSuccess(String msg);

    void onInitFailed(String code, String msg, String detail);
}
