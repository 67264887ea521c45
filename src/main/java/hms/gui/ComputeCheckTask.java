/*
 * Check run later through invokeLater after a compute-run change: it closes the listener's frame
 * editor unless the changed run is a Monte Carlo run whose name, by the data name comparator,
 * matches outerFrame's Monte Carlo model.
 */
package hms.gui;

import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class ComputeCheckTask
    implements Runnable
{

    ComputeCheckTask(ComputeResultListener listener, ComputeRun project)
    {
        this.listener = listener;
        this.project = project;
    }

    @Override
    public void run() {
        // A null run closes the editor outright; any NullPointerException, such as after
        // unregister has cleared the listener's frame, ends the task without closing anything.
        try
        {
            if(project == null)
            {
                listener.frame.closeEditor(false);
            } else
            if(!project.getComputeType().equals(ComputeType.MONTE_CARLO))
                listener.frame.closeEditor(false);
            else
            if(DataUtil.getNameComparator().compare(project.getName(), listener.outerFrame.montecarloModel.getName()) != 0)
                listener.frame.closeEditor(false);
            return;
        }
        catch(NullPointerException nullpointerexception) { return; }
    }

    final ComputeResultListener listener;
    private final ComputeRun project;
}
