/*
 * Holds device and app details as strings and renders them as one query string of key=value pairs
 * joined by "&", which SystemInfoSender posts.
 */
package unnamed;

public final class SystemInfoParams
{
    private String uc; // user code
    private String sr; // screen resolution
    private String mos; // os and version
    private String dev; // device type
    private String appv; // application version
    private String connectionName; // connection name
    private String bw; // bandwidth
    private String sdkv; // sdk version

    public final String toQueryString()
    {
        // Keys come in the fixed order uc, sr, mos, dev, appv, cn, bw, sdkv, e.g.
        // "uc=U1&sr=480x800&mos=...". A field never set appears as "null", since StringBuilder
        // appends null that way. Values are appended as given, with no encoding.
        StringBuilder queryString = new StringBuilder(256);
        queryString.append("uc=").append(this.uc);
        queryString.append("&sr=").append(this.sr);
        queryString.append("&mos=").append(this.mos);
        queryString.append("&dev=").append(this.dev);
        queryString.append("&appv=").append(this.appv);
        queryString.append("&cn=").append(this.connectionName);
        queryString.append("&bw=").append(this.bw);
        queryString.append("&sdkv=").append(this.sdkv);

        return queryString.toString();
    }

    public final void setUserCode(String uc)
    {
        this.uc = uc;
    }

    public final void setScreenResolution(String screenResolution)
    {
        this.sr = screenResolution;
    }

    /**
     * The OS name and version string is stored under key mos.
     */
    public final void setOsName(String osVersion)
    {
        this.mos = osVersion;
    }

    public final void setDevice(String deviceName)
    {
        this.dev = deviceName;
    }

    public final void setAppVersion(String appVersion)
    {
        this.appv = appVersion;
    }

    public final void setBandwidth(String bandwidth)
    {
        this.bw = bandwidth;
    }

    public final void setConnectionName(String connectionName)
    {
        this.connectionName = connectionName;
    }

    public final void setSdkVersion(String sdkVersion)
    {
        this.sdkv = sdkVersion;
    }
}
