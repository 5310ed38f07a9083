/*
 * Dims the chat head to 0.7 alpha when the owner's hide timer runs it, unless the head is already
 * faded.
 */
package unnamed;

final class DimHeadTask implements Runnable {
    private ChatHeadsManager owner;
    
    @Override
    public final void run() {
        if (!owner.faded) {
            owner.fadeTo(0.7f);
        }
    }

    DimHeadTask(ChatHeadsManager chatHeadsManager) {
        this.owner = chatHeadsManager;
    }
}
