package unnamed;

/**
 * Holds the fields sent by HttpPacketSender; unset fields print as "null".
 */
public final class PacketInfo {
    private String product;
    private String userId;
    private String session;
    private String interviewId;
    private String sdkVersion;

    public final void setProduct(String product) {
        this.product = product;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setSession(String session) {
        this.session = session;
    }

    public final void setInterviewId(String interviewId) {
        this.interviewId = interviewId;
    }

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public final String toString() {
        // Values are concatenated without URL encoding, so any "&" or "=" in a value changes the
        // parsed fields.
        return "p=" + this.product + "&u=" + this.userId + "&s=" + this.session + "&sdkv=" + this.sdkVersion + "&iview=" + this.interviewId;
    }
}
