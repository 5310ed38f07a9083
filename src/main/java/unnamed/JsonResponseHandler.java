package unnamed;

import java.net.URI;

/**
 * Receives the HTTP result for one attempt and keeps its request count for further redirects.
 */
final class JsonResponseHandler
        implements JsonCallback {
    private JsonInterceptor owner;
    private int attempt;
    private URI uri;

    JsonResponseHandler(JsonInterceptor jsonInterceptor, int attempt, URI uri) {
        owner = jsonInterceptor;
        this.attempt = attempt;
        this.uri = uri;
    }

    /**
     * When the request fails or the response is empty, notify the listener of the error.
     */
    @Override
    public final void onFailure() {
        owner.errorMessage = "JSON is empty.";
        owner.notifyResult(false);
    }

    /**
     * Use the downloaded JSON, if it is successful.
     */
    @Override
    public final void onSuccess(final String json) {
        // An invitation study started after this download began takes precedence, so this response
        // is dropped.
        if (owner.notInvitation && owner.invitationStarted) {
            // Abort study from not invitation when invitation study is started.
            owner.errorMessage = "Study from tag response aborted by invitationlink study started";
            owner.notifyResult(false);
        } else {
            // The attempt number is passed on so redirects keep counting toward the limit of
            // three.
            owner.handleJson(json, attempt, uri.toString());
        }
    }
}
