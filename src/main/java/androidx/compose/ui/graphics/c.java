package androidx.compose.ui.graphics;

/**
 * String and hash helpers that the build's shrinker outlined from their callers.
 */
public final class c {
    private c() {
    }

    public static String l(String a, String b, String c) {
        return a + b + c;
    }

    public static int c(int a, int b, int m) {
        return (b + a) * m;
    }

    public static String m(StringBuilder sb, float f, char ch) {
        return sb.append(f).append(ch).toString();
    }
}
