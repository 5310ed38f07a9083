/*
 * Stand-in for the media player engine's adaptive video track selection, which would pick a
 * video quality from the bandwidth estimate; only its factory is kept.
 */
package unnamed;

public final class AdaptiveVideoTrackSelection {

  private AdaptiveVideoTrackSelection() {
  }

  public static final class Factory {
    private final DefaultBandwidthMeter bandwidthMeter;

    public Factory(DefaultBandwidthMeter bandwidthMeter) {
      this.bandwidthMeter = bandwidthMeter;
    }
  }
}
