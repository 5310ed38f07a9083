/*
 * Mutable set of string fields describing one tracking event, all starting empty. TrackingManager
 * keeps one instance, updates it for each event and batches the JSON of a copy, so each batched
 * event is a fixed snapshot. toJson maps every field to a short key, and clone returns the same
 * result as copy.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackingPacket
{
    private String pageType = "";
    private String timestamp = "";
    private String userCode = "";
    private String contentType = "";
    private String language = "";
    private String trackingLabel = "";
    /**
     * keyword and viewType have no setter, so in this class they keep their empty default and
     * serialize as empty strings.
     */
    private String keyword = "";
    private String text = "";
    private String type = "";
    private String orientation = "";
    private String screenHeight = "";
    private String viewName = "";
    private String screenWidth = "";
    private String viewType = "";
    private String tag1 = "";
    private String tag2 = "";
    private String tag3 = "";

    public final TrackingPacket copy()
    {
        TrackingPacket clone = new TrackingPacket();

        clone.userCode = this.userCode;
        clone.contentType = this.contentType;
        clone.language = this.language;
        // The label goes through updateTrackingLabel, whose return value is dropped. The clone's
        // label starts empty, so this amounts to assigning the source label.
        clone.updateTrackingLabel(this.trackingLabel);
        clone.keyword = this.keyword;
        clone.text = this.text;
        clone.type = this.type;
        clone.orientation = this.orientation;
        clone.screenHeight = this.screenHeight;
        clone.screenWidth = this.screenWidth;
        clone.viewType = this.viewType;
        clone.viewName = this.viewName;
        clone.tag1 = this.tag1;
        clone.tag2 = this.tag2;
        clone.tag3 = this.tag3;
        clone.timestamp = this.timestamp;
        clone.pageType = this.pageType;

        return clone;
    }

    public final JSONObject toJson()
    {
        JSONObject json = new JSONObject();

        // The catch only prints the trace, so a failure partway returns an object holding the keys
        // put before it.
        try
        {
            // Keys: uc user code, ct content type, lt language, tl tracking label, kw keyword, tx
            // text, ty type, or orientation, sw and sh screen width and height, vt view type, vn
            // view name, t1 to t3 tags, ts timestamp, pt page type.
            json.put("uc", this.userCode);
            json.put("ct", this.contentType);
            json.put("lt", this.language);
            json.put("tl", this.trackingLabel);
            json.put("kw", this.keyword);
            json.put("tx", this.text);
            json.put("ty", this.type);
            json.put("or", this.orientation);
            json.put("sw", this.screenWidth);
            json.put("sh", this.screenHeight);
            json.put("vt", this.viewType);
            json.put("vn", this.viewName);
            json.put("t1", this.tag1);
            json.put("t2", this.tag2);
            json.put("t3", this.tag3);
            json.put("ts", this.timestamp);
            json.put("pt", this.pageType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return json;
    }

    public final String getLanguage()
    {
        return this.language;
    }

    final public String getTrackingLabel()
    {
        return this.trackingLabel;
    }

    public final void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public final void setLanguage(String language)
    {
        this.language = language;
    }

    /**
     * Update the Tracking Label and return true if it changed
     * @param trackingLabel the new tracking label
     * @return true if the label differs (ignoring case) from the previous one
     */
    public final boolean updateTrackingLabel(String trackingLabel)
    {
        // The comparison ignores case, e.g. "Home" replacing "home" returns false yet still stores
        // "Home". A null argument throws NullPointerException, since the method is called on it.
        boolean retVal = !trackingLabel.equalsIgnoreCase(this.trackingLabel);
        this.trackingLabel = trackingLabel;
        return retVal;
    }

    public final void setUserCode(String userCode)
    {
        this.userCode = userCode;
    }

    public final void setText(String text)
    {
        this.text = text;
    }

    public final void setType(String type)
    {
        this.type = type;
    }

    public final void setPageType(String pageType)
    {
        this.pageType = pageType;
    }

    @Override
    public final Object clone()
    {
        // Builds the copy through copy rather than Object's field-by-field clone, so Cloneable is
        // not needed.
        return this.copy();
    }

    /**
     * Can be: 1 Portrait or 0 Landscape
     *
     * @param orientation the orientation code
     */
    public final void setOrientation(String orientation)
    {
        this.orientation = orientation;
    }

    public final void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    public final void setScreenWidth(String screenWidth)
    {
        this.screenWidth = screenWidth;
    }

    public final void setScreenHeight(String screenHeight)
    {
        this.screenHeight = screenHeight;
    }

    public final void setViewName(String viewName)
    {
        this.viewName = viewName;
    }

    public final void setTag1(String tag1)
    {
        this.tag1 = tag1;
    }

    public final void setTag2(String tag2)
    {
        this.tag2 = tag2;
    }

    public final void setTag3(String tag3)
    {

        this.tag3 = tag3;
    }
}
