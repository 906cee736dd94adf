package welrivik.io.socketclusterandroidclient;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class WelriVikJSInterface {
    private Context con;

    public WelriVikJSInterface(Context con) {
        this.con = con;
    }

    /**
     * The annotation exposes this method to WebView JavaScript; unannotated methods stay hidden.
     */
    @JavascriptInterface
    public void showToast() {
        Log.e("JSInterface", "test");
    }
}
