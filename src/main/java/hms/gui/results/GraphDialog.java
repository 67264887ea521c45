package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * Window showing the result graph of an element.
 */
public class GraphDialog extends ResultsFrameBase {

  /**
   * Creates a graph dialog for the given snapshot and element name.
   *
   * @param project    The Snapshot owning the data.
   * @param title      The element's name.
   */
  public GraphDialog(AbstractSnapshot project, String title) {
    super(project, title);
  }

  /**
   * This creates a graph dialog for the given variant.
   */
  public GraphDialog(AbstractSnapshot project, String variant, String title) {
    super(project, variant, title);
  }

  /**
   * The rebuild is posted to the event dispatch thread with invokeLater. The dialog is passed as
   * both target and owner.
   */
  @Override
  public void layoutContent() {
    SwingUtilities.invokeLater(new GraphDialogInitializer(this, this));
  }

}
