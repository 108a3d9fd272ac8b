package com.eltavan.ish7anli.Data.Models.chat;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

/**
 * One chat message, either text or a picture. The message list shows it as a picture exactly when
 * getImageUrl() is not null, so a text message has no image.
 */
public class Message implements IMessage, MessageContentType.Image {

    private String id;
    private String text;
    private Image image;
    private User user;
    private Date createdAt;

    public Message(String id, String text, User user, Date createdAt) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.createdAt = createdAt;
    }

    public Message(String id, Image image, User user, Date createdAt) {
        this.id = id;
        this.image = image;
        this.user = user;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public String getImageUrl() {
        return image == null ? null : image.url;
    }

    /** The picture of an image message, by its download URL. */
    public static class Image {

        private String url;

        public Image(String url) {
            this.url = url;
        }
    }
}
