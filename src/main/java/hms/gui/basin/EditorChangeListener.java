package hms.gui.basin;

import hms.model.project.analysis.AnalysisPoint;
import hms.model.project.analysis.AnalysisPointLink;
import hms.model.project.analysis.DepthAreaAnalysis;

/**
 * Listens for changes on the list of AnalysisPoints and refreshes the editor panel when the
 * names or points change.
 */
class EditorChangeListener extends AnalysisPointLink {

	/** The PointsPanel that owns this listener. */
	final PointsPanel owner;
	
  /** The panel that is listening for changes. */
  private PointsPanel editor;

  /** Constructs a new EditorChangeListener. */
  public EditorChangeListener(PointsPanel owner, PointsPanel editor, DepthAreaAnalysis depthArea) {
    super(depthArea);
    this.owner = owner;
    this.editor = editor;
  }

  /** Detaches this listener and releases the editor. */
  @Override
  public void detach() {
    // The editor reference is dropped on detach, so later callbacks hit a null editor.
    super.detach();
    editor = null;
  }

  /** Called when the name of an observed AnalysisPoint changes. */
  @Override
  public void setPointName(String name) {
    // A NullPointerException from a detached listener is swallowed; callbacks after detach are
    // silently ignored.
    try { editor.rebuildTableLater(); }
    catch (NullPointerException ex) {}
  }

  /** Called when the BasinComponent of an observed AnalysisPoint changes. */
  @Override
  public void setPoint(AnalysisPoint point) {
    // Point changes refresh the connections rather than the names.
    try { editor.updateTableLater(); }
    catch (NullPointerException ex) {}
  }

  /** Called when an AnalysisPoint is added to the observed list. */
  @Override
  public void addPoint(AnalysisPoint point) {
    try { editor.updateTableLater(); }
    catch (NullPointerException ex) {}
  }

}
