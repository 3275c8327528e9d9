package com.dralevex.sdk.beans;

/**
 * The game's role; this channel reads nothing from it.
 */
public class RoleInfo {
}
