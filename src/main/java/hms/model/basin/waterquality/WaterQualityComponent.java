package hms.model.basin.waterquality;

import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.BasinElement2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The water quality component of a subbasin.
 */
public abstract class WaterQualityComponent extends WaterQualityBase
{
    /**
     * Constructor with no data.
     *
     * @param theSubbasin The subbasin to which the data belongs.
     */
    public WaterQualityComponent(BasinElement2 theSubbasin)
    {
        super(theSubbasin);
    }

    /**
     * Constructor that copies data from a component.
     *
     * @param srcObj The component from which to load the data.
     * @param theSubbasin The subbasin to which the data belongs.
     */
    public WaterQualityComponent(final WaterQualityComponent srcObj, BasinElement2 theSubbasin)
    {
        super(srcObj, theSubbasin);
    }

    /**
     * Gets the subbasin associated with this component.
     *
     * @return The subbasin element.
     */
    public BasinElement2 getSubbasin()
    {
        // The cast relies on the basin being the BasinElement2 passed to the constructor.
        return (BasinElement2)getBasin();
    }

    /**
     * Gets this object as a quality method of a subbasin.
     *
     * @return A quality method.
     */
    public SubbasinQualityMethod getQualityMethod()
    {
        return SubbasinQualityMethod.UNSPECIFIED;
    }

    /**
     * Replace all data in this component with data from another component.
     * This method is expected to raise all of the notifications necessary
     * to ensure that all listeners are updated.
     *
     * @param srcComp The component from which to copy data.
     */
    public abstract void copyFrom(WaterQualityComponent srcComp);

    /**
     * Notifies the observers and then refreshes every listener that is a refreshable element.
     */
    protected void notifyChildren()
    {
        // Observers are notified before any listener is refreshed.
        super.notifyChanged();

        List copy;
        // The copy lets listeners be added or removed during a refresh without breaking the
        // iteration. Refresh calls run outside the lock.
        synchronized (listeners)
        {
            // Make sure no modifications can be made to the list while we iterate over it.
            copy = new ArrayList(listeners);
        }
        for (Iterator iter = copy.iterator(); iter.hasNext(); )
        {
            try
            {
                // Listeners that are not RefreshableElement fail this cast and are skipped, so one
                // of them never stops the rest from refreshing.
                final RefreshableElement obsObj = (RefreshableElement)iter.next();
                obsObj.refresh5();
            }
            catch (ClassCastException ignored)
            {
                // Do nothing, just keep trying to refresh.
            }

        }
    }

}
