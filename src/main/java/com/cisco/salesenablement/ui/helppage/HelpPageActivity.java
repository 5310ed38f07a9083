/*
 * Shows the help screens in a ViewPager of HelpPageFragment pages, with a row of dot images
 * marking the selected page and a button labelled Skip or Done. onCreate picks the mode from the
 * screen size class, sets the shared page count, wires the adapter and page listener, then
 * restores the saved page. Each page change flows through the listener into currentPage and
 * updateDots, and onSaveInstanceState writes currentPage out under "currentPosition". Pressing the
 * button on any page records the help as finished in AppPreferences and hands over to Dashboard.
 */
package com.cisco.salesenablement.ui.helppage;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.ui.BaseFragmentActivity;
import com.cisco.salesenablement.ui.Dashboard;

import unnamed.AppPreferences;
import unnamed.BaseFragmentPagerAdapter;
import unnamed.FontHolder;
import unnamed.HelpPageFragment;

/**
 * Displays the help content
 */
public class HelpPageActivity extends BaseFragmentActivity {

    private ViewPager pager;
    private TextView titleText;
    private Button doneButton;

    /**
     * Eight indicator views, one per position 0 to 7; initViews hides dot1 through dot6.
     */
    private ImageView dot0Image, dot1Image, dot2Image, dot3Image, dot4Image, dot5Image, dot6Image, dot7Image;

    private PagerAdapter pagerAdapter;

    /**
     * Passed to every fragment the adapter creates, so it must be set in onCreate before
     * setAdapter runs.
     */
    private boolean largeScreen = true;

    /**
     * Static, so the value is shared by every instance of this activity and read by the adapter's
     * getCount; onCreate reassigns it each time before the adapter is attached.
     */
    private static int pageCount = 8;

    /**
     * Tracks the selected page so it can be saved across a configuration change, such as a
     * rotation on a large screen.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because the platform only accepts window features
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Specialized help page for large and normal screens
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // The masked size class is compared with LARGE: a NORMAL screen (2) is below LARGE
            // (3), so it is locked to portrait, while LARGE and XLARGE screens keep free rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Small screen help page
            largeScreen = false;
            pageCount = 2;
        } else {
            // Large screen help page (no screen orientation lock)
            largeScreen = true;
            // Both branches set the same count of 2; only largeScreen and the orientation lock
            // differ between them.
            pageCount = 2;
        }

        setContentView(R.layout.activity_help_page);

        // Must run after setContentView, since it looks up views in that layout, and before
        // updateDots, which writes to those views.
        initViews();

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new HelpPagerAdapter(getFragmentManager());
        pager.setAdapter(pagerAdapter);

        // Marks page 0 at start, because the page listener only fires on later changes.
        updateDots(0);

        // Listen to page changes to update selected dot
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with the pager so onSaveInstanceState saves the page
                // actually shown.
                currentPage = position;
                updateDots(position);
            }
        });

        // The listener is registered before this restore, so moving to a nonzero page fires
        // onPageSelected and redraws the dots; restoring page 0 needs no event because
        // updateDots(0) already ran.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("currentPosition");
            pager.setCurrentItem(currentPage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate under the same key.
        outState.putInt("currentPosition", currentPage);
    }

    /**
     * Get references to views and apply custom fonts
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title);
        doneButton = (Button) findViewById(R.id.done);
        dot0Image = (ImageView) findViewById(R.id.dot0);
        dot1Image = (ImageView) findViewById(R.id.dot1);
        dot2Image = (ImageView) findViewById(R.id.dot2);
        dot3Image = (ImageView) findViewById(R.id.dot3);
        dot4Image = (ImageView) findViewById(R.id.dot4);
        dot5Image = (ImageView) findViewById(R.id.dot5);
        dot6Image = (ImageView) findViewById(R.id.dot6);
        dot7Image = (ImageView) findViewById(R.id.dot7);
        // Only dot0 and dot7 stay visible; GONE removes dots 1 to 6 from the layout so they take
        // no space.
        dot1Image.setVisibility(View.GONE);
        dot2Image.setVisibility(View.GONE);
        dot3Image.setVisibility(View.GONE);
        dot4Image.setVisibility(View.GONE);
        dot5Image.setVisibility(View.GONE);
        dot6Image.setVisibility(View.GONE);

        // The bold font is applied with NORMAL style, so no synthetic style is added on top of it.
        doneButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHelp();
            }
        });
    }

    /**
     * Records completion before leaving; finish() then takes this activity off the back stack, so
     * Back from Dashboard does not return here.
     */
    private void finishHelp() {
        AppPreferences.getInstance(getApplicationContext()).setHelpPageFinished(true);

        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(intent);

        finish();
    }

