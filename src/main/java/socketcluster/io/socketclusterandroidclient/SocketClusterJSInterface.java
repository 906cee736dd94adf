/*
 * Exposes showToast to JavaScript in a WebView through @JavascriptInterface; a call only writes an
 * error-level log entry.
 */
package socketcluster.io.socketclusterandroidclient;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class SocketClusterJSInterface {
    private Context con;

    public SocketClusterJSInterface(Context con) {
        this.con = con;
    }

    @JavascriptInterface
    public void showToast() {
        Log.e("JSInterface", "test");
    }
}
