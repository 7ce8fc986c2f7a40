/*
 * Each call runs on a new thread. It adds the app id, key and pid to params, posts them as UTF-8
 * JSON to the gp_server meta-data URL plus the command's function name, and then calls the
 * listener from that same thread.
 */
package com.veltevio.sdk.https;

import android.content.Context;

import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.https.base.IProtoRequestListener;
import com.veltevio.sdk.util.ManifestUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

/** JSON POSTs to the manifest's gp_server, each on its own thread, where the listener hears the reply. */
public class GPServerRequest {
    /**
     * Each CMD value indexes FUNCTIONS, so a command must stay in 0 to 2 and match its function
     * name's position.
     */
    public static final int CMD_CHECK_UPDATE = 0, CMD_LOGIN = 1, CMD_PLAYER_INFO = 2;
    private static final String[] FUNCTIONS = {"check_update", "login", "player_info"};

    public static void checkUpdateRequest(Context context, String appId, String pid, String version,
                                          IProtoRequestListener listener) {
        request(CMD_CHECK_UPDATE, appId, pid, new JSONObject(Collections.singletonMap("version", version)), listener);
    }

    public static void request(final int cmd, final String appId, final String pid, final JSONObject params,
                               final IProtoRequestListener listener) {
        new Thread(() -> {
            JSONObject reply;
            try {
                // Adds to the caller's own JSONObject rather than to a new one.
                params.put("app_id", appId).put("app_key", Config.CP_APP_KEY).put("pid", pid);
                URL url = new URL(ManifestUtils.getManifestMetaData().getString("gp_server") + FUNCTIONS[cmd]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Writing a body makes HttpURLConnection send a POST.
                connection.setDoOutput(true);
                connection.getOutputStream().write(params.toString().getBytes("UTF-8"));
                // The \A delimiter makes next() return the whole reply body as one token.
                reply = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                // Only a function_res.result of 200 counts as success; any other value hands the
                // parsed reply to onFailure.
                if (reply.getJSONObject("function_res").getInt("result") != 200) {
                    listener.onFailure(cmd, reply);
                    return;
                }
            } catch (IOException e) {
                // Connection and read errors, including an HTTP error status surfacing from
                // getInputStream, go to onNetException.
                listener.onNetException();
                return;
            } catch (JSONException e) {
                // A reply that is not JSON or lacks function_res.result goes to onFailure with the
                // exception.
                listener.onFailure(cmd, e);
                return;
            }
            listener.onSuccess(cmd, reply);
        }).start();
    }
}
