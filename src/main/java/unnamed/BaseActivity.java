package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Adds to BaseActivity2 the four-argument onCreateView (API 11 and later), routed through
 * createView like the older one, so that views with a parent are inflated the same way.
 */
abstract class BaseActivity extends BaseActivity2 {

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(parent, name, context, attrs);
        if (view == null) {
            return super.onCreateView(parent, name, context, attrs);
        }
        return view;
    }
}
