/*
 * Feeds an expandable list with up to three groups of wrapper items (languages, countries and
 * profile fields), which setData builds in that fixed order, skipping any null list. getGroupView
 * draws each header with the group's title and the choice currently saved in the application's
 * settings. getChildView picks one of three row layouts by the group's type and binds the wrapper
 * item at that group and child position. The saved preferred language and country are also read
 * for each child row to decide which row shows the selection arrow. getCountries and getLanguages
 * reach groups by index, so they rely on the order in which setData adds groups.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.localization.CountryDataSet;
import com.cisco.salesenablement.dataset.content.localization.Language;
import com.cisco.salesenablement.dataset.content.localization.LocalizationDataWrapper;
import com.cisco.salesenablement.dataset.content.localization.MyProfileUserDataSet;

import java.util.ArrayList;

public class LocalizationAdapter extends BaseExpandableListAdapter implements ContentListener
{
    private Context context = null;
    /**
     * Groups in display order; an index into this list is the expandable list's group position,
     * and setData is the only method here that adds to it.
     */
    ArrayList<Group> groups = new ArrayList<Group> ();

    public LocalizationAdapter(Context context){
        this.context = context;
    }
    /**
     * Picks the recycled view type by group position, not by group type; with all three groups
     * present, 0, 1 and 2 line up with languages, countries and profile. These three values match
     * getChildTypeCount.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if(groupPosition == 0)
            return 0;
        else if(groupPosition == 1)
            return 1;
        return 2;
    }
    @Override
    public int getChildTypeCount() {
        return 3;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition )
    {
        return groups.get(groupPosition).items.get(childPosition);
    }

    /**
     * Child and group ids are plain positions, and hasStableIds reports them as stable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    /**
     * Binds one child row. Each branch first checks the holder class stored in the recycled view's
     * tag and inflates a fresh layout when the tag belongs to another holder class, so a row
     * recycled from another group is never bound through the wrong holder.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent)
    {
        Group.GroupType groupType = groups.get(groupPosition).type;
        if(groupType == Group.GroupType.COUNTRY){
            if(convertView == null || 
                (convertView != null && !(convertView.getTag() instanceof CountryHolder))){
                convertView = LayoutInflater.from(context).inflate(R.layout.country_list_item, parent, 
                    false);
                CountryHolder countryHolder = new CountryHolder();
                countryHolder.title = (TextView)convertView.findViewById(R.id.tv_title);
                countryHolder.description = (TextView)convertView.findViewById(R.id.tv_desc);
                countryHolder.arrow = (ImageView)convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(countryHolder);

            }
            CountryHolder holder = (CountryHolder)convertView.getTag();
            // Every child is a LocalizationDataWrapper; each branch reads the country, language or
            // profile part of it according to the group type.
            CountryDataSet country  = ((LocalizationDataWrapper)getChild(groupPosition, 
                childPosition)).getCountry();
            holder.title.setText(country.getDiplayName());
            holder.description.setText(context.getString(R.string.SC_Homepage_Select_Country_Text_Message)); 
            // Only the first country row shows the instruction text.
            if(childPosition == 0)
                holder.description.setVisibility(View.VISIBLE);
            else
                holder.description.setVisibility(View.GONE);
            String preferredCountry = ((SalesEnablementApplication)context.getApplicationContext())
                .getSettings()
                    .getString("PREFERENCE_PREFERRED_COUNTRY", "");
            // The arrow marks the chosen country: either the item says it is preferred, or its
            // display name equals the saved preferred country, ignoring case.
            if(country.isPreferred() || country.getDiplayName().equalsIgnoreCase(preferredCountry))
                holder.arrow.setVisibility(View.VISIBLE);
            else
                holder.arrow.setVisibility(View.GONE);

        }
        else if(groupType == Group.GroupType.LANGUAGE){
            if(convertView == null || 
                (convertView != null && !(convertView.getTag() instanceof LanguageHolder))){
                convertView = LayoutInflater.from(context).inflate(R.layout.language_list_item, 
                    parent, false);
                LanguageHolder languageHolder = new LanguageHolder();
                languageHolder.container = (RelativeLayout)convertView.findViewById(R.id.rl_title);
                languageHolder.title = (TextView)convertView.findViewById(R.id.tv_title);
                languageHolder.description = (TextView)convertView.findViewById(R.id.tv_desc);
                languageHolder.arrow = (ImageView)convertView.findViewById(R.id.iv_arrow);
                languageHolder.preferred = (TextView)convertView.findViewById(R.id.tv_preferred);
              
                convertView.setTag(languageHolder);
            }
            LanguageHolder holder = (LanguageHolder)convertView.getTag();
            // The first language row is a highlighted lead row with a gray background and
            // instruction text. Every other row is set to white with the text hidden, which also
            // resets state left on a recycled view.
            if(childPosition == 0){
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.grayEB));
                holder.description.setVisibility(View.VISIBLE);
            }
            else {
                holder.description.setVisibility(View.GONE);
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            Language language  = ((LocalizationDataWrapper)
                getChild(groupPosition, childPosition)).getLanguage();
            
            String displayName = language.getDiplayName();
            // For English, the display name is replaced by the default label in parentheses and
            // the dash below is skipped, giving English followed by that label. Any other language
            // becomes name, dash, display name, e.g. "French - Français".
            if(language.getLangName().equalsIgnoreCase("English"))
                displayName = " ("+context.getText(R.string.SC_Common_Default).toString()+")";
            StringBuilder titleBuilder = new StringBuilder();
            // The preferred badge shows only when the item's preferred flag is the string "1";
            // INVISIBLE rather than GONE keeps its layout space.
            if(language.getPreferred() != null && 
                language.getPreferred().equalsIgnoreCase("1"))
                holder.preferred.setVisibility(View.VISIBLE);
            else
                holder.preferred.setVisibility(View.INVISIBLE);
            
            titleBuilder.append(language.getLangName());
           
            if(!language.getLangName().equalsIgnoreCase("English"))
                titleBuilder.append(" - ");
            titleBuilder.append(displayName);
            holder.title.setText(titleBuilder.toString());
            holder.description.setText(context.getString(R.string.SC_Homepage_Select_Language_Text_Message)); 
            // The arrow is shown for English in all cases, for the language whose locale matches
            // the saved preferred locale (en_US when none is saved), or for an item marked
            // selected.
            String preferredLanguage = ((SalesEnablementApplication)context.getApplicationContext())
                .getSettings()
                .getString("PREFERENCE_PREFERRED_LANGUAGE", 
                "en_US");   
            if(language.getLangName().equalsIgnoreCase("English") ||
                preferredLanguage.equalsIgnoreCase(language.getLocale()) || language.isSelected())
                holder.arrow.setVisibility(View.VISIBLE);
            else
                holder.arrow.setVisibility(View.GONE);
        }
        else{
            // Any group that is neither country nor language is drawn as a pair of profile label
            // and value.
            if(convertView == null ||
                (convertView != null && !(convertView.getTag() instanceof ProfileHolder))){
                convertView = LayoutInflater.from(context).inflate(R.layout.myprofile_list_item, 
                    parent, false);
                
                ProfileHolder profileHolder = new ProfileHolder();
                profileHolder.title = (TextView)convertView.findViewById(R.id.tv_title);
                profileHolder.value = (TextView)convertView.findViewById(R.id.tv_value);
                convertView.setTag(profileHolder);
            }
            ProfileHolder holder = (ProfileHolder)convertView.getTag();
            MyProfileUserDataSet profile 
            = ((LocalizationDataWrapper)getChild(groupPosition, childPosition)).getUserDataSet();
            holder.title.setText(profile.getLabel());
            holder.value.setText(profile.getValue());
        }
        
        return convertView;
    }

    /**
     * Countries are taken as the second group and languages as the first, matching the order
     * setData adds them when all three lists are non-null. With too few groups, null is returned.
     */
    public ArrayList<LocalizationDataWrapper> getCountries(){
        if(groups != null && groups.size()>1){
            return groups.get(1).items;
        }
        return null;
    }
    
    public ArrayList<LocalizationDataWrapper> getLanguages(){
        if(groups != null && groups.size()>0){
            return groups.get(0).items;
        }
        return null;
    }
    
    @Override
    public int getChildrenCount(int groupPosition)
    {
        return groups.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    /**
     * Draws a group header. Background and text colors follow the expanded state, the icon flips
     * between the up and down arrow, and the value text shows the saved setting for that group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent)
    {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.localization_list_group_view, parent, false);
        }
        // The separator above the header is hidden for the first group.
        if(groupPosition == 0)
            convertView.findViewById(R.id.groupSeperator).setVisibility(View.GONE);
        
        TextView groupText = (TextView)convertView.findViewById(R.id.groupHeader);
        ImageView iconView = (ImageView)convertView.findViewById(R.id.expandableIcon);
        TextView groupValueText = (TextView)convertView.findViewById(R.id.groupValue);
        
        if(isExpanded){
            if(Build.VERSION.SDK_INT<16)
                convertView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.button_language_selection_selected_320dpi));
            else
                convertView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.button_language_selection_selected_320dpi));

            groupText.setTextColor(Color.WHITE);
            groupValueText.setTextColor(Color.WHITE);
        }
        else{
            convertView.setBackgroundColor(Color.WHITE);
            groupText.setTextColor(Color.BLACK);
            groupValueText.setTextColor(context.getResources().getColor(R.color.blue_r3));
        }
        Group.GroupType groupType = groups.get(groupPosition).type;
        StringBuilder headerBuilder = new StringBuilder(); 
        // Language and country headers end with a colon and show the saved value. The language
        // value comes from a setting holding a localized display name and defaults to English.
        if(groupType == Group.GroupType.LANGUAGE) {
            headerBuilder.append(context.getString(R.string.SC_Homepage_Select_Language));// Title
            headerBuilder.append(":");
            String lang = ((SalesEnablementApplication)context.getApplicationContext())
                .getSettings().
                getString("PREFERENCE_PREFERRED_LANGUAGE_LOCALIZED_DISPLAY_NAME", 
                "English");
            groupValueText.setText(lang);// Message
        }
        else if(groupType == Group.GroupType.COUNTRY){
            headerBuilder.append(context.getString(R.string.SC_Homepage_Select_Country)); // Title
            headerBuilder.append(":");
            String preferredCountry = ((SalesEnablementApplication)context.getApplicationContext()).
                getSettings()
                    .getString("PREFERENCE_PREFERRED_COUNTRY", "");
            String cmsCountry = preferredCountry;
            // When no country is saved, the Select prompt is shown instead of an empty value.
            if(TextUtils.isEmpty(preferredCountry))
                cmsCountry = context.getString(R.string.SC_Common_Select);
            groupValueText.setText(cmsCountry);// Message
        }
        else if(groupType == Group.GroupType.PROFILE){
            headerBuilder.append(context.getString(R.string.SC_Setting_My_Profile));// Title
            groupValueText.setText("");
        }
        groupText.setText(headerBuilder.toString());
        iconView.setImageResource(isExpanded ? R.drawable.arrow_up : R.drawable.arrow_down);
        iconView.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
    
    /**
     * Pairs a group type with its child items; items starts empty, and setData replaces it with a
     * copy of the caller's list.
     */
    public static class Group{
        public enum GroupType{
            LANGUAGE, COUNTRY, PROFILE;
        }
        public GroupType type;
         ArrayList<LocalizationDataWrapper> items = new ArrayList<LocalizationDataWrapper> ();
    }
    
    class ProfileHolder{
        TextView title;
        TextView value;
    }
    
    class CountryHolder{
        ImageView arrow;
        TextView title, description;
    }
    
    class LanguageHolder{
        RelativeLayout container;
        ImageView arrow; 
        TextView title, description, preferred;
    }
    
    /**
     * Rebuilds all groups: clears the list, then appends language, country and profile groups for
     * each non-null argument, copying each list so later changes to the caller's list do not reach
     * the adapter, and finally notifies the view. For example, setData(null, countries, profile)
     * puts countries at position 0 and profile at 1.
     */
    public void setData(ArrayList<LocalizationDataWrapper> languages, ArrayList<LocalizationDataWrapper> countries, 
        ArrayList<LocalizationDataWrapper> profile){
        groups.clear();
       
        if(languages != null){
            Group group = new Group();
            group.type = Group.GroupType.LANGUAGE;
            group.items.clear();
            group.items = new ArrayList<LocalizationDataWrapper> (languages);
            groups.add(group);
        }
        if(countries != null){
            Group group = new Group();
            group.type = Group.GroupType.COUNTRY;
            group.items.clear();
            group.items = new ArrayList<LocalizationDataWrapper> (countries);
            groups.add(group); 
        }
       
        if(profile != null){
            Group group = new Group();
            group.type = Group.GroupType.PROFILE;
            group.items.clear();
            group.items = new ArrayList<LocalizationDataWrapper> (profile);
            groups.add(group); 
        }
        notifyDataSetChanged();
    }
    
    /**
     * Swaps the first group's items for the caller's own list, with no copy and no
     * notifyDataSetChanged call. It does nothing when no group exists.
     */
    public void setLanguages(ArrayList<LocalizationDataWrapper> languages){
        if(groups != null && groups.size()>0){
            groups.get(0).items = languages;
        }
    }
    
    
}
