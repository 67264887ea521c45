package hms.gui.basin;

import hms.model.basin.Reach;
import hms.model.basin.ReachObserver;
import hms.model.basin.routing.RouteBase;
import hms.model.basin.gainloss.ChannelLoss;
import hms.model.basin.sediment.SedimentModel;

/**
 * Forwards reach changes to the route panel. Grain class, sediment method and routing changes all
 * trigger refreshSediment; only grain limits have their own refresh.
 */
class RouteListener
        extends ReachObserver {

    /**
     * The RoutePanel that owns this observer.
     */
    final RoutePanel owner;

    /**
     * The RoutePanel to be refreshed.
     */
    protected RoutePanel routePanel;

    /**
     * Creates a new observer.
     *
     * @param routePanel The RoutePanel to be modified.
     */
    public RouteListener(RoutePanel owner, RoutePanel routePanel, Reach reach) {
        super(reach);
        this.owner = owner;
        // routePanel is the target of events; owner stays set even after stopObserving clears
        // routePanel.
        this.routePanel = routePanel;
    }

    /**
     * Stops observing the Reach and forgets the RoutePanel.
     */
    @Override
    public void detach() {
        super.detach();
        // After this, each handler below hits null and its catch quietly drops the event.
        routePanel = null;
    }

    /**
     * Causes the RoutePanel to be refreshed.
     */
    @Override
    public void onRouteChanged(RouteBase routeMethod) {
        try {
            // The false argument is passed on to every refresh here; its meaning lies in
            // RoutePanel.
            routePanel.updateRouteMethod(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Causes the RoutePanel to be refreshed.
     */
    @Override
    public void onChannelLossChanged(ChannelLoss routeVolumeChangeMethod) {
        try {
            routePanel.updateChannelLossMethod(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Causes the RoutePanel to be refreshed.
     */
    @Override
    public void onSedimentAttached(SedimentModel sedimentRouteMethod) {
        try {
            routePanel.updateSedimentMethod(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Causes the RoutePanel to be refreshed.
     *
     * @param sedimentModel
     */
    @Override
    public void onSedimentRemoved(SedimentModel sedimentModel) {
        try {
            routePanel.updateSedimentMethod(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Causes the RoutePanel to be refreshed.
     *
     */
    @Override
    public void onSedimentUpdated(SedimentModel sedimentModel) {
        try {
            routePanel.updateSedimentMethod(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Causes the RoutePanel to be refreshed.
     *
     * @param isSedimentRoutingRequired The new sediment routing state.
     */
    @Override
    public void onRouteSedimentChanged(boolean isSedimentRoutingRequired) {
        try {
            routePanel.updateSedimentMethod(false);
        } catch (NullPointerException e) {
        }
    }

}
