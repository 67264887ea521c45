package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.Hms;
import hms.Messages;
import hms.analysis.BasinElement;
import hms.analysis.ResultRecord;
import hms.gui.Refreshable;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Base class for the Results Summary Panel.
 * This class is abstract, and must be subclassed to provide specialized displays.
 * It provides common methods to all subclasses.  It also implements the printable
 * interface.
 **/
public abstract class SummaryPanel2 extends JPanel implements Printable {
  /** the compute item referenced by this panel */
  protected AbstractSnapshot      computeItem;

  /** forecast variant name */
  protected String variant;

  /** depth area point name */
  protected String point;

  /** the basin label (source) **/
  protected String source;

  /** units toggle results | true means US units | false means SI units */
  protected boolean usUnits = true;

  /** the refreshable owner of this results summary window */
  private Refreshable          owner;

  protected JPanel topPanel;
  protected JPanel middlePanel;
  protected JPanel bottomPanel;
  protected JPanel sidePanel;

  /** listener on the compute item */
  private ResultsTimeListener elementWatcher;

  /** listener on the data store */
  private ResultsWindowListener   dataWatcher;

  /** listener on the engine */
  private ResultsProjectListener engineWatcher;

  /**
   * Creates a SummaryPanel2 for the given compute item
   * @param item AbstractSnapshot referenced by this panel
   */
  public SummaryPanel2(Refreshable parent, AbstractSnapshot item, String source) {
    // All three listeners are created with this panel as their target, so dispose() must run to
    // detach them once the panel is discarded.
    owner = parent;
    computeItem = item;
    this.variant = "";
    this.point = "";
    this.source = source; // get the basin label (source)
    elementWatcher = new ResultsTimeListener(this, computeItem, this);
    dataWatcher = new ResultsWindowListener(this, DataManager.getModel(), this);
    engineWatcher = new ResultsProjectListener(this, Hms.hmsEngine(), this);
  }

  /**
   * Creates a SummaryPanel2 for the given compute item (Forecast or Depth Area)
   * @param item AbstractSnapshot (Panel subclasses reference Forecast or Depth Area)
   * @param pointOrVariant the name of the DAA point or Forecast variant
   */
  public SummaryPanel2(Refreshable parent, AbstractSnapshot item, String pointOrVariant, String source) {
    owner = parent;
    computeItem = item;
    // If the compute type is neither DEPTH_AREA nor FORECAST, point and variant stay null; the
    // other constructor sets both to empty strings instead.
    if (item.getComputeType().equals(ComputeType.DEPTH_AREA)) {
      this.point = pointOrVariant;
      this.variant = "";
    }
    else if (item.getComputeType().equals(ComputeType.FORECAST)) {
      this.variant = pointOrVariant;
      this.point = "";
    }
    this.source = source; // get the basin label (source)
    elementWatcher = new ResultsTimeListener(this, computeItem, this);
    dataWatcher = new ResultsWindowListener(this, DataManager.getModel(), this);
    engineWatcher = new ResultsProjectListener(this, Hms.hmsEngine(), this);
  }

  /**
   * buildPanel() must be implemented in the subclass.
   * @return JPanel panel
   */
  protected abstract JPanel buildPanel();

  /**
   * initialize() must be implemented in the subclass.
   */
  protected abstract void initialize();


  /**
   * Disposes this panel and releases its listeners.
   */
  public void dispose() {
    setVisible(false);
    // Clearing the compute item means any later call that reads the compute type or name throws a
    // NullPointerException.
    computeItem = null;

    if (elementWatcher != null) {
      elementWatcher.detach();
      elementWatcher = null;
    }
    if (dataWatcher != null) {
      dataWatcher.detach();
      dataWatcher = null;
    }
    if (engineWatcher != null) {
      engineWatcher.detach();
      engineWatcher = null;
    }
    owner = null;
  }

  /**
   * Disposes this panel and then tells the owner to refresh.
   * A NullPointerException thrown while refreshing is ignored.
   */
  final void closeOwner() {
    // The owner is copied first because dispose() clears the field; refresh() is then called on
    // the saved reference.
    Refreshable parent = owner;
    dispose();
    try {
      // A null owner, or a null met inside refresh(), ends here silently, so closing never fails
      // on that path.
      parent.refresh();
    } catch (NullPointerException npe) {
      // refresh not necessary
    }
  }

