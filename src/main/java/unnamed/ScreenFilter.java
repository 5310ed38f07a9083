/*
 * Check that passes only when the display is at least the configured minimum width and height, and
 * keeps a message naming the first dimension that fails. Its fields come from
 * ScreenFilterMembersInjector.
 */
package unnamed;

import android.graphics.Rect;

public final class ScreenFilter implements TaskInfo
{
    StudySettings config;
    ScreenInfo screen;
    Logger2 logger;
    private String message = "";

    @Override
    public final boolean isCompleted()
    {
        Rect rect = this.screen.getDisplayRect();
        // Width is tested first, so when both are too small only width is reported; e.g. 480x700
        // against minimums 600x800 gives "Not enough width (480). Minimum is 600".
        boolean passed = false;

        // Check for screen resolution. If it is less than the minWidth of the config object, it should be shown the message
        if (rect.width() < this.config.getMinWidth())
        {
            this.message = "Not enough width (" + rect.width() + "). Minimum is " + this.config.getMinWidth();
        }
        else if (rect.height() < this.config.getMinHeight())
        {
            this.message = "Not enough height (" + rect.height() + "). Minimum is " + this.config.getMinHeight();
        }
        else
        {
            // On a pass the message is left as it was.
            passed = true;
        }

        return passed;
    }

    @Override
    public final String getTitle()
    {
        return message;
    }

    @Override
    public final boolean isVisible()
    {
        return true;
    }

    @Override
    public final void dismiss()
    {
        this.logger.logEvent("Intercept", "Invalid screen dimensions", "SDK");
    }

    @Override
    public final String getUrl()
    {
        return "ScreenFilter";
    }
}
