// Stand-in for the TapTap sign-in SDK's Profile: the signed-in player's name and ids.
package com.taptap.sdk;

public class Profile {
    private final String name;
    private final String openid;

    Profile(String name, String openid) {
        this.name = name;
        this.openid = openid;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }
}