  /**
   * Gets this summary panel's compute type.
   */
  public ComputeType getComputeType() {
    return this.computeItem.getComputeType();
  }

  /**
   * Gets the name of this summary panel's compute item.
   */
  public String getProjectName() {
    return this.computeItem.getName();
  }

  /**
   * Gets this summary panel's *variant* if applicable
   */
  public String getVariant() {
    return this.variant;
  }

  /**
   * Gets this summary panel's depth area point if applicable
   */
  public String getPoint() {
    return this.point;
  }

  /**
   * Gets this summary panel's source result for this hydrologic element
   */
  public String getSource() {
    return this.source;
  }

  /**
   * createElementSummary() puts together a panel with summary information about
   * the compute item.  It is implemented in the superclass.
   * @return JPanel - returns a panel with simulation element summary info
   */
  protected JPanel createElementSummary() {
    // project name
    JLabel projLabel = new JLabel(Messages.getString("ElementSum_Project"), JLabel.TRAILING);
    JLabel projMenu = new JLabel(DataManager.getProject().name(), JLabel.LEADING);

    // compute type
    JLabel computeItemL_label  = null; 
    // Only the four known compute types get a label; any other type leaves it null, and adding
    // null to the panel throws.
    if (getComputeType().equals(ComputeType.RUN))            { computeItemL_label = new JLabel(Messages.getString("ElementSum_Run"), JLabel.TRAILING); }
    else if (getComputeType().equals(ComputeType.TRIAL))          { computeItemL_label = new JLabel(Messages.getString("ElementSum_Opt"), JLabel.TRAILING); }
    else if (getComputeType().equals(ComputeType.FORECAST))       { computeItemL_label = new JLabel(Messages.getString("ElementSum_For"), JLabel.TRAILING); }
    else if (getComputeType().equals(ComputeType.DEPTH_AREA))     { computeItemL_label = new JLabel(Messages.getString("ElementSum_Daa"), JLabel.TRAILING); }

    JLabel computeItemL  = new JLabel(getProjectName(), JLabel.LEADING);

    // Depth Area point or Forecast variant name
    JLabel pointOrVariantL_label = null, pointOrVariantL = null;
    if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
      pointOrVariantL_label = new JLabel(Messages.getString("ElementSum_DaaPoint"), JLabel.TRAILING);
      pointOrVariantL = new JLabel(getPoint(), JLabel.LEADING);
    }
    else if (getComputeType().equals(ComputeType.FORECAST) && getVariant().length() > 0) {
      pointOrVariantL_label = new JLabel(Messages.getString("ElementSum_ForVariant"), JLabel.TRAILING);
      pointOrVariantL = new JLabel(getVariant(), JLabel.LEADING);
    }

    // current component
    String componentTypeLabel = getComponentTypeLabel();
    JLabel componentL_label = new JLabel(componentTypeLabel, JLabel.TRAILING);
    JLabel componentL = new JLabel(getSource(), JLabel.LEADING);

    // Set the display panels for the summary.

    JPanel lineA = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    lineA.setLayout(gbl);
    lineA.add(projLabel, c);
    lineA.add(Box.createHorizontalStrut(2), c);
    lineA.add(projMenu, c);
    lineA.add(Box.createHorizontalStrut(16), c);
    lineA.add(computeItemL_label, c);
    lineA.add(Box.createHorizontalStrut(2), c);
    lineA.add(computeItemL, c);

    JPanel lineB = new JPanel();
    gbl = new GridBagLayout();
    c = new GridBagConstraints();
    lineB.setLayout(gbl);
    // Both labels are set together or not at all, so the row either shows the full pair with its
    // trailing gap or starts at the component label.
    if (pointOrVariantL_label != null && pointOrVariantL != null) {
      lineB.add(pointOrVariantL_label, c);
      lineB.add(Box.createHorizontalStrut(2), c);
      lineB.add(pointOrVariantL, c);
      lineB.add(Box.createHorizontalStrut(16), c);
    }
    lineB.add(componentL_label, c);
    lineB.add(Box.createHorizontalStrut(2), c);
    lineB.add(componentL, c);

