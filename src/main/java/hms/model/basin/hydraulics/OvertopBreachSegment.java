package hms.model.basin.hydraulics;

/**
 * Listener component attached to an overtop breach.
 */
public class OvertopBreachSegment extends DamTopListener  {

    /**
     * Creates a segment attached to the given breach.
     */
    public OvertopBreachSegment(OvertopBreach breach) {
        // All behaviour comes from DamTopListener.
        super(breach);
    }
}
