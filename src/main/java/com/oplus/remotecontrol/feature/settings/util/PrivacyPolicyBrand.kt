/*
 * Maps each privacy-notice text variant to an Android string resource id. The constants come in
 * groups of three for the same item: an entry prefixed OnePlus, an entry prefixed RealMe and a
 * Default entry. The domestic groups (brand, person, name, location, code) come first and the
 * export groups (brand, person) come last.
 */
package com.oplus.remotecontrol.feature.settings.util

import com.oplus.remotecontrol.feature.settings.R

/**
 * Each constant carries only stringResId, which is an R.string id fixed at build time.
 */
enum class PrivacyPolicyBrand(val stringResId: Int) {
    OnePlusBrandDomestic(R.string.remote_control_user_privacy_subscribe_oneplus_1),
    RealMeBrandDomestic(R.string.remote_control_user_privacy_subscribe_releame_1),
    BrandDefault(R.string.remote_control_user_privacy_subscribe_1),

    /**
     * The person, name, location and code groups use the resources numbered 43 to 46 and keep the
     * same OnePlus, RealMe, Default order.
     */
    OnePlusPersonDomestic(R.string.remote_control_user_privacy_subscribe_oneplus_domestic_43),
    RealMePersonDomestic(R.string.remote_control_user_privacy_subscribe_releame_domestic_43),
    PersonDefault(R.string.remote_control_user_privacy_subscribe_domestic_43),

    OnePlusNameDomestic(R.string.remote_control_user_privacy_subscribe_oneplus_44),
    RealMeNameDomestic(R.string.remote_control_user_privacy_subscribe_releame_44),
    NameDefault(R.string.remote_control_user_privacy_subscribe_44),

    OnePlusLocationDomestic(R.string.remote_control_user_privacy_subscribe_oneplus_45),
    RealMeLocationDomestic(R.string.remote_control_user_privacy_subscribe_releame_45),
    LocationDefault(R.string.remote_control_user_privacy_subscribe_45),

    OnePlusCodeDomestic(R.string.remote_control_user_privacy_subscribe_oneplus_46),
    RealMeCodeDomestic(R.string.remote_control_user_privacy_subscribe_releame_46),
    CodeDefault(R.string.remote_control_user_privacy_subscribe_46),

    /**
     * The export groups cover only the brand and person items; there are no export variants for
     * name, location or code.
     */
    OnePlusBrandExport(R.string.remote_control_user_export_privacy_subscribe_oneplus_1),
    RealMeBrandExport(R.string.remote_control_user_export_privacy_subscribe_releame_1),
    BrandExportDefault(R.string.remote_control_user_export_privacy_subscribe_1),

    OnePlusPersonExport(R.string.remote_control_export_user_privacy_subscribe_oneplus_48),
    RealMePersonExport(R.string.remote_control_export_user_privacy_subscribe_48),
    PersonExportDefault(R.string.remote_control_export_user_privacy_subscribe_48),
}