    JPanel panelA = new JPanel();
    panelA.setLayout(new BoxLayout(panelA, BoxLayout.Y_AXIS));
    panelA.add(lineA);
    panelA.add(lineB);

    JPanel panelB = new JPanel(new GridBagLayout());
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    JLabel start = null; 

    if (getComputeType().equals(ComputeType.RUN))            { start = new JLabel(Messages.getString("ElementSum_StartRun")); }
    else if (getComputeType().equals(ComputeType.TRIAL))          { start = new JLabel(Messages.getString("ElementSum_StartOpt")); }
    else if (getComputeType().equals(ComputeType.FORECAST))       { start = new JLabel(Messages.getString("ElementSum_StartFor")); }
    else if (getComputeType().equals(ComputeType.DEPTH_AREA))     { start = new JLabel(Messages.getString("ElementSum_StartDaa")); }
    // start is only assigned for the four compute types; any other type throws a
    // NullPointerException here.
    start.setHorizontalTextPosition(JLabel.LEFT);
    panelB.add(start, c);
    c.gridx = 1;

    JLabel end = null;
    JLabel basin = null;
    JLabel startTime = new JLabel(DataUtil.formatTime(getStartTime(), false));
    startTime.setHorizontalTextPosition(JLabel.LEFT);
    panelB.add(startTime, c);

    c.gridx = 2;
    panelB.add(Box.createHorizontalStrut(24), c);

    c.gridx = 3;
    basin  = new JLabel(Messages.getString("ElementSum_Basin"));
    basin.setHorizontalTextPosition(JLabel.LEFT);
    panelB.add(basin, c);
    c.gridx = 4;
    // The end variable first holds the run name shown beside the basin label and is then reused
    // for the end-time caption on the next row.
    end = new JLabel(getRunName());
    end.setHorizontalTextPosition(JLabel.LEFT);
    panelB.add(end, c);
    c.gridx = 0;
    c.gridy = 1;
    if (getComputeType().equals(ComputeType.RUN))            { end = new JLabel(Messages.getString("ElementSum_EndRun")); }
    else if (getComputeType().equals(ComputeType.TRIAL))          { end = new JLabel(Messages.getString("ElementSum_EndOpt")); }
    else if (getComputeType().equals(ComputeType.FORECAST))       { end = new JLabel(Messages.getString("ElementSum_EndFor")); }
    else if (getComputeType().equals(ComputeType.DEPTH_AREA))     { end = new JLabel(Messages.getString("ElementSum_EndDaa")); }
    end.setHorizontalTextPosition(JLabel.LEFT);
    panelB.add(end, c);
    c.gridx = 1;
    JLabel endTime = new JLabel(DataUtil.formatTime(getEndTime(), false));
    endTime.setHorizontalTextPosition(JLabel.LEFT);
    panelB.add(endTime, c);
    c.gridx = 2;
    panelB.add(Box.createHorizontalStrut(24), c);

    c.gridx = 3;
    JLabel met  = new JLabel(Messages.getString("ElementSum_Met"));
    met.setHorizontalTextPosition(JLabel.LEFT);
    panelB.add(met, c);
    c.gridx = 4;
    JLabel runComment = new JLabel(getRunComment());
    runComment.setHorizontalTextPosition(JLabel.LEFT);
    panelB.add(runComment, c);

    // compute time is stored in the snapshot and displayed

    c.gridx = 0;
    c.gridy = 2;
    JLabel executeTimeLabel = new JLabel(Messages.getString("ElementSum_ExecutionTime"));
    panelB.add(executeTimeLabel, c);
    c.gridx = 1;
    String displayString = Messages.getString("ElementSum_ExecutionExpired");
    // The expired message is shown unless the item is complete and holds a defined execution time.
    boolean defaultUsed = true;
    if (computeItem.isComplete()) {
      defaultUsed = false;
    }
    
