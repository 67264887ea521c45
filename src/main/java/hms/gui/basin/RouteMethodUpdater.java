/*
 * Runnable that sets a RoutePanel's route combo box to the Messages display name for a RouteMethod
 * and records the same name as the combo's saved item. It does nothing if the panel has been
 * disposed. The method is compared with equals against six constants in a fixed order. Any other
 * value falls through to the HNN_Name entry.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.RouteMethod;

/**
 * This class is a thin thread that updates the route method combo box.
 *
 */
class RouteMethodUpdater implements Runnable
{
    // Member variables
    final RoutePanel owner;
    /**
     * Must be non-null, because run calls method.equals on it.
     */
    private final RouteMethod method;


    /** Constructor */
    RouteMethodUpdater(RoutePanel l,RouteMethod r)
    {
        owner = l;
        method = r;
    }


    /** Run method */
    @Override
    public void run()
    {
        // Check if the panel is disposed
        if (owner.disposed) return;

        // For example, RouteMethod.LAG fails this test, passes the next one, and selects the
        // HLG_Name text.
        if (method.equals(RouteMethod.KINEMATIC_WAVE_ROUTE))
        {
            // Kinematic Wave
            owner.routeCombo.setSelectedItem(Messages.getString("HKW_Name"));
            // Each branch passes the same key to setSelectedItem and setSavedItem, so both hold
            // the same name after run.
            owner.routeCombo.setSavedItem(Messages.getString("HKW_Name"));
        }
        else if (method.equals(RouteMethod.LAG))
        {
            // Lag
            owner.routeCombo.setSelectedItem(Messages.getString("HLG_Name"));
            owner.routeCombo.setSavedItem(Messages.getString("HLG_Name"));
        }
        else if (method.equals(RouteMethod.MODIFIED_PULS))
        {
            // Modified Puls
            owner.routeCombo.setSelectedItem(Messages.getString("HMP_Name"));
            owner.routeCombo.setSavedItem(Messages.getString("HMP_Name"));
        }
        else if (method.equals(RouteMethod.MUSKINGUM))
        {
            // Muskingum
            owner.routeCombo.setSelectedItem(Messages.getString("HMU_Name"));
            owner.routeCombo.setSavedItem(Messages.getString("HMU_Name"));
        }
        else if (method.equals(RouteMethod.STRADDLE_STAGGER))
        {
            // Straddle Stagger
            owner.routeCombo.setSelectedItem(Messages.getString("HSS_Name"));
            owner.routeCombo.setSavedItem(Messages.getString("HSS_Name"));
        }
        else if (method.equals(RouteMethod.MUSKINGUM_CUNGE))
        {
            // Muskingum-Cunge
            owner.routeCombo.setSelectedItem(Messages.getString("HMC_Name"));
            owner.routeCombo.setSavedItem(Messages.getString("HMC_Name"));
            
        }
        else
        {
            // None
            owner.routeCombo.setSelectedItem(Messages.getString("HNN_Name"));
            owner.routeCombo.setSavedItem(Messages.getString("HNN_Name"));
        }
    }
}
