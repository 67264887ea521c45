/*
 * Reacts to compute changes by queuing a ForecastComputeTask on the event thread, which decides
 * whether to close the editor. unregister clears frame, so a task still in the queue finds it
 * null.
 */
package hms.gui.forecast;

import hms.model.data.DataSubscriber;
import hms.model.project.ComputeRun;

import javax.swing.SwingUtilities;

/** Checks whether the editor still matches the current compute. */
class ComputeListener extends DataSubscriber
{
    BlendEditorFrame frame;

    public ComputeListener(BlendEditorFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void unregister()
    {
        super.unregister();
        frame = null;
    }

    @Override
    public void onProjectChanged(ComputeRun computation, Class type)
    {
        SwingUtilities.invokeLater(new ForecastComputeTask(this, computation));
    }
}
