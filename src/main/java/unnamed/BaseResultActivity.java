/*
 * Routes both result-returning launches through checkRequestCode before handing them to the
 * framework, unless a skip flag is set or the request code is -1.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public abstract class BaseResultActivity extends BaseActivity {
	
	/**
	 * When true, startActivityForResult passes request codes straight through; the intent-sender
	 * path reads skipRequestCodeCheck instead.
	 */
	public boolean skipActivityRequestCheck;
 
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		if (!skipActivityRequestCheck && requestCode != -1) {
			checkRequestCode(requestCode);
	    }
		super.startActivityForResult(intent, requestCode, options);
	}
	
	@Override
	public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask,
            int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
		if (!skipRequestCodeCheck && requestCode != -1) {
			checkRequestCode(requestCode);
        }		
		super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
	}
}
