// Stand-in for chatkit's ImageLoader (com.github.stfalcon:chatkit), which no package registry
// reachable here serves. Written from this app's calls only (the two-argument form ChatActivity
// implements): the message list asks it to load each picture.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