    /**
     * Updates the dot indicators below the help page content
     */
    private void updateDots(int position) {
        // Every dot is reset first so at most one is selected afterwards; a position outside 0 to
        // 7 leaves all dots unselected and the button label unchanged.
        dot0Image.setImageResource(R.drawable.help_page_dot_unselected);
        dot1Image.setImageResource(R.drawable.help_page_dot_unselected);
        dot2Image.setImageResource(R.drawable.help_page_dot_unselected);
        dot3Image.setImageResource(R.drawable.help_page_dot_unselected);
        dot4Image.setImageResource(R.drawable.help_page_dot_unselected);
        dot5Image.setImageResource(R.drawable.help_page_dot_unselected);
        dot6Image.setImageResource(R.drawable.help_page_dot_unselected);
        dot7Image.setImageResource(R.drawable.help_page_dot_unselected);

        switch (position) {
        case 0:
            titleText.setText("");
            doneButton.setText(getApplication().getResources().getString(R.string.SC_Common_Skip));
            dot0Image.setImageResource(R.drawable.help_page_dot_selected);
            break;

        case 1:
            titleText.setText("");
            // Position 1 shows Done, and with a page count of 2 that is the last page; the other
            // positions show Skip, except 7 and, when pageCount is 7, position 6.
            doneButton.setText(getApplication().getResources().getString(R.string.SC_Common_Done));
            dot1Image.setImageResource(R.drawable.help_page_dot_selected);
            break;

        case 2:
            titleText.setText("");
            doneButton.setText(getApplication().getResources().getString(R.string.SC_Common_Skip));
            dot2Image.setImageResource(R.drawable.help_page_dot_selected);
            break;
        case 3:
            titleText.setText("");
            doneButton.setText(getApplication().getResources().getString(R.string.SC_Common_Skip));
            dot3Image.setImageResource(R.drawable.help_page_dot_selected);
            break;
        case 4:
            titleText.setText("");
            doneButton.setText(getApplication().getResources().getString(R.string.SC_Common_Skip));
            dot4Image.setImageResource(R.drawable.help_page_dot_selected);
            break;
        case 5:
            titleText.setText("");
            doneButton.setText(getApplication().getResources().getString(R.string.SC_Common_Skip));
            dot5Image.setImageResource(R.drawable.help_page_dot_selected);
            break;
        case 6:
            titleText.setText("");
            // Done appears at position 6 only when pageCount is 7; any other count keeps Skip
            // here.
            if (pageCount == 7) {
                doneButton.setText(getApplication().getResources().getString(R.string.SC_Common_Done));
            } else {
                doneButton.setText(getApplication().getResources().getString(R.string.SC_Common_Skip));

            }
            dot6Image.setImageResource(R.drawable.help_page_dot_selected);
            break;
        case 7:
            titleText.setText("");
            doneButton.setText(getApplication().getResources().getString(R.string.SC_Common_Done));
            dot7Image.setImageResource(R.drawable.help_page_dot_selected);
            break;
        }
    }

    /**
     * Builds pages on demand from the enclosing activity's state: the fragment for each position
     * gets the screen-size flag, and the count follows the static pageCount.
     */
    class HelpPagerAdapter extends BaseFragmentPagerAdapter {

        public HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return HelpPageFragment.newInstance(position, largeScreen);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }
}
