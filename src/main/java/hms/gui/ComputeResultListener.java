/*
 * Data subscriber that answers each compute-run change by queueing a ComputeCheckTask with
 * invokeLater; unregister clears frame, so checks still queued afterwards close nothing. The first
 * constructor argument becomes outerFrame and the second becomes frame.
 */
package hms.gui;

import hms.model.data.DataSubscriber;
import hms.model.project.ComputeRun;

import javax.swing.SwingUtilities;

class ComputeResultListener
    extends DataSubscriber
{

    public ComputeResultListener(UncertaintyEditor frame, UncertaintyEditor outerFrame)
    {
        this.outerFrame = frame;
        this.frame = outerFrame;
    }

    @Override
    public void unregister()
    {
        super.unregister();
        frame = null;
    }

    @Override
    public void onProjectChanged(ComputeRun runIn, Class dataType) {
        SwingUtilities.invokeLater(new ComputeCheckTask(this, runIn));
    }

    UncertaintyEditor frame;
    final UncertaintyEditor outerFrame;
}
