package welrivik.io.socketclusterandroidclient;

/**
 * Listener for connection, subscription and event callbacks; every payload arrives as a String.
 */
public interface IWelriVik {
    void welriVikDidConnect();
    void welriVikDidDisconnect();
    void welriVikOnError(String message);
    void welriVikChannelReceivedEvent(String channelName,String data);
    void welriVikOnKickOut();
    void welriVikOnSubscribe();
    void welriVikOnUnsubscribe();
    void welriVikOnSubscribeFail();
    void welriVikReceivedEvent(String eventName,String data);
}
