/*
 * A lazily created, synchronized singleton that keeps the user's last reported state as an int.
 * The state is 0 until updateState is first called.
 */
package com.zeus.user.impl.core;

public class UserManager {
    private static UserManager sInstance;
    private int mState;

    public static synchronized UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    /**
     * 0 when the user has left the game.
     */
    public void updateState(int state) {
        mState = state;
    }
}
