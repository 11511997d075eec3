/*
 * Shows a static page about information shared with third parties. It is built from string
 * resources, with some fragments recolored and two tappable web links. onCreate inflates the
 * layout, then initView fills the text views, then initToolBarLayout sets up the toolbar, window
 * colors and insets. Several paragraphs are made by formatting one resource string into another,
 * then spanning from where the inserted part starts to the end. Views are looked up by id, and
 * each write tolerates a missing view through safe calls.
 */
package com.oplus.remotecontrol.feature.settings.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.coui.appcompat.clickablespan.COUIClickableSpan
import com.coui.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsActivity
import com.oplus.remotecontrol.feature.settings.util.DialogUtil
import com.oplus.remotecontrol.feature.settings.util.StatusBarUtils
import com.support.appcompat.R.color

class ThirdPartyInformationShareActivity : BaseSettingsActivity() {
    /**
     * These views are found once in initView and stay null if the layout lacks the id; every later
     * write uses ?. so a missing view is simply skipped.
     */
    private var mUpdateTime: TextView? = null
    private var mRemoteSdk: TextView? = null
    private var mCompanyId: TextView? = null
    private var mRemoteThirdInfo: TextView? = null
    private var mRemoteThirdParty: TextView? = null

    companion object {
        /**
         * Each URL is also formatted into its paragraph, so the click span can locate it with
         * indexOf.
         */
        private const val OFFICIAL_WEBSITE = "https://www.brivatia.com/"
        private const val THIRD_PRIVACY_WEBSITE = "https://service.brivatia.com/question/21559.html"
    }

