package hms.gui.global;

import hms.model.basin.RoutingListener;
import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.sediment.ElementSet;

/**
 * <p>Title: Sediment Change Listener</p>
 *
 * <p>Description: This class listens for sediment models being set
 * on elements and refreshes the panel accordingly
 *
 * @see DeficitConstantPanel
 */
class SedimentChangeListener extends RoutingListener {
    /**
     * A reference to the panel whose tables are monitored as a target
     */
    private DeficitConstantPanel target;

    /**
     * Creates a new SedimentChangeListener
     * @param target The panel whose tables are monitored as a target
     * @param routing The class listened to for changes
     */
    public SedimentChangeListener(DeficitConstantPanel deficitConstantPanel, DeficitConstantPanel target, SedimentQualityRouting routing) {
    	super(routing);
        this.target = target;
    }

    /**
     * Releases resources need by this listener
     */
    @Override
    public void detach() {
    	super.detach();
        // After detach, setSedimentModel hits a null target, and the caught exception makes it a
        // no-op.
        target = null;
    }

    /**
     * Called when a SedimentQualityRouting sets the SedimentModel for
     * an ElementSet.  The GUI is refreshed to account for changes
     * @param element The element assigned a SedimentModel
     */
    @Override
    public void setSedimentModel(ElementSet element) {
    	try {
    		// Any element receiving a sediment model triggers a full onShow refresh of the panel,
    		// not just one row.
    		target.onShow ();
    	} catch (NullPointerException npe) { }
    }
}
