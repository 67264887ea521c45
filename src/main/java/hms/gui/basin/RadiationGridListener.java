package hms.gui.basin;

import hms.model.met.radiation.GriddedBristowCampbell;
import hms.model.met.radiation.RadiationAdapter;

/**
 *  RadiationGridListener.java
 */
class RadiationGridListener extends RadiationAdapter {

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
    public void release()  {
        super.release();
        // After release the null panel makes later events throw NullPointerException, which the
        // handler swallows.
        panel = null;
    }

    //------------------------------------------------//
    // Specific event overrides
    //------------------------------------------------//

    @Override
    public void onNameChanged(String name) {

        try {
            panel.loadGridSelection(false);
        } catch (NullPointerException npe) {

        }

    }

}
