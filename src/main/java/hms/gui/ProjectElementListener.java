package hms.gui;

import hms.model.project.analysis.AnalysisPoint;
import hms.model.project.analysis.AnalysisPointLink;
import hms.model.project.analysis.DepthAreaAnalysis;

/**
 * Listener for depth area element events. This class handles the changes by
 * refreshing the editor's menus.
 * 
 */
class ProjectElementListener extends AnalysisPointLink {

	private MainFrame editor;
	
	final MainFrame outerEditor;
	
	/**
	 * Constructor. Registers to listen for component events.
	 */
	public ProjectElementListener(MainFrame outerEditor, MainFrame editor, DepthAreaAnalysis model) {
		super(model);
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
	 * When the DA element has been added.
	 * 
	 * @param point The element added.
	 */
	@Override
	public void setPoint(AnalysisPoint point) {
		// A NullPointerException, such as one from a callback after unhook, is swallowed. The
		// added point is not used.
		try {
			editor.scheduleSelectPointMenuRebuild();
		}
		catch (NullPointerException npe) {
		}
	}
	
	/**
	 * When the DA element has been removed.
	 * 
	 * @param point The element removed.
	 */
	@Override
	public void addPoint(AnalysisPoint point) {
	    // Same as for an added point: the point is ignored and a null editor is tolerated.
	    try {
	        editor.scheduleSelectPointMenuRebuild();  
	    }
	    catch (NullPointerException npe) {
	    }
    }
}
