// Replaces the vendor platform's app-exit record (no registry serves it): the app that left the
// front.
package com.oplus.app;

public class OplusAppExitInfo {
}
