package com.obtatec.gameservice.utils.constants;

import com.obtatec.gamesdk.floatwindow.res.R;

/**
 * String resource ids of the errors shown to the user.
 */
public class ErrorMessages {
    public static final int NETWORK_ERROR = R.string.download_network_error;
    public static final int DOWNLOAD_ERROR = R.string.download_error;
}
