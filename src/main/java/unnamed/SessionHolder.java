package unnamed;

/**
 * Hands the intercept screen what the running study set up for it: the page to show and the
 * callback its answers go to.
 */
public final class SessionHolder {
    public String html;
    InterceptSession session;

    public void setHtml(String html) {
        this.html = html;
    }

    public void setSessionCallback(InterceptSession session) {
        this.session = session;
    }
}
