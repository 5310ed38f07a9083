package com.box.boxandroidlibv2.jsonparsing;

import com.box.boxandroidlibv2.dao.BoxAndroidFile;
import com.box.boxandroidlibv2.dao.BoxAndroidFolder;
import com.box.boxandroidlibv2.dao.BoxAndroidOAuthData;
import com.box.boxjavalibv2.dao.BoxResourceType;
import com.box.boxjavalibv2.dao.IBoxType;
import com.box.boxjavalibv2.jsonparsing.BoxResourceHub;

/**
 * Stand-in part of the Box Android SDK: the served Box jar's map from Box types to classes, giving
 * the Android classes (which go into a Bundle) for folders, files and OAuth data.
 */
public class AndroidBoxResourceHub extends BoxResourceHub {

    @Override
    public Class getClass(IBoxType type) {
        if (type == BoxResourceType.FOLDER) {
            return BoxAndroidFolder.class;
        } else if (type == BoxResourceType.FILE) {
            return BoxAndroidFile.class;
        } else if (type == BoxResourceType.OAUTH_DATA) {
            return BoxAndroidOAuthData.class;
        }
        return super.getClass(type);
    }
}
