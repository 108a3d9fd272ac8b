package com.eltavan.ish7anli.Data.Models.chat;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * A chat participant as the message list shows it. The id is the sender id stored with each
 * message, compared with the adapter's own sender id to tell outgoing from incoming messages.
 */
public class User implements IUser {

    private String id;
    private String name;
    private String avatar;

    public User(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
