/*
 * Builds two settings screens from layouts. The version screen takes a list whose first item is
 * the current build. If more items follow, a tappable row appends a spacer and an inflated detail
 * block for each older item, then scrolls down. The about screen fills in app and device fields
 * from DeviceInfo and hides the sync time. Both views are inflated without a parent, and the
 * caller attaches them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import unnamed.Res.Anim;
import unnamed.Res.Id;
import unnamed.Res.Layout;

/**
 * This is used to create views for version and about options.
 */
public class SettingsViewFactory {
	
	private Context context;
	/**
	 * TAG is static but assigned in the constructor, so logging relies on at least one instance
	 * having been built.
	 */
	private static String TAG;
	private LayoutInflater inflater;

	SettingsViewFactory(Context context, LayoutInflater inflater){
		this.context = context;
		this.inflater = inflater;
		TAG = SettingsViewFactory.class.getSimpleName();
	}
	
	/**
	 * A null or empty list returns the bare layout, still carrying the slide-in animation.
	 */
	View buildVersionView(final List<ListItem> versions){
		View view = inflater.inflate(Layout.setting_version, null);
		
		if(versions != null){

		   View mainLayout;

			if(versions != null && versions.size() > 0) {
	
				try{
	
					int versionCount = versions.size();
					// Index 0 is treated as the current version; addPreviousVersions starts after
					// it.
					final ListItem currentVersion = versions.get(0);
	
					final ScrollView scrollView = (ScrollView)view.findViewById(Id.ScrollView01);
	
					final LinearLayout previousVersionLayout = (LinearLayout)view.findViewById(Id.previousVersionLayout);
	
					TextView versionNoText = (TextView)view.findViewById(Id.TextView_VersionNo);
					TextView buildDateText = (TextView)view.findViewById(Id.TextView_BuildDate);
					TextView buildNameText = (TextView)view.findViewById(Id.TextView_BuildName);
					TextView buildDescriptionText = (TextView)view.findViewById(Id.TextView_BuildDescription);
		
					versionNoText.setText(currentVersion.getVersionNo());
					buildDateText.setText(currentVersion.getBuildDate());
					buildNameText.setText(currentVersion.getBuildName());
					buildDescriptionText.setText(currentVersion.getBuildDescription());
		
					if(versionCount > 1){
						mainLayout = (LinearLayout)view.findViewById(Id.linearmain);
						final LinearLayout versionChildLayout = (LinearLayout)view.findViewById(Id.versionChild);
		
						previousVersionLayout.setVisibility(LinearLayout.VISIBLE);
						previousVersionLayout.setOnClickListener(new View.OnClickListener(){
		
							public void onClick(View v){
		
								// The older versions are appended to linearmain of this same
								// screen. Each tap appends the whole set again, so clickability is
								// turned off right after.
								addPreviousVersions((LinearLayout)mainLayout, versions);
								previousVersionLayout.setClickable(false);
								// The scroll is posted so it runs after the click handling
								// returns. It scrolls by the current height of versionChild; the
								// screen coordinates it reads are not used.
								scrollView.post(new Runnable(){
									public void run(){
		
										int[] coordinates = new int[2];
										previousVersionLayout.getLocationOnScreen(coordinates);
										int childHeight = versionChildLayout.getHeight();
										scrollView.scrollBy(0, childHeight);
									}
								});
							}	
						});
					} else {
						// INVISIBLE rather than GONE keeps the row's space in the layout.
						previousVersionLayout.setVisibility(View.INVISIBLE);
							}
				} catch(Exception e){
					// Any failure while filling the screen is logged, and the partly filled view
					// is still returned.
					AppLogger.logException(TAG, e);
				}
			}
		}
		view.setAnimation(DialogUtils.createSlideInAnimation());
		return view;
	}
	
	private void addPreviousVersions(LinearLayout mainLayout, List<ListItem> versions){

		int versionCount = versions.size();

		// Each older version adds a spacer and then its block. For example, three versions add
		// four views, for indices 1 and 2.
		for(int index = 1; index < versionCount; index++){

			ListItem version = versions.get(index);

			mainLayout.addView(createSpacerView());

			LinearLayout childlayout = createPreviousVersionLayout(version);

			if(childlayout != null){
				mainLayout.addView(childlayout);
			}else{
				// When a block cannot be built, a message dialog is shown in its place; the spacer
				// added before it stays.
				DialogUtils.showMessageDialog(context, "",  "Unable to generate previous version detail.Please contact support team" ,
				31 );
			}

			if(childlayout != null){
				childlayout.setAnimation(AnimationUtils.loadAnimation(context, Anim.slide_in_bottom));
			}
		}
	}
	
	private View createSpacerView(){

		View spacer = new View(context);

		// The spacer fills the parent's width and is 10 dp tall, converted to pixels for this
		// context.
		LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DialogUtils.dpToPx(context, 10));

		spacer.setLayoutParams(pam);

		spacer.setBackgroundResource(android.R.color.transparent);

		return spacer;
	}
	
	/**
	 * A fresh copy of the version layout is inflated for each item, and its versionChild block is
	 * returned. If any step fails, null is returned, which addPreviousVersions handles.
	 */
	private LinearLayout createPreviousVersionLayout(ListItem item){

		LinearLayout linearLayout  = null;

		try{

			View version = inflater.inflate(Layout.setting_version, null);

			TextView versionNoText = (TextView)version.findViewById(Id.TextView_VersionNo);
			TextView buildDateText = (TextView)version.findViewById(Id.TextView_BuildDate);
			TextView buildNameText = (TextView)version.findViewById(Id.TextView_BuildName);
			TextView buildDescriptionText = (TextView)version.findViewById(Id.TextView_BuildDescription);

			LinearLayout versionLayout = (LinearLayout)version.findViewById(Id.linearmain);
			linearLayout = (LinearLayout)version.findViewById(Id.versionChild);

			// The text views were found before linearmain is emptied, so the references stay
			// usable after removeAllViews.
			versionLayout.removeAllViews();

			versionNoText.setText(item.getVersionNo());
			buildDateText.setText(item.getBuildDate());
			buildNameText.setText(item.getBuildName());
			buildDescriptionText.setText(item.getBuildDescription());

		}catch(Exception e){		  
			AppLogger.logMessage(TAG, "Exception while creating child view : " +e);
			linearLayout = null;
		}
		return linearLayout;
	}
	
	View buildAboutView(){
	View view = inflater.inflate(Layout.setting_about, null);
	populateAboutDetails(view);
	return view;
	}
	
	private void populateAboutDetails(View view){
		TextView account = (TextView)view.findViewById(Id.settings_account_value);
		TextView accountVersion = (TextView)view.findViewById(Id.settings_accountver_value);
		TextView deviceName = (TextView)view.findViewById(Id.settings_about_device_val);
		TextView deviceVersion = (TextView)view.findViewById(Id.settings_about_osver_val);
		TextView syncTime = (TextView)view.findViewById(Id.settings_about_time_val);
		
		
		// Appending "" turns a null DeviceInfo value into the text "null" rather than failing.
		account.setText(DeviceInfo.appName+"");
		accountVersion.setText(DeviceInfo.versionName+ "");
		deviceName.setText(DeviceInfo.model+"");
		deviceVersion.setText(DeviceInfo.release+"");
		new Date();
		DateFormat.getDateInstance(DateFormat.FULL);
		// Only the sync-time view is checked for null; the other four are assumed to exist in
		// setting_about.
		if(syncTime != null)
		{
			syncTime.setVisibility(View.GONE);
		}
	}

}
