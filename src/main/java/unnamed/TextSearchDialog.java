/*
 * Holds three search options as checkboxes: whole word, case sensitive and regular expression.
 * Callers preset them with the setters and read the user's choices back with the getters. No
 * buttons or listeners are added here, so the caller adds whatever confirms the search.
 */
package unnamed;

import com.cisco.salesenablement.R;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

class TextSearchDialog extends AlertDialog {
    private CheckBox wholeWordBox;
    private CheckBox caseSensitiveBox;
    private CheckBox regexBox;

    public TextSearchDialog(Context context) {
        super(context);

        // load the view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.tools_dialog_textsearch, null);

        caseSensitiveBox = (CheckBox) view.findViewById(R.id.tools_dialog_textsearch_case_sensitive);
        wholeWordBox     = (CheckBox) view.findViewById(R.id.tools_dialog_textsearch_wholeword);
        regexBox         = (CheckBox) view.findViewById(R.id.tools_dialog_textsearch_regex);

        setTitle(context.getString(R.string.tools_dialog_textsearch_title));
        setView(view);
    }

    /**
     * The getters read the live checkbox state, so each call reflects what is ticked at that
     * moment.
     */
    public boolean isWholeWord() {
        return wholeWordBox.isChecked();
    }
    public boolean isCaseSensitive() {
        return caseSensitiveBox.isChecked();
    }
    public boolean isRegex() {
        return regexBox.isChecked();
    }

    /**
     * The setters only change the checkbox; they keep no separate copy of the value.
     */
    public void setWholeWord(boolean state) {
        wholeWordBox.setChecked(state);
    }
    public void setCaseSensitive(boolean state) {
        caseSensitiveBox.setChecked(state);
    }
    public void setRegex(boolean state) {
        regexBox.setChecked(state);
    }
}
