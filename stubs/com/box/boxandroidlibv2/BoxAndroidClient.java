package com.box.boxandroidlibv2;

import com.box.boxandroidlibv2.dao.BoxAndroidOAuthData;
import com.box.boxandroidlibv2.viewlisteners.OAuthWebViewListener;
import com.box.boxandroidlibv2.views.OAuthWebView;
import com.box.boxjavalibv2.authorization.OAuthRefreshListener;
import com.box.boxjavalibv2.dao.BoxFile;
import com.box.boxjavalibv2.dao.BoxFolder;
import com.box.boxjavalibv2.exceptions.AuthFatalFailureException;
import com.box.boxjavalibv2.interfaces.IAuthData;
import com.box.boxjavalibv2.interfaces.IBoxJSONParser;
import com.box.boxjavalibv2.interfaces.IFileTransferListener;
import com.box.boxjavalibv2.jsonparsing.IBoxResourceHub;
import com.box.boxjavalibv2.requests.requestobjects.BoxDefaultRequestObject;
import com.box.boxjavalibv2.requests.requestobjects.BoxOAuthRequestObject;

import java.io.IOException;
import java.io.OutputStream;

import standin.box.BoxAccount;

/**
 * Stand-in for the Box Android SDK's client: holds the OAuth data of one sign-in and asks the Box
 * stand-in (standin.box.BoxAccount) for folders and files with its access token. The stand-in's
 * tokens don't expire, so no refresh listener is ever called.
 */
public class BoxAndroidClient {
    private IAuthData authData;

    /** The resource hub and parser are not used: the stand-in reads no JSON. */
    public BoxAndroidClient(String clientId, String clientSecret, IBoxResourceHub resourceHub,
            IBoxJSONParser parser) {
    }

    /** Starts the sign-in in the given view, which tells the listener its outcome. */
    public void authenticate(OAuthWebView webView, boolean autoRefresh, OAuthWebViewListener listener) {
        webView.startSignIn(listener);
    }

    public void authenticate(IAuthData authData) {
        this.authData = authData;
    }

    public boolean isAuthenticated() {
        return authData != null && authData.getAccessToken() != null;
    }

    public IAuthData getAuthData() throws AuthFatalFailureException {
        if (authData == null) {
            throw new AuthFatalFailureException("not signed in");
        }
        return authData;
    }

    public void addOAuthRefreshListener(OAuthRefreshListener listener) {
    }

    public OAuthManager getOAuthManager() {
        return new OAuthManager();
    }

    public FoldersManager getFoldersManager() {
        return new FoldersManager();
    }

    public FilesManager getFilesManager() {
        return new FilesManager();
    }

    private String accessToken() {
        return authData == null ? null : authData.getAccessToken();
    }

    public class OAuthManager {
        public BoxAndroidOAuthData refreshOAuth(BoxOAuthRequestObject request)
                throws AuthFatalFailureException {
            return BoxAccount.refresh(request.getRefreshToken());
        }
    }

    public class FoldersManager {
        public BoxFolder getFolder(String id, BoxDefaultRequestObject request)
                throws AuthFatalFailureException, IOException {
            return BoxAccount.getFolder(accessToken(), id);
        }
    }

    public class FilesManager {
        public BoxFile getFile(String id, BoxDefaultRequestObject request)
                throws AuthFatalFailureException, IOException {
            return BoxAccount.getFile(accessToken(), id);
        }

        public void downloadFile(String id, OutputStream[] outputs, IFileTransferListener listener,
                BoxDefaultRequestObject request) throws AuthFatalFailureException, IOException {
            BoxAccount.download(accessToken(), id, outputs, listener);
        }
    }
}