    /**
     * Must run after setContentView, since every view here is found by id.
     */
    private fun initToolBarLayout() {
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
        toolbar?.setTitle(R.string.remote_control_infomation_share)
        setSupportActionBar(toolbar)
        // Status bar, window background, navigation bar and toolbar all get the same color
        // resource.
        window.statusBarColor = getColor(R.color.default_color)
        window.setBackgroundDrawableResource(R.color.default_color)
        window.navigationBarColor = getColor(R.color.default_color)
        toolbar?.setBackgroundColor(getColor(R.color.default_color))

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }
        val scrollView: ScrollView? = findViewById(R.id.scrollview)
        val coordinatorLayout = findViewById<CoordinatorLayout?>(R.id.coordinator)
        coordinatorLayout?.let {
            setFrameLayout(it)
        }
        // Top padding equal to the status bar height keeps the toolbar clear of the status bar,
        // while the other sides keep their existing padding.
        coordinatorLayout?.setPadding(coordinatorLayout.paddingLeft,
                StatusBarUtils.getStatusBarHeight(coordinatorLayout.context),
                coordinatorLayout.paddingRight, coordinatorLayout.paddingBottom)
        scrollView?.let {
            val observer = it.viewTreeObserver
            // Once laid out, push the scroll content below the measured app bar.
            val scrollChangedListener = object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val scrollView = it
                    // Removing itself first makes this run only on the first pre-draw, so later
                    // layout passes do not reapply the padding.
                    scrollView.viewTreeObserver?.removeOnPreDrawListener(this)
                    val appbarLayout = findViewById<AppBarLayout?>(R.id.appbar_layout)
                    appbarLayout?.let {
                        // measuredHeight is set by the time pre-draw runs; if the app bar is not
                        // found, the padding is left unchanged.
                        val appBarLayoutHeight = appbarLayout.measuredHeight
                        scrollView.setPadding(
                                0,
                                appBarLayoutHeight,
                                0,
                                0
                        )
                    }
                    // With clipToPadding off, content still draws in the padded area, so it
                    // scrolls up behind the app bar instead of being cut at its lower edge.
                    scrollView.clipToPadding = false
                    // Returning true lets the current frame draw instead of being skipped.
                    return true
                }
            }
            observer.addOnPreDrawListener(scrollChangedListener)
        }
        scrollView?.let {
            // Lets the scroll view dispatch nested scroll events to its nested-scrolling parents.
            ViewCompat.setNestedScrollingEnabled(scrollView, true)
        }
    }

    private fun initView() {
        mUpdateTime = findViewById(R.id.update_time)
        mRemoteSdk = findViewById(R.id.remote_sdk)
        mCompanyId = findViewById(R.id.remote_third_company)
        mRemoteThirdInfo = findViewById(R.id.remote_third_information)
        mRemoteThirdParty = findViewById(R.id.remote_third_party)

        // The update-time line is a resource template with the date string from
        // DialogUtil.setCalendarDate inserted.
        val timeStr = getString(
                R.string.remote_control_privacy_update_time_policy,
                DialogUtil.setCalendarDate(this)
        )
        mUpdateTime?.text = timeStr
        // Each call passes a fragment and a paragraph built by formatting that same fragment into
        // a template (e.g. 13 into 03), so the fragment occurs inside the paragraph.
        setColorSpan(getString(R.string.remote_control_privacy_share_content_policy_13),
                getString(R.string.remote_control_privacy_share_content_policy_03,
                        getString(R.string.remote_control_privacy_share_content_policy_13)),
                mRemoteSdk)
        setColorSpan(getString(R.string.remote_control_privacy_share_content_policy_14),
                getString(R.string.remote_control_privacy_share_content_policy_04,
                        getString(R.string.remote_control_privacy_share_content_policy_14)),
                mCompanyId)
        mRemoteThirdInfo?.text =  getString(R.string.remote_control_privacy_share_content_policy_05)
        setColorSpan(getString(R.string.remote_control_privacy_share_content_policy_06),
                getString(R.string.remote_control_privacy_share_content_policy_15,
                        getString(R.string.remote_control_privacy_share_content_policy_06)),
                mRemoteThirdParty)
        this.findViewById<TextView>(R.id.remote_third_device)?.let {
            // These resources are parsed as HTML in compact mode, which separates block-level
            // elements with single line breaks.
            it.text = Html.fromHtml(
                    getString(R.string.remote_control_privacy_share_content_policy_07),
                    Html.FROM_HTML_MODE_COMPACT
            )
        }
        this.findViewById<TextView>(R.id.remote_third_function)?.let {
            it.text = Html.fromHtml(
                    getString(R.string.remote_control_privacy_share_content_policy_08),
                    Html.FROM_HTML_MODE_COMPACT
            )
        }
        this.findViewById<TextView>(R.id.remote_third_purpose)?.let {
            it.text = Html.fromHtml(
                    getString(R.string.remote_control_privacy_share_content_policy_09),
                    Html.FROM_HTML_MODE_COMPACT
            )
        }
        this.findViewById<TextView>(R.id.remote_third_processing)?.let {
            // This one is set as plain text, not parsed as HTML.
            it.text = getString(R.string.remote_control_privacy_share_content_policy_10)
        }

        val officialPrivacy = findViewById<TextView>(R.id.remote_third_official)
        setLinkMoveOfficialPrivacyUrl(officialPrivacy)
        val thirdPrivacy = findViewById<TextView>(R.id.remote_third_privacy)
        setLinkMoveThirdPrivacyUrl(thirdPrivacy)
    }

    /**
     * Colors text2 with the secondary label color from the first occurrence of text1 through the
     * end of text2. For example, with text2 "Uses SDK X" and text1 "SDK X", the span runs from 5
     * to 10. Anything after text1 is colored too. text1 must occur in text2, because indexOf
     * returns -1 otherwise and setSpan rejects a negative start.
     */
    private fun setColorSpan(text1: String, text2: String, textView: TextView?) {
        val builder = SpannableString(text2)
        val textLabelSecondary = this.resources.getColor(color.coui_color_label_secondary)
        builder.setSpan(
            ForegroundColorSpan(textLabelSecondary),
            text2.indexOf(text1),
            text2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        textView?.text = builder
    }

    private fun setLinkMoveOfficialPrivacyUrl(privacyStatementView: TextView?) {
        // LinkMovementMethod is what routes taps to clickable spans; without it the span would
        // only be styled.
        privacyStatementView?.movementMethod = LinkMovementMethod.getInstance()
        val content = getString(
                R.string.remote_control_privacy_share_content_policy_11,
                OFFICIAL_WEBSITE
        )
        val builder = SpannableStringBuilder(content)
        val clickableSpan = COUIClickableSpan(this).apply {
            // Tapping opens the URL with an ACTION_VIEW intent, resolved by the system to an app
            // that can view it.
            setStatusBarClickListener {
                val uri = Uri.parse(OFFICIAL_WEBSITE)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
        // The span covers from the URL's start to the end of the content, so any trailing text is
        // clickable too. The URL must appear in the formatted string for indexOf to be
        // non-negative.
        builder.setSpan(
                clickableSpan,
                content.indexOf(OFFICIAL_WEBSITE),
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyStatementView?.text = builder
    }

    /**
     * Same steps as setLinkMoveOfficialPrivacyUrl, using resource 12 and THIRD_PRIVACY_WEBSITE.
     */
    private fun setLinkMoveThirdPrivacyUrl(privacyStatementView: TextView?) {
        privacyStatementView?.movementMethod = LinkMovementMethod.getInstance()
        val content = getString(
                R.string.remote_control_privacy_share_content_policy_12,
                THIRD_PRIVACY_WEBSITE
        )
        val builder = SpannableStringBuilder(content)
        val clickableSpan = COUIClickableSpan(this).apply {
            setStatusBarClickListener {
                val uri = Uri.parse(THIRD_PRIVACY_WEBSITE)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
        builder.setSpan(
                clickableSpan,
                content.indexOf(THIRD_PRIVACY_WEBSITE),
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyStatementView?.text = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initToolBarLayout, since both look up views
        // by id.
        setContentView(R.layout.activity_third_party_information_share)
        initView()
        initToolBarLayout()
    }
}
