package hms.gui;

import hms.model.ModelComponent;
import hms.model.project.analysis.Analysis;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.AnalysisSource;

/**
 * Listener for analysis events. This class handles the depth area
 * analysis changes by updating the editor.
 * 
 */
class ProjectEventListener extends AnalysisSource {

	private MainFrame editor;
	
	final MainFrame outerEditor;
	
	/**
	 * Constructor. Registers to listen for component events.
	 */
	public ProjectEventListener(MainFrame outerEditor, MainFrame editor, ModelComponent model) {
		// Both editors are kept, but only editor receives the callbacks below. These handlers do
		// not guard against a null editor.
		super(model);
		this.outerEditor = outerEditor;
		this.editor = editor;
	}
	
	/**
	 * Unhook stuff.
	 */
	@Override
	public void detach() {
		// Detaching first stops new callbacks before editor is cleared. Callbacks arriving after
		// that point would throw.
		super.detach(); // always do this first
		editor = null;
	}
	/**
	 * Messages that flags the need to add an ADA info to the tree view.
	 * @param parent ADA that was added.
	 */
	@Override
	public void setInput(Analysis parent) {
		// only interested in depth area methods
		if (parent.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA)) {
		    // Runs only for depth area analyses. Panels are hidden before the name is added to the
		    // tree, and the project is saved last.
		    editor.scheduleDepthAreaComboUpdate();
			// reattach the depth-area analysis listeners
			editor.loadAnalyses();
			editor.scheduleComputeButtonUpdate() ;
		}
	}

	/**
	 * Respond by flagging that a depth area method has been removed.
	 * 
	 * @param parent The depth area method that has been removed.
	 */
	@Override
	public void clearInput(Analysis parent) {
		// only interested in depth area methods
		if (parent.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA)) {
		    // On removal, the name is passed to scheduleDepthAreaComboRemoval before the tree item is removed, and
		    // the project is saved last.
		    editor.scheduleDepthAreaComboRemoval(parent.getName());
		    // reattach the depth-area analysis listeners
			editor.loadAnalyses();
			editor.scheduleComputeButtonUpdate();
		}
	}
	
	/**
	 * Respond by flaggind that a ADA element name has changed.
	 * 
	 * @param parent The ADA whose element has renamed.
	 * @param newName The new element name.
	 */
	@Override
	public void loadInput(Analysis parent, String newName) {
		// only interested in depth area methods
		if (parent.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA)) {
			// refresh the tree
			editor.scheduleComboRestore();
			// reattach the depth-area analysis listeners
			editor.loadAnalyses();
		}
	}		
}
