// Stand-in for chatkit's MessageHolders (com.github.stfalcon:chatkit), which no package registry
// reachable here serves. Written from this app's calls only: ChatActivity implements ContentChecker
// but never registers custom holders, so only the interface is needed.
package com.stfalcon.chatkit.messages;

import com.stfalcon.chatkit.commons.models.IMessage;

public class MessageHolders {

    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }
}
