package com.box.boxandroidlibv2.authorization;

import com.box.boxandroidlibv2.dao.BoxAndroidOAuthData;
import com.box.boxandroidlibv2.jsonparsing.AndroidBoxJSONParser;
import com.box.boxandroidlibv2.jsonparsing.AndroidBoxResourceHub;
import com.box.boxjavalibv2.authorization.OAuthDataMessage;
import com.box.boxjavalibv2.exceptions.BoxJSONException;
import com.box.boxjavalibv2.interfaces.IAuthFlowMessage;
import com.box.restclientv2.exceptions.BoxRestException;

import java.io.IOException;

/**
 * Stand-in part of the Box Android SDK: the message the sign-in sends with new OAuth data, the
 * served Box jar's OAuthDataMessage under the message type the app imports. getData() gives a
 * BoxAndroidOAuthData.
 */
public class AndroidOAuthDataMessage extends OAuthDataMessage implements IAuthFlowMessage {

    public AndroidOAuthDataMessage(BoxAndroidOAuthData data)
            throws BoxRestException, BoxJSONException, IOException {
        super(data, new AndroidBoxJSONParser(), new AndroidBoxResourceHub());
    }
}
