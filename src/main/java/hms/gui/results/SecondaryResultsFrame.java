package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class SecondaryResultsFrame extends ResultsFrame2 {

  public SecondaryResultsFrame(AbstractSnapshot snapshot,
                               String frameSuperHack) {
    super(snapshot,frameSuperHack);
  }

  public SecondaryResultsFrame(AbstractSnapshot snapshot,
                               String commonTitle,
                               String firstTitle) {
    super(snapshot,commonTitle,firstTitle);
  }

  @Override
  public void refresh2() {
    // Window setup is deferred to the event thread. This frame is passed twice, once as frame and
    // once as refresher.
    SwingUtilities.invokeLater(new GraphWindowSetup2(this,this));
  }

} //SecondaryResultsFrame
