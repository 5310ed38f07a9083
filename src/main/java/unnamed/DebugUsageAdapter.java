/*
 * Binds a list of usage events to debug list rows and lets the user show one event as JSON on the
 * dashboard. getView reuses a row's ViewHolder from its tag, or inflates a new row and caches its
 * child views, then fills the texts from the event at that position. Each row's JSON link gets a
 * click listener that builds the JSON with createViewJson and passes it to the hosting Dashboard
 * through setListState.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebugUsageAdapter extends ArrayAdapter<UsageEvent>
{
  /**
   * Caches a row's child views so a recycled row skips findViewById; it is stored as the row's
   * tag.
   */
  class ViewHolder
  {
    ImageView contentImage;
    ImageView contentTypeThumbnail;
    ImageView eventTypeIcon;
    TextView eventType;
    TextView timeStamp;
    TextView eventCount;
    TextView contentTitle;
    TextView viewJsonLink;

    private ViewHolder()
    {
    }
  }

  public static final int eventTypeAll = 1;
  public static final int eventTypeView = 2;
  public static final int eventTypeDownload = 3;
  public static final int eventTypeShare = 4;
  public static final int eventTypeReview = 5;

  private List<UsageEvent> events;

  private Dashboard dashboard = null;
  /**
   * Field initializers run after the super constructor, so getContext() already returns the
   * context passed in.
   */
  private Context context = getContext();

  public DebugUsageAdapter(Context context, int resourceId, int textViewId, List<UsageEvent> items)
  {
    super(context, resourceId, textViewId, items);

    this.events = items;
    // The context must be a Dashboard, otherwise this cast throws ClassCastException; the click
    // handlers rely on this reference.
    dashboard = (Dashboard) getContext();
  }

  @Override
  public View getView(int position, View itemView, ViewGroup parent)
  {
    ViewHolder holder;

    // A recycled row already carries its ViewHolder as its tag, set when it was first inflated
    // below.
    if (itemView != null)
    {
      holder = (ViewHolder) itemView.getTag();
    }
    else
    {
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      itemView = inflater.inflate(R.layout.debug_list_view_item, null);
      holder = new ViewHolder();

      holder.contentImage = (ImageView) itemView.findViewById(R.id.debug_contentImage);
      holder.contentTypeThumbnail =
          (ImageView) itemView.findViewById(R.id.debug_contentTypeThumbnail);
      holder.eventTypeIcon = (ImageView) itemView.findViewById(R.id.debug_event_type_icon);
      holder.eventType = (TextView) itemView.findViewById(R.id.debug_event_type);
      holder.timeStamp = (TextView) itemView.findViewById(R.id.debug_time_stamp);
      holder.eventCount = (TextView) itemView.findViewById(R.id.debug_event_count);
      holder.contentTitle = (TextView) itemView.findViewById(R.id.debug_contentTitle);
      holder.viewJsonLink = (TextView) itemView.findViewById(R.id.debug_view_json_link);

      itemView.setTag(holder);
    }
    holder.contentTitle.setEnabled(true);
    holder.contentTitle.setSelected(true);

    final UsageEvent event = events.get(position);

    // Bind the event type
    holder.eventType.setText(event.getEventLabel());

    // Bind the time info
    holder.timeStamp.setText(event.getTimeStamp());

    // String.valueOf is needed because an int passed to setText would be taken as a string
    // resource id.
    holder.eventCount.setText(String.valueOf(event.getEventCount()));

    // Bind the content title
    holder.contentTitle.setText(event.getTitle());

    // Rebinding replaces the listener left by the row's previous event, so the link always refers
    // to the event at this position.
    bindViewLink(event, holder.viewJsonLink);

    return itemView;
  }

  private void bindViewLink(final UsageEvent event, TextView button)
  {

    button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // show the event as JSON on the dashboard
        String json = createViewJson(event);
        dashboard.setListState(false, json);
      }
    });
  }

  /**
   * Builds a two-element JSON array: the string usage_data, then an object with objectid, a fixed
   * source string, usage_type and time_stamp. For example, an event with id abc, label View and
   * time t gives ["usage_data",{"objectid":"abc","usage_type":"View","time_stamp":"t",...}]. If a
   * put throws, the object is not appended and the result is just ["usage_data"].
   */
  public static String createViewJson(final UsageEvent event)
  {

    JSONObject json = new JSONObject();
    JSONArray entryList = new JSONArray();

    entryList.put("usage_data");

    try
    {
      json.put("objectid", event.getObjectId());
      json.put("source", "alfresco");
      json.put("usage_type", event.getEventLabel());
      json.put("time_stamp", event.getTimeStamp());

      entryList.put(json);
    }
    catch (Exception e)
    {
    }
    return entryList.toString();
  }

}
