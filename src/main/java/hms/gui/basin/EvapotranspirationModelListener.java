/*
 * Forwards events from a gridded Penman-Monteith evapotranspiration model to a parameter panel. A
 * parameter value change recalculates the panel's calculated grids. A change of grid name or vapor
 * pressure type calls the matching select method with false, and the value passed with the event
 * is not used. Each handler swallows the NullPointerException raised after detach has cleared the
 * panel, so late events are dropped.
 */
package hms.gui.basin;

import hms.model.met.VaporPressureCalculationType;
import hms.model.met.evapotranspiration.EvapotranspirationAdapter;
import hms.model.met.evapotranspiration.GriddedPenmanMonteithEt2;

class EvapotranspirationModelListener extends EvapotranspirationAdapter {
    final ParameterPanel panel;
    /**
     * Target of all forwarded calls; set to null by detach.
     */
    private ParameterPanel currentPanel;
    
    public EvapotranspirationModelListener(ParameterPanel parameterPanel, ParameterPanel topPanel, 
        GriddedPenmanMonteithEt2 model) {
        super(model);
        panel = parameterPanel;
        currentPanel = topPanel;
    }
    
    @Override
    public void detach() {
        // Stops listening to the model before the panel reference is cleared.
        super.detach();
        currentPanel = null;
    }
    
    ////////////////////////////////////////////////////////////////////////
    //   Evapotranspiration model changes refresh the panel
    ////////////////////////////////////////////////////////////////////////
    
    //  Handle change of parameter values
    @Override
    public void onParameterChanged(hms.ParameterValue pv) {
        try {
            // Any parameter value change triggers this, whichever parameter it was.
            currentPanel.refreshCalculatedGrids();
        } catch (NullPointerException e) {
        }
    }

    //  Handle change of parameter grid name
    @Override
    public void onAirTemperatureGridChanged(String gridName) {
        try {
            // gridName is ignored, so the panel decides itself which temperature grid to select.
            currentPanel.selectTemperatureGrid(false);
        } catch (NullPointerException e) {
        }
    }
    
    //  Handle change of parameter grid name
    @Override
    public void onDewPointGridChanged(String gridName) {
        try {
            currentPanel.selectDewPointGrid(false);
        } catch (NullPointerException e) {
        }
    }
    
    //  Handle change of parameter grid name
    @Override
    public void onHumidityGridChanged(String gridName) {
        try {
            currentPanel.selectHumidityGrid(false);
        } catch (NullPointerException e) {
        }
    }
    
    //  Handle change of parameter grid name
    @Override
    public void onWindSpeedGridChanged(String gridName) {
        try {
            currentPanel.selectWindSpeedGrid(false);
        } catch (NullPointerException e) {
        }
    }
    
    //  Handle change of calculation type
    @Override
    public void onCalculationTypeChanged(VaporPressureCalculationType vp) {
        try {
            // The passed type vp is ignored; only the panel's own selection routine runs.
            currentPanel.selectVaporPressure(false);
        } catch (NullPointerException e) {
        }
    }
}
