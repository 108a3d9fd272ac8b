// Stand-in for chatkit's IMessage (com.github.stfalcon:chatkit), which no package registry reachable
// here serves. Written from this app's calls only.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
