package com.obtatec.gamesdk.floatwindow.res;

/**
 * Resource ids that the game service names by role.
 */
public class ResTable {
    public static class Ids {
        /** The floating-window service's notification icon. */
        public static int floatingServiceRes = R.drawable.floating_service_icon;
    }
}
