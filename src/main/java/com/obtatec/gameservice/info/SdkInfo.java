package com.obtatec.gameservice.info;

/**
 * The SDK's current information, handed along with an action.
 */
public class SdkInfo {

    public static SdkInfo getCurrentInfo() {
        return new SdkInfo();
    }
}
