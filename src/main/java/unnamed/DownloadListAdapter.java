/*
 * Backs the download popup list by joining the adapter's own list of active downloads with the
 * pending list held by the DownloadPopup singleton. getCount sums both sizes, and getItem maps
 * positions past the active list into the pending list, so positions hold only while neither list
 * changes. Each row's close, pause/resume and queued-remove buttons change those shared lists and
 * the item's download state, and most of them also notify the Dashboard through its callback
 * handler. Pausing runs the disconnect and database work on a new thread, then posts to
 * MessageHandler, which refreshes the list on the thread that created the handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.Dashboard;

import java.io.File;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Shows active downloads first and then the queued downloads from DownloadPopup, as one
 * list.
 */
public class DownloadListAdapter extends ArrayAdapter<ContentSearchItem> implements ContentConstants{

	/**
	 * This is the same list object the superclass holds, so changes made to it elsewhere show up
	 * on the next refresh.
	 */
	private List<ContentSearchItem>	 items		= null;

	
	private Context 		 appContext = null;
	private MessageHandler handler = null;
	
	
	public DownloadListAdapter(Context context, int resource, int textViewResourceId, List<ContentSearchItem> objects) 
	{
			super(context, resource, textViewResourceId, objects);
			// The application context is kept so the adapter does not hold on to the context it
			// was built with.
			appContext = context.getApplicationContext();
			items = objects;
			// Created in the constructor, so the handler is bound to the constructing thread's
			// looper; this is where the pause thread's refresh runs.
			handler = new MessageHandler();
			
	}
	
	private void refreshList()
	{
		notifyDataSetChanged();
		// When no active items remain, the download popup is asked to show its empty message.
		if(items != null && items.size()==0)
		{
			DownloadPopup.getInstance().showEmptyMessage();
		}
	}
	
	@Override
	public int getCount() 
	{
		int count = 0;
		// Any exception is logged and count stays 0, which shows an empty list.
		try
		{
			int current_downloadSize = items.size();
			int queued_downloadSize = (DownloadPopup.getInstance().getPendingItems()).size();
		
		    // Example: 2 active and 3 queued give 5 rows, with positions 0–1 active and 2–4
		    // queued.
		    count = current_downloadSize + queued_downloadSize;
		    
	    }
		catch (Exception e) 
		{
			SalesUtils.logException(e);
		}
		return count;
	}

	@Override
	public ContentSearchItem getItem(int position)
	{
		ContentSearchItem item = null;
		
		if((DownloadPopup.getInstance().getPendingItems()).size() == 0)
		{
			item  = items.get(position);
		}
		else
		{
			// Example: with 2 active items, position 3 maps to pending index 3 - 2 = 1.
			if(position >= items.size())
			{
				int index = position - items.size();
				item = (ContentSearchItem)(DownloadPopup.getInstance().getPendingItems()).get(index);
			}
			else
			{
			item  = items.get(position);
			}
		}
		
        return item;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final ContentSearchItem contentItem = getItem(position);
		// Records the current row position in the item itself on every bind.
		contentItem.setiListPosition(position);
		
		LayoutInflater layoutInflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
		DownloadViewHolder holder = null;

		if(convertView ==  null)
		{
			convertView = layoutInflater.inflate(R.layout.listview_download_progress, null);

			holder = new DownloadViewHolder();
			holder.fileNameView   = (TextViewRobo)  convertView.findViewById(R.id.file_name_textView);
			holder.thumbnail      = (ImageView) convertView.findViewById(R.id.download_thumbnail);
			holder.closeButton    = (Button)    convertView.findViewById(R.id.download_close_button);
			holder.pauseButton    = (Button)    convertView.findViewById(R.id.download_pause_button);
			holder.progressBar    = (ProgressBar)convertView.findViewById(R.id.download_progressBar);
			holder.queuedLayout   =  (RelativeLayout)convertView.findViewById(R.id.queuedLayout);
			holder.queuedCloseButton = (Button) convertView.findViewById(R.id.queuedCloseButton);
			holder.queuedText =  (TextView) convertView.findViewById(R.id.queued);
			holder.buttonLayout =  (LinearLayout)convertView.findViewById(R.id.download_button_LinearLayout);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DownloadViewHolder) convertView.getTag();
		}
		
