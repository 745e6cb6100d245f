/*
 * Opens the page showing a collaboration's original text by starting
 * AssociateCollaborationActivity from the given activity.
 */
package cn.telvobex.feep.collaboration.utility;

import android.app.Activity;
import android.content.Intent;

import cn.telvobex.android.protocol.entity.CollaborationDetailsResponse;
import cn.telvobex.feep.collaboration.activity.AssociateCollaborationActivity;

/**
 * 协同的页面
 */
public class CollaborationUtils {

    /** 打开协同原文页面 */
    public static void openDetail(Activity activity, CollaborationDetailsResponse detail) {
        Intent intent = new Intent(activity, AssociateCollaborationActivity.class);
        // Only the detail's URL is passed, under "ACTION_ASSOCIATE_URL"; the receiving page must
        // read that same key.
        intent.putExtra("ACTION_ASSOCIATE_URL", detail.getUrl());
        activity.startActivity(intent);
    }
}
