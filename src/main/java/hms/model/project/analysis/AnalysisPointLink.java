package hms.model.project.analysis;

/**
 * An observer of a depth-area analysis that is told the new run name
 * when the analysis is bound to another run.
 * @see			AnalysisPoint
 * @see			AnalysisOutlet
 */
public class AnalysisPointLink extends AnalysisOutlet {

  /**
   * @param analysis The observed analysis.
   */
  public AnalysisPointLink(DepthAreaAnalysis analysis) {
    // Only DepthAreaAnalysis sends setPointName, which it does when it rebinds to a run and its
    // modified time changes.
    super(analysis);
  }

  /**
   * Does nothing by default.
   * @param name The new run name.
   */
  public void setPointName(String name) {
  }
}
