/*
 * Shows a three-row settings list (language, country, profile) inside a Dashboard host and sends
 * taps to Dashboard screens. newInstance attaches the argument bundle and onCreate reads the mode
 * from it. onCreateView builds the list and its click listener, and onResume sets up the Dashboard
 * toolbar and bottom bar. The inner adapter draws each row from fixed string resources and from
 * the application's settings, so the row order in onCreateView and in getView must stay in step.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.localization.LocalizationDataWrapper;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;

/**
 * LocalizationFragment
 */
public class LocalizationFragment extends Fragment implements ContentListener {

    /**
     * currentMode Mode
     */
    private int currentMode;
    /**
     * Read only by the click handler when the mode is not 0, and only after a null check.
     */
    private ArrayList<LocalizationDataWrapper> localizationList;
    /**
     * Host activity captured in onCreateView so the click listener can cast it to Dashboard; it
     * stays null until the view has been created.
     */
    private Activity activity;

    /**
     * Empty constructor override
     */
    public LocalizationFragment() {
        super();
    }

    /**
     * newInstance Method to pass in bundle object and pass future fragment use mode
     * 
     * @param bundle arguments of the fragment
     * @return the new fragment
     */
    public static LocalizationFragment newInstance(Bundle bundle) {
        LocalizationFragment f = new LocalizationFragment();
        // The arguments set here are what onCreate reads back; the bundle is expected to carry an
        // int under current_mode.
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields 0, which is the mode where taps open the language, country and
            // profile screens; without any arguments the field also stays 0.
            currentMode = args.getInt("current_mode");
        }
    }

    /*
     * Builds the settings list and its item click handling.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SalesUtils.logMessage("--------In ClassFragmentLocalization--------", "of fuction onCreateView");
        View view = inflater.inflate(R.layout.fragment_localization, null);
        activity = getActivity();
        ListView listView = (ListView) view.findViewById(R.id.listView);
        TextView description = (TextView) view.findViewById(R.id.tv_desc);
        description.setVisibility(View.GONE);

        // Three labels; the adapter takes its row count from this list, while getView writes each
        // row's text from resources itself, so positions 0 to 2 here must match the branches
        // there.
        ArrayList<String> strings = new ArrayList<String>();
        strings.add(getString(R.string.SC_Homepage_Select_Language));
        strings.add(getString(R.string.SC_Homepage_Select_Country));
        strings.add(getString(R.string.SC_Setting_My_Profile));

        LocalizationFragment.LocalizationAdapter localizationAdapter =
                new LocalizationAdapter(activity, strings);
        listView.setAdapter(localizationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> adapter, View view, int position, long id) {
                // Mode 0 maps positions 0, 1 and 2 to Dashboard modes 1, 2 and 3; the host
                // activity must be a Dashboard or the cast throws ClassCastException.
                if (currentMode == 0) {
                    if (position == 0) {
                        ((Dashboard) activity).showModeByIndex(1);// Language
                    } else if (position == 1) {
                        ((Dashboard) activity).showModeByIndex(2);// Country
                    } else if (position == 2) {
                        ((Dashboard) activity).showModeByIndex(3);// Profile
                    }
                } else {
                    // In other modes, the list is only read once it has been set.
                    if (localizationList != null) {
                        localizationList.get(position);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Each resume re-applies Dashboard mode 17, the profile subtitle and a hidden bottom bar,
        // so this screen's chrome is set again whenever the fragment becomes visible.
        super.onResume();
        ((Dashboard) getActivity()).applyMode(17);
        ((Dashboard) getActivity()).setSubtitle(getString(R.string.SC_User_Profile));
        ((Dashboard) getActivity()).setBottomBarVisible(false);
    }

    /**
     * Custom adapter
     */
    class LocalizationAdapter extends ArrayAdapter<String> {
        /**
         * Used both to inflate rows and to reach the application settings.
         */
        Context context;

        public LocalizationAdapter(Context context, List<String> items) {
            // The built-in row layout passed to the superclass is not used for drawing, because
            // getView inflates its own layout; the superclass mainly supplies the item count.
            super(context, android.R.layout.simple_list_item_1, items);
            this.context = context;
        }

        /*
         * Fills in the label and current value of each row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; each handled position resets the header text, value text
            // and header color, so content left over from another row is overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(
                                R.layout.localization_list_group_view_normal, parent, false);
            }

            TextView group_header = (TextView) convertView.findViewById(R.id.groupHeader);
            TextView groupValue = (TextView) convertView.findViewById(R.id.groupValue);
            StringBuilder queryValue = new StringBuilder();
            if (position == 0) {
                queryValue.append(context.getString(R.string.SC_Homepage_Select_Language));
                queryValue.append(":");
                // Shows the stored localized language name, or English when no preference has been
                // saved.
                groupValue.setText(((SalesEnablementApplication) context.getApplicationContext())
                        .getSettings().getString("PREFERENCE_PREFERRED_LANGUAGE_LOCALIZED_DISPLAY_NAME", "English"));
                group_header.setTextColor(Color.BLACK);
            } else if (position == 1) {
                queryValue.append(context.getString(R.string.SC_Homepage_Select_Country));
                queryValue.append(":");
                String preferredCountry = ((SalesEnablementApplication) context.getApplicationContext())
                        .getSettings().getString("PREFERENCE_PREFERRED_COUNTRY", "");
                // An unset or empty country falls back to the localized Select prompt instead of a
                // blank value.
                if (TextUtils.isEmpty(preferredCountry)) {
                    preferredCountry = context.getString(R.string.SC_Common_Select);
                }
                groupValue.setText(preferredCountry);
                group_header.setTextColor(Color.BLACK);
            } else if (position == 2) {
                queryValue.append(context.getString(R.string.SC_Setting_My_Profile));
                // The profile row has no value and, unlike the other two, no colon after its
                // header.
                groupValue.setText("");
                group_header.setTextColor(Color.BLACK);
            }
            group_header.setText(queryValue.toString());
            return convertView;
        }
    }
}
