package hms.gui;

import hec.heclib.util.HecTime;

import hms.model.project.AbstractSnapshot;
import hms.model.project.SnapshotObserver;
import hms.model.project.ProjectSettings2;

/**
 * Listener for project time and data event flag changes.
 * This class handles the changes by updating the editor.
 * @see hms.gui.MainFrame
 * 
 */
class ProjectTimeListener extends SnapshotObserver {

	private MainFrame editor;
	
	final MainFrame outerEditor;
	
	/**
	 * Constructor. Registers to listen for time and data event changes.
	 * @param outerEditor
	 * @param subject The subject to receive change messages from.
	 * @param editor The editor to update.
	 */
	public ProjectTimeListener(MainFrame outerEditor, AbstractSnapshot subject, MainFrame editor) {
		super(subject);
		this.outerEditor = outerEditor;
		this.editor = editor;
	}
	
	/**
	 * Unhook stuff.
	 */
	@Override
	public void detach() {
		// Detaching first stops new callbacks before editor is cleared.
		super.detach(); // always do this first
		editor = null;
	}
    
    /**
     * Respond to Execution time changes.
     * @param time The new time.
     */
    @Override
    public void onExecutionTimeChanged(HecTime time) {
        // A NullPointerException is swallowed, for example when a callback arrives after editor
        // has been cleared. This also hides one thrown inside scheduleComputeSelectionUpdate.
        try {
            editor.scheduleComputeSelectionUpdate();
            editor.scheduleComputeControlsEnable();
        }
        catch (NullPointerException npe) {
        }
    }
    
    /**
     * Respond to data event flag changes.
     * @param settings The new result settings
     * @param dataCleared True if the data cleared flag has changed
     */
    @Override
    public void onDataEventFlagged(ProjectSettings2 settings, boolean dataCleared) {
        // The settings and the cleared flag are ignored. Any flagged data event just refreshes the
        // menu state, and a null editor is tolerated.
        try {
            editor.scheduleComputeSelectionUpdate();
        }
        catch (NullPointerException npe) {
        }
    }    
}
