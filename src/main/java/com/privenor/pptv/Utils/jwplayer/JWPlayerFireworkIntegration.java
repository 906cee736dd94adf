/*
 * Keeps a WebSocket open to the given url while the host screen is active, and plays an ad tag on
 * the bound JWPlayerView when a text message asks for one. reconnect opens the socket on a
 * background task, disconnect closes it, and the lifecycle methods call one or the other. The
 * shouldConnect flag is set before either runs and checked under the instance lock after each
 * connect, so a disconnect that arrives mid-connect wins and the late socket is closed instead of
 * stored. The listener adapter parses messages and opens a new socket when the link drops while ws
 * is still set.
 */
package com.privenor.pptv.Utils.jwplayer;

import android.os.AsyncTask;
import android.util.Log;

import com.jwplayer.pub.view.JWPlayerView;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JWPlayerFireworkIntegration {
    private static String TAG = "ByteArkFirework";
    private JWPlayerView player;
    private String url;
    private WebSocket ws;
    /**
     * True from when a connect task starts until it succeeds or fails, so reconnect calls made
     * meanwhile do not start another task.
     */
    private boolean isConnecting = false;
    /**
     * Volatile because the caller's thread writes it and background threads read it.
     */
    private volatile boolean shouldConnect = false;
    private int reconnectDelayMs = 5000;

    public JWPlayerFireworkIntegration(String url) {
        this.url = url;
    }

    public void bindPlayer(JWPlayerView player) {
        this.player = player;
        this.reconnect();
    }

    public void reconnect() {
        shouldConnect = true;
        if (this.ws == null && !isConnecting) {
            isConnecting = true;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("ByteArkFirework", "Connecting to Firework message endpoint");
                        Log.e("ByteArkFirework", "Connecting to " + url);
                        WebSocket socket = new WebSocketFactory()
                                .createSocket(url)
                                .addListener(adapter)
                                .connect();
                        // Shares the lock with disconnect. A disconnect issued while connect was
                        // blocking either finds the stored socket and closes it, or clears
                        // shouldConnect so the socket is closed here.
                        synchronized (JWPlayerFireworkIntegration.this) {
                            if (shouldConnect) {
                                ws = socket;
                            } else {
                                socket.disconnect();
                            }
                        }

                        Log.e("ByteArkFirework", "Connected to Firework message endpoint");
                        // Cleared on success and on both failure paths so that a later reconnect
                        // can try again.
                        isConnecting = false;
                    } catch (IOException e) {
                        Log.e("ByteArkFirework", "Error when connecting to Firework message endpoint", e);
                        isConnecting = false;
                    } catch (WebSocketException e) {
                        Log.e("ByteArkFirework", "Error when connecting to Firework message endpoint", e);
                        isConnecting = false;
                    }
                }
            });
        }
    }

    private WebSocketAdapter adapter = new WebSocketAdapter() {
        @Override
        public void onTextMessage(WebSocket websocket, String message) {
            Log.e(TAG, "Received message from Firework");

            // Read once into a local so that onDestroy clearing player between the check and
            // playAd cannot cause a null dereference.
            JWPlayerView boundPlayer = player;
            if (boundPlayer == null) {
                return;
            }

            String adsUrl = getAdsTagFromMessage(message);
            if (adsUrl != null) {
                Log.e(TAG, "Playing ads from Firework");
                boundPlayer.getPlayer().playAd(adsUrl);
            }
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);

            // ws is null after disconnect() or a failed reconnect, so only a drop of a socket
            // still in use triggers a new connection.
            if (ws != null) {
                try {
                    // Builds a new socket from this one's settings, passing reconnectDelayMs
                    // (5000) to recreate. connect blocks on this callback's thread.
                    WebSocket socket = ws.recreate(reconnectDelayMs).connect();
                    synchronized (JWPlayerFireworkIntegration.this) {
                        if (shouldConnect) {
                            ws = socket;
                        } else {
                            socket.disconnect();
                        }
                    }
                } catch (Exception e) {
                    // Clearing ws lets the next reconnect call start a fresh connect task, since
                    // reconnect only acts when ws is null.
                    ws = null;
                    throw e;
                }
            }
        }
    };

    public synchronized void disconnect() {
        shouldConnect = false;
        if (this.ws == null) {
            return;
        }

        Log.e("ByteArkFirework", "Disconnecting to Firework message endpoint");
        this.ws.disconnect();
        this.ws = null;
        Log.e("ByteArkFirework", "Disconnected to Firework message endpoint");

    }

    public void onStart() {
        this.reconnect();
    }

    public void onResume() {
        this.reconnect();
    }

    public void onPause() {
        this.disconnect();
    }

    public void onStop() {
        this.disconnect();
    }

    /**
     * Also drops the player, so messages that arrive later are ignored.
     */
    public void onDestroy() {
        this.disconnect();
        this.player = null;
    }

    /**
     * For text like {"event":"playAd","payload":{"adsTagUrl":"X"}} this returns X. Any other
     * event, a missing key or unparseable text gives null.
     */
    private static String getAdsTagFromMessage(String messageText) {
        try {
            JSONObject message = new JSONObject(messageText);

            if (!message.has("event") || !message.has("payload")) {
                return null;
            }

            if (!message.getString("event").equals("playAd")) {
                return null;
            }

            JSONObject payload = message.getJSONObject("payload");
            if (!payload.has("adsTagUrl")) {
                return null;
            }

            return payload.getString("adsTagUrl");

        } catch (JSONException e) {
            Log.e(TAG, "Error when parsing Firework message", e);
            return null;
        }
    }
}
