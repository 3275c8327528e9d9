// Stand-in for an outside support library's SdkMng (permission checks), which no registry serves.
package com.lcstudio.comm.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for an outside support library's SdkMng. A permission is dangerous when the framework's
 * own manifest, read from the system resources (a device and Robolectric both have it), says so.
 */
public class SdkMng {
    private static final String NS = "http://schemas.android.com/apk/res/android";

    public void init(Context context) {
        // Nothing of this stand-in needs setting up.
    }

    /** Requests the manifest's dangerous permissions not yet granted; true when any was missing. */
    public boolean needRequestPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        try {
            List<String> requested = Arrays.asList(activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            XmlResourceParser parser = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG || !"permission".equals(parser.getName())) {
                    continue;
                }
                String name = parser.getAttributeValue(NS, "name");
                int level = parser.getAttributeIntValue(NS, "protectionLevel", 0) & PermissionInfo.PROTECTION_MASK_BASE;
                if (level == PermissionInfo.PROTECTION_DANGEROUS && requested.contains(name)
                        && activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(name);
                }
            }
            parser.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (missing.isEmpty()) {
            return false;
        }
        activity.requestPermissions(missing.toArray(new String[0]), 1);
        return true;
    }
}
