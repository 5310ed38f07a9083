package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks the device's public IP against the allowed and restricted lists.
 */
public final class IpFilter implements TaskInfo {
    /**
     * HTTP client instance.
     */
    HttpClient3 httpClient;
    /**
     * Logger instance.
     */
    Logger2 logger;
    /**
     * Study settings.
     */
    StudySettings settings;
    /**
     * URL source.
     */
    SurveyUrls urlSource;
    /**
     * Description failure reason, enabling the study on the device.
     */
    private String failureReason;
    /**
     * Is the current IP blocked (allowed and restricted ip)?
     */
    private boolean blocked;

    /**
     * Checks the restricted IP.
     *
     * @param ip IP address.
     */
    private void checkRestrictedIp(String ip) {
        if (settings.getRestIp() != null && settings.getRestIp().length() > 0) {
            for (String allowedAddr : settings.getRestIp().split(",")) {
                // Each comma-separated entry is a regular expression matched against the whole IP
                // string; a match with any entry restricts it.
                if (ip.matches(allowedAddr)) {
                    blocked = true;
                }
            }
        }
    }

    /**
     * @return client ip address as a string value.
     */
    private String detectPublicIp() {
        try {
            String htmlSource = httpClient.get(new URI(urlSource.getClientIpUrl())).getBody();
            // The last dotted-quad match in the body wins, and no match returns null.
            Matcher m = Pattern.compile("[0-9]*\\.[0-9]*\\.[0-9]*\\.[0-9]*").matcher(htmlSource);
            String foundGroup = null;
            while (m.find()) {
                foundGroup = m.group(0);
            }
            return foundGroup;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            failureReason = "URI not valid.";
            return null;
        }
    }

    @Override
    public final boolean isCompleted() {
        boolean allowed = true;
        failureReason = "";
        // Both lists must be non-null here, or length() throws.
        if (settings.getAllowIp().length() == 0 && settings.getRestIp().length() == 0) {
            failureReason = "All IPs allowed.";
        } else {
            // Get current public IP.
            String ip = detectPublicIp();
            if (ip == null) {
                // If the IP couldn't be detected, block the interception.
                failureReason = "Could not detect the IP.";
                allowed = false;
            } else {
                blocked = false;
                if (settings.getAllowIp() != null && settings.getAllowIp().length() > 0) {
                    // Default to non-allowed.
                    blocked = true;
                    // Try to split the allowIp string into its subvalues.
                    for (String allowedAddr : settings.getAllowIp().split(",")) {
                        // If the current public ip can be found in the allowed ip sub values,
                        // enable ip for the interception.
                        if (ip.matches(allowedAddr)) {
                            blocked = false;
                        }
                    }
                }
                // The IP is not in the allowed list.
                if (blocked) {
                    failureReason = "IP (" + ip + ") not allowed.";
                }
                // A restricted match blocks even an allowed IP, and its message replaces the "not
                // allowed" one.
                checkRestrictedIp(ip);
                if (blocked) {
                    failureReason = "IP (" + ip + ") restricted.";
                }
                if (blocked) {
                    allowed = false;
                }
            }
        }
        return allowed;
    }

    @Override
    public final String getTitle() {
        return failureReason;
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final void dismiss() {
        logger.event("Intercept", "IPBlocked", "SDK");
    }

    @Override
    public final String getUrl() {
        return "IpFilter";
    }
}
