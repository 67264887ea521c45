/*
 * Closes the editor without prompting when a compute change has no run, is not a forecast run, or
 * names a different forecast than the one being edited, using the name comparator for the match.
 * If the frame has been cleared, the resulting exception is caught and ignored.
 */
package hms.gui.forecast;

import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

/** Closes the editor unless the compute is the edited forecast. */
class ForecastComputeTask implements Runnable
{
    private final ComputeRun computation;
    final ComputeListener listener;

    ForecastComputeTask(final ComputeListener listener, ComputeRun computation)
    {
        super();
        this.listener = listener;
        this.computation = computation;
    }

    @Override
    public void run()
    {
        try
        {
            if (computation == null)
                listener.frame.close(false);
            else if (!computation.getComputeType().equals(ComputeType.FORECAST))
                listener.frame.close(false);
            else if (DataUtil.getNameComparator().compare(
                computation.getName(),listener.frame.blendPanel.getTitle()) != 0)
            {
                listener.frame.close(false);
            }
        }
        catch (NullPointerException exc) { return; }
    }
}
