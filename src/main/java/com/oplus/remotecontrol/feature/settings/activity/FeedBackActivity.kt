package com.oplus.remotecontrol.feature.settings.activity

import com.customer.feedback.sdk.activity.FeedbackActivity

/**
 * The help and feedback screen: the feedback SDK's page, started by FeedBackUtils with the extras
 * "AppCode" and "FbDevice".
 */
class FeedBackActivity : FeedbackActivity()
