package hms.gui.global;

import hms.ParameterValue;
import hms.model.basin.sediment.FischerSedimentRouter;
import hms.model.basin.sediment.GrainType;
import hms.model.basin.sediment.SedimentRouterListener;

/**
 * <p>Title: Grain Size Listener</p>
 *
 * <p>Description: This class listens for changes to a FischerSedimentRouter's
 * grain sizes and updates the display accordingly
 *
 * @see FischerSedimentRouter
 * @see DeficitConstantPanel
 */
class GrainSizeListener extends SedimentRouterListener {
    /**
     * A reference to the DeficitConstantPanel to be notified of changes
     */
    private DeficitConstantPanel target;

    /**
     * Creates a new GrainSizeListener
     * @param target The panel to be notified of changes
     * @param router The class whose grain sizes are monitored for edits
     */
    public GrainSizeListener(DeficitConstantPanel deficitConstantPanel, DeficitConstantPanel target, FischerSedimentRouter router) {
        super(router);
        this.target = target;
    }

    /**
     * Releases resources needed by this listener
     */
    @Override
    public void detach() {
        super.detach();
        // Clearing target turns later events into a NullPointerException that the handlers
        // swallow, so they do nothing.
        target = null;
    }

    /**
     * Called when the FischerSedimentRouter edits a Dispersion
     * @param grain The size of the grain that has changed
     * @param value The new dispersion value
     */
    @Override
    public void onDispersionChanged(GrainType grain, ParameterValue value) {
        try {
            // The reload does not depend on grain or value. Every change reloads all routes of the
            // monitored router.
            target.selectComponent(getBasinData().getName());
        } catch (NullPointerException npe) {
        }

    }

    /**
     * Called when the FischerSedimentRouter edits a TravelTime
     * @param grain The size of the grain that has changed
     * @param value The new travel time value
     */
    @Override
    public void onTravelTimeChanged(GrainType grain, ParameterValue value) {
        try {
            // Travel time edits reload the same routes as dispersion edits.
            target.selectComponent(getBasinData().getName());
        } catch (NullPointerException npe) {
        }
    }
}
