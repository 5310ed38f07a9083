package unnamed;

import android.content.Context;

/**
 This is an interface for receiving callbacks from data requests
  as a fragment.

<h4>Example</h4>

<code>class Handler implements RequestListener {
    public void onStart(Context context) {

        //show loading indicator...

    }

    public void onResult(Object result, Context context) {

        //interpret results...

    }
}</code>

 */
public interface RequestListener {

    /**
     Runs on the UI thread
     @param context The fragment context
     */
    void onStart(Context context);

    /**
     Runs on the UI thread
     @param result The request result
     @param context The fragment context
     */
    void onResult(Object result, Context context);
}
