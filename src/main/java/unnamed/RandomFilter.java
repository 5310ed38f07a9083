package unnamed;

/**
 * Passes a random fraction of draws: ti_one out of ti_each. For example, 2 and 10 pass about 20%
 * of the time.
 */
public final class RandomFilter implements TaskInfo
{
    StudySettings config;
    private String message = "";

    @Override
    public final boolean isCompleted()
    {
        // Equal values always pass, with no random draw.
        if (this.config.getTiEach() == this.config.getTiOne())
        {
            // Are the same, so completed is true
            this.message = "ti_each == ti_one";
            return true;
        }

        // Obtains double between 1 (inclusive) and ti_each (inclusive)
        double rand = Math.floor(Math.random() * this.config.getTiEach());
        rand = rand + 1;

        // Passes when the draw is at most ti_one
        this.message = "Random filter did not pass.";
        return rand <= this.config.getTiOne();
    }

    @Override
    public final String getTitle()
    {
        return message;
    }

    @Override
    public final boolean isVisible()
    {
        return false;
    }

    @Override
    public final void dismiss()
    {
        // Do nothing
    }

    @Override
    public final String getUrl()
    {
        return "RandomFilter";
    }
}
