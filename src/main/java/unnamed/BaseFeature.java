/*
 * Base for features that are started and stopped through onStart and onStop, and that receive a
 * PreferenceReader host through setHost.
 */
package unnamed;

public abstract class BaseFeature {
    protected PreferenceReader host;
    
    public abstract void onStart();
    
    public void setHost(PreferenceReader host) {
        this.host = host;
    }
    
    public abstract void onStop();
}
