// Stand-in for the unserved WelriVik SocketCluster client (the live chat connection). No chat
// server can be reached here: connect() reports an error to the delegate; the other calls are
// dropped.
package welrivik.io.socketclusterandroidclient;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WelriVik {
    private final String host;
    private final String port;
    private IWelriVik delegate;

    public WelriVik(String host, String port, boolean secure, Activity activity) {
        this.host = host;
        this.port = port;
    }

    public void setDelegate(IWelriVik delegate) {
        this.delegate = delegate;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) delegate.welriVikOnError("cannot connect to " + host + ":" + port);
            }
        });
    }

    public void disconnect() {
    }

    public void emitEvent(String eventName, String data) {
    }

    public void registerEvent(String eventName) {
    }

    public void subscribeToChannel(String channelName) {
    }

    public void unsubscribeFromChannel(String channelName) {
    }
}
