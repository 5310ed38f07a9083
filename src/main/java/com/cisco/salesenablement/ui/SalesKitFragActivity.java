/*
 * Lists sales kits in a grid, with two tab buttons and an Edit/Done toggle. onCreate inflates and
 * styles the views, then loadSalesKits copies every database row into SalesKit objects. That list,
 * plus one trailing null, is bound to a SalesKitAdapter. Tab clicks only switch which button is
 * selected. The edit toggle acts only when salesKitFragment exists and is not busy. Tapping the
 * slide image closes the screen.
 */
package com.cisco.salesenablement.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.database.SalesKitContentDBManager;
import com.cisco.salesenablement.database.SalesKitDatabaseManager;
import com.cisco.salesenablement.dataset.saleskit.SalesKit;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.FontHolder;
import unnamed.SalesKitAdapter;
import unnamed.SalesKitFragment;
import unnamed.SalesUtils;

public class SalesKitFragActivity extends FragmentActivity implements View.OnClickListener
{
    private static final String TAG = SalesKitFragActivity.class.getSimpleName();
    private Button myGlobalSalesKitButton;
    private Button mySalesKitButton;
    private FrameLayout rootLayout;
    private ImageView slideImage;
    private Button editButton;
    private SalesKitFragment salesKitFragment;
    private GridView gridView;
    private ArrayList<SalesKit> salesKits;
    private SalesKitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceBundle)
    {
        super.onCreate(savedInstanceBundle);
        // Every setup step shares one catch: an exception, such as a missing view or foreground,
        // is logged and leaves the screen partly built.
        try
        {
            AppLogger.log(TAG, "INside create method");
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle(R.string.app_name);
            setContentView(R.layout.sales_kit_main_layout);
            rootLayout = (FrameLayout) findViewById(R.id.rootlayout);
            // Alpha 0 makes the FrameLayout's foreground drawable fully transparent.
            rootLayout.getForeground().setAlpha(0);
            myGlobalSalesKitButton = (Button) findViewById(R.id.my_global_sales_kit_Button);
            mySalesKitButton = (Button) findViewById(R.id.my_sales_kit_Button);
            editButton = (Button) findViewById(R.id.edit_Button);
            gridView = (GridView) findViewById(R.id.sales_kit_GridView);
            slideImage = (ImageView) findViewById(R.id.slide);
            slideImage.setOnClickListener(this);
            myGlobalSalesKitButton.setTypeface(FontHolder.regularFont);
            mySalesKitButton.setTypeface(FontHolder.regularFont);
            mySalesKitButton.setTypeface(FontHolder.regularFont);
            editButton.setTypeface(FontHolder.boldFont);
            // The My Sales Kit tab starts out selected.
            mySalesKitButton.setSelected(true);

            loadSalesKits();

            // Receives the list built just above, including its trailing null entry.
            adapter = new SalesKitAdapter(this, R.layout.sales_kit_grid_item_layout, salesKits, false, false);
            gridView.setAdapter(adapter);

        }
        catch (Exception ex)
        {
            SalesUtils.logExceptionWithTag(TAG, ex);
        }

    }

    /**
     * Views are matched by identity against the fields. Tabs change only selection state, not the
     * grid's contents.
     */
    public void onTabButtonClick(View view)
    {
        AppLogger.log(TAG, "OnTAb Button Pressed");
        if (view == myGlobalSalesKitButton)
        {
            myGlobalSalesKitButton.setSelected(true);
            mySalesKitButton.setSelected(false);

        }
        else if (view == mySalesKitButton)
        {
            myGlobalSalesKitButton.setSelected(false);
            mySalesKitButton.setSelected(true);
        }
        else if (view == editButton)
        {
            if (salesKitFragment!=null && !salesKitFragment.isBusy())
            {

                // Mode is read from the button's label, compared case-insensitively with the
                // localized Edit string. For example, the label "Edit" turns editing on and
                // relabels the button Done; any other label turns editing off and restores Edit.
                if (editButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.SC_Common_Edit)))
                {
                    salesKitFragment.setEditable(true);
                    editButton.setText(R.string.SC_Common_Done);

                }
                else
                {
                    salesKitFragment.setEditable(false);
                    editButton.setText(R.string.SC_Common_Edit);

                }
            }

        }

    }

    /**
     * Registered only on slideImage, so tapping that image finishes the activity.
     */
    @Override
    public void onClick(View arg0)
    {
        finish();

    }

    /**
     * Reuses and clears the existing list, so calling this again does not duplicate entries.
     * Columns are looked up by name (_id, TITLE, DESCRIPTION) on every row.
     */
    private void loadSalesKits()
    {
        if (salesKits == null)
        {

            salesKits = new ArrayList<SalesKit>();
        }
        else
        {
            salesKits.clear();
        }

        SalesUtils.logMessage("Before:::", "" + salesKits.size());

        Cursor salesKitcursor = SalesKitDatabaseManager.getAllSalesKitList(this);
        if (salesKitcursor.moveToFirst())
        {

            do
            {
                SalesKit salesKit = new SalesKit();
                salesKit.set_id(salesKitcursor.getInt(salesKitcursor
                        .getColumnIndex("_id")));
                salesKit.setTitle(salesKitcursor.getString(salesKitcursor
                        .getColumnIndex("TITLE")));
                salesKit.setDescription(salesKitcursor.getString(salesKitcursor
                        .getColumnIndex("DESCRIPTION")));
                salesKit.setUISelected(false);
                // The content helper is initialized before getSalesKitcount reads each kit's
                // content count; this is repeated on every row.
                SalesKitContentDBManager.initSqliteDataBaseHelperInstance(getApplicationContext());

                salesKit.setiContentCount(SalesKitContentDBManager.getSalesKitcount(salesKit.get_id()));

                salesKits.add(salesKit);
            }
            while (salesKitcursor.moveToNext());

        }
        // Always appended, even with no rows: three rows give a list of size 4, and an empty
        // cursor gives size 1. The adapter therefore sees a null last item.
        salesKits.add(null);

        salesKitcursor.close();

        SalesUtils.logMessage("After:::", "" + salesKits.size());

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

}
