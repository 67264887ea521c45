/*
 * Variant of ResultsFrame2 whose refresh2 defers window setup to a GraphWindowSetup2 task on the
 * Swing event thread, passing this frame as both arguments; the constructors only forward to the
 * superclass.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class SecondaryResultsFrame extends ResultsFrame2 {

  public SecondaryResultsFrame(AbstractSnapshot snapshot,
                               String windowTitle) {
    super(snapshot,windowTitle);
  }

  public SecondaryResultsFrame(AbstractSnapshot snapshot,
                               String name,
                               String windowTitle) {
    super(snapshot,name,windowTitle);
  }

  @Override
  public void refresh2() {
    SwingUtilities.invokeLater(new GraphWindowSetup2(this,this));
  }

} //SecondaryResultsFrame
