// Stand-in for the feedback SDK's names of the OS version call read by reflection.
package eventlog;

public final class OsVersionConstants {
    public static final String className = "com.oplus.os.OplusBuild";
    public static final String methodName = "getOplusOSVERSION";

    private OsVersionConstants() {
    }
}
