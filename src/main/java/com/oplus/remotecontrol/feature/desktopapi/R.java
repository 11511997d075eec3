package com.oplus.remotecontrol.feature.desktopapi;

/**
 * Wrapper class for module resources
 */
@SuppressWarnings("all")
public final class R {
  private R() {
  }
}
