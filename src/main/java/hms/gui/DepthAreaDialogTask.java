/*
 * Opens the time-series dialog, but only when the current compute is a depth-area analysis.
 * DeferredDialogAction queues it on the event thread. It passes the compute's type and name, the
 * basin names as a list, and the alternative name as the method name.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import java.util.Arrays;
import java.util.List;

class DepthAreaDialogTask implements Runnable {
    DepthAreaDialogTask(DeferredDialogAction deferredAction) {
        action = deferredAction;
    }

    @Override
    public void run() {
        ComputeRun cr = DataManager.getCurrentProjectSettings();
        if ((cr != null) && (cr.getComputeType().equals(ComputeType.DEPTH_AREA))) {
            String[] runNames = DataManager.getBasinNames();
            // A null or empty basin-name array means there is nothing to list, so no dialog opens.
            if ((runNames == null) || (runNames.length < 1)) {
                return;
            }
            List runList = Arrays.asList(runNames);
            String terrainName = "";
            String methodName = "";
            if (cr.getComputeType().equals(ComputeType.DEPTH_AREA)) {
                // When no alternative name exists, methodName keeps its initial value.
                String temp = DataManager.getAlternativeName();
                if (temp != null) {
                    methodName = temp;
                }
            }
            Hms.hmsDialogManager().showTimeSeries(
                    cr.getComputeType(), cr.getName(), terrainName,
                    methodName, runList);
        }
    }

    final DeferredDialogAction action;
}
