/*
 * Internal frame that shows the uncertainty graph for one analysis point of a Monte Carlo
 * analysis. The constructor only stores the analysis, the component name and the series type.
 * refreshLayout later builds the ResultsGraphPanel on the Swing event thread. Closing goes through
 * ResultsFrameClosingListener to closeFrame, which releases the panel and unregisters the frame
 * from the dialog manager.
 */
package hms.gui.results;

import hms.Hms;
import hms.gui.ManagedFrame;
import hms.gui.Closeable;
import hms.model.data.TimeSeriesType;
import hms.model.montecarlo.MonteCarloAnalysis;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class ResultsFrame4 extends JInternalFrame implements hms.gui.Refreshable, ManagedFrame, Closeable
{
  protected MonteCarloAnalysis model;
  protected String componentName;
  protected TimeSeriesType seriesType;
  protected ResultsGraphPanel panel;

  public ResultsFrame4(MonteCarloAnalysis paramMonteCarloAnalysis, String paramString, TimeSeriesType paramTimeSeriesType) {
    setFrameIcon(hms.DialogStrings.get("EX_Graph"));
    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    setResizable(true);
    addInternalFrameListener(Hms.hmsFrame());
    addInternalFrameListener(new ResultsFrameClosingListener(this));
    // Value 0 is DO_NOTHING_ON_CLOSE, so the close box only fires internalFrameClosing, and
    // ResultsFrameClosingListener does the teardown.
    setDefaultCloseOperation(0);
    this.model = paramMonteCarloAnalysis;
    this.componentName = paramString;
    this.seriesType = paramTimeSeriesType;
  }

  @Override
  public void refresh() {
    setVisible(false);
    this.panel = null;
    this.model = null;
    Hms.hmsDialogManager().unregister(this);
    dispose();
  }

  /**
   * Runs only while the frame is visible, so a second closing event after teardown does nothing.
   * The panel must already have been built by refreshLayout, because it is released here.
   */
  public void closeFrame() {
    if (isVisible()) {
      setVisible(false);
      this.panel.release();
      this.panel = null;
      Hms.hmsDialogManager().unregister(this);
      dispose();
    }
  }

  @Override
  public void printContents() {
    hms.util.PrintUtil.print(this.panel, true);
  }

  public String getComponentName() {
    return this.componentName;
  }

  public String getModelName() {
    return this.model.getName();
  }

  public TimeSeriesType getSeriesType() {
    return this.seriesType;
  }

  public void refreshLayout() {
    SwingUtilities.invokeLater(new ResultsFrameResizer(this, this));
  }
}
