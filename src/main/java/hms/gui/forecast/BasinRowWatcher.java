/*
 * Calibration listener that keeps an UnselectParametersDialog's table in step with the watched
 * calibration parameters. Each variable added or removed asks the dialog to refresh its rows,
 * passing along the parameter-set flag.
 */
package hms.gui.forecast;

import hms.model.basin.CalibrationListener;
import hms.model.basin.CalibrationParameters;
import hms.model.basin.CalibrationVariable;

class BasinRowWatcher extends CalibrationListener {
    private UnselectParametersDialog dialog;
    final UnselectParametersDialog owner;
    
    public BasinRowWatcher(UnselectParametersDialog owner, UnselectParametersDialog dialog, CalibrationParameters calParams) {
        super(calParams);
        this.owner = owner;
        this.dialog = dialog;
    }
	
    @Override
    public void detach() {
        super.detach();
        // With the reference cleared, later add or remove callbacks throw a null pointer that the
        // handlers catch and ignore, so a closed dialog is never refreshed.
        dialog = null;
    }
	
    @Override
    public void onVariableAdded(CalibrationVariable variable, int parameterSetFlag) {
        try {
            dialog.refreshRows(parameterSetFlag);
        } catch (NullPointerException ex) {
            // This happens after the dialog has been closed.
        }
    }

    @Override
    public void onVariableRemoved(CalibrationVariable variable, int parameterSetFlag) {
        try {
            dialog.refreshRows(parameterSetFlag);
        } catch (NullPointerException ex) {
            // This happens after the dialog has been closed/disposed.			
        }
    }
}