		try
		{
			// Hide stuff for queued items.
			if(position >= items.size())
		    {
				holder.queuedLayout.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
				holder.buttonLayout.setVisibility(View.GONE);
		    } else
		    {
		    	holder.queuedLayout.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.buttonLayout.setVisibility(View.VISIBLE);
		    }
			// Removing a queued item shrinks getCount by one; List.remove matches the item with
			// equals.
			holder.queuedCloseButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					(DownloadPopup.getInstance().getPendingItems()).remove(contentItem);
				    notifyDataSetChanged();
				}
				
			});
		}
		catch(Exception e)
		{
			SalesUtils.logException(e);
		}
		
		try
		{
			// The first title entry is preferred; if the title list is null or empty, the
			// exception path falls back to the file name.
			String gcmPath = contentItem.getTitle().get(0);
			holder.fileNameView.setText(gcmPath);
		}
		catch(Exception e1)
		{
			holder.fileNameView.setText(contentItem.getFileName());	
		}
		
		holder.progressBar.setProgress(contentItem.getiDownloadProgress());
		holder.thumbnail.setBackgroundResource(android.R.color.transparent);
		if(contentItem.getImagePosition() != -1){ // use the stored image index when one is set
			holder.thumbnail.setImageResource(SalesUtils.getResultsImageResIdByIndex(appContext, contentItem.getImagePosition()));
		}
		else{
			holder.thumbnail.setImageResource(SalesUtils.getResultsImageResId(position, appContext, contentItem));
		}

		// Paused rows hide the progress bar but keep its space, and the pause button shows a play
		// icon for resuming.
		if(contentItem.isDownloadPaused())
		{
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.pauseButton.setBackgroundResource(R.drawable.button_grey_play);
		}
		else
		{
			// Queued rows keep the bar invisible even when not paused, matching the hidden state
			// set above.
			if(position >= items.size())
		    {
				holder.progressBar.setVisibility(View.INVISIBLE);
		    } else
		    {
		    	holder.progressBar.setVisibility(View.VISIBLE);
		    }
			holder.pauseButton.setBackgroundResource(R.drawable.button_grey_pause);
		}

		holder.closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					DownloadPopup.getInstance().setConnectionError(true);
					// The disconnect runs on its own thread, and the cleanup below does not wait
					// for it to finish.
					Thread thread = new Thread (new Runnable ()
					{
						@Override
						public void run ()
						{
							if(contentItem.getHttpURLConnection()!=null)
							{
								contentItem.getHttpURLConnection().disconnect();
								contentItem.setHttpURLConnection(null, appContext);
							}

						}
					});
					
					thread.start();
	
					contentItem.setiDownloadProgress(0);
					contentItem.setDownloadPaused(false);
					// The path is the primary download directory string joined directly with the
					// file name, so that directory string must end with a separator.
					File deleteFile = new File(SalesUtils.getPrimaryDownloadDir(appContext)+contentItem.getFileName());
					if(deleteFile.exists())
					{
						deleteFile.delete();
					}
					
					WeakHashMap<String, ContentSearchItem> map = DownloadPopup.getInstance().getItemCache();
					// The item is read from the popup's items by row position before removal; its
					// first content trace id keys both the cache removal and the database delete.
					ContentSearchItem item = (ContentSearchItem) DownloadPopup.getInstance().getItems().get(position);
					
					map.remove((String) item.getContenttraceid().get(0));
					DownloadPopup.getInstance().getItems().remove(position);
					
					// refreshList runs after the removal, so emptying the active list brings up
					// the popup's empty message.
					refreshList();
					ContentDBManager.deleteDownloaded((String) item.getContenttraceid().get(0), appContext);
					
					// A message with what 113 and the removed position goes to the Dashboard
					// callback, and then the next queued item is started.
					final Message message = new Message();
					message.what=113;
					message.arg1 = position;
					Dashboard.callback.sendMessage(message);
					Dashboard.sendNextQueuedItem();				
				}
				catch(Exception ex)
				{
					SalesUtils.logExceptionWithTag ("DownloadListViewAdapter", ex);
				}
			}


		});



		holder.pauseButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				// When pausing, the flag, the disconnect and the database save run on a background
				// thread, and arg1 1 is posted to handler so notifyDataSetChanged runs on the
				// handler's thread.
				if(!contentItem.isDownloadPaused()) 		
				{
					Thread thread = new Thread (new Runnable ()
					{
						@Override
						public void run ()
						{
							DownloadPopup.getInstance().setConnectionError(true);
							contentItem.setDownloadPaused(true);
							

							if(contentItem.getHttpURLConnection()!=null)
							{
								contentItem.getHttpURLConnection().disconnect();
								contentItem.setHttpURLConnection(null, appContext);
							}

							// The item is written between opening and releasing the shared
							// database helper, so each pause opens and closes it once.
							ContentDBManager.initSqliteDataBaseHelperInstance(appContext);
							ContentDBManager.addContentForMyDownloads(contentItem, false);
							ContentDBManager.releaseSQliteDb();

							Message message = new Message();
							message.arg1 = 1;
							handler.sendMessage(message);
							
						}
					});
					
					thread.start();
				}
				else
				{
					// Resuming only clears the flag and sends a message with what 112 and the row
					// position to the Dashboard.
					contentItem.setDownloadPaused(false);
					notifyDataSetChanged();
					
					Message msg = new Message();
					msg.what = 112;
					msg.arg1 = position;
					Dashboard.callback.sendMessage(msg);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Only arg1 == 1 is handled; every other message is ignored.
	 */
	public final class MessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.arg1)
			{
				case 1:
				{
					notifyDataSetChanged();
					break;
				}
		   	}
		}
	}
	
    /**
     * Holds a row's child views; queued rows show queuedLayout, while active rows show the
     * progress bar and the button layout.
     */
    class DownloadViewHolder 
    {
    	TextViewRobo fileNameView;
        ImageView thumbnail;
        Button closeButton;
        Button pauseButton;
        ProgressBar progressBar;
        RelativeLayout queuedLayout;
        Button queuedCloseButton;
        TextView queuedText;
        LinearLayout buttonLayout;
    }
}
