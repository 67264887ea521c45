package hms.gui.basin;

import hms.model.basin.RoutingListener;
import hms.model.basin.BasinModel;

/**
 * This observer forwards the basin's sediment and water-quality switches to the RoutePanel.
 */
class LossListener
        extends RoutingListener {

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
        // detach clears panel.
        super(model.getComputeSettings());
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Stops listening to the BasinModel and forgets the Route panel.
     *
     * @see RoutingListener#detach
     */
    @Override
    public void detach() {
        super.detach();
        // Clearing panel makes later events fall into the NullPointerException catch instead of
        // touching a dropped panel.
        panel = null;
    }

    /**
     * Refreshes the RoutePanel when sediment is switched on or off for the basin.
     *
     * @param state The new state.
     */
    @Override
    public void setEnabled(boolean state) {
        // Swallowing NullPointerException covers events that arrive after detach, when panel is
        // null.
        try {
            panel.setOptionalRowsVisible(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Refreshes the RoutePanel when water quality is switched on or off for the basin.
     *
     * @param state The new state.
     */
    @Override
    public void setVisible(boolean state) {
        try {
            panel.setOptionalRowsVisible(false);
        } catch (NullPointerException e) {
        }
    }

}
