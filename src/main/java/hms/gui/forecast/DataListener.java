/*
 * Subscribes to data events for a CombinedForecastDialog. On a project change it checks, on the
 * event thread, whether there is still a forecast compute with the dialog's forecast name; if not,
 * it calls close(false). An elements change asks the dialog to sync its method tabs for loss rate,
 * transform, baseflow and routing. detach unregisters and drops the dialog.
 */
package hms.gui.forecast;

import hms.model.basin.BasinComponent;
import hms.model.data.DataSubscriber;
import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import javax.swing.SwingUtilities;

/**
 * Closes the combined forecast dialog when the current compute is no longer
 * its forecast, and adds method tabs when element methods change.
 */
class DataListener extends DataSubscriber
{
    final CombinedForecastDialog owner;
    private CombinedForecastDialog dialog;

    DataListener(CombinedForecastDialog owner, CombinedForecastDialog dialog)
    {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    public void detach()
    {
        unregister();
        dialog = null;
    }

    @Override
    public void onProjectChanged(final ComputeRun computation, Class type)
    {
        // The check runs later on the event thread. By then detach may have cleared dialog, and
        // the resulting NullPointerException is caught.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try
                {
                    if (computation == null
                        || !computation.getComputeType().equals(ComputeType.FORECAST)
                        || DataUtil.getNameComparator().compare(computation.getName(), dialog.getForecastName()) != 0)
                        dialog.close(false);
                }
                catch (NullPointerException npe) { }
            }
        });
    }

    @Override
    public void onElementsChanged(BasinComponent[] components, Class type)
    {
        try
        {
            // These calls run on the thread that delivers the event. A null dialog throws on the
            // first call, so the other three are skipped.
            dialog.syncLossRates();
            dialog.syncTransforms();
            dialog.syncBaseflows();
            dialog.syncRoutes();
        }
        catch (NullPointerException npe) { }
    }
}
