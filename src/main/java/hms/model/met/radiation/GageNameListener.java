package hms.model.met.radiation;

/**
 * Class with which to listen for GageRadiation3 changes.
 *
 * @see GageRadiation3
 */
public class GageNameListener extends RadiationMethodWrapper
{
    // OPERATIONS.
    /**
     * Constructor
     * @param target GageRadiation3
     */
    public GageNameListener(GageRadiation3 target)
    {
        super(target);
    }

    /**
     * Called when the gage name changes.
     * @param name String: The gage name.
     */
    public void onGageNameChanged(String name) {}
}
