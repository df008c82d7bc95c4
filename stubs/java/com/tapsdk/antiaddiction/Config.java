// Stand-in for the TapTap compliance SDK's Config: the client id and whether account switching shows.
package com.tapsdk.antiaddiction;

public class Config {
    public final String clientId;
    public final boolean showSwitchAccount;

    private Config(String clientId, boolean showSwitchAccount) {
        this.clientId = clientId;
        this.showSwitchAccount = showSwitchAccount;
    }

    public static class Builder {
        private String clientId;
        private boolean showSwitchAccount;

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            this.showSwitchAccount = show;
            return this;
        }

        public Config build() {
            return new Config(clientId, showSwitchAccount);
        }
    }
}
