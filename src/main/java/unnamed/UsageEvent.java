/*
 * Holds one recorded usage event as plain fields with getters and setters, and no validation.
 * UsageEventRecorder fills it before saving it to the database, and DebugUsageAdapter reads it to
 * show rows and build JSON.
 */
package unnamed;

public class UsageEvent
{
  private String userId;
  /**
   * Content trace id, bundle or carousel item id, or for url-space carousel items the item URL, as
   * chosen by UsageEventRecorder.
   */
  private String objectId;
  private String title;
  private String description;
  private String deviceId;
  /**
   * Set from a localized string resource such as the view, download or share label, and used as
   * usage_type in the debug JSON.
   */
  private String eventLabel;
  private String eventDetail;
  private String timeStamp;
  private String documentType;
  private String url;
  /**
   * Each recorder method sets 1; the int default is 0 if it is never set.
   */
  private int eventCount;
  private int flags;
  /**
   * Origin label such as kits or saleshubs, or the carousel item's own source; search-item events
   * leave it null.
   */
  private String source;
  /**
   * Holds the list position as text, or empty when the position is missing or 0.
   */
  private String extraInfo;
    

  public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

public String getObjectId()
  {
    return objectId;
  }

  public void setObjectId(String id)
  {
    this.objectId = id;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getDeviceId()
  {
    return deviceId;
  }

  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }

  public String getEventLabel()
  {
    return eventLabel;
  }

  public void setEventLabel(String eventLabel)
  {
    this.eventLabel = eventLabel;
  }

  public String getEventDetail()
  {
    return eventDetail;
  }

  public void setEventDetail(String eventDetail)
  {
    this.eventDetail = eventDetail;
  }

  public String getTimeStamp()
  {
    return timeStamp;
  }

  public void setTimeStamp(String timeStamp)
  {
    this.timeStamp = timeStamp;
  }

  public String getDocumentType()
  {
    return documentType;
  }

  public void setDocumentType(String documentType)
  {
    this.documentType = documentType;
  }

  public String getUrl()
  {
    return url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }
  

  public void setEventCount(int eventCount)
  {
    this.eventCount = eventCount;
  }

  public int getEventCount()
  {
    return eventCount;
  }

  public void setFlags(int flags)
  {
    this.flags = flags;
  }

  public int getFlags()
  {
    return flags;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  public String getUserId()
  {
    return userId;
  }

}
