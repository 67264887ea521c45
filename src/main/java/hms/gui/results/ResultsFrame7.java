/*
 * Frame for an optimizer trial summary. Window closing is routed to close(), and refreshDisplay
 * queues SummaryWindowSetup4 on the event thread to build the content. close releases the summary
 * panel's resources only while the frame is visible; refresh tears the frame down and clears
 * optimizer without calling releaseResources.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ResultsFrame7 extends JFrame
  implements Refreshable, Closeable
{
  protected OptimizerTrial optimizer;
  protected OptimizerSummaryPanel summaryPanel;

  public ResultsFrame7(OptimizerTrial run)
  {
    setIconImage(DialogStrings.getIcon("EX_SummaryTable").getImage());
    setResizable(true);
    // Mask 64 is AWT's window-event mask, so processWindowEvent receives window events. Close
    // operation 0 makes the frame do nothing on its own when closed, which leaves closing to
    // close().
    enableEvents(64L);
    setDefaultCloseOperation(0);
    this.optimizer = run;
  }

  @Override
  public void processWindowEvent(WindowEvent windowEvent)
  {
    // 201 is WindowEvent.WINDOW_CLOSING; it goes to close() and is not passed to the superclass.
    if (windowEvent.getID() == 201) {
      close();
    }
    else
      super.processWindowEvent(windowEvent);
  }

  @Override
  public void refresh()
  {
    setVisible(false);
    this.summaryPanel = null;
    this.optimizer = null;
    Hms.hmsDialogManager().removeDialog((Closeable) this);
    dispose();
  }

  public void close()
  {
    // The visibility check makes a second call a no-op; summaryPanel must be non-null the first
    // time.
    if (isVisible()) {
      setVisible(false);
      this.summaryPanel.releaseResources();
      this.summaryPanel = null;
      Hms.hmsDialogManager().removeDialog((Closeable) this);
      dispose();
    }
  }

  public String getProjectName()
  {
    return this.optimizer.getBasinName();
  }

  public void refreshDisplay()
  {
    SummaryWindowSetup4 init = new SummaryWindowSetup4(this, this);
    SwingUtilities.invokeLater(init);
  }
}
