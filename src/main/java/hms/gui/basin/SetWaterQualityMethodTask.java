/*
 * Sets the reservoir panel's water quality method combo box and its saved item. NSM maps to the
 * NSM entry, and any other WaterQualityMethod2 value maps to the None entry. Nothing happens once
 * the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.waterquality.WaterQualityMethod2;

class SetWaterQualityMethodTask implements Runnable {
    final ReservoirEditPanel panel;
    private final WaterQualityMethod2 method;
    
    SetWaterQualityMethodTask(ReservoirEditPanel owner, WaterQualityMethod2 wqMethod) {
        panel = owner;
        method = wqMethod;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        // The method must not be null, since equals is called on it.
        if (method.equals(WaterQualityMethod2.NSM)) {
            panel.wqMethodBox.setSelectedItem(Messages.get("ElementReservoir_WQMethod_NSM"));
            panel.wqMethodBox.setSavedItem(Messages.get("ElementReservoir_WQMethod_NSM"));
        } else {
            panel.wqMethodBox.setSelectedItem(Messages.get("ElementReservoir_WQMethod_None"));
            panel.wqMethodBox.setSavedItem(Messages.get("ElementReservoir_WQMethod_None"));
        }
    } // public void run(...) ...
} // end SetWaterQualityMethodTask
