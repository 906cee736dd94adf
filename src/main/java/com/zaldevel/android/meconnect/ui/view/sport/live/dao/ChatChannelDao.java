/*
 * Holds one chat event as received, with getters only; count is kept as text and the sender as a
 * nested UserChatDao.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

/**
 * A message that arrives on the live chat channel.
 */
public class ChatChannelDao {

    String action;
    String msg;
    String count;
    long timestamp;
    UserChatDao user;

    public String getAction() {
        return action;
    }

    public String getMsg() {
        return msg;
    }

    public String getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public UserChatDao getUser() {
        return user;
    }

}
