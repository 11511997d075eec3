/*
 * Shows the privacy policy as one text with tappable phrases. policyText picks the paragraph
 * string ids for the domestic or export region, with each id resolved per brand by brand. It joins
 * the strings with blank lines. link then turns known phrases into clickable spans that open other
 * pages through AppJumpUtil.
 */
package com.oplus.remotecontrol.feature.settings.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.coui.appcompat.clickablespan.COUIClickableSpan
import com.coui.appcompat.toolbar.COUIToolbar
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsActivity
import com.oplus.remotecontrol.feature.settings.util.AppJumpUtil
import com.oplus.remotecontrol.feature.settings.util.PrivacyPolicyBrand
import com.support.appcompat.R.drawable

/**
 * The privacy policy text: the domestic or export paragraphs in the brand's wording, with links to
 * the third-party sharing list, the personal-information list and the full statement page.
 */
class PrivacyPolicyUserAgreementActivity : BaseSettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy_user_agreenment)
        findViewById<COUIToolbar>(R.id.toolbar)?.apply {
            setTitle(R.string.remote_control_user_statement_privacy)
            setNavigationIcon(drawable.coui_back_arrow)
            setNavigationOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.privacy_policy)?.apply {
            text = policyText()
            // Without this movement method the clickable spans would be drawn but would not
            // respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Checks the first brand, then the second, and otherwise uses the default. For example, a
     * build matching neither gets the default's stringResId.
     */
    private fun brand(onePlus: PrivacyPolicyBrand, realMe: PrivacyPolicyBrand, default: PrivacyPolicyBrand): Int =
        when {
            FlavorUtils.isBrandOnePlus() -> onePlus
            FlavorUtils.isBrandRealMe() -> realMe
            else -> default
        }.stringResId

    private fun policyText(): SpannableStringBuilder {
        // Domestic builds pass five brand-resolved ids to AppJumpUtil and export builds pass two.
        // The ids it returns are the paragraphs that get rendered.
        val ids = if (FlavorUtils.isRegionDomestic()) {
            AppJumpUtil.regionDomesticContent(
                brand(PrivacyPolicyBrand.OnePlusBrandDomestic, PrivacyPolicyBrand.RealMeBrandDomestic, PrivacyPolicyBrand.BrandDefault),
                brand(PrivacyPolicyBrand.OnePlusPersonDomestic, PrivacyPolicyBrand.RealMePersonDomestic, PrivacyPolicyBrand.PersonDefault),
                brand(PrivacyPolicyBrand.OnePlusNameDomestic, PrivacyPolicyBrand.RealMeNameDomestic, PrivacyPolicyBrand.NameDefault),
                brand(PrivacyPolicyBrand.OnePlusLocationDomestic, PrivacyPolicyBrand.RealMeLocationDomestic, PrivacyPolicyBrand.LocationDefault),
                brand(PrivacyPolicyBrand.OnePlusCodeDomestic, PrivacyPolicyBrand.RealMeCodeDomestic, PrivacyPolicyBrand.CodeDefault)
            )
        } else {
            AppJumpUtil.regionExportContent(
                brand(PrivacyPolicyBrand.OnePlusBrandExport, PrivacyPolicyBrand.RealMeBrandExport, PrivacyPolicyBrand.BrandExportDefault),
                brand(PrivacyPolicyBrand.OnePlusPersonExport, PrivacyPolicyBrand.RealMePersonExport, PrivacyPolicyBrand.PersonExportDefault)
            )
        }
        // Paragraphs are separated by one blank line. The spans below are set on this same
        // builder, so their offsets refer to the joined text.
        val text = SpannableStringBuilder(ids.joinToString("\n\n") { getString(it) })
        // These two phrases are looked for inside the policy paragraphs themselves. Which of them
        // appear depends on the region and brand strings.
        link(text, getString(R.string.remote_control_infomation_share)) { AppJumpUtil.appJumpThirdShareList(this) }
        link(text, getString(R.string.remote_control_collect_person_express_list)) { AppJumpUtil.appJumpCollectPrivacyList(this) }
        // The load-more phrase is appended after a blank line and then linked. Because indexOf
        // finds the first occurrence, a paragraph that already contains the same phrase would get
        // the link instead.
        text.append("\n\n")
        val more = getString(R.string.remote_control_user_click_load)
        text.append(more)
        link(text, more) { AppJumpUtil.appJumpPrivacyPolicy(this) }
        return text
    }

    /** Makes the first occurrence of [label] in [text] a link; a text without it stays plain. */
    private fun link(text: SpannableStringBuilder, label: String, onClick: () -> Unit) {
        val start = text.indexOf(label)
        if (start < 0) {
            return
        }
        // The tap reaches the span's listener, which runs the page jump that policyText passed in.
        val span = COUIClickableSpan(this).apply { setStatusBarClickListener { onClick() } }
        text.setSpan(span, start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
