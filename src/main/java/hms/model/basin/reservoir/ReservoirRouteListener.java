/*
 * Gives observers of a controlled outflow route a set of change hooks, bound to the route through
 * the ReservoirTable base. Each hook receives the changed item or value and does nothing until a
 * subclass overrides it.
 */
package hms.model.basin.reservoir;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.hydraulics.Spillway;

/**
 * Receives the changes of a controlled outflow reservoir routing. Every callback is empty, so a
 * subclass overrides only the ones it follows.
 */
public class ReservoirRouteListener extends ReservoirTable {
    /**
     * The route goes straight to the ReservoirTable constructor, and nothing else is set here.
     */
    public ReservoirRouteListener(ControlledOutflowRoute route) {
        super(route);
    }

    public void spillwayChanged(Spillway spillway) {
    }

    public void adaptiveChanged(boolean adaptive) {
    }

    public void controlReplaced(OutflowControlType type, int index) {
    }

    public void controlAdded(OutflowControl control) {
    }

    public void controlRemoved(OutflowControl control) {
    }

    public void controlChanged(OutflowControl control) {
    }

    public void evaporationChanged(ReservoirLossMethod method) {
    }

    public void initialValueChanged(ReservoirInitialVariable variable, HecDouble value) {
    }

    /**
     * The four tailwater hooks all lead with the same main flag, so one override can serve both of
     * the settings that the flag tells apart.
     */
    public void tailwaterTypeChanged(boolean main, TailwaterType type) {
    }

    public void fixedStageChanged(boolean main, ParameterValue stage) {
    }

    public void stageGageChanged(boolean main, String gageName) {
    }

    public void ratingTableChanged(boolean main, String tableName) {
    }
}
