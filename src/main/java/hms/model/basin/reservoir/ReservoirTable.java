package hms.model.basin.reservoir;

import hec.heclib.util.HecDouble;

import hms.model.data.PairedDataType;

/**
 * A listener class to receive events from the ReservoirRouting class.
 * The listener adds itself to the routing model when created.
 * The methods do nothing but may be overridden.
 *
 */
public class ReservoirTable  {
    private ReservoirRouting routeModel;

    /**
     * Creating a table registers it with the model, and it keeps receiving events until detach.
     * argModel must not be null.
     */
    public ReservoirTable(ReservoirRouting argModel) {
        routeModel = argModel;    //	the reservoir routing model
        routeModel.addListener(this);
    }

    public void detach() {
        // A second detach hits the null model, and the swallowed NullPointerException makes it a
        // no-op.
        try {
            routeModel.removeListener(this);
            routeModel = null;
        } catch (NullPointerException garbage) {
        }
    }

// reservoir route listener methods

    public void onSimulationStart() {
    }

    public void onEnabledChanged(boolean argEnabled) {
    }

    public void onInitialValue(ReservoirInitialVariable argType, HecDouble argValue) {
    }

    public void onTableTypeChanged(ReservoirTableType argType) {
    }

    public void onPairedDataChanged(PairedDataType argType) {
    }

    public void onRunStart() {
    }

    public void onRunEnd() {
    }

    public void onReset() {
    }

    public void onCompute() {
    }

    public void onNameChanged(String argName) {
    }

    public void onDirtyChanged(boolean argDirty) {
    }
}
