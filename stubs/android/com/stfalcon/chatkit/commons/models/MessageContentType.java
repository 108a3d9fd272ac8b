// Stand-in for chatkit's MessageContentType (com.github.stfalcon:chatkit), which no package registry
// reachable here serves. Written from this app's calls only.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    /** A message whose getImageUrl() is not null is shown as a picture. */
    interface Image extends IMessage {
        String getImageUrl();
    }
}
