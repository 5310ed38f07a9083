/*
 * Builds usage events for views, downloads and shares of search items, bundles and carousel or hub
 * items, and writes each one straight to the local database. Every record method first checks
 * AppConfig: nothing is recorded while proxying unless usage tracking is on. It then fills a new
 * UsageEvent with ids, texts, the device id, a localized label, a count of 1 and a UTC timestamp,
 * and passes it to saveEvent. The thread body only loops and waits while paused.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.ArrayList;
import java.util.List;

public class UsageEventRecorder extends Thread
{

  private boolean running = false;
  private boolean stopped = false;
  private boolean paused = false;

  /**
   * Returned as the live list by getPendingEvents; the record methods save directly and do not add
   * to it.
   */
  private List<UsageEvent> pendingEvents = new ArrayList<UsageEvent>();
  private String logTag = UsageEventRecorder.class.getName();

  private int retryCount = 1;
  public static int idSequence = 1;

  private Context context = null;
  SalesEnablementApplication app;

  public UsageEventRecorder(Context context) {
	  this.context = context;
	  // Throws ClassCastException unless the application object is a SalesEnablementApplication.
	  app = (SalesEnablementApplication)context.getApplicationContext();
  }
  
  @Override
  public void run()
  {
	  
    // Loops until an exception, such as an interrupt during wait, is logged and ends the thread.
    // Each pass takes this object's monitor and blocks in wait while paused is true, so a notify
    // on this object is needed to resume.
    try
    {

      while (true)
      {
        synchronized (this)
        {
          while (paused)
          {
            wait();
          }

        }
      }
    }
    catch (Exception e)
    {
      SalesUtils.logExceptionWithTag(logTag, e);
    }
  }

  public List<UsageEvent> getPendingEvents()
  {
    // The list itself is returned, so callers share it and can change it.
    return pendingEvents;
  }

  public UsageEvent createEvent()
  {

    UsageEvent event = new UsageEvent();

    return event;
  }

  /***
   * this is for content item in searchList
   */
  public void recordView(ContentSearchItem item, String pos) {

    // Records only when not proxying, or when the admin chose to track usage while proxying.
    if (!AppConfig.proxying || AppConfig.trackUsage) {
      UsageEvent event = createEvent();
      // Search-item fields are lists; the first element of each is cast to String, so an empty
      // list throws IndexOutOfBoundsException and no event is saved.
      event.setObjectId((String) item.getContenttraceid().get(0));

      event.setTitle((String) item.getTitle().get(0));
      event.setDescription((String) item.getCdcdescription().get(0));
      event.setDeviceId(AppConfig.deviceId);
      event.setEventLabel(context.getString(R.string.debug_view_lbl));
      event.setEventDetail(context.getString(R.string.debug_view_lbl));
      event.setEventCount(1);
      event.setDocumentType((String) item.getDoctype().get(0));

      event.setTimeStamp(SalesUtils.getUtcTimestamp());

      // A null, empty or "0" position becomes empty extra info; for example "4" is kept as "4" and
      // "0" becomes "".
      if (!TextUtils.isEmpty(pos) && !pos.equalsIgnoreCase("0")) {
        event.setExtraInfo(String.valueOf(pos));
      } else {
        event.setExtraInfo("");
      }

      // Saving is skipped when context is null, because saveEvent needs it for the database.
      if (context != null)
        saveEvent(event);
    }

  }

  public void recordBundleView(ContentBundle item) {
    if (!AppConfig.proxying || AppConfig.trackUsage) {
      UsageEvent event = createEvent();
      // Bundle events are tagged with source kits and use the bundle's own id, title and type; no
      // position is recorded.
      event.setObjectId(item.getId());
      event.setSource("kits");
      event.setTitle(item.getTitle());
      event.setDescription(item.getDescription());
      event.setDeviceId(AppConfig.deviceId);
      event.setEventLabel(context.getString(R.string.debug_view_lbl));
      event.setEventDetail(context.getString(R.string.debug_view_lbl));
      event.setEventCount(1);
      event.setDocumentType(item.getType());
      event.setTimeStamp(SalesUtils.getUtcTimestamp());

      if (context != null)
        saveEvent(event);

    }

  }

  public void recordHubView(CarousalItem item) {
    if (!AppConfig.proxying || AppConfig.trackUsage) {
      UsageEvent event = createEvent();
      event.setObjectId(item.getId());
      // Hub views use source saleshubs and the item's type; no position is recorded.
      event.setSource("saleshubs");

      event.setTitle(item.getTitle());
      event.setDescription(item.getDescription());
      event.setDeviceId(AppConfig.deviceId);
      event.setEventLabel(context.getString(R.string.debug_view_lbl));
      event.setEventDetail(context.getString(R.string.debug_view_lbl));
      event.setEventCount(1);
      event.setDocumentType(item.getType());

      event.setTimeStamp(SalesUtils.getUtcTimestamp());

      if (context != null)
        saveEvent(event);

    }

  }

  public void recordCarousalView(CarousalItem item, String pos) {
    if (!AppConfig.proxying || AppConfig.trackUsage) {
      UsageEvent event = createEvent();

      // Items whose source is urlspace, ignoring case, are identified by their URL and all others
      // by their id; a null source makes this throw before anything is saved.
      if (item.getSource().equalsIgnoreCase("urlspace")) {
        event.setObjectId(item.getUrl());
      } else {
        event.setObjectId(item.getId());
      }
      event.setSource(item.getSource());
      event.setTitle(item.getTitle());
      event.setDescription(item.getDescription());
      event.setDeviceId(AppConfig.deviceId);
      event.setEventLabel(context.getString(R.string.debug_view_lbl));
      event.setEventDetail(context.getString(R.string.debug_view_lbl));
      event.setEventCount(1);


      // No document type is set for carousel views, so it stays null in the saved event.
      event.setTimeStamp(SalesUtils.getUtcTimestamp());

      if (!TextUtils.isEmpty(pos) && !pos.equalsIgnoreCase("0")) {
        event.setExtraInfo(String.valueOf(pos));
      } else {
        event.setExtraInfo("");
      }

      if (context != null)
        saveEvent(event);

    }

  }

  /*****
   * 
   * this is for content item in searchList
   */
  public void recordDownload(ContentSearchItem item, String pos) {
    if (!AppConfig.proxying || AppConfig.trackUsage) {
      UsageEvent event = createEvent();
      event.setObjectId((String) item.getContenttraceid().get(0));

      event.setTitle((String) item.getTitle().get(0));
      event.setDescription((String) item.getCdcdescription().get(0));
      event.setDeviceId(AppConfig.deviceId);

      // The download label is used as both label and detail; the rest matches recordView.
      event.setEventLabel(context.getString(R.string.SC_Common_Download));
      event.setEventDetail(context.getString(R.string.SC_Common_Download));
      event.setEventCount(1);

      event.setDocumentType((String) item.getDoctype().get(0));

      event.setTimeStamp(SalesUtils.getUtcTimestamp());

      if (!TextUtils.isEmpty(pos) && !pos.equalsIgnoreCase("0")) {
        event.setExtraInfo(String.valueOf(pos));
      } else {
        event.setExtraInfo("");
      }

      if (context != null)
        saveEvent(event);

    }
  }

  /*******
   * Recording the share event by a user for singular content item in search list
   */
  public void recordShare(ContentSearchItem item, String pos) {

    if (!AppConfig.proxying || AppConfig.trackUsage) {
      UsageEvent event = createEvent();
      event.setObjectId((String) item.getContenttraceid().get(0));

      event.setTitle((String) item.getTitle().get(0));
      event.setDescription((String) item.getCdcdescription().get(0));
      event.setDeviceId(AppConfig.deviceId);

      event.setEventLabel(context.getString(R.string.SC_Common_Share));
      event.setEventDetail(context.getString(R.string.SC_Common_Share));
      event.setEventCount(1);

      event.setDocumentType((String) item.getDoctype().get(0));

      event.setTimeStamp(SalesUtils.getUtcTimestamp());

      if (!TextUtils.isEmpty(pos) && !pos.equalsIgnoreCase("0")) {
        // The position is stored directly here, which gives the same text as String.valueOf since
        // pos is already a String.
        event.setExtraInfo(pos);
      } else {
        event.setExtraInfo("");
      }

      if (context != null)
        saveEvent(event);
    }

  }

  /*******
   * Recording the share event by a user for bundle
   */
  public void recordBundleShare(ContentBundle item) {

    if (!AppConfig.proxying || AppConfig.trackUsage) {
      UsageEvent event = createEvent();
      event.setObjectId(item.getId());
      // Same as recordBundleView except for the share label.
      event.setSource("kits");
      event.setTitle(item.getTitle());
      event.setDescription(item.getDescription());
      event.setDeviceId(AppConfig.deviceId);

      event.setEventLabel(context.getString(R.string.SC_Common_Share));
      event.setEventDetail(context.getString(R.string.SC_Common_Share));
      event.setEventCount(1);

      event.setDocumentType(item.getType());

      event.setTimeStamp(SalesUtils.getUtcTimestamp());

      if (context != null)
        saveEvent(event);

    }

  }

  /****
   * recording the share event by a user for a carousal item
   */
  public void recordHubShare(CarousalItem item) {

    if (!AppConfig.proxying || AppConfig.trackUsage) {
      UsageEvent event = createEvent();
      event.setObjectId(item.getId());

      event.setTitle(item.getTitle());
      event.setDescription(item.getDescription());
      event.setDeviceId(AppConfig.deviceId);

      event.setEventLabel(context.getString(R.string.SC_Common_Share));
      event.setEventDetail(context.getString(R.string.SC_Common_Share));
      event.setEventCount(1);

      // Hub shares store an empty document type rather than the item's type, and set source
      // saleshubs.
      event.setDocumentType("");

      event.setSource("saleshubs");
      event.setTimeStamp(SalesUtils.getUtcTimestamp());

      if (context != null)
        saveEvent(event);

    }

  }

  /**
   * Opens the database helper, inserts, then releases it.
   */
  public void saveEvent(UsageEvent event) {
    // The insert depends on the helper opened here and runs before the release closes it, so each
    // saved event costs one open and close.
    ContentDBManager.initSqliteDataBaseHelperInstance(context.getApplicationContext());
    ContentDBManager.insertIntoCaptureEvent(context, event);
    ContentDBManager.releaseSQliteDb();
  }

}
