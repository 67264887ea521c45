package hms.model.montecarlo;

/**
 * The basic class responsible for implementing listeners to a SamplingMethod,
 *  that is, a monthly distribution model or a total / combination distribution model.
 *
 */
public class SamplingMethodListener {

    private SamplingMethodBase owner;

    /**
     * Safe to call more than once: the owner is cleared after the first removal, so later calls do
     * nothing.
     */
    public void detach() {
        if (owner != null) {
            owner.removeListener(this);
            owner = null;
        }
    }

}
