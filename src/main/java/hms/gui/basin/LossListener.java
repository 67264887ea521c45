package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

/**
 * This observer forwards BasinModel events to the RoutePanel.
 */
class LossListener
        extends BasinListener {

    /**
     * Forward observed events to this object.
     */
    private RoutePanel panel;

    /**
     * The RoutePanel for which this listener will forward events.
     */
    final RoutePanel owner;

    /**
     * Creates a basin filter.
     *
     * @param panel The RoutePanel to which to forward events.
     * @param model The BasinModel with the events.
     */
    public LossListener(RoutePanel owner, RoutePanel panel, BasinModel model) {
        // Events go to panel, which can differ from owner; owner is final and is kept after
        // stopListening clears panel.
        super(model);
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Stops listening to the BasinModel and forgets the Route panel.
     *
     * @see BasinListener#stopListening
     */
    @Override
    public void detach() {
        super.detach();
        // Clearing panel makes later events fall into the NullPointerException catch instead of
        // touching a dropped panel.
        panel = null;
    }

    /**
     * Refreshes the RoutePanel when the basin state changes.
     *
     * @param state The new state.
     */
    @Override
    public void basinStateChanged(boolean state) {
        // Swallowing NullPointerException covers events that arrive after stopListening, when
        // panel is null.
        try {
            panel.setOptionalRowsVisible(false);
        } catch (NullPointerException e) {
        }
    }

}
