/*
 * Pairs a list of chat history entries with one user entry; the no-argument constructor leaves
 * both null, and each setter stores the given reference as is, which the matching getter then
 * returns.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import java.util.List;

public class ChatResult {
    private List<ChatHistoryDao> history;
    private UserChatDao user;

    public ChatResult() {
    }

    public ChatResult(List<ChatHistoryDao> history, UserChatDao user) {
        this.history = history;
        this.user = user;
    }

    public List<ChatHistoryDao> getHistory() {
        return history;
    }

    public void setHistory(List<ChatHistoryDao> history) {
        this.history = history;
    }

    public UserChatDao getUser() {
        return user;
    }

    public void setUser(UserChatDao user) {
        this.user = user;
    }
}
