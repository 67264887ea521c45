/*
 * Shows a non-modal progress dialog for a depth-area analysis run, with labels naming the run's
 * basin, met and control parts and two progress bars. The constructor looks up those names through
 * checkProject, lays out the window and builds a ProjectProgressForwarder from the analysis
 * settings. showProgress then marks the main frame and dialog manager busy, creates the error
 * observer and makes the window visible. The progress setters, refreshLater and closeLater hand
 * their work to the event-dispatch thread through invokeLater. close hides the window, releases
 * the forwarder and observer, clears the busy flags and disposes the dialog.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.project.analysis.Analysis;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.Run;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class AnalysisFrame extends JDialog implements ActionListener {
  protected MainFrame mainFrame;
  protected Analysis analysis;

  protected String basinName;
  protected String metName;
  protected String controlName;

  /**
   * Created only by buildLayout, which initialize calls for DEPTH_AREA analyses; setBasinProgress
   * and setMetProgress read their models.
   */
  JProgressBar basinBar, metBar;
  protected JButton cancelButton;
  protected JLabel basinLabel, metLabel, controlLabel;

  /**
   * Set in each constructor and nulled by releaseResources, so the cancel path in actionPerformed
   * may find it null, which the catch there absorbs.
   */
  protected ProjectProgressForwarder worker;
  /**
   * Created on each showProgress and dropped again in releaseResources.
   */
  protected ErrorProgressObserver poller;
  /**
   * showProgress resets these together: shown becomes true, finished and cancelled false; pressing
   * Cancel sets cancelled.
   */
  protected boolean shown;
  protected boolean finished;
  protected boolean cancelled;

  /**
   * Delay in milliseconds, 1500 by default, changed only through setRefreshDelay.
   */
  int refreshDelay = 1500;

  boolean autoClose = true;

  /** Creates a new AnalysisFrame.
   */
  public AnalysisFrame(Frame owner, Project project, Analysis analysis, MainFrame mainFrame) {
    // Non-modal, so the owner frame stays usable while the analysis runs.
    super(owner, false);
    this.mainFrame = mainFrame;
    this.analysis = analysis;
    shown = false;

    // Must come before initialize, since buildLayout copies basinName, metName and controlName
    // into the labels.
    checkProject(project);
    initialize();
    // The close button does nothing by itself; closing is left to the window listener added next.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowCloseHandler(this));

    // The forwarder is given the depth-area settings and this dialog.
    DepthAreaAnalysis depthArea = (DepthAreaAnalysis)this.analysis;
    worker = new ProjectProgressForwarder(depthArea.getSettings(), this);
  }

  public AnalysisFrame(Project project, Analysis analysis) {
    // With no main frame, the setBusy calls in close and showProgress throw NullPointerException,
    // which their catch blocks absorb while the finally blocks still update the dialog manager.
    this.mainFrame = null;
    this.analysis = analysis;
    shown = false;

    setModal(false);
    setIconImage(DialogStrings.getIcon("PROG_16").getImage());

    // Centers on the screen for now; initialize then sets the final location by its own centering
    // rule.
    setLocationRelativeTo(null);

    checkProject(project);
    initialize();
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowCloseListener(this));

    DepthAreaAnalysis depthArea = (DepthAreaAnalysis)this.analysis;
    worker = new ProjectProgressForwarder(depthArea.getSettings(), this);
  }

  public void setAutoClose(boolean aValue) {
    autoClose = aValue;
  }

  private void initialize() {
    setTitle(Messages.getString("AN_Analyzing_L") + " \"" + analysis.getName() +"\"");

    setSize(525,205);
    setResizable(true);

    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    Point center = env.getCenterPoint();
    // Centers the 525 by 205 window: with a screen center of (960, 540) the top-left corner
    // becomes (960 - 262, 540 - 102) = (698, 438).
    setLocation(new Point(center.x - (getSize().width / 2), center.y - (getSize().height / 2)));

    // Depth-area analyses get the full layout, frequency analyses buildAlternateLayout, and any
    // other type no layout.
    if (analysis.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA)) {
      buildLayout();
    } else if (analysis.getAnalysisType().equals(AnalysisMethod.FREQUENCY)) {
      buildAlternateLayout();
    }
  }

  protected void buildLayout() {
    //Basin/Met Label Panel
    JPanel labelPanel = new JPanel(new GridBagLayout());

    basinLabel = new JLabel(Messages.getString("AN_Basin_L") + " " + basinName,JLabel.CENTER);
    metLabel = new JLabel(Messages.getString("AN_Met_L") + " " + metName,JLabel.CENTER);
    controlLabel = new JLabel(Messages.getString("AN_Control_L") + " " + controlName,JLabel.CENTER);

    // Labels share one row in columns 0, 2 and 4, with 16-pixel struts in columns 1 and 3 between
    // them.
    GridBagConstraints gbcLabel = new GridBagConstraints();
    gbcLabel.gridx = 0;
    gbcLabel.gridy = 0;
    gbcLabel.anchor = GridBagConstraints.CENTER;
    gbcLabel.fill = GridBagConstraints.HORIZONTAL;
    labelPanel.add(basinLabel, gbcLabel);
    gbcLabel.gridx = 1;
    labelPanel.add(Box.createHorizontalStrut(16),gbcLabel);
    gbcLabel.gridx = 2;
    labelPanel.add(metLabel, gbcLabel);
    gbcLabel.gridx = 3;
    labelPanel.add(Box.createHorizontalStrut(16),gbcLabel);
    gbcLabel.gridx = 4;
    labelPanel.add(controlLabel, gbcLabel);

    //Progress Panel
    JPanel progressPanel = new JPanel(new GridBagLayout());

    basinBar = new JProgressBar();
    basinBar.setValue(0);
    basinBar.setStringPainted(true);
    // Both bars share a 400 by 24 preferred size and start at 0 with their percent text painted.
    basinBar.setPreferredSize(new Dimension(400,24));

    GridBagConstraints gbcProgress = new GridBagConstraints();
    gbcProgress.gridx = 0;
    gbcProgress.gridy = 0;
    progressPanel.add(Box.createHorizontalStrut(16), gbcProgress);
    gbcProgress.gridx = 1;
    // This 4-pixel bottom inset and the met bar's 4-pixel top inset leave an 8-pixel gap between
    // the bars; insets go back to zero for the trailing strut.
    gbcProgress.insets = new Insets(0,0,4,0);
    progressPanel.add(basinBar, gbcProgress);
    gbcProgress.gridx = 2;
    gbcProgress.insets = new Insets(0,0,0,0);
    progressPanel.add(Box.createHorizontalStrut(16), gbcProgress);

    metBar = new JProgressBar();
    metBar.setValue(0);
    metBar.setStringPainted(true);
    metBar.setPreferredSize(new Dimension(400,24));

    GridBagConstraints gbcProgress2 = new GridBagConstraints();
    gbcProgress2.gridx = 0;
    gbcProgress2.gridy = 1;
    progressPanel.add(Box.createHorizontalStrut(16), gbcProgress2);
    gbcProgress2.gridx = 1;
    gbcProgress2.insets = new Insets(4,0,0,0);
    progressPanel.add(metBar, gbcProgress2);
    gbcProgress2.gridx = 2;
    gbcProgress2.insets = new Insets(0,0,0,0);
    progressPanel.add(Box.createHorizontalStrut(16), gbcProgress2);

    //Button Panel
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    cancelButton = new JButton(Messages.getString("AN_Cancel_L"));
    // actionPerformed matches this command string.
    cancelButton.setActionCommand("cancel");
    cancelButton.addActionListener(this);

    GridBagConstraints gbcButton = new GridBagConstraints();
    gbcButton.gridx = 0;
    gbcButton.gridy = 0;
    gbcButton.anchor = GridBagConstraints.CENTER;
    buttonPanel.add(cancelButton, gbcButton);

    //Add All Panels to Main Frame
    JPanel pane = (JPanel) this.getContentPane();
    pane.setLayout(new GridBagLayout());

    // Rows 0, 2, 4 and 6 are 16-pixel vertical struts spacing the labels, bars and button placed
    // in rows 1, 3 and 5.
    GridBagConstraints gbcPane = new GridBagConstraints();
    gbcPane.gridx = 0;
    gbcPane.gridy = 0;
    pane.add(Box.createVerticalStrut(16), gbcPane);
    gbcPane.gridy = 1;
    pane.add(labelPanel, gbcPane);
    gbcPane.gridy = 2;
    pane.add(Box.createVerticalStrut(16), gbcPane);
    gbcPane.gridy = 3;
    gbcPane.fill = GridBagConstraints.NONE;
    pane.add(progressPanel, gbcPane);
    gbcPane.gridy = 4;
    pane.add(Box.createVerticalStrut(16), gbcPane);
    gbcPane.gridy = 5;
    pane.add(buttonPanel, gbcPane);
    gbcPane.gridy = 6;
    pane.add(Box.createVerticalStrut(16), gbcPane);
  }

  protected void buildAlternateLayout() {

	}

  public void setRefreshDelay(int delayInMilliseconds) {
    refreshDelay = delayInMilliseconds;
  }

  public void close() {
    // The window is hidden and the worker and poller released before the busy flags clear and the
    // dialog is disposed.
    setVisible(false);
    releaseResources();

    try {
      mainFrame.setBusy(false);
    } catch (NullPointerException ex) {
    } finally {
      Hms.hmsDialogManager().setBusy(false);
    }
    dispose();
  }

  /**
   * Only the scheduling happens on the calling thread; the task itself runs later on the
   * event-dispatch thread.
   */
  public void refreshLater() {
    /*
     * Schedule a runnable to run on the GUI event-dispatching thread.
     */
    SwingUtilities.invokeLater(new AnalysisFinishTask(this));
  }

  public void showProgress() {
    try {
      // Both the main frame and the dialog manager are marked busy before the window shows; close
      // clears both.
      mainFrame.setBusy(true);
    } catch (NullPointerException ex) {
    } finally {
      Hms.hmsDialogManager().setBusy(true);
    }
    shown = true;
    finished = false;
    cancelled = false;

    // A fresh observer for each showing; close drops it through releaseResources.
    poller = new ErrorProgressObserver(this, this);
    setVisible(true);
  }

  protected void closeLater() {
    /*
     * Schedule a runnable to run on the GUI event dispatching thread as soon as possible.
     */
    SwingUtilities.invokeLater(new AnalysisFailedTask(this));
  }

  public void setBasinProgress(int percent) {
    // Clamps to at most 100 and schedules an update only when the value grows, so the bar never
    // moves back: with the bar at 40, a 150 becomes 100 and is set, while 30 is ignored.
    int newPercent = Math.min(100, percent);
    BoundedRangeModel basinModel = basinBar.getModel();
    int basinValue = basinModel.getValue();

    if (newPercent > basinValue) {
      SwingUtilities.invokeLater(new ProgressValueSetter(this, newPercent));
    }
  }

  public void setMetProgress(int percent) {
    int newPercent = Math.min(100, percent);
    BoundedRangeModel metModel = metBar.getModel();
    int metValue = metModel.getValue();

    // Same clamp and only-increase rule as setBasinProgress, checked against the met bar.
    if (newPercent > metValue) {
      SwingUtilities.invokeLater(new ProgressPairUpdater(this, newPercent));
    }
  }

  /**
   * Returns -1 when the run is not found, leaving the names unset; otherwise each null or empty
   * name overwrites the code, so the last failure wins: empty met and control names give -4, and
   * all names present give 0.
   */
  private int checkProject(Project project) {
    int returnVal = 0;
    if (analysis.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA)) {
      String runName = ((DepthAreaAnalysis)analysis).getRunName();
      Run run = project.getRunManager().findRun(runName);
      if (run == null) return -1;
      basinName = run.getBasinName();
      if ((basinName == null) || basinName.length() < 1) returnVal = -2;
      metName = run.getMetName();
      if ((metName == null) || metName.length() < 1) returnVal = -3;
      controlName = run.getControlName();
      if ((controlName == null) || controlName.length() < 1) returnVal = -4;
    } else if (analysis.getAnalysisType().equals(AnalysisMethod.FREQUENCY)) {

    }
    return returnVal;
  }

  final void releaseResources() {
    // Each reference is detached and nulled, so a second call does nothing.
    if (worker != null) {
      worker.detach();
      worker = null;
    }
    if (poller != null) {
      poller.releaseReferences();
      poller = null;
    }
  }

  public void actionPerformed(ActionEvent ae) {
    String cmd = ae.getActionCommand();
    if (cmd == null) return;
    // Cancel only flags the dialog and asks the worker for an update; disabling the button limits
    // this to one request, and a worker already released makes requestUpdate throw, which is
    // ignored.
    if (cmd.compareTo("cancel") == 0) {
      cancelled = true;
      cancelButton.setEnabled(false);
      try {
        worker.requestUpdate();
      } catch (NullPointerException ex) {
      }
    } else if (cmd.compareTo("close") == 0) {
      close();
    }
  }
}
