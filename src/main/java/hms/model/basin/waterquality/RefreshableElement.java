package hms.model.basin.waterquality;

/**
 * A simple observer to force a refresh (usually editing).
 */
public class RefreshableElement extends WaterQualityObserver
{
    /**
     * Constructs an observer of the specified component.
     *
     * @param obj The object to observe.
     */
    public RefreshableElement(WaterQualityComponent obj)
    {
        // WaterQualityComponent.notifyChildren calls refresh5 on any listener of this type.
        // Override refresh5 to react.
        super(obj);
    }

    /**
     * Callback method for when the object is updated.  Does nothing by default.
     */
    public void refresh5()
    {
    }

}
