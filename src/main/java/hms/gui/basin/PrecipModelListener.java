package hms.gui.basin;

import hms.model.met.precip.GriddedPrecip;
import hms.model.met.precip.PrecipTimeListener;

/**
 * Listener for gridded precipitation changes.
 *
 */
class PrecipModelListener extends PrecipTimeListener
{
    /** Owning panel. */
    private PrecipitationGridPanel panel;

    /**
     * Initializing constructor.
     * @param owner our owning panel.
     * @param target panel to be notified upon changes to the gridded
     *     precipitation.
     * @param grids gridded precipitation to listen to.
     */

    public PrecipModelListener(PrecipitationGridPanel owner, PrecipitationGridPanel target,
            GriddedPrecip grids)
    {
        // Delegate.
        super(grids);
        // Only the target is kept and notified. The owner argument is not stored.
        panel = target;
    }

    @Override
    public void detach()
    {
        super.detach();
        // Once this is cleared, later callbacks throw a NullPointerException on the panel, which
        // their handlers ignore.
        panel = null;
    }

    /**
     * Called when the name (identifier) of the grid changes.
     * @param name new name (identifier) of the grid.
     */

    @Override
    public void onGridNameChanged(String name)
    {
        // Update grid selection.
        try
        {
            // Passing false takes the deferred path in selectGrid.
            panel.selectGrid(false);
        }
        catch(NullPointerException npe)
        {
            // Ignore situations where the panel's components and data have not
            // yet been populated.
        }
    }

    /**
     * Triggered when the gridded precipitation time shift value changes.
     * @param shift new value of the grid shift.
     */

    @Override
    public void onTimeShiftChanged(int shift)
    {
        // Update the shift value.
        try
        {
            // After dispose the panel is null. The resulting NullPointerException is caught below.
            panel.updateShift();
        }
        catch(NullPointerException npe)
        {
            // Ignore situations where the components and data have not yet
            // been populated.
        }
    }
}
