package com.selvirel.sdk.user.db;

import com.selvirel.sdk.user.model.db.UserMessageEntity;

import java.util.List;

public interface IUserMessageRepository {

    List<UserMessageEntity> getAllUserMessagesInToList();

    /**
     * Stores the messages; one with the id of a stored message replaces it.
     */
    void saveUserMessages(List<UserMessageEntity> messages);
}
