/*
 * Listens for grid name changes on a GriddedBristowCampbell model and has a TemperatureGridPanel
 * reload its combo selection. detach clears the panel, after which events end in a caught
 * NullPointerException.
 */
package hms.gui.basin;

import hms.model.met.radiation.GriddedBristowCampbell;
import hms.model.met.radiation.GridNameListener2;

/**
 *  RadiationGridListener.java
 */
class RadiationGridListener extends GridNameListener2 {

    private TemperatureGridPanel panel;
    final TemperatureGridPanel owner;

    /**
     * Class constructor
     */
    public RadiationGridListener(TemperatureGridPanel outerPanel, TemperatureGridPanel gui, GriddedBristowCampbell model) {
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
    public void onChange(String name) {

        try {
            // Passing false reads the model's grid name now and queues a GridSelectTask on the
            // event thread instead of touching the combo here.
            panel.loadGridSelection(false);
        } catch (NullPointerException npe) {

        }

    }

}
