/*
 * Picks a share or invite text from string resources, logs a click event with the analytics
 * tracker, and passes the text to SocialShare, which shows the chooser dialog. For TYPE_SHARE the
 * text comes from shareRisk, which maps a risk level to one of three messages.
 */
package com.norrifen.diabetestest.utility;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.norrifen.diabetestest.R;
import com.selroza.social.SocialShare;

public class ShareUtility {

    public static final int TYPE_SHARE = 1;
    public static final int TYPE_INVITE = 2;

    public static final int RISK_LOW = 1;
    public static final int RISK_MID = 2;
    public static final int RISK_HIGH = 3;

    /**
     * An unknown type logs no event and leaves msg empty, but the chooser is still built and shown
     * with that empty text.
     */
    public static void share(Context context, int type, int risk) {

        String msg = "";
        switch (type) {
            case TYPE_SHARE:
                EasyTracker.getTracker().trackEvent("Share", "Share", "Clicked", 100L);

                msg = shareRisk(context, risk);
                break;
            case TYPE_INVITE:
                EasyTracker.getTracker().trackEvent("Share", "Invite", "Clicked", 100L);
                msg = context.getResources().getString(R.string.invite_msg);
                break;
        }

        // The subject is null, so no EXTRA_SUBJECT is added to either the query intent or the
        // launched one.
        SocialShare social = new SocialShare(context, null, msg);
        social.share();

    }

    /**
     * A risk outside RISK_LOW..RISK_HIGH matches no case and returns the empty string.
     */
    private static String shareRisk(Context context, int risk) {
        String msg = "";
        switch (risk) {
            case RISK_LOW:
                msg = context.getResources().getString(R.string.share_msg_low);
                break;
            case RISK_MID:
                msg = context.getResources().getString(R.string.share_msg_moderate);
                break;
            case RISK_HIGH:
                msg = context.getResources().getString(R.string.share_msg_high);
                break;
        }
        return msg;
    }
}