    // -- Display execution time
    if (!defaultUsed) {
      HecTime hT = null;

      hT = computeItem.getExecutionTime();

      if (hT != null && hT.isDefined()) {
        displayString = DataUtil.formatTime(hT, true);
      }
    }
    JLabel executeTime = new JLabel(displayString);
    // This name lets findLabelByName() locate the execution-time label later so it can be updated
    // in place.
    executeTime.setName("last_execute");
    panelB.add(executeTime, c);
    c.gridx = 2;
    panelB.add(Box.createHorizontalStrut(24), c);
    // -- Display control name
    if (getComputeType().equals(ComputeType.RUN) || getComputeType().equals(ComputeType.DEPTH_AREA)) {
      c.gridx = 3;
      JLabel controlLabel  = new JLabel(Messages.getString("ElementSum_Control"));
      panelB.add(controlLabel, c);
      c.gridx = 4;
      JLabel controlName  = new JLabel(getControl());
      panelB.add(controlName, c);
    }

    panelA.add(Box.createVerticalStrut(6));
    panelA.add(panelB);

    return panelA;
  }

  /**
   * createUnitsPanel() puts together a button panel for toggling
   * between US or SI units.
   */
  protected JPanel createUnitsPanel() {

    // Set the radio buttons
    String LEN = Messages.getString("Summary_Linear_US");
    String ARE = Messages.getString("Summary_Volume_US");
    // Unit system 2 switches both button captions to their SI strings; any other value, including
    // 0 when no element is found, keeps the US strings.
    if (getUnitSystem() == 2) {
      LEN = Messages.getString("Summary_Linear_SI");
      ARE = Messages.getString("Summary_Volume_SI");
    }
    JRadioButton usUnitButton = new JRadioButton(LEN);
    JRadioButton siUnitButton = new JRadioButton(ARE);
    
    UsUnitsListener  usUnitsListener  = new UsUnitsListener(this);
    SiUnitsListener  siUnitsListener  = new SiUnitsListener(this);
    usUnitButton.addActionListener(usUnitsListener);
    siUnitButton.addActionListener(siUnitsListener);

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(usUnitButton);
    buttonGroup.add(siUnitButton);

    // The initial selection mirrors usUnits, so a rebuilt panel keeps the last choice the user
    // made.
    if (usUnits) {
      usUnitButton.setSelected(true);
    } else {
      siUnitButton.setSelected(true);
    }

    // Add a label for the radio buttons
    JLabel volumeUnitsLabel = new JLabel(Messages.getString("ElementSum_VolumeUnits"));

    GridBagConstraints c;

    // Build the panel
    JPanel radioPanel = new JPanel(new GridBagLayout());
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    radioPanel.add(volumeUnitsLabel, c);
    c.gridx = 1;
    radioPanel.add(usUnitButton, c);
    c.gridx = 2;
    radioPanel.add(siUnitButton, c);

    JPanel panelA = new JPanel();
    panelA.setLayout(new BoxLayout(panelA, BoxLayout.Y_AXIS));

    panelA.add(Box.createVerticalStrut(6));
    panelA.add(radioPanel);
    return panelA;
  }

  /**
   * Creates a panel with observed gage statistics for this compute item
   */
  protected JPanel createGageStatsPanel() {
    JPanel panel = null;
    ResultRecord res = null;
    BasinElement be = null;
    if (getComputeType().equals(ComputeType.RUN)) {
      be = DataManager.getRunManager().getElement(getProjectName(), this.source);
    } else if (getComputeType().equals(ComputeType.TRIAL)) {
      be = DataManager.getTrialResultsManager().getElement(getProjectName(), this.source);
    } else if (getComputeType().equals(ComputeType.FORECAST)) {
      be = DataManager.getForecastRunner().findValidElement(getProjectName(), this.variant, this.source);
    } else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
      be = DataManager.getProjectDataProvider().findElement(getProjectName(), this.point, this.source);
    }
    // be is null for an unknown compute type or when the element is not found, and no panel is
    // built then.
    res = (be == null) ? null : be.getOutput();
    if (!(res == null) && res.getMaxFlow().isDefined()) {
      String obsGage = res.getLabel();
      panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Messages.getString("ElementSum_ObsGage") + " " + obsGage), 
      BorderFactory.createEmptyBorder(4, 8, 4, 4)));

      GridBagConstraints c;

      String LEN = Messages.getString("Summary_Flow_Linear_US");
      String FLO = Messages.getString("Summary_Flow_US");
      String ARE = Messages.getString("Summary_Volume_US");
      if (be.getUnitSystem() == 2) {
        LEN = Messages.getString("Summary_Flow_Linear_SI");
        FLO = Messages.getString("Summary_Flow_SI");
        ARE = Messages.getString("Summary_Volume_SI");
      }

      // peak discharge
      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.anchor = GridBagConstraints.WEST;
      
      // Returning here discards the partly built panel, so callers get null both for an empty
      // record and for a missing peak flow.
      if (res.getCount() == 0) {
        return null;
      }
      JLabel label  = new JLabel(Messages.getString("ElementSum_PeakDischarge_L"));
      label.setToolTipText(Messages.getString("ElementSum_PeakDischarge_TT"));
      label.setHorizontalTextPosition(JLabel.LEFT);
      panel.add(label, c);
      c.gridx = 1;
      JLabel peakQ = new JLabel(res.getMaxFlow().string(false).concat(" (" + FLO + ")"));
      panel.add(peakQ, c);
      c.gridx = 2;
      panel.add(Box.createHorizontalStrut(24), c);

      // peak discharge date and time
      c.gridx = 3;
      label  = new JLabel(Messages.getString("ElementSum_PeakDischargeDateTime_L"));
      label.setToolTipText(Messages.getString("ElementSum_PeakDischargeDateTime_TT"));
      label.setHorizontalTextPosition(JLabel.LEFT);
      panel.add(label, c);
      c.gridx = 4;
      HecTime hT = res.getMaxFlowTime();
      JLabel time = new JLabel(DataUtil.formatTime(hT, false));
      panel.add(time, c);

      // average residual during the simulation period
      c.gridx = 0;
      c.gridy = 1;
      label  = new JLabel(Messages.getString("ElementSum_AvgRes_L"));
      label.setToolTipText(Messages.getString("ElementSum_AvgRes_TT"));
      panel.add(label, c);
      c.gridx = 1;
      JLabel avgRes = new JLabel(res.getOutflow().string(false).concat(" (" + FLO + ")"));
      panel.add(avgRes, c);
      c.gridx = 2;
      panel.add(Box.createHorizontalStrut(24), c);

      // root mean square
      c.gridx = 3;
      label  = new JLabel(Messages.getString("ElementSum_RMS_L"));
      label.setToolTipText(Messages.getString("ElementSum_RMS_TT"));
      panel.add(label, c);
      c.gridx = 4;
      JLabel rms = new JLabel(res.getStorage().string(false).concat(" (" + FLO + ")"));
      panel.add(rms, c);

      // total observed discharge volume
      c.gridx = 0;
      c.gridy = 2;
      label  = new JLabel(Messages.getString("ElementSum_TotalObsQ_L"));
      label.setToolTipText(Messages.getString("ElementSum_TotalObsQ_TT"));
      panel.add(label, c);
      c.gridx = 1;
      JLabel totalQ = null;
      // Both total-volume cells choose their getter and caption from usUnits, whereas the flow
      // captions follow the element's unit system.
      if (usUnits) {
        totalQ = new JLabel(res.getMaxStageTime().string(false).concat(" (" + LEN + ")"));
      } else {
        totalQ = new JLabel(res.getMaxStage().string(false).concat(" (" + ARE + ")"));
      }
      panel.add(totalQ, c);
      c.gridx = 2;
      panel.add(Box.createHorizontalStrut(24), c);

      // total residual discharge volume
      c.gridx = 3;
      label  = new JLabel(Messages.getString("ElementSum_TotalResidual_L"));
      label.setToolTipText(Messages.getString("ElementSum_TotalResidual_TT"));
      panel.add(label, c);
      c.gridx = 4;
      JLabel totalR = null;
      if (usUnits) {
        totalR = new JLabel(res.getInflow().string(false).concat(" (" + LEN + ")"));
      } else {
        totalR = new JLabel(res.getVolume().string(false).concat(" (" + ARE + ")"));
      }
      panel.add(totalR, c);


      // Nash-Sutcliffe coefficient
      c.gridx = 0;
      c.gridy = 3;
      label  = new JLabel(Messages.getString("ElementSum_NashSut_L"));
      label.setToolTipText(Messages.getString("ElementSum_NashSut_TT"));
      panel.add(label, c);
      c.gridx = 1;
      JLabel nash = new JLabel(res.getStage().string(false));
      panel.add(nash, c);
    }
    return panel;
  }

  public String getComponentTypeLabel() {
    String componentTypeLabel = null;
    ComponentType componentType = ComponentType.UNSPECIFIED;

    if (getComputeType().equals(ComputeType.RUN)) {
      componentType = DataManager.getRunManager().getComponentType(computeItem.getName(), source, false);

    } else if (getComputeType().equals(ComputeType.TRIAL)) {
      componentType = DataManager.getTrialResultsManager().getComponentType(computeItem.getName(), source, false);

    } else if (getComputeType().equals(ComputeType.FORECAST)) {
      componentType = DataManager.getForecastRunner().getComponentType(computeItem.getName(), variant, source, false);
    
    } else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
      componentType = DataManager.getProjectDataProvider().getComponentType(computeItem.getName(), point, source, false);
    }
    
    // A null or UNSPECIFIED type, or a type not listed below, leaves the label null.
    if (componentType != null && !componentType.equals(ComponentType.UNSPECIFIED)) {
      if (componentType.equals(ComponentType.DIVERSION)) {
        componentTypeLabel = Messages.getString("Summary_Diversion");
      }
      if (componentType.equals(ComponentType.JUNCTION)) {
        componentTypeLabel = Messages.getString("Summary_Junction");
      }
      if (componentType.equals(ComponentType.REACH)) {
        componentTypeLabel = Messages.getString("Summary_Reach");
      }
      if (componentType.equals(ComponentType.RESERVOIR)) {
        componentTypeLabel = Messages.getString("Summary_Reservoir");
      }
      if (componentType.equals(ComponentType.SINK)) {
        componentTypeLabel = Messages.getString("Summary_Sink");
      }
      if (componentType.equals(ComponentType.SOURCE)) {
        componentTypeLabel = Messages.getString("Summary_Source");
      }
      if (componentType.equals(ComponentType.SUB_BASIN)) {
        componentTypeLabel = Messages.getString("Summary_Subbasin");
      }
    }
    return componentTypeLabel;
  }

  public void setUsUnits(boolean us) {
    this.usUnits = us;
    // The units change is applied later on the event thread, so the value is already stored when
    // ApplyUnitsTask runs.
    SwingUtilities.invokeLater(new ApplyUnitsTask(this));
  }

  @Override
  public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {

    // The whole panel is printed on a single page; any later page index reports NO_SUCH_PAGE.
    if (pi > 0) {
      return NO_SUCH_PAGE;
    }

    Graphics2D g2 = (Graphics2D)g;
    Color oldColor = g2.getColor();
    Font oldFont = g2.getFont();

    // scale graphics to fit page
    double xScale = 1.0d;
    // Each axis is scaled down on its own only when the panel is larger than the page, so the
    // aspect ratio can change. For example, a 1000-wide panel on a 500-wide page gets xScale 0.5.
    double w = this.getWidth();
    double pw = pf.getImageableWidth();
    if (w > pw) {
      xScale = pw / w;
    }
    double yScale = 1.0d;
    double h = this.getHeight();
    double ph = pf.getImageableHeight();
    if (h > ph) {
      yScale = ph / h;
    }

    // move graphics to upper-left corner of Imageable area
    g2.translate(pf.getImageableX(), pf.getImageableY());

    // apply the scaling
    g2.scale(xScale, yScale);

    g2.setColor(Color.black);
    g2.setFont(new Font("SansSerif", Font.PLAIN, 10));

    // Printing starts at the root pane, so everything in the window is drawn, not just this panel.
    Component[] comps = this.getRootPane().getComponents();

    paintComponents(comps, g, pf);

    // The caller's color and font are restored so later printing on the same context is not
    // affected.
    g2.setColor(oldColor);
    g2.setFont(oldFont);

    return PAGE_EXISTS;
  }

  /**
   * Walks the component tree and paints the text of labels and of
   * selected radio buttons directly on the printable graphics context,
   * drawing the borders of panels on the way.
   */
  protected void paintComponents(Component[] comps, Graphics g, PageFormat pf) {

    // A null array ends this recursion branch without painting anything.
    if (comps == null) {
      return;
    }

    for (int i = 0; i < comps.length; i++) {

      Component comp = comps[i];

      if (comp instanceof JRootPane) {
        paintComponents(((JRootPane)comp).getComponents(), g, pf);
      } else if (comp instanceof JLayeredPane) {
        paintComponents(((JLayeredPane)comp).getComponents(), g, pf);
      } else if (comp instanceof JScrollPane) {
        paintComponents(((JScrollPane)comp).getViewport().getComponents(), g, pf);
      } else if (comp instanceof JPanel) {
        JPanel panel = (JPanel)comp;
        // The panel x offset comes from the imageable X divided by 72, minus 1, not from the
        // panel's own position.
        int panelX = (int)(pf.getImageableX() / 72 - 1);
        int panelY = panel.getY();

        Border border = panel.getBorder();
        if (border != null) {
          border.paintBorder(panel, g, panelX, panelY, (int)pf.getImageableWidth(), panel.getHeight());
          // Panels with a border move their children 8 units right and down so the text clears the
          // border line.
          panelX = panelX + 8;
          panelY = panelY + 8;
        }

        // The translation is undone after the children are painted, so sibling panels keep their
        // own origin.
        g.translate(panelX, panelY);
        paintComponents(panel.getComponents(), g, pf);
        g.translate(-panelX, -panelY);
      } else if (comp instanceof JLabel) {
        JLabel l = (JLabel)comp;
        String text = (l.getText() == null) ? "" : l.getText();
        int x = l.getX();  
        // Labels whose colon is not the second-to-last character are shifted 8 units right;
        // a null text is printed as an empty string.
        if (text.indexOf(':') != text.length()-2) {
          x = x + 8;
        }
        g.drawString(text, x, l.getY());
      } else if (comp instanceof JRadioButton) {
        JRadioButton rb = (JRadioButton)comp;
        // Only the selected radio button is printed, so the page shows just the units currently in
        // use.
        if (rb.isSelected()) {
          String text = rb.getText(); 
          int x = (int)rb.getBounds().getX();
          x = x + 4;
          int y = (int)rb.getBounds().getY() + (rb.getHeight()/4);
          g.drawString(text, x, y);
        }
      }
    }
  }

  /**
   * refreshView() forces the view to update.
   */
  protected void refreshView() {
    RefreshTask r = new RefreshTask(this);
    SwingUtilities.invokeLater(r);
  }

  protected void scheduleUpdate() {
    // A complete item queues the summary refresh, and an incomplete one queues the run task
    // instead.
    if (computeItem.isComplete()) {
      ExecuteSummaryTask r = new ExecuteSummaryTask(this);
      SwingUtilities.invokeLater(r);
    } else {
      ExecuteRunTask r = new ExecuteRunTask(this, this);
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * scheduleLayout() forces the layout to be updated.
   */
  protected void scheduleLayout() {
    LayoutTask r = new LayoutTask(this, this);
    SwingUtilities.invokeLater(r);
  }

  /**
   * scheduleReload() queues an ExecutionExpiredUpdater on the event thread.
   */
  protected void scheduleReload() {
    ExecutionExpiredUpdater r = new ExecutionExpiredUpdater(this, this);
    SwingUtilities.invokeLater(r);
  }

  /**
   * Utility method to locate JLabels that have a valid name
   */
  protected JLabel findLabelByName(JPanel panel, String name) {
    JLabel result = null;
    JComponent comp;
    int size = panel.getComponentCount();
    for (int i = 0; i < size; i++) {
      // Each child is cast to JComponent, so a plain AWT child inside the panel throws
      // ClassCastException.
      comp = (JComponent)panel.getComponent(i);
      if (comp instanceof JPanel) {
        // Nested panels are searched depth-first and the first match wins, so names should be
        // unique across the tree.
        Object obj = findLabelByName((JPanel)comp, name);
        if (obj != null) {
          result = (JLabel)obj;
          break;
        }
      } else {
        if (comp.getName() != null && comp.getName().compareTo(name) == 0) {
          // A named component that is not a JLabel throws ClassCastException here.
          result = (JLabel)comp;
          break;
        }
      }
    }
    return result;
  }

  /**
   * getRunName() returns the text displayed beside the basin label on the
   * ElementSum header panel (top).
   *
   * @return String name
   */
  private String getRunName() {
    String name = "";
    if (getComputeType().equals(ComputeType.RUN))            { name = ((Run)computeItem).getBasinName(); }
    else if (getComputeType().equals(ComputeType.TRIAL))          { name = ((OptimizerTrial)computeItem).getBasinName(); }
    else if (getComputeType().equals(ComputeType.FORECAST))       { name = ((Forecast)computeItem).getBasinName(); }
    else if (getComputeType().equals(ComputeType.DEPTH_AREA))  {
      DepthAreaAnalysis daa = (DepthAreaAnalysis)computeItem;
      // a depth area analysis takes the value from its source run
      name = DataManager.getProject().getRunManager().findRun(daa.getRunName()).getBasinName();
    }
    return name;
  }

  /**
   * getRunComment() returns the string displayed beside the meteorologic label
   * on the ElementSum header panel (top).
   *
   * @return String name
   */
  private String getRunComment() {
    String name = "";
    if (getComputeType().equals(ComputeType.RUN))            { name = ((Run)computeItem).getMetName(); }
    else if (getComputeType().equals(ComputeType.TRIAL))          { name = ((OptimizerTrial)computeItem).getMetName(); }
    else if (getComputeType().equals(ComputeType.FORECAST))       { name = ((Forecast)computeItem).getMetName(); }
    else if (getComputeType().equals(ComputeType.DEPTH_AREA))     {
      DepthAreaAnalysis daa = (DepthAreaAnalysis)computeItem;
      name = DataManager.getProject().getRunManager().findRun(daa.getRunName()).getMetName();
    }
    return name;
  }

  /**
   * Returns the name of the control that was used to execute the compute item
   */
  private String getControl() {
    String name = "";
    if (getComputeType().equals(ComputeType.RUN))            { name = ((Run)computeItem).getControlName(); }
    else if (getComputeType().equals(ComputeType.DEPTH_AREA))  {
      DepthAreaAnalysis daa = (DepthAreaAnalysis)computeItem;
      // a depth area analysis takes the control from its source run
      name = DataManager.getProject().getRunManager().findRun(daa.getRunName()).getControlName();
    }
    return name;
  }

  // CONVENIENCE METHOD - Returns the start time of the compute item
  private HecTime getStartTime() {
    HecTime start = null;
    start = computeItem.getTimeWindow().getStartTime();
    return start;
  }

  // CONVENIENCE METHOD - Returns the end time of the compute item
  private HecTime getEndTime() {
    HecTime end = null;
    end = computeItem.getTimeWindow().getEndTime();
    return end;
  }

  // returns the unit system for the hydrologic element
  private int getUnitSystem() {
    // Returns 0 when no element is found or the compute type is unknown.
    int unitSystem = 0;
    BasinElement be = null;
    if (getComputeType().equals(ComputeType.RUN)) {
      be = DataManager.getRunManager().getElement(getProjectName(), source);
    } else if (getComputeType().equals(ComputeType.TRIAL)) {
      be = DataManager.getTrialResultsManager().getElement(getProjectName(), source);
    } else if (getComputeType().equals(ComputeType.FORECAST)) {
      be = DataManager.getForecastRunner().findValidElement(getProjectName(), variant, source);
    } else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
      be = DataManager.getProjectDataProvider().findElement(getProjectName(), point, source);
    }
    if (be != null) {
      unitSystem = be.getUnitSystem();
    }
    return unitSystem;
  }
}
