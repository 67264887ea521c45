/*
 * Shows a summary of one optimizer trial: project and trial names, time window, basin and met
 * names, last execution time, the objective function's range, type and value, and a table
 * comparing simulated and observed values at the basin element named by the run's getBPart. The
 * constructor attaches up to four listeners and then builds three stacked panels. The notify
 * methods queue label or panel updates on the Swing event thread, and findLabelByName finds labels
 * by the names given to them during layout. print scales the window to the page and draws its
 * components by hand, and releaseListeners detaches the listeners and drops the trial.
 */
package hms.gui.results;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Hms;
import hms.Messages;
import hms.analysis.BasinElement;
import hms.analysis.ResultRecord;
import hms.analysis.SummaryRecord;
import hms.gui.Refreshable;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.TimeWindow;
import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.objective.ObjectiveFunction;
import hms.model.project.optimizer.objective.ObjectiveFunctionType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ObjectiveFunctionSummary extends JPanel implements Printable
{
  /**
   * Captured by close before releaseListeners nulls it, so that refresh can still be called on it.
   */
  protected Refreshable owner;
  /**
   * Read by nearly every notify method when it is called. It is null after releaseListeners, so
   * those methods must not run after that.
   */
  protected OptimizerTrial trial;
  protected JPanel summaryPanel;
  protected JPanel functionPanel;
  protected JPanel volumePanel;

  /**
   * Set only by createVolumePanel once a basin element is found, so it can still be null. print
   * checks for null before it touches its font.
   */
  protected EditableTable table;

  /**
   * Picks which unit label and which pair of values fill the volume row in createVolumePanel. The
   * first radio button is shown selected when true, the second when false.
   */
  protected boolean useInches = true;

  /**
   * Right x edge of each printed column. printTableHeader fills it and printTableRows reads it, so
   * the header must be printed first.
   */
  protected int[] columnEdges;

  private ResultsListener timeListener;
  private ProjectStateListener engineListener;
  private OptimizerStateListener optimizerListener;
  private ObjectiveTypeListener functionListener;

  /**
   * The listeners are created before buildLayout. The objective type listener is attached only
   * when the trial already has a simulation; otherwise it stays null until resetFunctionListener
   * attaches one.
   */
  public ObjectiveFunctionSummary(Refreshable paramRefreshable, OptimizerTrial paramOptimizerTrial)
  {
    this.owner = paramRefreshable;
    this.trial = paramOptimizerTrial;

    timeListener = new ResultsListener(this, DataManager.getModel(), this);
    engineListener = new ProjectStateListener(this, Hms.hmsEngine(), this);
    optimizerListener = new OptimizerStateListener(this, this.trial, this);
    if (this.trial.hasSimulation())
      functionListener = new ObjectiveTypeListener(this, this.trial.getSimulation(true), this);
    else {
      functionListener = null;
    }
    buildLayout();
  }

  /**
   * Stacks the summary, function and volume panels in one column. All three stretch horizontally
   * and anchor to the top, and only the volume panel has weighty and fill BOTH, so it takes any
   * extra height.
   */
  public void buildLayout()
  {
    this.summaryPanel = createSummaryPanel();
    this.functionPanel = createFunctionPanel();
    this.volumePanel = createVolumePanel();

    setLayout(new GridBagLayout());
    GridBagConstraints localGridBagConstraints = new GridBagConstraints();
    localGridBagConstraints.gridx = 0;
    localGridBagConstraints.gridy = 0;
    localGridBagConstraints.weightx = 1.0D;
    localGridBagConstraints.fill = 2;
    localGridBagConstraints.anchor = 11;
    add(this.summaryPanel, localGridBagConstraints);

    localGridBagConstraints = new GridBagConstraints();
    localGridBagConstraints.gridx = 0;
    localGridBagConstraints.gridy = 1;
    localGridBagConstraints.weightx = 1.0D;
    localGridBagConstraints.fill = 2;
    localGridBagConstraints.anchor = 11;
    add(this.functionPanel, localGridBagConstraints);

    localGridBagConstraints = new GridBagConstraints();
    localGridBagConstraints.gridx = 0;
    localGridBagConstraints.gridy = 2;
    localGridBagConstraints.weightx = 1.0D;
    localGridBagConstraints.weighty = 1.0D;
    localGridBagConstraints.anchor = 11;
    localGridBagConstraints.fill = 1;
    add(this.volumePanel, localGridBagConstraints);
  }

  /**
   * Builds a header row with the project and trial names, then a five-column grid below it. Each
   * label that can change later gets a component name, so findLabelByName can locate it.
   */
  private JPanel createSummaryPanel()
  {
    JLabel localJLabel1 = new JLabel(Messages.getString("ObjFunSum_Project"), 11);
    JLabel localJLabel2 = new JLabel(DataManager.getProject().name(), 10);

    JLabel localJLabel3 = new JLabel(Messages.getString("ObjFunSum_OptTrial"), 11);
    JLabel localJLabel4 = new JLabel(this.trial.getName(), 10);

    // Every component here uses the same default constraints with relative grid positions, so each
    // is placed just after the one added before it in a single row. The struts add spacing.
    JPanel localJPanel1 = new JPanel();
    GridBagLayout localGridBagLayout = new GridBagLayout();
    GridBagConstraints localGridBagConstraints = new GridBagConstraints();
    localJPanel1.setLayout(localGridBagLayout);

    localJPanel1.add(Box.createVerticalStrut(16), localGridBagConstraints);
    localJPanel1.add(localJLabel1, localGridBagConstraints);
    localJPanel1.add(localJLabel2, localGridBagConstraints);
    localJPanel1.add(Box.createHorizontalStrut(24), localGridBagConstraints);
    localJPanel1.add(localJLabel3, localGridBagConstraints);
    localJPanel1.add(localJLabel4, localGridBagConstraints);
    localJPanel1.add(Box.createVerticalStrut(16), localGridBagConstraints);

    JPanel localJPanel2 = new JPanel();
    localJPanel2.setBorder(new EmptyBorder(8, 8, 4, 8));
    localJPanel2.setLayout(new GridBagLayout());
    localGridBagConstraints = new GridBagConstraints();
    localGridBagConstraints.gridx = 0;
    localGridBagConstraints.gridy = 0;
    localJPanel2.add(localJPanel1, localGridBagConstraints);

    // Grid layout: columns 0 and 1 hold a caption and its value, column 2 is a 24-pixel gap, and
    // columns 3 and 4 hold a second caption and its value. Rows 0 to 2 are start/basin, end/met
    // and last execution time.
    JPanel localJPanel3 = new JPanel(new GridBagLayout());

    GridBagConstraints localGridBagConstraints2 = new GridBagConstraints();
    // The layout copies the constraints on each add, so this one object can be changed and reused
    // for every cell.
    localGridBagConstraints2.gridx = 0; localGridBagConstraints2.gridy = 0;
    localGridBagConstraints2.anchor = 17;
    JLabel localJLabel5 = new JLabel(Messages.getString("ObjFunSum_Start"));
    localJLabel5.setHorizontalTextPosition(2);
    localJPanel3.add(localJLabel5, localGridBagConstraints2);
    localGridBagConstraints2.gridx = 1;

    TimeWindow localTimeWindow = this.trial.getTimeWindow();
    JLabel localJLabel6 = new JLabel(DataUtil.formatTime(localTimeWindow.getStartTime(), false));
    localJLabel6.setHorizontalTextPosition(2);
    localJLabel6.setName("start_time");
    localJPanel3.add(localJLabel6, localGridBagConstraints2);

    localGridBagConstraints2.gridx = 2;
    localJPanel3.add(Box.createHorizontalStrut(24), localGridBagConstraints2);

    localGridBagConstraints2.gridx = 3;
    JLabel localJLabel7 = new JLabel(Messages.getString("ObjFunBasin"));
    localJLabel7.setHorizontalTextPosition(2);
    localJPanel3.add(localJLabel7, localGridBagConstraints2);
    localGridBagConstraints2.gridx = 4;

    JLabel localJLabel8 = new JLabel(this.trial.getBasinName());
    localJLabel8.setHorizontalTextPosition(2);
    localJLabel8.setName("basin_model");
    localJPanel3.add(localJLabel8, localGridBagConstraints2);

    localGridBagConstraints2.gridx = 0; localGridBagConstraints2.gridy = 1;
    JLabel localJLabel9 = new JLabel(Messages.getString("ObjFunSum_End"));
    localJLabel9.setHorizontalTextPosition(2);
    localJPanel3.add(localJLabel9, localGridBagConstraints2);

    localGridBagConstraints2.gridx = 1;
    JLabel localJLabel10 = new JLabel(DataUtil.formatTime(localTimeWindow.getEndTime(), false));
    localJLabel10.setHorizontalTextPosition(2);
    localJLabel10.setName("end_time");
    localJPanel3.add(localJLabel10, localGridBagConstraints2);

    localGridBagConstraints2.gridx = 2;
    localJPanel3.add(Box.createHorizontalStrut(24), localGridBagConstraints2);

    localGridBagConstraints2.gridx = 3;
    JLabel localJLabel11 = new JLabel(Messages.getString("ObjFunMet"));
    localJLabel11.setHorizontalTextPosition(2);
    localJPanel3.add(localJLabel11, localGridBagConstraints2);

    localGridBagConstraints2.gridx = 4;
    JLabel localJLabel12 = new JLabel(this.trial.getMetName());
    localJLabel12.setHorizontalTextPosition(2);
    localJLabel12.setName("met_model");
    localJPanel3.add(localJLabel12, localGridBagConstraints2);

    localGridBagConstraints2.gridx = 0; localGridBagConstraints2.gridy = 2;
    JLabel localJLabel13 = new JLabel(Messages.getString("ObjFunTime"));
    localJPanel3.add(localJLabel13, localGridBagConstraints2);

    // Defaults to the expired message. The formatted execution time replaces it only when the
    // trial is complete and its time is set.
    String str = Messages.getString("ObjFunSum_ExecutionExpired");

    int i=1;
    if (this.trial.isComplete()) {
      i=0;
    }

    if (i==0)
      {
        Object localTimeStamp = null;
        HecTime localHecTime = this.trial.getExecutionTime();
        if ((localHecTime != null) && (localHecTime.isDefined()))
          str = DataUtil.formatTime(localHecTime, true);
      }
    localGridBagConstraints2.gridx = 1;

    JLabel localJLabel14 = new JLabel(str);
    localJLabel14.setName("last_execute");
    localJPanel3.add(localJLabel14, localGridBagConstraints2);

    // Reuses the constraints object from the header row, still at gridx 0, to put a 12-pixel strut
    // in row 1 and the grid in row 2.
    localGridBagConstraints.gridy = 1;
    localJPanel2.add(Box.createVerticalStrut(12), localGridBagConstraints);

    localGridBagConstraints.gridy = 2;
    localJPanel2.add(localJPanel3, localGridBagConstraints);

    return localJPanel2;
  }

  /**
   * Builds the titled objective function panel. The title is formatted with the run's getBPart
   * value, and the function's start and end times, type and value each go into a named label for
   * later updates.
   */
  private JPanel createFunctionPanel()
  {
    Object localObject = null;

    JPanel localJPanel = new JPanel(new GridBagLayout());
    localJPanel.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(4, 8, 8, 8),
      BorderFactory.createTitledBorder(
      MessageFormat.format(
      Messages.getString("ObjFunLoc_Title"), 
      new Object[] { 
      this.trial.getSimulation(true).getBPart() }))));

    GridBagConstraints localGridBagConstraints = new GridBagConstraints();
    localGridBagConstraints.gridx = 0; localGridBagConstraints.gridy = 0;
    localGridBagConstraints.anchor = 17;
    JLabel localJLabel1 = new JLabel(Messages.getString("ObjFunStartFun"));
    localJLabel1.setHorizontalTextPosition(2);
    localJPanel.add(localJLabel1, localGridBagConstraints);

    localGridBagConstraints.gridx = 1;
    String str = DataUtil.formatTime(this.trial.getSimulation(true).getObjective().getStartTime(), false);
    JLabel localJLabel2 = new JLabel(str);
    localJLabel2.setName("function_start");
    localJPanel.add(localJLabel2, localGridBagConstraints);

    localGridBagConstraints.gridx = 2;
    localJPanel.add(Box.createHorizontalStrut(24), localGridBagConstraints);

    localGridBagConstraints.gridx = 3;
    JLabel localJLabel3 = new JLabel(Messages.getString("ObjFunType"));
    localJLabel3.setHorizontalTextPosition(2);
    localJPanel.add(localJLabel3, localGridBagConstraints);

    localGridBagConstraints.gridx = 4;
    String localObject1 = this.trial.getSimulation(true).getObjective().getType().toString();

    JLabel localJLabel4 = new JLabel(localObject1);
    localJLabel4.setName("objective_type");
    localJPanel.add(localJLabel4, localGridBagConstraints);

    localGridBagConstraints.gridx = 0; localGridBagConstraints.gridy = 1;
    // These insets stay on the constraints for every cell added after this point, so the whole
    // second row gets a 6-pixel bottom margin.
    localGridBagConstraints.insets = new Insets(0, 0, 6, 0);

    localJPanel.add(new JLabel(Messages.getString("ObjFunEndFun")), localGridBagConstraints);

    localGridBagConstraints.gridx = 1;
    str = DataUtil.formatTime(this.trial.getSimulation(true).getObjective().getEndTime(), false);
    JLabel localJLabel5 = new JLabel(str);
    localJLabel5.setName("function_end");
    localJPanel.add(localJLabel5, localGridBagConstraints);

    localGridBagConstraints.gridx = 2;
    localJPanel.add(Box.createHorizontalStrut(24), localGridBagConstraints);

    localGridBagConstraints.gridx = 3;
    JLabel localJLabel6 = new JLabel(Messages.getString("ObjFunValue"));
    localJLabel6.setHorizontalTextPosition(2);
    localJPanel.add(localJLabel6, localGridBagConstraints);

    localGridBagConstraints.gridx = 4;
    // The value comes from the trial here, but notifyObjectiveValue later reads it from the
    // simulation.
    String localObject2 = this.trial.getObjectiveValue().toString();

    JLabel localJLabel7 = new JLabel(localObject2);
    localJLabel7.setName("objective_value");
    localJPanel.add(localJLabel7, localGridBagConstraints);

    return localJPanel;
  }

  /**
   * Builds the unit radio buttons and a read-only four-row, five-column comparison table for the
   * basin element. When no element is found, an empty bordered panel is returned and table is left
   * unset.
   */
  private JPanel createVolumePanel()
  {
    JPanel localJPanel1 = new JPanel();
    localJPanel1.setLayout(new BorderLayout());
    localJPanel1.setBorder(new EmptyBorder(0, 8, 8, 8));

    BasinElement localBasinElement = DataManager.getTrialResultsManager().getElement(this.trial.getName(), this.trial.getSimulation(true).getBPart());

    if (localBasinElement == null)
    {
      return localJPanel1;
    }

    String localObject = Messages.getString("ObjFunIn");
    String str = Messages.getString("ObjFunAcreFeet");

    // unit system 2 uses metric labels
    if (localBasinElement.createSummary().flag == 2)
    {
      localObject = Messages.getString("ObjFunMM");
      str = Messages.getString("ObjFunCuKm");
    }

    // The labels chosen above are used for both the buttons and the first row's label, so the
    // metric and non-metric choice shows up in both places.
    JRadioButton localJRadioButton1 = new JRadioButton(localObject);
    JRadioButton localJRadioButton2 = new JRadioButton(str);
    localJRadioButton1.addActionListener(new ObjFunSummaryRunListener(this));
    localJRadioButton2.addActionListener(new ObjFunSummaryHideListener(this));

    // Grouping the buttons lets only one be selected at a time; which one starts selected follows
    // useInches.
    ButtonGroup localButtonGroup = new ButtonGroup();
    localButtonGroup.add(localJRadioButton1);
    localButtonGroup.add(localJRadioButton2);

    if (this.useInches)
      localJRadioButton1.setSelected(true);
    else {
      localJRadioButton2.setSelected(true);
    }

    JLabel localJLabel = new JLabel(new StringBuilder().append(Messages.getString("ObjFunVolUnits")).append(": ").toString());
    JPanel localJPanel2 = new JPanel(new GridBagLayout());
    GridBagConstraints localGridBagConstraints = new GridBagConstraints();
    localGridBagConstraints.gridx = 0; localGridBagConstraints.gridy = 0;
    localJPanel2.add(localJLabel, localGridBagConstraints);

    localGridBagConstraints.gridx = 1;
    localJPanel2.add(localJRadioButton1, localGridBagConstraints);

    localGridBagConstraints.gridx = 2;
    localJPanel2.add(localJRadioButton2, localGridBagConstraints);
    localJPanel1.add(localJPanel2, "North");

    String[] columnHeaders = new String[5];

    columnHeaders[0]=Messages.getString("ObjFunMeasure");

    columnHeaders[1]=Messages.getString("ObjFunSim");

    columnHeaders[2]=Messages.getString("ObjFunObs");

    columnHeaders[3]=Messages.getString("ObjFunDiff");

    columnHeaders[4]=Messages.getString("ObjFunPercent");
    String[] columnNames = columnHeaders;

    SummaryRecord localSummaryRecord = localBasinElement.getValues();
    ResultRecord localResultRecord = localBasinElement.getOutput();

    // Unit label for the peak row. It follows the same summary flag as the volume labels.
    String str1 = Messages.getString("ObjFunCfs");
    if (localBasinElement.createSummary().flag == 2) {
      str1 = Messages.getString("ObjFunCms");
    }

    // The unit label for the volume row follows the current useInches choice.
    Object[] arrayOfObject1 = { this.useInches ? localObject : str };

    Object[][] arrayOfObject = new Object[4][5];
    arrayOfObject[0][0] = MessageFormat.format(Messages.getString("ObjFunVol"), arrayOfObject1);
    // One HecDouble is reused as the accumulator for each row's difference and percent. It is
    // reset with set before each row.
    HecDouble localHecDouble = new HecDouble();
    // Each row is computed as difference = simulated minus observed, and percent = difference /
    // observed * 100. For example, simulated 2.5 and observed 2.0 give a difference of 0.5, then
    // 0.25, then 25.
    if (!this.useInches)
    {
      arrayOfObject[0][1] = localSummaryRecord.maxValue.toString();
      HecDouble localHecDouble1 = localResultRecord.getMaxStage();
      arrayOfObject[0][2] = localHecDouble1.toString();

      localHecDouble.set(localSummaryRecord.maxValue);
      localHecDouble.subtract(localHecDouble1);
      arrayOfObject[0][3] = localHecDouble.toString();
      localHecDouble.divide(localHecDouble1);
      // On this row the precision is set before the shared multiply by 100 below; the peak row
      // sets it after.
      localHecDouble.setPrecision(2);
    }
    else {
      arrayOfObject[0][1] = localSummaryRecord.sumValue.toString();
      HecDouble localHecDouble2 = localResultRecord.getMaxStageTime();
      arrayOfObject[0][2] = localHecDouble2.toString();

      localHecDouble.set(localSummaryRecord.sumValue);
      localHecDouble.subtract(localHecDouble2);
      arrayOfObject[0][3] = localHecDouble.toString();
      localHecDouble.divide(localHecDouble2);
      localHecDouble.setPrecision(2);
    }
    localHecDouble.multiply(100.0D);
    arrayOfObject[0][4] = localHecDouble.toString();

    // Peak row: the simulated value comes from the summary's minValue and the observed one from
    // getMaxFlow, then the same difference and percent steps follow.
    arrayOfObject[1][0] = MessageFormat.format(Messages.getString("ObjFunPeak"), new Object[] { str1 });
    arrayOfObject[1][1] = localSummaryRecord.minValue.toString();
    HecDouble localHecDouble3 = localResultRecord.getMaxFlow();
    arrayOfObject[1][2] = localHecDouble3.toString();

    localHecDouble.set(localSummaryRecord.minValue);
    localHecDouble.subtract(localHecDouble3);
    arrayOfObject[1][3] = localHecDouble.toString();
    localHecDouble.divide(localHecDouble3);
    localHecDouble.multiply(100.0D);
    localHecDouble.setPrecision(1);
    arrayOfObject[1][4] = localHecDouble.toString();

    // The two timing rows show only formatted times. Their difference and percent cells are empty
    // strings, so printing can still call toString on them.
    arrayOfObject[2][0] = Messages.getString("ObjFunTimePeak");
    arrayOfObject[2][1] = DataUtil.formatTime(localSummaryRecord.minTime, false);
    arrayOfObject[2][2] = DataUtil.formatTime(localResultRecord.getMaxFlowTime(), false);
    arrayOfObject[2][3] = "";
    arrayOfObject[2][4] = "";

    arrayOfObject[3][0] = Messages.getString("ObjFunTimeCenter");
    arrayOfObject[3][1] = DataUtil.formatTime(localSummaryRecord.lastTime, false);
    arrayOfObject[3][2] = DataUtil.formatTime(localResultRecord.getVolumeTime(), false);
    arrayOfObject[3][3] = "";
    arrayOfObject[3][4] = "";

    boolean[] arrayOfBoolean = new boolean[5];
    for (int i = 0; i < 5; i++) {
      arrayOfBoolean[i] = false;
    }

    // All five columns are made non-editable, so the table only displays values.
    ResultTableModel localResultTableModel = new ResultTableModel(arrayOfObject, columnNames);
    localResultTableModel.setColumnEditable(false, 0);
    localResultTableModel.setColumnEditable(false, 1);
    localResultTableModel.setColumnEditable(false, 2);
    localResultTableModel.setColumnEditable(false, 3);
    localResultTableModel.setColumnEditable(false, 4);

    this.table = new EditableTable(localResultTableModel);
    TableColumnModel localTableColumnModel = this.table.getColumnModel();
    // Column 0 holds the row labels, with alignment 10 and a wider preferred width of 125. The
    // value columns use alignment 0, with 100 for simulated and observed and 75 for difference and
    // percent.
    TableColumn localTableColumn = localTableColumnModel.getColumn(0);
    CenteredCellRenderer localCenteredCellRenderer = new CenteredCellRenderer();
    localCenteredCellRenderer.setHorizontalAlignment(10);
    localTableColumn.setCellRenderer(localCenteredCellRenderer);
    localTableColumn.setHeaderRenderer(new HeaderRenderer());
    localTableColumn.setMinWidth(70);
    localTableColumn.setPreferredWidth(125);
    localTableColumn.setMaxWidth(200);

    localTableColumn = localTableColumnModel.getColumn(1);
    localCenteredCellRenderer = new CenteredCellRenderer();
    localCenteredCellRenderer.setHorizontalAlignment(0);
    localTableColumn.setCellRenderer(localCenteredCellRenderer);
    localTableColumn.setHeaderRenderer(new HeaderRenderer());
    localTableColumn.setMinWidth(70);
    localTableColumn.setPreferredWidth(100);
    localTableColumn.setMaxWidth(200);

    localTableColumn = localTableColumnModel.getColumn(2);
    localCenteredCellRenderer = new CenteredCellRenderer();
    localCenteredCellRenderer.setHorizontalAlignment(0);
    localTableColumn.setCellRenderer(localCenteredCellRenderer);
    localTableColumn.setHeaderRenderer(new HeaderRenderer());
    localTableColumn.setMinWidth(70);
    localTableColumn.setPreferredWidth(100);
    localTableColumn.setMaxWidth(200);

    localTableColumn = localTableColumnModel.getColumn(3);
    localCenteredCellRenderer = new CenteredCellRenderer();
    localCenteredCellRenderer.setHorizontalAlignment(0);
    localTableColumn.setCellRenderer(localCenteredCellRenderer);
    localTableColumn.setHeaderRenderer(new HeaderRenderer());
    localTableColumn.setMinWidth(50);
    localTableColumn.setPreferredWidth(75);
    localTableColumn.setMaxWidth(200);

    localTableColumn = localTableColumnModel.getColumn(4);
    localCenteredCellRenderer = new CenteredCellRenderer();
    localCenteredCellRenderer.setHorizontalAlignment(0);
    localTableColumn.setCellRenderer(localCenteredCellRenderer);
    localTableColumn.setHeaderRenderer(new HeaderRenderer());
    localTableColumn.setMinWidth(50);
    localTableColumn.setPreferredWidth(75);
    localTableColumn.setMaxWidth(200);

    // Mode 3 is JTable.AUTO_RESIZE_LAST_COLUMN, and selection mode 0 is single selection, which
    // here applies to single cells.
    this.table.setAutoResizeMode(3);
    this.table.setFont(getFont());
    this.table.setSelectionMode(0);
    this.table.setCellSelectionEnabled(true);

    JScrollPane localJScrollPane = new JScrollPane(this.table);
    localJPanel1.add(localJScrollPane, "Center");

    return localJPanel1;
  }

  /**
   * Each notify method hands its change to SwingUtilities.invokeLater, so the component is changed
   * on the event dispatch thread, whatever thread calls it.
   */
  protected void notifyStartTime(HecTime paramHecTime)
  {
    SwingUtilities.invokeLater(new SetStartTimeText(this, paramHecTime, this));
  }

  protected void notifyEndTime(HecTime paramHecTime)
  {
    SwingUtilities.invokeLater(new SetEndTimeText(this, paramHecTime, this));
  }

  protected void notifyBasinModel(String paramString)
  {
    SwingUtilities.invokeLater(new SetBasinModelText(this, this, paramString));
  }

  protected void notifyMetModel(String paramString)
  {
    SwingUtilities.invokeLater(new SetMetModelText(this, this, paramString));
  }

  /**
   * Builds a new HecTime from the trial's execution time now, while trial is still set, rather
   * than reading it later inside the queued task.
   */
  protected void notifyExecuteTime()
  {
    HecTime localHecTime = new HecTime(this.trial.getExecutionTime());
    SwingUtilities.invokeLater(new SetLastExecuteText(this, localHecTime, this));
  }

  protected void notifyRefresh()
  {
    SwingUtilities.invokeLater(new ObjectiveValueUpdater2(this));
  }

  /**
   * Hides the panel, then detaches each listener that is still set and nulls it, so calling this
   * twice does nothing more. trial and owner are cleared last, after every detach has run.
   */
  public void releaseListeners() {
    setVisible(false);

    if (this.optimizerListener != null) {
      this.optimizerListener.detach();
      this.optimizerListener = null;
    }

    if (this.functionListener != null) {
      this.functionListener.detach();
      this.functionListener = null;
    }

    if (this.engineListener != null) {
      this.engineListener.detach();
      this.engineListener = null;
    }

    if (this.timeListener != null) {
      this.timeListener.detach();
      this.timeListener = null;
    }
    this.trial = null;
    this.owner = null;
  }

  /**
   * owner is read before releaseListeners clears it. A NullPointerException from a null owner or
   * from refresh is caught and ignored, so close still returns normally.
   */
  public void close()
  {
    Refreshable localRefreshable = this.owner;
    releaseListeners();
    try {
      localRefreshable.refresh();
      Object localObject = null;
    } catch (NullPointerException localNullPointerException) {
    }
  }

  /**
   * Stores the unit choice that createVolumePanel reads, then queues ObjectiveValueUpdater2 on the
   * event thread.
   */
  public void setUseInches(boolean paramBoolean) {
    this.useInches = paramBoolean;
    notifyRefresh();
  }

  /**
   * Prints only page 0; any later page index returns 1 (Printable.NO_SUCH_PAGE). Page 0 returns 0
   * (PAGE_EXISTS). The color, font and table font in place before printing are restored
   * afterwards.
   */
  public int print(Graphics paramGraphics, PageFormat paramPageFormat, int paramInt) throws PrinterException
  {
    if (paramInt > 0) {
      return 1;
    }
    Graphics2D localGraphics2D = (Graphics2D)paramGraphics;

    Color localColor = localGraphics2D.getColor();
    Font localFont1 = localGraphics2D.getFont();
    Font localFont2 = this.table != null ? this.table.getFont() : null;

    // Each axis is scaled down on its own only when the panel is larger than the printable area,
    // and never scaled up. For example, a panel 800 wide on a 540-wide area gives 540/800 = 0.675,
    // while its height may keep a scale of 1, so the aspect ratio can change.
    double d1 = 1.0D;
    double d2 = getWidth();
    double d3 = paramPageFormat.getImageableWidth();
    if (d2 > d3) {
      d1 = d3 / d2;
    }

    double d4 = 1.0D;
    double d5 = getHeight();
    double d6 = paramPageFormat.getImageableHeight();
    if (d5 > d6) {
      d4 = d6 / d5;
    }

    localGraphics2D.translate(paramPageFormat.getImageableX(), paramPageFormat.getImageableY());
    localGraphics2D.scale(d1, d4);

    localGraphics2D.setColor(Color.black);
    localGraphics2D.setFont(new Font("SansSerif", 0, 10));
    // Walks every component under the window's root pane, not only this panel, using the 10-point
    // SansSerif font set just above.
    printComponents(getRootPane().getComponents(), paramGraphics, paramPageFormat);

    localGraphics2D.setColor(localColor);
    localGraphics2D.setFont(localFont1);
    if (this.table != null) {
      this.table.setFont(localFont2);
    }

    return 0;
  }

  /**
   * Draws components recursively instead of painting them. Root, layered and scroll panes are only
   * descended into; panels are shifted by their y and any border; labels and the selected radio
   * button are drawn as text; a table is drawn by the two table helpers.
   */
  public void printComponents(Component[] paramArrayOfComponent, Graphics paramGraphics, PageFormat paramPageFormat) {
    if (paramArrayOfComponent == null) {
      return;
    }
    for (int i = 0; i < paramArrayOfComponent.length; i++) {
      Object localObject = paramArrayOfComponent[i];
      if ((localObject instanceof JRootPane)) {
        printComponents(((JRootPane)localObject).getComponents(), paramGraphics, paramPageFormat);
      }
      else if ((localObject instanceof JLayeredPane)) {
        printComponents(((JLayeredPane)localObject).getComponents(), paramGraphics, paramPageFormat);
      }
      else if ((localObject instanceof JScrollPane)) {
        printComponents(((JScrollPane)localObject).getViewport().getComponents(), paramGraphics, paramPageFormat);
      }
      else if ((localObject instanceof JPanel)) {
        JPanel localJPanel = (JPanel)localObject;
        // Left offset in inches of margin minus one, truncated. An imageable x of 72 or 108 points
        // gives 0, and 144 gives 1.
        int j = (int)(paramPageFormat.getImageableX() / 72.0D - 1.0D);
        int k = localJPanel.getY();
        Border localBorder = localJPanel.getBorder();

        // A bordered panel has its border drawn across the full printable width. Its children are
        // shifted a further 8 pixels right and down so they sit inside it.
        if (localBorder != null) {
          localBorder.paintBorder(localJPanel, paramGraphics, j, k, (int)paramPageFormat.getImageableWidth(), localJPanel.getHeight());

          j += 8; k += 8;
        }
        // The shift is undone after the recursion, so sibling components are drawn from the same
        // origin.
        paramGraphics.translate(j, k);
        printComponents(localJPanel.getComponents(), paramGraphics, paramPageFormat);
        paramGraphics.translate(-j, -k);
      }
      else if ((localObject instanceof JLabel)) {
        JLabel localJLabel = (JLabel)localObject;

        String str = localJLabel.getText();
        int m = localJLabel.getX();
        // labels that end in ": " are drawn at their own position, others are indented
        if (str.indexOf(':') != str.length() - 2) {
          m += 8;
        }
        // drawString treats the label's y as the text baseline.
        paramGraphics.drawString(localJLabel.getText(), m, localJLabel.getY());
      } else if ((localObject instanceof JRadioButton)) {
        JRadioButton localJRadioButton = (JRadioButton)localObject;
        // Only the selected unit button is printed, so the page shows just the active unit choice.
        // It is drawn 4 pixels right of the button's x, a quarter of its height below its top.
        if (localJRadioButton.isSelected()) {
          String str = localJRadioButton.getText();
          int n = (int)localJRadioButton.getBounds().getX();

          n += 4;

          paramGraphics.drawString(str, n, (int)localJRadioButton.getBounds().getY() + localJRadioButton.getHeight() / 4);
        }

      }
      else if ((localObject instanceof JTable)) {
        // The header must come first, because it fills columnEdges, which the row printer reads.
        printTableHeader(paramGraphics, paramPageFormat);
        printTableRows(paramGraphics, paramPageFormat);
      }
    }
  }

  /**
   * Draws each table row as a grid line: a left line for each cell, its text 4 pixels in, a right
   * border at the printable width, then a line under the row. Rows start at the y of the table's
   * parent and are row height plus 2 pixels apart.
   */
  private void printTableRows(Graphics paramGraphics, PageFormat paramPageFormat)
  {
    Graphics2D localGraphics2D = (Graphics2D)paramGraphics;
    int i = this.table.getParent().getY();
    int j = this.table.getRowHeight() + 2;
    int k = (int)paramPageFormat.getImageableWidth();

    Font localFont = paramGraphics.getFont();
    int m = localFont.getSize();
    // Text shrinks 2 points from the current graphics font, for example from 10 to 8 under print.
    // The font is left changed; print restores the graphics font afterwards.
    paramGraphics.setFont(new Font(localFont.getName(), localFont.getStyle(), m - 2));

    ResultTableModel localResultTableModel = (ResultTableModel)this.table.getModel();
    int n = this.table.getRowCount();
    int i1 = this.table.getColumnCount();
    int i2 = 0;
    for (int i3 = 0; i3 < n; i3++) {
      int i4 = 0;

      for (int i5 = 0; i5 < i1; i5++)
      {
        localGraphics2D.drawLine(i4, i, i4, i + j);

        // Baseline 4 pixels above the row's bottom line. With a row height of 16, a row step of 18
        // puts the text 14 pixels below the row's top.
        localGraphics2D.drawString(localResultTableModel.getValueAt(i3, i5).toString(), i4 + 4, i + j - 4);

        // The next cell starts at this column's right edge from printTableHeader. The 4-pixel gap
        // used in the header is not added here.
        i4 = this.columnEdges[i5];
      }

      localGraphics2D.drawLine(k, i, k, i + j);

      i += j;
      localGraphics2D.drawLine(i2, i, k, i);
    }
  }

  /**
   * Computes the printed column edges, draws a box around the header and the header text, then
   * draws the lines between columns. Returns the header height plus 4.
   */
  private int printTableHeader(Graphics paramGraphics, PageFormat paramPageFormat) {
    Graphics2D localGraphics2D = (Graphics2D)paramGraphics;
    double d = paramPageFormat.getImageableWidth();
    int i = this.table.getColumnCount();
    this.columnEdges = new int[i];
    int j = 4;

    // spread the spare page width evenly over the columns
    int k = ((int)d - j * i - this.table.getWidth()) / i;

    int m = this.table.getX();
    int n = m;

    // Each edge is the column's start plus its widened width, and the next column starts 4 pixels
    // later. With widths 125, 100, 100, 75 and 75 plus 9 each, starting at 0, the edges are 134,
    // 247, 360, 448 and 536.
    for (int i1 = 0; i1 < i; i1++) {
      int i2 = this.table.getColumnModel().getColumn(i1).getWidth();

      i2 += k;
      this.columnEdges[i1] = (n + i2);
      n += i2 + j;
    }

    int i3 = this.table.getY();
    int i4 = this.table.getTableHeader().getHeight();
    // This is integer division, so adding 0.5 does not round. A header of 40 with rows of 16 gives
    // 2. A header shorter than one row gives 0, so it is kept at least 1 for the division by i5
    // below.
    int i5 = Math.max(1, (int)(i4 / this.table.getRowHeight() + 0.5D));

    localGraphics2D.translate(0, this.table.getParent().getY());
    localGraphics2D.drawRect(m, i3, (int)d, i4 + 4);

    int i6 = m + j;
    // The first header line's baseline sits one row's share of the header below its top. A
    // 40-pixel header with a divisor of 2 puts it 20 pixels down.
    int i7 = i3 + i4 / i5;
    Vector localVector = new Vector();
    Object localObject2;
    for (int i8 = 0; i8 < this.table.getColumnModel().getColumnCount(); i8++) {
      TableColumn localTableColumn = this.table.getColumnModel().getColumn(i8);
      String str = localTableColumn.getHeaderValue().toString();
      // Header text is split on line breaks so that a multi-line header prints one line per row
      // height. The vector is cleared for each column so lines do not carry over.
      localObject2 = new BufferedReader(new StringReader(str));
      localVector.clear();
      try
      {
        String localObject3;
        while ((localObject3 = ((BufferedReader)localObject2).readLine()) != null)
          localVector.addElement(localObject3);
      } catch (IOException localIOException2) {
        localIOException2.printStackTrace();
      }

      int i10 = i7;
      for (int i9 = 0; i9 < localVector.size(); i9++) {
        localGraphics2D.drawString((String)localVector.get(i9), i6, i10);
        i10 += this.table.getRowHeight();
      }

      i6 = this.columnEdges[i8] + j;
    }

    // Separators are drawn only between columns. The last edge is not drawn, because the rectangle
    // already closes the right side.
    for (int i8 = 0; i8 < i - 1; i8++)
    {
      localGraphics2D.drawLine(this.columnEdges[i8], i3, this.columnEdges[i8], i3 + i4 + 4);
    }

    localGraphics2D.translate(0, -this.table.getY());

    return i4 + 4;
  }

  /**
   * The type is turned into text on the calling thread, and only the label change is queued.
   */
  protected void notifyObjectiveType(ObjectiveFunctionType paramObjectiveFunctionType)
  {
    String str = paramObjectiveFunctionType.toString();
    SwingUtilities.invokeLater(new SetObjectiveTypeText(this, this, str));
  }

  /**
   * Reads the current value from the trial's simulation at call time, so the queued task shows the
   * value as it was when the notification came.
   */
  protected void notifyObjectiveValue()
  {
    OptimizationRun2 localOptimizationRun2 = this.trial.getSimulation(true);
    String str = localOptimizationRun2.getObjectiveValue().toString();
    SwingUtilities.invokeLater(new ObjectiveValueUpdater(this, this, str));
  }

  /**
   * Both ends of the function's range are formatted now and passed to one queued task, so the two
   * labels are changed together.
   */
  protected void notifyFunctionTimes() {
    ObjectiveFunction localObjectiveFunction = this.trial.getSimulation(true).getObjective();
    String str1 = DataUtil.formatTime(localObjectiveFunction.getStartTime(), false);
    String str2 = DataUtil.formatTime(localObjectiveFunction.getEndTime(), false);
    SwingUtilities.invokeLater(new FunctionRangeUpdater(this, this, str1, str2));
  }

  protected void notifyDataChanged() {
    SwingUtilities.invokeLater(new SummaryRefresher(this));
  }

  /**
   * Completion decides which task is queued: SummaryReloader for a complete trial,
   * LastExecuteExpiredUpdater otherwise.
   */
  protected void notifyExecution() {
    if (this.trial.isComplete())
      SwingUtilities.invokeLater(new SummaryReloader(this));
    else
      SwingUtilities.invokeLater(new LastExecuteExpiredUpdater(this, this));
  }

  protected void notifyBasinChanged()
  {
    SwingUtilities.invokeLater(new LastExecuteExpiredNotifier(this, this));
  }

  protected void notifyMetChanged() {
    SwingUtilities.invokeLater(new LastExecuteExpiredSetter(this, this));
  }

  /**
   * Detaches any current type listener before attaching a new one, so at most one is held. If the
   * trial has no simulation, the field is left null.
   */
  final void resetFunctionListener() {
    if (this.functionListener != null) {
      this.functionListener.detach();
      this.functionListener = null;
    }
    Object localObject = null;

    OptimizationRun2 localOptimizationRun2 = this.trial.getSimulation(true);
    if (localOptimizationRun2 != null)
      this.functionListener = new ObjectiveTypeListener(this, localOptimizationRun2, this);
  }

  final void clearFunctionListener()
  {
    if (this.functionListener != null) {
      this.functionListener.detach();
      this.functionListener = null;
    }
  }

  /**
   * Depth-first search through nested JPanels for the first child whose component name equals the
   * given string; returns null if there is none. Other containers, such as the table's scroll
   * pane, are not searched. A named match is cast to JLabel, so the names set during layout must
   * be used only on labels.
   */
  protected JLabel findLabelByName(JPanel paramJPanel, String paramString) {
    JLabel localJLabel = null;
    int i = paramJPanel.getComponentCount();
    for (int j = 0; j < i; j++) {
      // Every child is cast to JComponent. Struts from Box are JComponents, so the panels built
      // here satisfy the cast.
      JComponent localJComponent = (JComponent)paramJPanel.getComponent(j);

      if ((localJComponent instanceof JPanel)) {
        localJLabel = findLabelByName((JPanel)localJComponent, paramString);
        if (localJLabel != null) {
          return localJLabel;
        }
      }
      else if ((localJComponent.getName() != null) && (localJComponent.getName().compareTo(paramString) == 0)) {
        return (JLabel)localJComponent;
      }
    }
    return localJLabel;
  }
}
