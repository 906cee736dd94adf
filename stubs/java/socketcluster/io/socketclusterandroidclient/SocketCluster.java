// Stand-in for the unserved SocketCluster client (the live chat connection). No chat
// server can be reached here: connect() reports an error to the delegate; the other calls are
// dropped.
package socketcluster.io.socketclusterandroidclient;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SocketCluster {
    private final String host;
    private final String port;
    private ISocketCluster delegate;

    public SocketCluster(String host, String port, boolean secure, Activity activity) {
        this.host = host;
        this.port = port;
    }

    public void setDelegate(ISocketCluster delegate) {
        this.delegate = delegate;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) delegate.socketClusterOnError("cannot connect to " + host + ":" + port);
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
