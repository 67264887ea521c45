/*
 * Fills an OptimizerResultsFrame on the Swing event thread: titles it from the trial name,
 * replaces its content with a new ResultsPanel, then sizes and shows it.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class ResultsFrameBuilderTask implements Runnable {
  private final Refreshable refresher;
  final OptimizerResultsFrame frame;

  ResultsFrameBuilderTask(OptimizerResultsFrame frame,
                          Refreshable refreshable) {
    this.frame = frame;
    refresher = refreshable;
  }

  @Override
  public void run() {
    String titleStr = Messages.getString("ObjFunSum_Title");
    Object[] args = new Object[1];
    args[0] = frame.trial.getName();
    frame.setTitle(MessageFormat.format(titleStr,args));
    Container cont = frame.getContentPane();
    cont.removeAll();
    frame.panel = new ResultsPanel(refresher,frame.trial,frame.resultType);
    cont.add(frame.panel);
    int w = 600;
    try {
      // Width is 65% of the parent, e.g. a 1000-pixel desktop gives 650; without a parent it stays
      // 600.
      w = (int)(0.65*(frame.getParent().getWidth()));
    }
    catch(NullPointerException nex) {}
    // Height keeps about a 6:5 width-to-height ratio, e.g. 650 wide gives 541 high.
    int h = (int)(0.8333*w);
    frame.setSize(w,h);
    frame.setVisible(true);
    frame.getContentPane().setVisible(true);
  }

}
