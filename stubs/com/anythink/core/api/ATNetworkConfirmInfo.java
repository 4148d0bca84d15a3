/*
 * Stand-in for the ad SDK's download-confirm payload (com.anythink.core.api.ATNetworkConfirmInfo).
 * No network asks for a download confirmation here, so it carries nothing.
 */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
