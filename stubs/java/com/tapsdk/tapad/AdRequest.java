package com.tapsdk.tapad;

/**
 * Stand-in for the TapTap ad SDK's ad request: keeps what its Builder was given.
 */
public class AdRequest {
    final int spaceId;
    final String rewordName;
    final int rewordAmount;
    final String extra1;
    final String userId;

    private AdRequest(Builder builder) {
        spaceId = builder.spaceId;
        rewordName = builder.rewordName;
        rewordAmount = builder.rewordAmount;
        extra1 = builder.extra1;
        userId = builder.userId;
    }

    @Override
    public String toString() {
        return "spaceId=" + spaceId + ", rewordName=" + rewordName + ", rewordAmount=" + rewordAmount
                + ", extra1=" + extra1 + ", userId=" + userId;
    }

    public static class Builder {
        private int spaceId;
        private String rewordName;
        private int rewordAmount;
        private String extra1;
        private String userId;

        public Builder withSpaceId(int spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withRewordName(String rewordName) {
            this.rewordName = rewordName;
            return this;
        }

        public Builder withRewordAmount(int rewordAmount) {
            this.rewordAmount = rewordAmount;
            return this;
        }

        public Builder withExtra1(String extra1) {
            this.extra1 = extra1;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
