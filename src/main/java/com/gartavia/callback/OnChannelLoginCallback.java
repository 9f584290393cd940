/*
 * Receives a channel login's outcome: the user on success, a message on logout, or a code, message
 * and detail on failure.
 */
package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

public interface OnChannelLoginCallback {
    void onLoginSuccess(ChannelUserInfo userInfo);

    void onLogoutSuccess(String msg);

    void onLoginFailed(String code, String msg, String detail);
}
