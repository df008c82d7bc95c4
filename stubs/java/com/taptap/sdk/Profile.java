// Stand-in for the TapTap sign-in SDK's Profile: the signed-in player's name and ids.
package com.taptap.sdk;

public class Profile {
    private final String name;
    private final String openid;
    private final String unionid;

    Profile(String name, String openid, String unionid) {
        this.name = name;
        this.openid = openid;
        this.unionid = unionid;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
