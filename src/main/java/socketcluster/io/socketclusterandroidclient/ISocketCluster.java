/*
 * Declares callbacks an implementer receives: connection changes, error text, kick-out,
 * subscription results, and events with their data as strings.
 */
package socketcluster.io.socketclusterandroidclient;

public interface ISocketCluster {
    void socketClusterDidConnect();
    void socketClusterDidDisconnect();
    void socketClusterOnError(String message);
    /**
     * Unlike socketClusterReceivedEvent, this callback takes a channel name alongside the data.
     */
    void socketClusterChannelReceivedEvent(String channelName,String data);
    void socketClusterOnKickOut();
    void socketClusterOnSubscribe();
    void socketClusterOnUnsubscribe();
    void socketClusterOnSubscribeFail();
    void socketClusterReceivedEvent(String eventName,String data);
}
