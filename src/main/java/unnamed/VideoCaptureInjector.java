/*
 * Sets the five dependency fields of a VideoCapture from Providers. create stores the providers,
 * and each injectMembers call fetches one value from every provider and assigns it. A VideoCapture
 * therefore needs injection before its recording methods can use the encoder, settings, file
 * store, context or device ids.
 */
package unnamed;

import android.content.Context;

public final class VideoCaptureInjector implements MembersInjector {
    /**
     * Holds the inverse of the desired assertion status, so the constructor's null checks throw
     * AssertionError only when assertions are enabled.
     */
    private static boolean assertionsDisabled = !VideoCaptureInjector.class.desiredAssertionStatus();
    private final Provider encoderProvider;
    /**
     * This provider supplies the ScreenInfo assigned to settings, which startRecording uses for
     * its tablet check.
     */
    private final Provider trackerProvider;
    private final Provider fileStoreProvider;
    private final Provider contextProvider;
    private final Provider deviceIdsProvider;

    private VideoCaptureInjector(Provider encoderProvider, Provider trackerProvider, Provider fileStoreProvider, Provider contextProvider, Provider deviceIdsProvider) {
        if (!assertionsDisabled && encoderProvider == null) {
            throw new AssertionError();
        }
        this.encoderProvider = encoderProvider;
        if (!assertionsDisabled && trackerProvider == null) {
            throw new AssertionError();
        }
        this.trackerProvider = trackerProvider;
        if (!assertionsDisabled && fileStoreProvider == null) {
            throw new AssertionError();
        }
        this.fileStoreProvider = fileStoreProvider;
        if (!assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!assertionsDisabled && deviceIdsProvider == null) {
            throw new AssertionError();
        }
        this.deviceIdsProvider = deviceIdsProvider;
    }

    public static MembersInjector create(Provider encoderProvider, Provider trackerProvider, Provider fileStoreProvider, Provider contextProvider, Provider deviceIdsProvider) {
        return new VideoCaptureInjector(encoderProvider, trackerProvider, fileStoreProvider, contextProvider, deviceIdsProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        // Casting null succeeds, so a null argument reaches the explicit check; an object of
        // another type fails the cast with ClassCastException.
        VideoCapture memberView = (VideoCapture) instance;
        if (memberView == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        memberView.encoder = (VideoManager) this.encoderProvider.get();
        memberView.settings = (ScreenInfo) this.trackerProvider.get();
        memberView.fileStore = (ParamStore) this.fileStoreProvider.get();
        // startRecording reads display metrics and density through this Context, while the output
        // folder comes from the attached activity.
        memberView.context = (Context) this.contextProvider.get();
        memberView.deviceIds = (TrackingPacket) this.deviceIdsProvider.get();
    }
}
