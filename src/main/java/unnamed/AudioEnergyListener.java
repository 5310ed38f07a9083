package unnamed;

public interface AudioEnergyListener {

    /** Receives the energy level of a chunk in decibels and whether it holds speech. */
    void onEnergy(float energy, boolean isSpeech);
}
