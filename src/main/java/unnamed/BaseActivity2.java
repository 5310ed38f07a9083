/*
 * Activity base class that lets subclasses supply views during layout inflation through the
 * abstract createView hook, falling back to the platform when the hook returns null. On platform
 * versions below 11, onCreate installs the activity as the inflater factory before super.onCreate
 * so the hook is reached there too. startIntentSenderForResult rejects request codes above 16 bits
 * unless skipRequestCodeCheck is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseActivity2 extends Activity {
    /**
     * When true, startIntentSenderForResult passes any request code through unchecked.
     */
    boolean skipRequestCodeCheck;

    BaseActivity2() {
    }

    @Override
    public void onCreate(Bundle arg0) {
        // A factory can only be installed once, so this one is set only if none is present yet.
        if (Build.VERSION.SDK_INT < 11 && getLayoutInflater().getFactory() == null) {
            getLayoutInflater().setFactory(this);
        }
        super.onCreate(arg0);
    }

    @Override
    public View onCreateView(String parent, Context c, AttributeSet attrs) {
        // This overload receives no parent, so null is passed as the parent and the first string
        // goes in as the name argument.
        View view = createView(null, parent, c, attrs);
        if (view == null) {
            return super.onCreateView(parent, c, attrs);
        }
        return view;
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode,
            Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags)
            throws IntentSender.SendIntentException {
        // A request code of -1 means no result is wanted, so it is exempt from the check.
        if (!skipRequestCodeCheck && requestCode != -1) {
            checkRequestCode(requestCode);
        }
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues,
                extraFlags);
    }

    public static void checkRequestCode(int requestCode) {
        // The mask keeps the upper 16 bits: 0xFFFF passes, 0x10000 throws, and any negative value
        // throws because its sign bit is set.
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }

    public abstract View createView(View parent, String name, Context context, AttributeSet attrs);
}
