// Stand-in for chatkit's MessagesList (com.github.stfalcon:chatkit), which no package registry
// reachable here serves. Written from this app's calls only: a RecyclerView, usable from XML, laid
// out bottom-up so that the newest message (position 0) sits at the bottom.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MessagesList extends RecyclerView {

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
    }
}
