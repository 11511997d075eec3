package com.brivatia.desktop;

/**
 * Each field is a string resource id; the text itself comes from Resources.getString.
 */
public final class R$string {
    public static int customizeid = 2131755112;
    public static int package_single_account_login = 2131755262;
    public static int privatization_domain = 2131755280;

    private R$string() {
    }
}
