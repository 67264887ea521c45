/*
 * Listens for name changes on the Run given to NameListenerBase and refreshes the editor frame's
 * title. detach clears the frame, so later notifications raise NullPointerException, which
 * onNameChanged catches and ignores.
 */
package hms.gui;

import hms.model.project.NameListenerBase;
import hms.model.project.Run;

class ComponentNameWatcher extends NameListenerBase {
    @Override
    public void detach() {
        super.detach();
        frame = null;
    }

    @Override
	public void onNameChanged(String name) {
        try {
            //The frame may already have been released.
            frame.updateTitle();
        }
        catch (NullPointerException e) {}
    }

    public ComponentNameWatcher(RunEditorFrame owner, RunEditorFrame frame, Run project) {
        super(project);
        this.owner = owner;
        this.frame = frame;
        }

    private RunEditorFrame frame;
    final  RunEditorFrame owner;
}
