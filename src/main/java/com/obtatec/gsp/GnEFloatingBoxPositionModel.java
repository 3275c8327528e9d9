package com.obtatec.gsp;

/**
 * The screen corner that the float box sits in.
 */
public enum GnEFloatingBoxPositionModel {
    LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
}
