/*
 * Holds one chat entry for display, set once through its constructor and read through getters;
 * unlike ChatChannelDao it has no count.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

/**
 * A chat message as the chat list shows it.
 */
public class ChatHistoryDao {

    String action;
    String msg;
    long timestamp;
    UserChatDao user;

    /**
     * The arguments are stored as given, nulls included.
     */
    public ChatHistoryDao(String action, String msg, long timestamp, UserChatDao user) {
        this.action = action;
        this.msg = msg;
        this.timestamp = timestamp;
        this.user = user;
    }

    public String getAction() {
        return action;
    }

    public String getMsg() {
        return msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public UserChatDao getUser() {
        return user;
    }

}
