/*
 * Sends a logged-in role's id, name, server id and server name as a URL-encoded form POST to a
 * given game-box URL through the shared JuHeWebAction, and only logs the answer.
 */
package com.gartavia.models;

import android.app.Activity;
import android.util.Log;

import com.gartavia.callback.JuHeWebResult;
import com.gartavia.utils.JuHeWebAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JuHeBoxCtrl {
    private static final JuHeBoxCtrl instance = new JuHeBoxCtrl();

    public static JuHeBoxCtrl getInstance() {
        return instance;
    }

    /**
     * Posts the role that logged in to the game box's server.
     */
    public void uploadRoleInfoToBox(Activity activity, String url, String roleId, String roleName, String serverId, String serverName) {
        String data;
        try {
            // Each value is percent-encoded in UTF-8 so an & or = inside a name can't split the
            // form; for example, role name A&B is sent as A%26B.
            data = "role_id=" + URLEncoder.encode(roleId, "UTF-8")
                    + "&role_name=" + URLEncoder.encode(roleName, "UTF-8")
                    + "&server_id=" + URLEncoder.encode(serverId, "UTF-8")
                    + "&server_name=" + URLEncoder.encode(serverName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        JuHeWebAction.getInstance().doPostAction(url, data, new JuHeWebResult() {
            @Override
            public void result(String response) {
                // Runs on the main thread once the POST ends; response is null on any failure, and
                // nothing is retried.
                Log.d("JuHeBoxCtrl", "uploadRoleInfoToBox: " + response);
            }
        });
    }
}
