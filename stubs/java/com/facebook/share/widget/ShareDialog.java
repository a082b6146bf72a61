// Stand-in for the Facebook SDK's share dialog (the SDK can't share here): show logs the link,
// quote and hashtag it would share; no share result ever comes back.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    // A link can always be shown, through the web dialog where the app is missing.
    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }

    public void show(ShareLinkContent content) {
        Log.d("ShareDialog", "show link=" + content.getContentUrl() + " quote=" + content.getQuote()
                + " hashtag=" + (content.getShareHashtag() == null ? null : content.getShareHashtag().getHashtag()));
    }
}
