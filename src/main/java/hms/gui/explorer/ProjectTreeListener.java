/*
 * Updates the explorer when analyses change, but only for depth-area analyses; any other type is
 * ignored. Each event pairs two explorer calls, one for the analysis's results and one for its
 * tree node, keyed by the analysis name.
 */
package hms.gui.explorer;

import hms.model.project.analysis.Analysis;
import hms.model.project.analysis.AnalysisManager;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.AnalysisSource;

public class ProjectTreeListener
extends AnalysisSource {
	private ExplorerPanel explorer;

	public ProjectTreeListener(AnalysisManager manager, ExplorerPanel explorer) {
		super(manager);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		// After detach, explorer is null, so a late event throws NullPointerException, which each
		// handler catches and drops.
		this.explorer = null;
	}

	@Override
	public void setInput(Analysis analysis) {
		try {
			// A null analysis or analysis type throws NullPointerException here, which the catch
			// drops.
			if (analysis.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA)) {
				// Results listening starts before the node is inserted.
				this.explorer.listenForDepthAreaResults(analysis.getName());
				this.explorer.insertDepthAreaNode(analysis.getName());
			}
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void clearInput(Analysis analysis) {
		try {
			if (analysis.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA)) {
				// Results are dropped before the node; the order is the reverse of setInput.
				this.explorer.removeDepthAreaResults(analysis.getName());
				this.explorer.removeDepthAreaNode(analysis.getName());
			}
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void loadInput(Analysis analysis, String filename) {
		try {
			if (analysis.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA)) {
				// The reach is refreshed with the loaded file name, then the analysis's nodes are
				// replaced from the same file.
				this.explorer.refreshReach(analysis.getName(), filename);
				this.explorer.replaceDepthAreaNodes(analysis.getName(), filename);
			}
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
