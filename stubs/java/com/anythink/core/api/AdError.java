package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's AdError: why a load or a play failed. The stand-ins fail a load for
 * an empty placement id with EMPTY_PLACEMENT_ID.
 */
public class AdError {
    public static final String EMPTY_PLACEMENT_ID = "1001";

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return "code[" + code + "], desc[" + desc + "]";
    }

    public String printStackTrace() {
        return getFullErrorInfo();
    }
}
