/*
 * Watches the parameter grid manager for temperature grids that are added, removed or changed. For
 * each one it calls refreshGridAsync, which queues a GridRefreshTask so the TemperatureGridPanel
 * rebuilds its combo list on the event thread; other grid types are ignored. detach clears the
 * panel, after which events end in a caught NullPointerException.
 */
package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

/**
 * TemperatureGridListener.java
 */
class TemperatureGridListener extends ParameterGridAdapter {

    /**
     * Set to null by detach, while owner keeps its reference.
     */
    private TemperatureGridPanel panel;
    final TemperatureGridPanel owner;

    /**
     * Class constructor
     */
    public TemperatureGridListener(TemperatureGridPanel outerPanel, TemperatureGridPanel gui, DataSet model) {
        super(model);
        this.owner = outerPanel;
        this.panel = gui;
    }

    @Override
    public void detach()  {
        super.detach();
        panel = null;
    }

    //------------------------------------------------//
    // Specific event overrides
    //------------------------------------------------//

    @Override
    public void onSeriesAdded(ParameterGrid m) {

        try  {

            if (m.getGridType().equals(ParameterGridType.TEMPERATURE)) {
                panel.refreshGridAsync();
            }

        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onSeriesRemoved(ParameterGrid m) {

        try  {

            if (m.getGridType().equals(ParameterGridType.TEMPERATURE)) {
                panel.refreshGridAsync();
            }

        } catch (NullPointerException npe) {

        }

    }

    /**
     * oldPart is not read; the queued refresh rebuilds the whole list and restores the current
     * selection when that name is still present.
     */
    @Override
    public void onSeriesChanged(String oldPart, ParameterGrid m) {

        try  {

            if (m.getGridType().equals(ParameterGridType.TEMPERATURE)) {
                panel.refreshGridAsync();
            }

        } catch (NullPointerException npe) {

        }

    }

}
