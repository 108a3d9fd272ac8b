// Stand-in for chatkit's IUser (com.github.stfalcon:chatkit), which no package registry reachable
// here serves. Written from this app's calls only.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
