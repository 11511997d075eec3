// Stand-in for the account SDK's HTTP mode switch (read by nothing here; the facade sets it).
package com.accountservice;

public final class AcHttpSettings {
    public static boolean isDefaultHttpMode;

    private AcHttpSettings() {
    }
}
