package hms.gui;

import hms.model.data.DataSubscriber;
import hms.model.project.ComputeRun;

import javax.swing.SwingUtilities;

/*
* Passes data change notifications for the frame on to the GUI thread.
*/
class DataTypeWatcher extends DataSubscriber {

    /**
     * The type token is not passed on; the check gets only the project and runs on the GUI thread.
     */
    @Override
    public void onProjectChanged(ComputeRun project, Class typeToken) {
        //Handle the change on the GUI thread.
        SwingUtilities.invokeLater(new RunStateChecker(this, project));
    }

    @Override
	public void unregister() {
        // Clears the frame so checks still queued no longer reach it.
        super.unregister();
        frame = null;
    }

    public DataTypeWatcher(RunEditorFrame owner, RunEditorFrame frame) {
        super();
        this.owner = owner;
        this.frame = frame;
    }

    RunEditorFrame frame;
    final RunEditorFrame owner;

}
