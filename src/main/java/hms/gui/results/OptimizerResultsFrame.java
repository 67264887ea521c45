/*
 * Internal window that shows one graph of an optimizer trial. The constructor only sets up the
 * frame, and showResultsLater posts a ResultsFrameBuilderTask that creates the ResultsPanel and
 * shows it, so panel stays null until that task runs. A user's close goes through
 * FrameClosingListener2 to closeIfVisible, while the panel's closeOwner ends in refresh.
 */
package hms.gui.results;

import hms.Hms;
import hms.DialogStrings;
import hms.gui.Closeable;
import hms.gui.ManagedFrame;
import hms.gui.Refreshable;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.PrintUtil;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
   Creates an optimizer result graph in an internal panel (frame).
*/
public class OptimizerResultsFrame extends JInternalFrame
    implements Refreshable, ManagedFrame, Closeable {

  protected OptimizerTrial trial;
  protected int resultType;
  protected ResultsPanel panel;

  public OptimizerResultsFrame(OptimizerTrial opt,
                               int resultType) { // graph type passed to ResultsPanel
    super();
    setFrameIcon(DialogStrings.getIcon("EX_Graph"));
    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    setResizable(true);
    addInternalFrameListener(Hms.hmsFrame());
    addInternalFrameListener(new FrameClosingListener2(this));
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    trial = opt;
    this.resultType = resultType;
  }

  /**
     Disposes of this Component.
  */
  @Override
  public void refresh() {
    // Reached through ResultsPanel.closeOwner after the panel has already released itself, so only
    // the frame is hidden, unregistered and disposed here.
    setVisible(false);
    panel = null;
    trial = null;
    Hms.hmsDialogManager().unregister(this);
    dispose();
  }

  /**
   * The visibility check makes a repeated close request do nothing once the first has hidden and
   * disposed the frame.
   */
  public void closeIfVisible() {
    if(isVisible()) {
      setVisible(false);
      panel.release();
      panel = null;
      Hms.hmsDialogManager().unregister(this);
      dispose();
    }
  }

  @Override
  public void printContents() {
    PrintUtil.print(panel,true);
  }

  public int getResultType() {
    return resultType;
  }

  public String getRunId() {
    return trial.getName();
  }

  public void showResultsLater() {
    SwingUtilities.invokeLater(
      new ResultsFrameBuilderTask(this,this));
  }

}
