/*
 * Swing editor for one variable of a Monte Carlo uncertainty analysis: the user picks a basin
 * element, one of its parameters, a sampler (simple, dependent or monthly) and a probability
 * distribution with its values, and the panel writes them into the ModelContext taken from the
 * analysis at the given index. Building runs in a fixed order: the six fixed name, element and
 * variable components, then every sampler widget and the monthly table, then loading from the
 * ModelContext, then refreshLayout, which rebuilds the rows after those six for the current
 * choices. Each loader takes a boolean that either updates widgets at once or posts a small task
 * through SwingUtilities.invokeLater, and refresh uses only the posted form. actionPerformed
 * reacts to the combo boxes and writes element, variable and sampler choices into the ModelContext
 * straight away, while applyChanges copies the text of every visible choice and field into it.
 */
package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.BetaProbabilityDistribution;
import hms.model.montecarlo.ExponentialProbabilityDistribution;
import hms.model.montecarlo.GammaProbabilityDistribution;
import hms.model.montecarlo.LogNormalProbabilityDistribution;
import hms.model.montecarlo.NormalProbabilityDistribution;
import hms.model.montecarlo.PdfSamplingMethod;
import hms.model.montecarlo.ProbabilityDistributionModel;
import hms.model.montecarlo.ProbabilityDistributionType;
import hms.model.montecarlo.SamplingMethod;
import hms.model.montecarlo.SamplingMethodBase;
import hms.model.montecarlo.TriangularDistributionModel;
import hms.model.montecarlo.UniformDistributionModel;
import hms.model.montecarlo.WeibullDistributionModel;
import hms.gui.table.EditableTableModel;
import java.awt.Dimension;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;
import hms.model.data.Month;
import hms.model.montecarlo.MonthlyPdfSamplingMethod;
import hms.model.montecarlo.CombinationSamplingMethod;
import hms.model.montecarlo.MonthlyPdfSamplingMethod;
import hec.heclib.util.HecDouble;
import hms.model.ModelParameter;
import hms.model.montecarlo.MonthlyPdfSamplingMethod;
import java.util.List;
import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * Every combo box that drives the form registers this panel as its listener with its own action
 * command, and actionPerformed branches on that command string; the relationship combo
 * (monthlyCombo) and the monthly table get no such command, so their contents matter only when
 * applyChanges reads them.
 */
public class UncertaintyParmPanel
  extends EditorPanel
  implements ActionListener
{
  /** Uncertainty analysis model */
  protected MonteCarloAnalysis model;

  /** Analysis variable */
  protected ModelContext parameter;
  
  /** Index in model of variable */
  protected int index;
  
  /** Analysis name label */
  protected JLabel label;
  
  /** Variable element combo box */
  protected ChoiceBox elementBox;
  
  /** Variable parameter combo box */
  protected ChoiceBox variableBox;
  
  /** Sampler label */
  protected FieldLabel constantField;
  
  /** Variable sampler combo box */
  protected ChoiceBox samplerBox;
  
  /** Parameter panel */
  protected JPanel panel;
  
  /** Parameter table */
  protected EditableTable parameterTable;
  
  /** Parameter table scroll panel */
  protected JScrollPane scrollPane;
  
  /** Event handler */
  private ParameterEventHandler controller;

  /** While set, refreshLayout leaves the form as it is. */
  protected boolean layoutSuspended;


  /**
   * Constructor
   * 
   * @param analysis the uncertainty analysis
   * @param instance index of the variable in the analysis
   */
  public UncertaintyParmPanel(MonteCarloAnalysis analysis, int instance)
  {
    super();
    model = analysis;
    index = instance;
    // The selected variable is fetched once by position and kept for the life of the panel; the
    // cast assumes the analysis list holds ModelContext entries, and index must lie inside that
    // list. Every loader, actionPerformed and applyChanges read and write this same object, so
    // edits reach the analysis through it.
    parameter = (ModelContext)model.getAnalysisVariables().get(index);
    // The event handler is built before buildPanel runs and lives until release detaches it; it is
    // given this panel and the analysis.
    controller = new ParameterEventHandler(this, model, this);
    // buildPanel needs model, index and parameter in place, because it fills the element and
    // variable lists from the analysis and loads the sampler values from parameter.
    buildPanel();
  }

  
  /**
   * Check whether the element or variable selection was modified.
   * 
   * @param flags for current command
   * @return true if the flag is set and the element or variable selection was modified
   */
  @Override
  public boolean accept(ChangeFlags flags)
  {
    // Only a command flagged ACCEPT can report a change, and within it only the element and
    // variable boxes are consulted: changing just the sampler or a distribution value still
    // returns false. Example: element box modified, variable box not, flags containing ACCEPT
    // gives true; the same boxes with flags lacking ACCEPT give false.
    if (flags.contains(ChangeFlags.ACCEPT))
    {
      if (!elementBox.isModified() && ! variableBox.isModified())
        return false;
      return true;
    }
    return false;
  }


  /**
   * Release the analysis model and event controller
   */
  @Override
  public void release()
  {
    // The null check makes a repeated release skip the detach, and nulling controller afterwards
    // records that the handler is gone.
    if (controller != null)
    {
      controller.detach();
      controller = null;
    }
    // After this, model and parameter are null, so refresh, applyChanges or a late combo event
    // would dereference null; release must therefore be the last call made on the panel.
    model = null;
    parameter = null;
    closed = true;
  }  
  
  
  /**
   * Build the panel with the analysis name and the element, variable and sampler selections.
   */
  public void buildPanel()
  {
    // The bold font keeps the panel's own face and size and changes only the style, so the two
    // bold labels match the rest of the form.
    Font font = getFont();
    Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
    JLabel l1 = new JLabel(Messages.getString("UncertaintyAnalysis_Name_L"));
    l1.setHorizontalTextPosition(SwingConstants.RIGHT);
    l1.setFont(bold);
    l1.setToolTipText(Messages.getString("UncertaintyAnalysis_Name_TT"));
    // The analysis name is read once here; nothing in refresh or actionPerformed updates this
    // label later.
    label = new JLabel(model.getName());
    label.setHorizontalAlignment(SwingConstants.LEADING);
    label.setFont(bold);
    JLabel l2 = new JLabel(Messages.getString("UncertaintyParm_Element_L"));
    l2.setHorizontalTextPosition(SwingConstants.RIGHT);
    l2.setToolTipText(Messages.getString("UncertaintyParm_Element_TT"));
    elementBox = new ChoiceBox(DataTypes.MethodCatalog.getValue());
    // The list must be filled before refreshElementSelection, which looks for the target name
    // among its items; the listener is attached only afterwards, so the initial selection never
    // reaches actionPerformed and never writes the target name back into parameter.
    populateElements();
    refreshElementSelection(true);
    elementBox.setActionCommand("element");
    elementBox.addActionListener(this);
    JLabel l3 = new JLabel(Messages.getString("UncertaintyParm_Variable_L"));
    l3.setHorizontalTextPosition(SwingConstants.RIGHT);
    l3.setToolTipText(Messages.getString("UncertaintyParm_Variable_TT"));
    variableBox = new ChoiceBox(DataTypes.MethodCatalog.getValue());
    // The variable list is built for whatever elementBox now shows, so the element selection above
    // must already be in place; a NoElement selection yields only the NoVariable entry.
    populateVariables();
    refreshVariableSelection(true);
    // As with elementBox, the listener is added after the initial selection, so loading does not
    // run the variable branch of actionPerformed, which may reset the minimum and maximum when the
    // parameter type changes.
    variableBox.setActionCommand("variable");
    variableBox.addActionListener(this);
    // constantField is the sampler label; it and samplerBox are not put on the panel here but by
    // refreshLayout, and only while a variable is selected.
    constantField = new FieldLabel(Messages.getString("UncertaintyParm_Sampler_L"), true);
    constantField.setToolTipText(Messages.getString("UncertaintyParm_Sampler_TT"));
    samplerBox = new ChoiceBox(DataTypes.MethodCatalog.getValue());
    // The three sampler names are sorted by the name comparator, so their order in the box follows
    // the message text; every later test compares by text, never by index.
    Vector selection = new Vector();
    selection.add(Messages.getString("UncertaintyParm_Sampler_Simple"));
    selection.add(Messages.getString("UncertaintyParm_Sampler_Dependent"));
    selection.add(Messages.getString("UncertaintyParm_Sampler_Monthly"));
    Collections.sort(selection, DataUtil.getNameComparator());
    samplerBox.setModel(new DefaultComboBoxModel(selection));
    // The sampler selection follows the stored sampling method, with any kind other than PDF,
    // MONTHLY_PDF or COMBINATION shown as the simple sampler.
    refreshSamplerSelection(true);
    samplerBox.setActionCommand("sampler");
    samplerBox.addActionListener(this);
    // These three build every widget that refreshLayout may add, plus the monthly table; they must
    // come before the loaders below, which write straight into those widgets, and before
    // refreshLayout, which adds them to the panel.
    buildSimplePanel();
    createDependentControls();
    buildComponents();
    // Fourteen rows of two columns hold the largest form: the dependent sampler with a beta
    // distribution adds 28 components (6 fixed, 2 sampler, 4 dependent element and parameter, 6
    // relationship, slope and intercept, 2 distribution and 8 beta), which is 14 label and field
    // pairs. The simple beta form needs 22 components, 11 pairs.
    TableLayout layout = new TableLayout(14, 2,
        TableLayout.DEFAULT, TableLayout.DEFAULT, 3, 0);
    layout.setColumnWidth(0, 0.75);
    layout.setColumnWidth(1, 0.5);
    layout.setColumnAlignment(0, TableLayout.LEFT);
    layout.setColumnAlignment(1, TableLayout.FILL);
    layout.setRowHeight(0, TableLayout.DEFAULT);
    layout.setRowHeight(1, TableLayout.DEFAULT);
    layout.setRowHeight(2, TableLayout.DEFAULT);
    layout.setRowHeight(3, TableLayout.DEFAULT);
    layout.setRowHeight(4, TableLayout.DEFAULT);
    layout.setRowHeight(5, TableLayout.DEFAULT);
    layout.setRowHeight(6, TableLayout.DEFAULT);
    layout.setRowHeight(7, TableLayout.DEFAULT);
    layout.setRowHeight(8, TableLayout.DEFAULT);
    layout.setRowHeight(9, TableLayout.DEFAULT);
    layout.setRowHeight(10, TableLayout.DEFAULT);
    layout.setRowHeight(11, TableLayout.DEFAULT);
    layout.setRowHeight(12, TableLayout.DEFAULT);
    layout.setRowHeight(13, TableLayout.DEFAULT);
    // Margins, gaps and weights are fixed here; refreshLayout later only adds and removes children
    // and never changes this layout object.
    layout.setMargins(12, 4, 4, 4);
    layout.setHorizontalGap(2);
    layout.setVerticalGap(4);
    layout.setCellAlignment(0, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(1, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(2, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(3, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(4, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(5, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(6, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(7, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(8, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(9, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(10, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(11, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(12, 0, TableLayout.DEFAULT);
    layout.setCellAlignment(13, 0, TableLayout.DEFAULT);
    // Column 0 gets no extra width and column 1 all of it, so the labels keep their natural size
    // and the fields stretch with the panel.
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    // The panel receives exactly six fixed children here, in label then widget order;
    // refreshLayout removes everything from index 6 on, so these six must stay first and no other
    // child may be added before them.
    panel = new JPanel();
    panel.setLayout(layout);
    panel.add(l1);
    panel.add(label);
    panel.add(l2);
    panel.add(elementBox);
    panel.add(l3);
    panel.add(variableBox);
    // Each of these three loaders returns at once unless the stored sampling method is of its own
    // kind (PDF, COMBINATION, MONTHLY_PDF), so at most one of them fills widgets. Passing true
    // makes them write directly instead of posting tasks, which is what construction needs.
    refreshParameters(true);
    updateCombination(true);
    updateMonthly(true);
    // With the values loaded, refreshLayout(true) adds the rows for the current variable, sampler
    // and distribution after the six fixed children.
    refreshLayout(true);
    // true applies the enabled state now; the state itself always comes from
    // model.isSaveEnabled(), not from this argument.
    setControlsEnabled(true);
    // The fixed-grid panel sits at the top and the monthly table's scroll pane fills the rest;
    // refreshLayout hides the scroll pane for every sampler other than the monthly one.
    setLayout(new BorderLayout());
    add(panel, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
  }
  
  
  /**
   * Create the labels and fields of the simple sampler distributions.
   */
  private void buildSimplePanel()
  {
    // lowerField and minField form the minimum row, upperField and descriptionField the maximum
    // row: refreshParameters loads them from the parameter's minimum and maximum, and applyChanges
    // writes them back only when their text is non-empty.
    lowerField = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Min_L"), true);
    lowerField.setToolTipText(Messages.getString("UncertaintyParm_Simple_Min_TT"));
    minField = new ValueField("", DataTypes.BLOCK_14.getValue());
    upperField = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Max_L"), true);
    upperField.setToolTipText(Messages.getString("UncertaintyParm_Simple_Max_TT"));
    descriptionField = new ValueField("", DataTypes.BLOCK_14.getValue());
    distLabel = new FieldLabel(Messages.getString("UncertaintyParm_Simple_L"));
    distLabel.setToolTipText(Messages.getString("UncertaintyParm_Simple_TT"));
    // The eight distribution names are sorted by the name comparator; refreshParameters,
    // refreshLayout and applyChanges all match them by message text, so the sort order does not
    // affect any of them.
    Vector selection = new Vector();
    selection.add(Messages.getString("UncertaintyParm_Simple_Beta"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Exponential"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Gamma"));
    selection.add(Messages.getString("UncertaintyParm_Simple_LogNormal"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Normal"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Triangular"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Uniform"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Weibull"));
    Collections.sort(selection, DataUtil.getNameComparator());
    distributionBox = new ChoiceBox(DataTypes.MethodCatalog.getValue());
    distributionBox.setModel(new DefaultComboBoxModel(selection));
    // Changing the distribution only rebuilds the form through refreshLayout; the parameter is not
    // touched until applyChanges.
    distributionBox.setActionCommand("simple_distribution");
    distributionBox.addActionListener(this);
    // Each FieldLabel is paired with the ValueField built right after it, and refreshLayout adds
    // them in that order so they share one grid row. The beta pairs hold alpha, beta, lower limit
    // and upper limit, the order refreshParameters loads them in.
    betaAlphaCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Beta_Alpha_L"), true);
    betaAlphaCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Beta_Alpha_TT"));
    betaAlphaField2 = new ValueField("", DataTypes.BLOCK_14.getValue());
    betaBetaCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Beta_Beta_L"), true);
    betaBetaCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Beta_Beta_TT"));
    betaBetaField2 = new ValueField("", DataTypes.BLOCK_14.getValue());
    betaLowerCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Beta_Lower_L"), true);
    betaLowerCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Beta_Lower_TT"));
    betaLowerField2 = new ValueField("", DataTypes.BLOCK_14.getValue());
    betaUpperCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Beta_Upper_L"), true);
    betaUpperCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Beta_Upper_TT"));
    betaUpperField = new ValueField("", DataTypes.BLOCK_14.getValue());
    // The exponential pairs: expShiftField carries the shift and expMeanField the value
    // refreshParameters reads through getMean.
    expShiftCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Exponential_Shift_L"), true);
    expShiftCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Exponential_Shift_TT"));
    expShiftField = new ValueField("", DataTypes.BLOCK_14.getValue());
    expMeanCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Exponential_Mean_L"), true);
    expMeanCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Exponential_Mean_TT"));
    expMeanField = new ValueField("", DataTypes.BLOCK_14.getValue());
    // Gamma fields: gammaParamE holds the shift, gammaAlphaField the shape and gammaBetaField the
    // scale, as refreshParameters loads and applyChanges stores them.
    gammaShiftCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Gamma_Shift_L"), true);
    gammaShiftCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Gamma_Shift_TT"));
    gammaParamE = new ValueField("", DataTypes.BLOCK_14.getValue());
    gammaAlphaCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Gamma_Alpha_L"), true);
    gammaAlphaCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Gamma_Alpha_TT"));
    gammaAlphaField = new ValueField("", DataTypes.BLOCK_14.getValue());
    gammaBetaCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Gamma_Beta_L"), true);
    gammaBetaCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Gamma_Beta_TT"));
    gammaBetaField = new ValueField("", DataTypes.BLOCK_14.getValue());
    // Log-normal fields: the shift, then the mean and the standard deviation read through getMean
    // and getStandardDeviation. Only this simple sampler offers a log-normal shift.
    logNormShiftCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_LogNormal_Shift_L"), true);
    logNormShiftCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_LogNormal_Shift_TT"));
    logNormShiftField = new ValueField("", DataTypes.BLOCK_14.getValue());
    logNormMuCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_LogNormal_Mu_L"), true);
    logNormMuCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_LogNormal_Mu_TT"));
    logNormMuField = new ValueField("", DataTypes.BLOCK_14.getValue());
    logNormSigmaCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_LogNormal_Sigma_L"), true);
    logNormSigmaCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_LogNormal_Sigma_TT"));
    logNormSigmaField = new ValueField("", DataTypes.BLOCK_14.getValue());
    // Normal fields hold only mean and standard deviation; applyChanges fixes the normal shift at
    // 0.0.
    normMuCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Normal_Mu_L"), true);
    normMuCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Normal_Mu_TT"));
    normMuField = new ValueField("", DataTypes.BLOCK_14.getValue());
    normSigmaCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Normal_Sigma_L"), true);
    normSigmaCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Normal_Sigma_TT"));
    normSigmaField = new ValueField("", DataTypes.BLOCK_14.getValue());
    // Triangular fields: paramField17 is the lower limit, paramField18 the mode and paramField19
    // the upper limit.
    paramLabel17 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Triangular_Min_L"), true);
    paramLabel17.setToolTipText(Messages.getString("UncertaintyParm_Simple_Triangular_Min_TT"));
    paramField17 = new ValueField("", DataTypes.BLOCK_14.getValue());
    paramLabel18 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Triangular_Mode_L"), true);
    paramLabel18.setToolTipText(Messages.getString("UncertaintyParm_Simple_Triangular_Mode_TT"));
    paramField18 = new ValueField("", DataTypes.BLOCK_14.getValue());
    paramLabel19 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Triangular_Max_L"), true);
    paramLabel19.setToolTipText(Messages.getString("UncertaintyParm_Simple_Triangular_Max_TT"));
    paramField19 = new ValueField("", DataTypes.BLOCK_14.getValue());
    // Uniform fields: uniMinField is the lower limit and uniMaxField the upper limit; applyChanges
    // fixes the uniform shift at 0.0.
    paramLabel20 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Uniform_Min_L"), true);
    paramLabel20.setToolTipText(Messages.getString("UncertaintyParm_Simple_Uniform_Min_TT"));
    uniMinField = new ValueField("", DataTypes.BLOCK_14.getValue());
    paramLabel21 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Uniform_Max_L"), true);
    paramLabel21.setToolTipText(Messages.getString("UncertaintyParm_Simple_Uniform_Max_TT"));
    uniMaxField = new ValueField("", DataTypes.BLOCK_14.getValue());
    // Weibull fields: paramField22 is the shift, paramField23 the scale and paramField24 the
    // shape, the same mapping in refreshParameters and applyChanges.
    paramLabel22 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Weibull_Shift_L"), true);
    paramLabel22.setToolTipText(Messages.getString("UncertaintyParm_Simple_Weibull_Shift_TT"));
    paramField22 = new ValueField("", DataTypes.BLOCK_14.getValue());
    paramLabel23 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Weibull_Alpha_L"), true);
    paramLabel23.setToolTipText(Messages.getString("UncertaintyParm_Simple_Weibull_Alpha_TT"));
    paramField23 = new ValueField("", DataTypes.BLOCK_14.getValue());
    paramLabel24 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Weibull_Lambda_L"), true);
    paramLabel24.setToolTipText(Messages.getString("UncertaintyParm_Simple_Weibull_Lambda_TT"));
    paramField24 = new ValueField("", DataTypes.BLOCK_14.getValue());
  }
  
  /**
   * Widgets of the simple sampler, created by buildSimplePanel. Every ValueField here starts empty
   * and is filled by refreshParameters; refreshLayout decides which of them are on the panel at
   * any moment.
   */
  protected FieldLabel lowerField;
  protected ValueField minField;
  protected FieldLabel upperField;
  protected ValueField descriptionField;
  protected FieldLabel distLabel;
  protected ChoiceBox distributionBox;
  protected FieldLabel betaAlphaCheck;
  protected ValueField betaAlphaField2;
  protected FieldLabel betaBetaCheck;
  protected ValueField betaBetaField2;
  protected FieldLabel betaLowerCheck;
  protected ValueField betaLowerField2;
  protected FieldLabel betaUpperCheck;
  protected ValueField betaUpperField;
  protected FieldLabel expShiftCheck;
  protected ValueField expShiftField;
  protected FieldLabel expMeanCheck;
  protected ValueField expMeanField;
  protected FieldLabel gammaShiftCheck;
  protected ValueField gammaParamE;
  protected FieldLabel gammaAlphaCheck;
  protected ValueField gammaAlphaField;
  protected FieldLabel gammaBetaCheck;
  protected ValueField gammaBetaField;
  protected FieldLabel logNormShiftCheck;
  protected ValueField logNormShiftField;
  protected FieldLabel logNormMuCheck;
  protected ValueField logNormMuField;
  protected FieldLabel logNormSigmaCheck;
  protected ValueField logNormSigmaField;
  protected FieldLabel normMuCheck;
  protected ValueField normMuField;
  protected FieldLabel normSigmaCheck;
  protected ValueField normSigmaField;
  protected FieldLabel paramLabel17;
  protected ValueField paramField17;
  protected FieldLabel paramLabel18;
  protected ValueField paramField18;
  protected FieldLabel paramLabel19;
  protected ValueField paramField19;
  protected FieldLabel paramLabel20;
  protected ValueField uniMinField;
  protected FieldLabel paramLabel21;
  protected ValueField uniMaxField;
  protected FieldLabel paramLabel22;
  protected ValueField paramField22;
  protected FieldLabel paramLabel23;
  protected ValueField paramField23;
  protected FieldLabel paramLabel24;
  protected ValueField paramField24;
  /**
   * Widgets of the dependent sampler, created by createDependentControls. monthlyLabel and
   * monthlyCombo hold the linear or loglinear relationship, monthlyCheck and dependentFieldB the
   * slope, interceptLabel and dependentFieldA the intercept.
   */
  protected FieldLabel depElementLabel;
  protected ChoiceBox dependentBox;
  protected FieldLabel depParamLabel;
  protected ChoiceBox depParamBox;
  protected FieldLabel monthlyLabel;
  protected ChoiceBox monthlyCombo;
  protected FieldLabel monthlyCheck;
  protected ValueField dependentFieldB;
  protected FieldLabel interceptLabel;
  protected ValueField dependentFieldA;
  protected FieldLabel dependentLabel;
  protected ChoiceBox dependentDistributionBox;
  /**
   * Dependent beta fields: betaAlphaField is alpha, betaBetaField beta, betaLowerField the lower
   * limit and betaParamE the upper limit.
   */
  protected FieldLabel betaAlphaLabel;
  protected ValueField betaAlphaField;
  protected FieldLabel betaBetaLabel;
  protected ValueField betaBetaField;
  protected FieldLabel betaLowerLabel;
  protected ValueField betaLowerField;
  protected FieldLabel betaUpperLabel;
  protected ValueField betaParamE;
  protected FieldLabel expShiftLabel;
  protected ValueField dependentExponentialParamE;
  protected FieldLabel expMeanLabel;
  protected ValueField dependentExponentialParamA;
  protected FieldLabel gammaShiftLabel;
  protected ValueField dependentGammaParamE;
  protected FieldLabel gammaAlphaLabel;
  protected ValueField dependentGammaParamA;
  protected FieldLabel gammaBetaLabel;
  protected ValueField dependentGammaParamB;
  protected FieldLabel logNormalMuLabel;
  protected ValueField dependentLogNormalParamA;
  protected FieldLabel logNormalSigmaLabel;
  protected ValueField dependentLogNormalParamB;
  /**
   * monthlyCheck15 to monthlyCheck24 label the dependent normal, triangular, uniform and Weibull
   * fields declared right after each of them.
   */
  protected FieldLabel monthlyCheck15;
  protected ValueField dependentNormalParamA;
  protected FieldLabel monthlyCheck16;
  protected ValueField dependentNormalParamB;
  protected FieldLabel monthlyCheck17;
  protected ValueField dependentTriangularParamA;
  protected FieldLabel monthlyCheck18;
  protected ValueField dependentTriangularParamC;
  protected FieldLabel monthlyCheck19;
  protected ValueField dependentTriangularParamB;
  protected FieldLabel monthlyCheck20;
  protected ValueField dependentUniformParamA;
  protected FieldLabel monthlyCheck21;
  protected ValueField dependentUniformParamB;
  protected FieldLabel monthlyCheck22;
  protected ValueField dependentWeibullParamE;
  protected FieldLabel monthlyCheck23;
  protected ValueField dependentWeibullParamA;
  protected FieldLabel monthlyCheck24;
  protected ValueField dependentWeibullParamB;
  /**
   * Monthly sampler widgets from buildComponents: monthlyCheck25 labels the monthly distribution
   * box, and monthlyField24 and monthlyField25 carry the parameter minimum and maximum.
   */
  protected FieldLabel monthlyCheck25;
  protected ChoiceBox monthlyDistributionCombo;
  protected FieldLabel monthlyCheck26;
  protected ValueField monthlyField24;
  protected FieldLabel monthlyCheck27;
  protected ValueField monthlyField25;

     protected FieldLabel dependentPanel;
     protected ChoiceBox methodBox;
     protected FieldLabel minLabel;
     protected FieldLabel maxLabel;
     /**
      * Loads a simple (PDF) sampler into the simple widgets. The strings are always built on the
      * calling thread from parameter; synch chooses between writing them now and handing them to a
      * task posted with invokeLater, so the deferred path reads the model here and touches widgets
      * only on the event thread.
      */
     private void refreshParameters(final boolean synch) {
         // A missing sampling method is treated as UNDEFINED, so the PDF test below returns
         // without touching any widget.
         final SamplingMethodBase sampling = parameter.getSamplingMethod();
         SamplingMethod type = SamplingMethod.UNDEFINED;
         if (sampling != null)
             type = sampling.samplingMethod();
         if (!type.equals(SamplingMethod.PDF))
             return;
         // An undefined minimum or maximum becomes an empty string, so the field shows blank
         // instead of the text of an undefined value.
         final String min = parameter.getMinimum().isDefined() ? parameter.getMinimum().toString() : ("");
         final String max = parameter.getMaximum().isDefined() ? parameter.getMaximum().toString() : ("");
         // The cast rests on the PDF check above.
         final PdfSamplingMethod pdfSample = (PdfSamplingMethod)sampling;
         final ProbabilityDistributionModel model = pdfSample.getDistribution();
         // Without a distribution only the range fields are loaded; the distribution box keeps its
         // current item and no distribution field is set.
         if (model == null) {
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
             } else {
                 // SimpleRangeUpdater receives the two strings computed here, so the posted task
                 // does not need to read the model again.
                 SwingUtilities.invokeLater(new SimpleRangeUpdater(this, min, max));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.BETA)) {
             final BetaProbabilityDistribution sub = (BetaProbabilityDistribution) model;
             final String param1 = sub.getAlpha().isDefined() ? sub.getAlpha().toString() : ("");
             final String param2 = sub.getBeta().isDefined() ? sub.getBeta().toString() : ("");
             final String param3 = sub.getLowerLimit().isDefined() ? sub.getLowerLimit().toString() : ("");
             final String param4 = sub.getUpperLimit().isDefined() ? sub.getUpperLimit().toString() : ("");
             // The direct path writes Swing widgets, so synch true is for callers already on the
             // event thread or still building the panel, as buildPanel and actionPerformed are.
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 // The selection and the saved item are set to the same label, so the box starts
                 // from the stored distribution.
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Beta"));
                 distributionBox.setSavedItem((Messages.getString("UncertaintyParm_Simple_Beta")));
                 // Beta values go to their fields in the order alpha, beta, lower limit, upper
                 // limit, the same fields applyChanges reads them back from.
                 betaAlphaField2.setInitialText(param1);
                 betaBetaField2.setInitialText(param2);
                 betaLowerField2.setInitialText(param3);
                 betaUpperField.setInitialText(param4);
             }
             else {
                 // The deferred form passes all six strings, range first, to SimpleBetaUpdater.
                 SwingUtilities.invokeLater(new SimpleBetaUpdater(this, min, max, param1, param2, param3, param4));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.EXPONENTIAL)) {
             // Exponential has two values: the shift and the value from getMean, each blank when
             // undefined.
             final ExponentialProbabilityDistribution sub = (ExponentialProbabilityDistribution) model;
             final String param1 = sub.getShift().isDefined() ? sub.getShift().toString() : ("");
             final String param2 = sub.getMean().isDefined() ? sub.getMean().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Exponential"));
                 distributionBox.setSavedItem((Messages.getString("UncertaintyParm_Simple_Exponential")));
                 expShiftField.setInitialText(param1);
                 expMeanField.setInitialText(param2);
             }
             else {
                 // Deferred exponential load with the range and its two values.
                 SwingUtilities.invokeLater(new SimpleExponentialUpdater(this, min, max, param1, param2));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.GAMMA)) {
             // Gamma shift, shape and scale go to gammaParamE, gammaAlphaField and gammaBetaField
             // in that order.
             final GammaProbabilityDistribution sub = (GammaProbabilityDistribution) model;
             final String param1 = sub.getShift().isDefined() ? sub.getShift().toString() : ("");
             final String param2 = sub.getShape().isDefined() ? sub.getShape().toString() : ("");
             final String param3 = sub.getScale().isDefined() ? sub.getScale().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Gamma"));
                 distributionBox.setSavedItem((Messages.getString("UncertaintyParm_Simple_Gamma")));
                 gammaParamE.setInitialText(param1);
                 gammaAlphaField.setInitialText(param2);
                 gammaBetaField.setInitialText(param3);
             }
             else {
                 // Deferred gamma load with the range and three values.
                 SwingUtilities.invokeLater(new SimpleGammaUpdater(this, min, max, param1, param2, param3));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.LOG_NORMAL)) {
             // Log-normal loads shift, mean and standard deviation into the three log-normal
             // fields.
             final LogNormalProbabilityDistribution sub = (LogNormalProbabilityDistribution) model;
             final String param1 = sub.getShift().isDefined() ? sub.getShift().toString() : ("");
             final String param2 = sub.getMean().isDefined() ? sub.getMean().toString() : ("");
             final String param3 = sub.getStandardDeviation().isDefined() ? sub.getStandardDeviation().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_LogNormal"));
                 distributionBox.setSavedItem((Messages.getString("UncertaintyParm_Simple_LogNormal")));
                 logNormShiftField.setInitialText(param1);
                 logNormMuField.setInitialText(param2);
                 logNormSigmaField.setInitialText(param3);
             }
             else {
                 // Deferred log-normal load with the range and three values.
                 SwingUtilities.invokeLater(new SimpleLogNormalUpdater(this, min, max, param1, param2, param3));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.NORMAL)) {
             // Normal loads only mean and standard deviation; its shift is never shown.
             final NormalProbabilityDistribution sub = (NormalProbabilityDistribution) model;
             final String param1 = sub.getMean().isDefined() ? sub.getMean().toString() : ("");
             final String param2 = sub.getStandardDeviation().isDefined() ? sub.getStandardDeviation().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Normal"));
                 distributionBox.setSavedItem((Messages.getString("UncertaintyParm_Simple_Normal")));
                 normMuField.setInitialText(param1);
                 normSigmaField.setInitialText(param2);
             }
             else {
                 // Deferred normal load with the range and two values.
                 SwingUtilities.invokeLater(new SimpleNormalUpdater(this, min, max, param1, param2));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.TRIANGULAR)) {
             // Triangular loads lower limit, mode and upper limit into paramField17, 18 and 19.
             final TriangularDistributionModel sub = (TriangularDistributionModel) model;
             final String param1 = sub.getLowerLimit().isDefined() ? sub.getLowerLimit().toString() : ("");
             final String param2 = sub.getMode().isDefined() ? sub.getMode().toString() : ("");
             final String param3 = sub.getUpperLimit().isDefined() ? sub.getUpperLimit().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Triangular"));
                 distributionBox.setSavedItem((Messages.getString("UncertaintyParm_Simple_Triangular")));
                 paramField17.setInitialText(param1);
                 paramField18.setInitialText(param2);
                 paramField19.setInitialText(param3);
             }
             else {
                 // Deferred triangular load with the range and three values.
                 SwingUtilities.invokeLater(new SimpleTriangularUpdater(this, min, max, param1, param2, param3));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.UNIFORM)) {
             // Uniform loads its lower and upper limit.
             final UniformDistributionModel sub = (UniformDistributionModel) model;
             final String param1 = sub.getLowerLimit().isDefined() ? sub.getLowerLimit().toString() : ("");
             final String param2 = sub.getUpperLimit().isDefined() ? sub.getUpperLimit().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Uniform"));
                 distributionBox.setSavedItem((Messages.getString("UncertaintyParm_Simple_Uniform")));
                 uniMinField.setInitialText(param1);
                 uniMaxField.setInitialText(param2);
             }
             else {
                 // Deferred uniform load with the range and two values.
                 SwingUtilities.invokeLater(new SimpleUniformUpdater(this, min, max, param1, param2));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.WEIBULL)) {
             // Weibull reads scale before shape: param2 is the scale for paramField23 and param3
             // the shape for paramField24.
             final WeibullDistributionModel sub = (WeibullDistributionModel) model;
             final String param1 = sub.getShift().isDefined() ? sub.getShift().toString() : ("");
             final String param2 = sub.getScale().isDefined() ? sub.getScale().toString() : ("");
             final String param3 = sub.getShape().isDefined() ? sub.getShape().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Weibull"));
                 distributionBox.setSavedItem((Messages.getString("UncertaintyParm_Simple_Weibull")));
                 paramField22.setInitialText(param1);
                 paramField23.setInitialText(param2);
                 paramField24.setInitialText(param3);
             }
             else {
                 // Deferred Weibull load with the range, shift, scale and shape.
                 SwingUtilities.invokeLater(new SimpleWeibullUpdater(this, min, max, param1, param2, param3));
             }
         }
     }
     /**
      * Builds the monthly sampler widgets and the 12-month parameter table with its scroll pane.
      * buildPanel calls it after createDependentControls, because populateDepElements here writes
      * into dependentBox.
      */
     public void buildComponents() {

         // monthlyField24 and monthlyField25 are the monthly minimum and maximum, loaded by
         // updateMonthly and written by applyChanges.
         monthlyCheck26 = new FieldLabel(Messages.getString("UncertaintyParm_Monthly_Min_L"), true);
         monthlyCheck26.setToolTipText(Messages.getString("UncertaintyParm_Monthly_Min_TT"));
         monthlyField24 = new ValueField("", DataTypes.BLOCK_14.getSize());
         monthlyCheck27 = new FieldLabel(Messages.getString("UncertaintyParm_Monthly_Max_L"), true);
         monthlyCheck27.setToolTipText(Messages.getString("UncertaintyParm_Monthly_Max_TT"));
         monthlyField25 = new ValueField("", DataTypes.BLOCK_14.getSize());

         monthlyCheck25 = new FieldLabel(Messages.getString("UncertaintyParm_Monthly_L"));
         monthlyCheck25.setToolTipText(Messages.getString("UncertaintyParm_Monthly_TT"));
         // The eight monthly distribution names are sorted; updateDistributionColumns,
         // fillMonthlyParameters, updateMonthly and actionPerformed all match them by message
         // text.
         final Vector monthlyDist = new Vector();
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Beta"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Exponential"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Gamma"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_LogNormal"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Normal"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Triangular"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Uniform"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Weibull"));
         Collections.sort(monthlyDist, DataUtil.getNameComparator());
         monthlyDistributionCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
         monthlyDistributionCombo.setModel(new DefaultComboBoxModel(monthlyDist));
         // Picking a monthly distribution runs the monthly_distribution branch of actionPerformed,
         // which gives all twelve months that type and reloads the table.
         monthlyDistributionCombo.setActionCommand("monthly_distribution");
         monthlyDistributionCombo.addActionListener(this);

         // The table model starts with 12 month rows and 5 columns: the month name and four
         // parameter slots.
         final EditableTableModel etm = new EditableTableModel(createMonthRows(), createColumnHeaders());
         parameterTable = new EditableTable(etm);
         // populateDepElements returns at once unless the sampler is COMBINATION; otherwise it
         // fills dependentBox, which therefore must already exist.
         populateDepElements();
         // Column sizes and editability are set once here, while the view still shows all five
         // columns of the model.
         configureColumns();
         updateTableEditability();

         // This scroll pane is the component buildPanel puts in the CENTER area and refreshLayout
         // shows or hides.
         scrollPane = new JScrollPane(parameterTable);

         scrollPane.setMinimumSize(new Dimension(80, 80));
         scrollPane.setPreferredSize(new Dimension(160, 120));
         // With no horizontal scroll bar and AUTO_RESIZE_ALL_COLUMNS from configureColumns, the
         // columns grow or shrink to the pane width, within each column's 40 to 500 pixel bounds.
         scrollPane
                 .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
         scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         scrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));

     }
    /**
     * Creates data object for month table.
     * @return The Object[][], with 12 rows of 5 columns.
     */
    private Object[][] createMonthRows() {
        // Row i holds the month whose label is set below, January at row 0 through December at row
        // 11; fillMonthlyParameters and applyChanges address months only by these row numbers.
        final Object[][] QRows = new Object[12][5];

        QRows[0][0] = Messages.getString("UncertaintyParm_Monthly_Month_Jan");
        QRows[1][0] = Messages.getString("UncertaintyParm_Monthly_Month_Feb");
        QRows[2][0] = Messages.getString("UncertaintyParm_Monthly_Month_Mar");
        QRows[3][0] = Messages.getString("UncertaintyParm_Monthly_Month_Apr");
        QRows[4][0] = Messages.getString("UncertaintyParm_Monthly_Month_May");
        QRows[5][0] = Messages.getString("UncertaintyParm_Monthly_Month_Jun");
        QRows[6][0] = Messages.getString("UncertaintyParm_Monthly_Month_Jul");
        QRows[7][0] = Messages.getString("UncertaintyParm_Monthly_Month_Aug");
        QRows[8][0] = Messages.getString("UncertaintyParm_Monthly_Month_Sep");
        QRows[9][0] = Messages.getString("UncertaintyParm_Monthly_Month_Oct");
        QRows[10][0] = Messages.getString("UncertaintyParm_Monthly_Month_Nov");
        QRows[11][0] = Messages.getString("UncertaintyParm_Monthly_Month_Dec");
        // All four parameter columns start as empty strings, never null, so every cell holds a
        // String before any distribution is loaded and the String casts in applyChanges hold.
        QRows[0][1] = "";
        QRows[1][1] = "";
        QRows[2][1] = "";
        QRows[3][1] = "";
        QRows[4][1] = "";
        QRows[5][1] = "";
        QRows[6][1] = "";
        QRows[7][1] = "";
        QRows[8][1] = "";
        QRows[9][1] = "";
        QRows[10][1] = "";
        QRows[11][1] = "";
        QRows[0][2] = "";
        QRows[1][2] = "";
        QRows[2][2] = "";
        QRows[3][2] = "";
        QRows[4][2] = "";
        QRows[5][2] = "";
        QRows[6][2] = "";
        QRows[7][2] = "";
        QRows[8][2] = "";
        QRows[9][2] = "";
        QRows[10][2] = "";
        QRows[11][2] = "";
        QRows[0][3] = "";
        QRows[1][3] = "";
        QRows[2][3] = "";
        QRows[3][3] = "";
        QRows[4][3] = "";
        QRows[5][3] = "";
        QRows[6][3] = "";
        QRows[7][3] = "";
        QRows[8][3] = "";
        QRows[9][3] = "";
        QRows[10][3] = "";
        QRows[11][3] = "";
        QRows[0][4] = "";
        QRows[1][4] = "";
        QRows[2][4] = "";
        QRows[3][4] = "";
        QRows[4][4] = "";
        QRows[5][4] = "";
        QRows[6][4] = "";
        QRows[7][4] = "";
        QRows[8][4] = "";
        QRows[9][4] = "";
        QRows[10][4] = "";
        QRows[11][4] = "";
        return QRows;
    }
    /**
     * Creates headers for the monthly parameter table.
     * @return The Object[] with 5 items.
     */
    private Object[] createColumnHeaders() {
        // The four parameter headers are placeholders; updateDistributionColumns replaces them
        // with the names for the chosen monthly distribution.
        final Object[] headers = new Object[5];
        headers[0] = Messages.getString("UncertaintyParm_Monthly_Month_Heading");
        headers[1] = "Param 1";
        headers[2] = "Param 2";
        headers[3] = "Param 3";
        headers[4] = "Param 4";
        return headers;
    }
    /** Sets which table columns are editable; the month column never is. */
    protected void updateTableEditability() {
        // With saving allowed, the four parameter columns become editable and the month column
        // stays read-only; otherwise all five columns are read-only.
        if(model.isSaveEnabled()) {
            parameterTable.setCellSelectionEnabled(true);
            ((EditableTableModel)parameterTable.getModel()).setColumnEditable(
                    false, 0);
            ((EditableTableModel)parameterTable.getModel()).setColumnEditable(
                    true, 1);
            ((EditableTableModel)parameterTable.getModel()).setColumnEditable(
                    true, 2);
            ((EditableTableModel)parameterTable.getModel()).setColumnEditable(
                    true, 3);
            ((EditableTableModel)parameterTable.getModel()).setColumnEditable(
                    true, 4);
            // Append, delete and insert stay off in both branches, so the table always keeps
            // exactly the twelve month rows that the fill and apply code depend on.
            parameterTable.setAppendEnabled(false);
            parameterTable.setDeleteEnabled(false);
            parameterTable.setInsertEnabled(false);
        } else {
            parameterTable.setCellSelectionEnabled(true);
            ((EditableTableModel)parameterTable.getModel()).setColumnEditable(
                    false, 0);
            ((EditableTableModel)parameterTable.getModel()).setColumnEditable(
                    false, 1);
            ((EditableTableModel)parameterTable.getModel()).setColumnEditable(
                    false, 2);
            ((EditableTableModel)parameterTable.getModel()).setColumnEditable(
                    false, 3);
            ((EditableTableModel)parameterTable.getModel()).setColumnEditable(
                    false, 4);
            parameterTable.setAppendEnabled(false);
            parameterTable.setDeleteEnabled(false);
            parameterTable.setInsertEnabled(false);
        }
    }
    /** Configure column widths, etc. */
    protected void configureColumns() {

        // Column 0, the month name, is marked as the table's key column, and every row is 20
        // pixels high.
        parameterTable.setKeyColumn(0);
        parameterTable.setRowHeight(20);
        final TableColumnModel cm = parameterTable.getColumnModel();

        // All five columns get the same bounds: at least 40, preferably 80 and at most 500 pixels.
        TableColumn tc = cm.getColumn(0);
        tc.setMinWidth(40);
        tc.setPreferredWidth(80);
        tc.setMaxWidth(500);

        tc = cm.getColumn(1);
        tc.setMinWidth(40);
        tc.setPreferredWidth(80);
        tc.setMaxWidth(500);

        tc = cm.getColumn(2);
        tc.setMinWidth(40);
        tc.setPreferredWidth(80);
        tc.setMaxWidth(500);

        tc = cm.getColumn(3);
        tc.setMinWidth(40);
        tc.setPreferredWidth(80);
        tc.setMaxWidth(500);

        tc = cm.getColumn(4);
        tc.setMinWidth(40);
        tc.setPreferredWidth(80);
        tc.setMaxWidth(500);

        // AUTO_RESIZE_ALL_COLUMNS spreads width changes over every column, which together with the
        // pane's missing horizontal scroll bar keeps the table inside the pane.
        parameterTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    }
    /**
     * Installs renderers, header renderers and editors on the five
     * parameter table columns.
     */
    protected void setupParameterColumns() {
    	// Each column gets its own renderer and editor instance. Month names align to the leading
    	// edge and parameter values to the trailing edge, and setShadeUneditable asks each
    	// renderer to shade cells that are not editable.
    	TableColumnModel columns = this.parameterTable.getColumnModel();
    	TextCellEditor thisCellEditor;
    	
    	TableColumn column = columns.getColumn(0);
    	AlignedCellRenderer alignedR = new AlignedCellRenderer();
    	alignedR.setHorizontalAlignment(SwingConstants.LEADING);
    	alignedR.setShadeUneditable(true);
    	column.setCellRenderer(alignedR);
        column.setHeaderRenderer(new HeaderRenderer2());
        
        thisCellEditor = new TextCellEditor();
        // The text editor is wrapped in a CellEditorAdapter before the column receives it; the
        // same wrapping is used for every column here and in updateDistributionColumns.
        column.setCellEditor(new CellEditorAdapter(thisCellEditor));

        column = columns.getColumn(1);
        alignedR = new AlignedCellRenderer();
    	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
    	alignedR.setShadeUneditable(true);
    	column.setCellRenderer(alignedR);
        column.setHeaderRenderer(new HeaderRenderer2());

		thisCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(thisCellEditor));
		
        column = columns.getColumn(2);
        alignedR = new AlignedCellRenderer();
    	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
    	alignedR.setShadeUneditable(true);
    	column.setCellRenderer(alignedR);
        column.setHeaderRenderer(new HeaderRenderer2());
        thisCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(thisCellEditor));

		column = columns.getColumn(3);
		alignedR = new AlignedCellRenderer();
    	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
    	alignedR.setShadeUneditable(true);
    	column.setCellRenderer(alignedR);
        column.setHeaderRenderer(new HeaderRenderer2());
        thisCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(thisCellEditor));
		
        column = columns.getColumn(4);
        alignedR = new AlignedCellRenderer();
    	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
    	alignedR.setShadeUneditable(true);
    	column.setCellRenderer(alignedR);
        column.setHeaderRenderer(new HeaderRenderer2());
		thisCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(thisCellEditor));
    }
    /**
     * Adjusts the parameter table's column headings and column count to
     * match the selected monthly distribution.
     */
    final void updateDistributionColumns() {
    	// The choice comes from the monthly combo, not from the stored sampler, so the combo must
    	// already show the intended type when this runs.
    	final String dist = (String)this.monthlyDistributionCombo.getSelectedItem();
    	// Only the view's column model changes here; the table model keeps its five columns and
    	// their values throughout.
    	final TableColumnModel columns = this.parameterTable.getColumnModel();
    	
    	// Beta needs all four parameter columns: lower, upper, alpha and beta.
    	if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Beta"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Beta_HeadingLower"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Beta_HeadingUpper"));
    		// After a two-value distribution only three columns remain. Example: exponential
    		// leaves columns 0 to 2; switching to beta adds column 3 here and column 4 below, each
    		// bound to the same index in the table model.
    		if (columns.getColumnCount() < 4) {
	    		// The new column gets the same bounds, renderer, header renderer and editor setup
	    		// that setupParameterColumns gives column 3.
	    		TableColumn col = new TableColumn(3);
	    		col.setMinWidth(40);
	    		col.setPreferredWidth(80);
	    		col.setMaxWidth(500);
	    		AlignedCellRenderer alignedR = new AlignedCellRenderer();
	        	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
	        	alignedR.setShadeUneditable(true);
	        	col.setCellRenderer(alignedR);
	    		col.setHeaderRenderer(new HeaderRenderer2());
	    		TextCellEditor thisCellEditor = new TextCellEditor();
	    		col.setCellEditor(new CellEditorAdapter(thisCellEditor));
	        	columns.addColumn(col);
    		}
    		columns.getColumn(3).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Beta_HeadingAlpha"));
    		if (columns.getColumnCount() < 5) {
	    		TableColumn col = new TableColumn(4);
	    		col.setMinWidth(40);
	    		col.setPreferredWidth(80);
	    		col.setMaxWidth(500);
	    		AlignedCellRenderer alignedR = new AlignedCellRenderer();
	        	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
	        	alignedR.setShadeUneditable(true);
	        	col.setCellRenderer(alignedR);
	    		col.setHeaderRenderer(new HeaderRenderer2());
	    		TextCellEditor thisCellEditor = new TextCellEditor();
	    		col.setCellEditor(new CellEditorAdapter(thisCellEditor));
	        	columns.addColumn(col);
    		}
    		columns.getColumn(4).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Beta_HeadingBeta"));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Exponential"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Exponential_HeadingShift"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Exponential_HeadingMean"));
    		// Two-value distributions show columns 0 to 2. Example: from beta's five columns,
    		// column 3 is removed, the former column 4 moves to index 3 and is removed too, and
    		// the loop stops at three columns.
    		while (columns.getColumnCount() > 3)
    			columns.removeColumn(columns.getColumn(3));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Gamma"))) {
    		// Gamma needs three parameter columns, headed shift, alpha and beta.
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Gamma_HeadingShift"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Gamma_HeadingAlpha"));
    		// Gamma may follow a three-column or a five-column view: the first case adds column 3
    		// here, the second removes column 4 below.
    		if (columns.getColumnCount() < 4) {
	    		TableColumn col = new TableColumn(3);
	    		col.setMinWidth(40);
	    		col.setPreferredWidth(80);
	    		col.setMaxWidth(500);
	    		AlignedCellRenderer alignedR = new AlignedCellRenderer();
	        	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
	        	alignedR.setShadeUneditable(true);
	        	col.setCellRenderer(alignedR);
	    		col.setHeaderRenderer(new HeaderRenderer2());
	    		TextCellEditor thisCellEditor = new TextCellEditor();
	    		col.setCellEditor(new CellEditorAdapter(thisCellEditor));
	        	columns.addColumn(col);
    		}
    		columns.getColumn(3).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Gamma_HeadingBeta"));
    		while (columns.getColumnCount() > 4)
    			columns.removeColumn(columns.getColumn(4));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_LogNormal"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_LogNormal_HeadingMu"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_LogNormal_HeadingSigma"));
    		while (columns.getColumnCount() > 3)
    			columns.removeColumn(columns.getColumn(3));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Normal"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Normal_HeadingMu"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Normal_HeadingSigma"));
    		while (columns.getColumnCount() > 3)
    			columns.removeColumn(columns.getColumn(3));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Triangular"))) {
    		// Triangular uses min, mode and max, the same three-column shape as gamma.
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Triangular_HeadingMin"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Triangular_HeadingMode"));
    		if (columns.getColumnCount() < 4) {
	    		TableColumn col = new TableColumn(3);
	    		col.setMinWidth(40);
	    		col.setPreferredWidth(80);
	    		col.setMaxWidth(500);
	    		AlignedCellRenderer alignedR = new AlignedCellRenderer();
	        	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
	        	alignedR.setShadeUneditable(true);
	        	col.setCellRenderer(alignedR);
	    		col.setHeaderRenderer(new HeaderRenderer2());
	    		TextCellEditor thisCellEditor = new TextCellEditor();
	    		col.setCellEditor(new CellEditorAdapter(thisCellEditor));
	        	columns.addColumn(col);
    		}
    		columns.getColumn(3).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Triangular_HeadingMax"));
    		while (columns.getColumnCount() > 4)
    			columns.removeColumn(columns.getColumn(4));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Uniform"))) {
    		// Uniform shows its min and max only.
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Uniform_HeadingMin"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Uniform_HeadingMax"));
    		while (columns.getColumnCount() > 3)
    			columns.removeColumn(columns.getColumn(3));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Weibull"))) {
    		// Weibull headings run shift, shape, scale, the column order fillMonthlyParameters and
    		// applyChanges use.
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Weibull_HeadingShift"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Weibull_HeadingShape"));
    		if (columns.getColumnCount() < 4) {
	    		TableColumn col = new TableColumn(3);
	    		col.setMinWidth(40);
	    		col.setPreferredWidth(80);
	    		col.setMaxWidth(500);
	    		AlignedCellRenderer alignedR = new AlignedCellRenderer();
	        	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
	        	alignedR.setShadeUneditable(true);
	        	col.setCellRenderer(alignedR);
	    		col.setHeaderRenderer(new HeaderRenderer2());
	    		TextCellEditor thisCellEditor = new TextCellEditor();
	    		col.setCellEditor(new CellEditorAdapter(thisCellEditor));
	        	columns.addColumn(col);
    		}
    		columns.getColumn(3).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Weibull_HeadingScale"));
    		while (columns.getColumnCount() > 4)
    			columns.removeColumn(columns.getColumn(4));
    	}
    	// A selection matching none of the eight names leaves headings and columns unchanged.
    	return; 
    }
/**
   * Fills the monthly parameter table with the values of the
   * distribution selected for each month.
   */
  final void fillMonthlyParameters() {
    // Only a monthly sampler is loaded; a missing sampler counts as UNDEFINED and the method
    // returns.
    SamplingMethodBase smb    = parameter.getSamplingMethod();
    SamplingMethod     method = SamplingMethod.UNDEFINED;

    if (smb != null) {
      method = smb.samplingMethod();
    }

    if (!method.equals(SamplingMethod.MONTHLY_PDF)) {
      return;
    }

    // The cast rests on the MONTHLY_PDF check. The type comes from the combo, and each month's
    // distribution is then cast to it, so every month must hold that type; updateMonthly sets the
    // combo from January's type, and the monthly_distribution branch gives all twelve months the
    // chosen type before calling.
    MonthlyPdfSamplingMethod  mpdfb = (MonthlyPdfSamplingMethod) smb;
    String selection = (String)monthlyDistributionCombo.getSelectedItem();

    // Table editing is switched on before cells are written; which columns accept edits still
    // follows updateTableEditability.
    parameterTable.setEditingEnabled(true);

    // Values go into the table model, not the view, so a column currently hidden by
    // updateDistributionColumns still keeps its data.
    EditableTableModel    tm = (EditableTableModel) parameterTable
            .getModel();

    if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Beta"))) {

      // monthly_beta

      BetaProbabilityDistribution bpd = (BetaProbabilityDistribution)
        mpdfb.getDistribution(Month.JAN);

      // Each month writes the same text as the cell's value and as its original value, so freshly
      // loaded cells start out equal to their originals. Beta fills columns 1 to 4 with lower,
      // upper, alpha and beta.
      tm.setValueAt(bpd.getLowerLimit().toString(), 0, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 0, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 0, 3);
      tm.setValueAt(bpd.getBeta().toString(), 0, 4);

      tm.setOriginalValue(bpd.getLowerLimit().toString(), 0, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 0, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 0, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 0, 4);
      // February goes to row 1; every later month repeats the same eight writes one row lower,
      // ending with December at row 11.
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(bpd.getLowerLimit().toString(), 1, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 1, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 1, 3);
      tm.setValueAt(bpd.getBeta().toString(), 1, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 1, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 1, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 1, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 1, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(bpd.getLowerLimit().toString(), 2, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 2, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 2, 3);
      tm.setValueAt(bpd.getBeta().toString(), 2, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 2, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 2, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 2, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 2, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(bpd.getLowerLimit().toString(), 3, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 3, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 3, 3);
      tm.setValueAt(bpd.getBeta().toString(), 3, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 3, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 3, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 3, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 3, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(bpd.getLowerLimit().toString(), 4, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 4, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 4, 3);
      tm.setValueAt(bpd.getBeta().toString(), 4, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 4, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 4, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 4, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 4, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(bpd.getLowerLimit().toString(), 5, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 5, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 5, 3);
      tm.setValueAt(bpd.getBeta().toString(), 5, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 5, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 5, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 5, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 5, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(bpd.getLowerLimit().toString(), 6, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 6, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 6, 3);
      tm.setValueAt(bpd.getBeta().toString(), 6, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 6, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 6, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 6, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 6, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(bpd.getLowerLimit().toString(), 7, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 7, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 7, 3);
      tm.setValueAt(bpd.getBeta().toString(), 7, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 7, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 7, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 7, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 7, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(bpd.getLowerLimit().toString(), 8, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 8, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 8, 3);
      tm.setValueAt(bpd.getBeta().toString(), 8, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 8, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 8, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 8, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 8, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(bpd.getLowerLimit().toString(), 9, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 9, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 9, 3);
      tm.setValueAt(bpd.getBeta().toString(), 9, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 9, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 9, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 9, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 9, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(bpd.getLowerLimit().toString(), 10, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 10, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 10, 3);
      tm.setValueAt(bpd.getBeta().toString(), 10, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 10, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 10, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 10, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 10, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(bpd.getLowerLimit().toString(), 11, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 11, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 11, 3);
      tm.setValueAt(bpd.getBeta().toString(), 11, 4);
      tm.setOriginalValue(bpd.getLowerLimit().toString(), 11, 1);
      tm.setOriginalValue(bpd.getUpperLimit().toString(), 11, 2);
      tm.setOriginalValue(bpd.getAlpha().toString(), 11, 3);
      tm.setOriginalValue(bpd.getBeta().toString(), 11, 4);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Exponential"))) {

      // monthly_exponential

      ExponentialProbabilityDistribution epd = (
              ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.JAN);

      // Exponential fills only columns 1 and 2, with shift and mean; columns 3 and 4 keep whatever
      // text they held before.
      tm.setValueAt(epd.getShift().toString(), 0, 1);
      tm.setValueAt(epd.getMean().toString(), 0, 2);
      tm.setOriginalValue(epd.getShift().toString(), 0, 1);
      tm.setOriginalValue(epd.getMean().toString(), 0, 2);
      // The same two writes per month follow, February at row 1 through December at row 11.
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(epd.getShift().toString(), 1, 1);
      tm.setValueAt(epd.getMean().toString(), 1, 2);
      tm.setOriginalValue(epd.getShift().toString(), 1, 1);
      tm.setOriginalValue(epd.getMean().toString(), 1, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(epd.getShift().toString(), 2, 1);
      tm.setValueAt(epd.getMean().toString(), 2, 2);
      tm.setOriginalValue(epd.getShift().toString(), 2, 1);
      tm.setOriginalValue(epd.getMean().toString(), 2, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(epd.getShift().toString(), 3, 1);
      tm.setValueAt(epd.getMean().toString(), 3, 2);
      tm.setOriginalValue(epd.getShift().toString(), 3, 1);
      tm.setOriginalValue(epd.getMean().toString(), 3, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(epd.getShift().toString(), 4, 1);
      tm.setValueAt(epd.getMean().toString(), 4, 2);
      tm.setOriginalValue(epd.getShift().toString(), 4, 1);
      tm.setOriginalValue(epd.getMean().toString(), 4, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(epd.getShift().toString(), 5, 1);
      tm.setValueAt(epd.getMean().toString(), 5, 2);
      tm.setOriginalValue(epd.getShift().toString(), 5, 1);
      tm.setOriginalValue(epd.getMean().toString(), 5, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(epd.getShift().toString(), 6, 1);
      tm.setValueAt(epd.getMean().toString(), 6, 2);
      tm.setOriginalValue(epd.getShift().toString(), 6, 1);
      tm.setOriginalValue(epd.getMean().toString(), 6, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(epd.getShift().toString(), 7, 1);
      tm.setValueAt(epd.getMean().toString(), 7, 2);
      tm.setOriginalValue(epd.getShift().toString(), 7, 1);
      tm.setOriginalValue(epd.getMean().toString(), 7, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(epd.getShift().toString(), 8, 1);
      tm.setValueAt(epd.getMean().toString(), 8, 2);
      tm.setOriginalValue(epd.getShift().toString(), 8, 1);
      tm.setOriginalValue(epd.getMean().toString(), 8, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(epd.getShift().toString(), 9, 1);
      tm.setValueAt(epd.getMean().toString(), 9, 2);
      tm.setOriginalValue(epd.getShift().toString(), 9, 1);
      tm.setOriginalValue(epd.getMean().toString(), 9, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(epd.getShift().toString(), 10, 1);
      tm.setValueAt(epd.getMean().toString(), 10, 2);
      tm.setOriginalValue(epd.getShift().toString(), 10, 1);
      tm.setOriginalValue(epd.getMean().toString(), 10, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(epd.getShift().toString(), 11, 1);
      tm.setValueAt(epd.getMean().toString(), 11, 2);
      tm.setOriginalValue(epd.getShift().toString(), 11, 1);
      tm.setOriginalValue(epd.getMean().toString(), 11, 2);
    } else if (selection.equals(hms.Messages.getString("UncertaintyParm_Monthly_Gamma"))) {

     // monthly_gamma

      GammaProbabilityDistribution gpd = (GammaProbabilityDistribution)
        mpdfb.getDistribution(Month.JAN);

      // Gamma fills columns 1 to 3 with shift, shape and scale; column 4 is left as it was.
      tm.setValueAt(gpd.getShift().toString(), 0, 1);
      tm.setValueAt(gpd.getShape().toString(), 0, 2);
      tm.setValueAt(gpd.getScale().toString(), 0, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 0, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 0, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 0, 3);
      // February and the later months repeat these six writes, one row each.
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(gpd.getShift().toString(), 1, 1);
      tm.setValueAt(gpd.getShape().toString(), 1, 2);
      tm.setValueAt(gpd.getScale().toString(), 1, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 1, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 1, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 1, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(gpd.getShift().toString(), 2, 1);
      tm.setValueAt(gpd.getShape().toString(), 2, 2);
      tm.setValueAt(gpd.getScale().toString(), 2, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 2, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 2, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 2, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(gpd.getShift().toString(), 3, 1);
      tm.setValueAt(gpd.getShape().toString(), 3, 2);
      tm.setValueAt(gpd.getScale().toString(), 3, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 3, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 3, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 3, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(gpd.getShift().toString(), 4, 1);
      tm.setValueAt(gpd.getShape().toString(), 4, 2);
      tm.setValueAt(gpd.getScale().toString(), 4, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 4, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 4, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 4, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(gpd.getShift().toString(), 5, 1);
      tm.setValueAt(gpd.getShape().toString(), 5, 2);
      tm.setValueAt(gpd.getScale().toString(), 5, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 5, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 5, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 5, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(gpd.getShift().toString(), 6, 1);
      tm.setValueAt(gpd.getShape().toString(), 6, 2);
      tm.setValueAt(gpd.getScale().toString(), 6, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 6, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 6, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 6, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(gpd.getShift().toString(), 7, 1);
      tm.setValueAt(gpd.getShape().toString(), 7, 2);
      tm.setValueAt(gpd.getScale().toString(), 7, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 7, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 7, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 7, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(gpd.getShift().toString(), 8, 1);
      tm.setValueAt(gpd.getShape().toString(), 8, 2);
      tm.setValueAt(gpd.getScale().toString(), 8, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 8, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 8, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 8, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(gpd.getShift().toString(), 9, 1);
      tm.setValueAt(gpd.getShape().toString(), 9, 2);
      tm.setValueAt(gpd.getScale().toString(), 9, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 9, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 9, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 9, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(gpd.getShift().toString(), 10, 1);
      tm.setValueAt(gpd.getShape().toString(), 10, 2);
      tm.setValueAt(gpd.getScale().toString(), 10, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 10, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 10, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 10, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(gpd.getShift().toString(), 11, 1);
      tm.setValueAt(gpd.getShape().toString(), 11, 2);
      tm.setValueAt(gpd.getScale().toString(), 11, 3);
      tm.setOriginalValue(gpd.getShift().toString(), 11, 1);
      tm.setOriginalValue(gpd.getShape().toString(), 11, 2);
      tm.setOriginalValue(gpd.getScale().toString(), 11, 3);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_LogNormal"))) {

      // monthly_lognormal

      LogNormalProbabilityDistribution lnpd = (
              LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.JAN);

      // Log-normal fills columns 1 and 2 with mean and standard deviation; a monthly log-normal
      // shows no shift.
      tm.setValueAt(lnpd.getMean().toString(), 0, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 0, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 0, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 0, 2);
      // The remaining months follow in rows 1 to 11.
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(lnpd.getMean().toString(), 1, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 1, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 1, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 1, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(lnpd.getMean().toString(), 2, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 2, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 2, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 2, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(lnpd.getMean().toString(), 3, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 3, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 3, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 3, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(lnpd.getMean().toString(), 4, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 4, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 4, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 4, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(lnpd.getMean().toString(), 5, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 5, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 5, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 5, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(lnpd.getMean().toString(), 6, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 6, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 6, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 6, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(lnpd.getMean().toString(), 7, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 7, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 7, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 7, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(lnpd.getMean().toString(), 8, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 8, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 8, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 8, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(lnpd.getMean().toString(), 9, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 9, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 9, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 9, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(lnpd.getMean().toString(), 10, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 10, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 10, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 10, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(lnpd.getMean().toString(), 11, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 11, 2);
      tm.setOriginalValue(lnpd.getMean().toString(), 11, 1);
      tm.setOriginalValue(lnpd.getStandardDeviation().toString(), 11, 2);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Normal"))) {

      // monthly_normal

      NormalProbabilityDistribution npd = (NormalProbabilityDistribution)
        mpdfb.getDistribution(Month.JAN);

      // Normal fills columns 1 and 2 with mean and standard deviation.
      tm.setValueAt(npd.getMean().toString(), 0, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 0, 2);
      tm.setOriginalValue(npd.getMean().toString(), 0, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 0, 2);
      // The remaining months follow in rows 1 to 11.
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(npd.getMean().toString(), 1, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 1, 2);
      tm.setOriginalValue(npd.getMean().toString(), 1, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 1, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(npd.getMean().toString(), 2, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 2, 2);
      tm.setOriginalValue(npd.getMean().toString(), 2, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 2, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(npd.getMean().toString(), 3, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 3, 2);
      tm.setOriginalValue(npd.getMean().toString(), 3, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 3, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(npd.getMean().toString(), 4, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 4, 2);
      tm.setOriginalValue(npd.getMean().toString(), 4, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 4, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(npd.getMean().toString(), 5, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 5, 2);
      tm.setOriginalValue(npd.getMean().toString(), 5, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 5, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(npd.getMean().toString(), 6, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 6, 2);
      tm.setOriginalValue(npd.getMean().toString(), 6, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 6, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(npd.getMean().toString(), 7, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 7, 2);
      tm.setOriginalValue(npd.getMean().toString(), 7, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 7, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(npd.getMean().toString(), 8, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 8, 2);
      tm.setOriginalValue(npd.getMean().toString(), 8, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 8, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(npd.getMean().toString(), 9, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 9, 2);
      tm.setOriginalValue(npd.getMean().toString(), 9, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 9, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(npd.getMean().toString(), 10, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 10, 2);
      tm.setOriginalValue(npd.getMean().toString(), 10, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 10, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(npd.getMean().toString(), 11, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 11, 2);
      tm.setOriginalValue(npd.getMean().toString(), 11, 1);
      tm.setOriginalValue(npd.getStandardDeviation().toString(), 11, 2);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Triangular"))) {

      // monthly_triangular

      TriangularDistributionModel tdm = (TriangularDistributionModel)
        mpdfb.getDistribution(Month.JAN);

      // Triangular fills columns 1 to 3 with lower limit, mode and upper limit.
      tm.setValueAt(tdm.getLowerLimit().toString(), 0, 1);
      tm.setValueAt(tdm.getMode().toString(), 0, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 0, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 0, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 0, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 0, 3);
      // The remaining months follow in rows 1 to 11.
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(tdm.getLowerLimit().toString(), 1, 1);
      tm.setValueAt(tdm.getMode().toString(), 1, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 1, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 1, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 1, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 1, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(tdm.getLowerLimit().toString(), 2, 1);
      tm.setValueAt(tdm.getMode().toString(), 2, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 2, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 2, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 2, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 2, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(tdm.getLowerLimit().toString(), 3, 1);
      tm.setValueAt(tdm.getMode().toString(), 3, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 3, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 3, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 3, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 3, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(tdm.getLowerLimit().toString(), 4, 1);
      tm.setValueAt(tdm.getMode().toString(), 4, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 4, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 4, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 4, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 4, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(tdm.getLowerLimit().toString(), 5, 1);
      tm.setValueAt(tdm.getMode().toString(), 5, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 5, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 5, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 5, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 5, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(tdm.getLowerLimit().toString(), 6, 1);
      tm.setValueAt(tdm.getMode().toString(), 6, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 6, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 6, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 6, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 6, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(tdm.getLowerLimit().toString(), 7, 1);
      tm.setValueAt(tdm.getMode().toString(), 7, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 7, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 7, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 7, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 7, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(tdm.getLowerLimit().toString(), 8, 1);
      tm.setValueAt(tdm.getMode().toString(), 8, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 8, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 8, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 8, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 8, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(tdm.getLowerLimit().toString(), 9, 1);
      tm.setValueAt(tdm.getMode().toString(), 9, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 9, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 9, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 9, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 9, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(tdm.getLowerLimit().toString(), 10, 1);
      tm.setValueAt(tdm.getMode().toString(), 10, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 10, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 10, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 10, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 10, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(tdm.getLowerLimit().toString(), 11, 1);
      tm.setValueAt(tdm.getMode().toString(), 11, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 11, 3);
      tm.setOriginalValue(tdm.getLowerLimit().toString(), 11, 1);
      tm.setOriginalValue(tdm.getMode().toString(), 11, 2);
      tm.setOriginalValue(tdm.getUpperLimit().toString(), 11, 3);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Uniform"))) {

      // monthly_uniform

      UniformDistributionModel udm = (UniformDistributionModel)
        mpdfb.getDistribution(Month.JAN);

      // Uniform fills columns 1 and 2 with lower and upper limit.
      tm.setValueAt(udm.getLowerLimit().toString(), 0, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 0, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 0, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 0, 2);
      // The remaining months follow in rows 1 to 11.
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(udm.getLowerLimit().toString(), 1, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 1, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 1, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 1, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(udm.getLowerLimit().toString(), 2, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 2, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 2, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 2, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(udm.getLowerLimit().toString(), 3, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 3, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 3, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 3, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(udm.getLowerLimit().toString(), 4, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 4, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 4, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 4, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(udm.getLowerLimit().toString(), 5, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 5, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 5, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 5, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(udm.getLowerLimit().toString(), 6, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 6, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 6, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 6, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(udm.getLowerLimit().toString(), 7, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 7, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 7, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 7, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(udm.getLowerLimit().toString(), 8, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 8, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 8, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 8, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(udm.getLowerLimit().toString(), 9, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 9, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 9, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 9, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(udm.getLowerLimit().toString(), 10, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 10, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 10, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 10, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(udm.getLowerLimit().toString(), 11, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 11, 2);
      tm.setOriginalValue(udm.getLowerLimit().toString(), 11, 1);
      tm.setOriginalValue(udm.getUpperLimit().toString(), 11, 2);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Weibull"))) {

     // monthly_weibull

      WeibullDistributionModel wdm = (WeibullDistributionModel)
        mpdfb.getDistribution(Month.JAN);

      // Weibull fills column 2 with the shape and column 3 with the scale, matching the headings
      // and the way applyChanges reads them.
      tm.setValueAt(wdm.getShift().toString(), 0, 1);
      tm.setValueAt(wdm.getShape().toString(), 0, 2);
      tm.setValueAt(wdm.getScale().toString(), 0, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 0, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 0, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 0, 3);
      // The remaining months follow in rows 1 to 11.
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(wdm.getShift().toString(), 1, 1);
      tm.setValueAt(wdm.getShape().toString(), 1, 2);
      tm.setValueAt(wdm.getScale().toString(), 1, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 1, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 1, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 1, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(wdm.getShift().toString(), 2, 1);
      tm.setValueAt(wdm.getShape().toString(), 2, 2);
      tm.setValueAt(wdm.getScale().toString(), 2, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 2, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 2, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 2, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(wdm.getShift().toString(), 3, 1);
      tm.setValueAt(wdm.getShape().toString(), 3, 2);
      tm.setValueAt(wdm.getScale().toString(), 3, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 3, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 3, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 3, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(wdm.getShift().toString(), 4, 1);
      tm.setValueAt(wdm.getShape().toString(), 4, 2);
      tm.setValueAt(wdm.getScale().toString(), 4, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 4, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 4, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 4, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(wdm.getShift().toString(), 5, 1);
      tm.setValueAt(wdm.getShape().toString(), 5, 2);
      tm.setValueAt(wdm.getScale().toString(), 5, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 5, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 5, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 5, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(wdm.getShift().toString(), 6, 1);
      tm.setValueAt(wdm.getShape().toString(), 6, 2);
      tm.setValueAt(wdm.getScale().toString(), 6, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 6, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 6, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 6, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(wdm.getShift().toString(), 7, 1);
      tm.setValueAt(wdm.getShape().toString(), 7, 2);
      tm.setValueAt(wdm.getScale().toString(), 7, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 7, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 7, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 7, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(wdm.getShift().toString(), 8, 1);
      tm.setValueAt(wdm.getShape().toString(), 8, 2);
      tm.setValueAt(wdm.getScale().toString(), 8, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 8, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 8, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 8, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(wdm.getShift().toString(), 9, 1);
      tm.setValueAt(wdm.getShape().toString(), 9, 2);
      tm.setValueAt(wdm.getScale().toString(), 9, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 9, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 9, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 9, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(wdm.getShift().toString(), 10, 1);
      tm.setValueAt(wdm.getShape().toString(), 10, 2);
      tm.setValueAt(wdm.getScale().toString(), 10, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 10, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 10, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 10, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(wdm.getShift().toString(), 11, 1);
      tm.setValueAt(wdm.getShape().toString(), 11, 2);
      tm.setValueAt(wdm.getScale().toString(), 11, 3);
      tm.setOriginalValue(wdm.getShift().toString(), 11, 1);
      tm.setOriginalValue(wdm.getShape().toString(), 11, 2);
      tm.setOriginalValue(wdm.getScale().toString(), 11, 3);
    }

  }
  /**
   * Updates gui with the monthly properties from parameter.
   * @param	pSwing	true to update directly (caller is already on the Swing thread), false to schedule the update with invokeLater.
   */
  private void updateMonthly(boolean pSwing)
  {
      // v1 and v2 become the minimum and maximum text, empty when undefined, computed on the
      // calling thread so any posted task only writes widgets.
      String v1 = "";
      String v2 = "";

      SamplingMethodBase base = parameter.getSamplingMethod();
      SamplingMethod type = SamplingMethod.UNDEFINED;
      if (base != null)
	  type = base.samplingMethod();
      // Returns unless the sampler is MONTHLY_PDF; a null sampler counts as UNDEFINED.
      if (!type.equals(SamplingMethod.MONTHLY_PDF))
	  return;

      if (parameter.getMinimum().isDefined())
      {
	  v1 = parameter.getMinimum().toString();
      }
      if (parameter.getMaximum().isDefined())
      {
	  v2 = parameter.getMaximum().toString();
      }

    // The cast rests on the check above.
    MonthlyPdfSamplingMethod sampling = (MonthlyPdfSamplingMethod)base;
    {
	ProbabilityDistributionModel pdf;

	// January alone decides which distribution type is shown for the whole year; the other months
	// are read only when fillMonthlyParameters casts them to that type.
	pdf = sampling.getDistribution(Month.JAN);
	if (pdf != null)
	{
	    // In each branch the combo is set first, because updateDistributionColumns and
	    // fillMonthlyParameters both read the type from it rather than from the model.
	    if (pdf.getType().equals(ProbabilityDistributionType.BETA))
	    {
		// pSwing true writes now; false posts a task carrying only this panel and the two range
		// strings.
		if (pSwing)
          { // direct update request from Swing Thread
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Beta"));
              // Selection and saved item get the same label, so the combo starts from the stored
              // type.
              monthlyDistributionCombo.setSavedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Beta"));

              // Set Parameter Values
              monthlyField24.setInitialText(v1);
              monthlyField25.setInitialText(v2);

              // Update Parameter Editing Fields and Labels
              updateDistributionColumns();
              // The columns were adjusted for the type just above, so the values arrive in a view
              // whose headings already match.
              fillMonthlyParameters();
          }
          else
          {
            // The posted task receives only this panel and the range strings v1 and v2.
            SwingUtilities.invokeLater(
              new MonthlyBetaUpdate(this, v1, v2)
        	  );
          }
	    }
	    else if (pdf.getType().equals(ProbabilityDistributionType.EXPONENTIAL))
	    {
		// Exponential follows the same three steps: combo, range fields, then columns and table.
		if (pSwing)
          {
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Exponential"));
              monthlyDistributionCombo.setSavedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Exponential"));

              // Set Parameter Values
              monthlyField24.setInitialText(v1);
              monthlyField25.setInitialText(v2);

              // Update Parameter Editing Fields and Labels
              updateDistributionColumns();
              fillMonthlyParameters();
          }
          else
          {
            SwingUtilities.invokeLater(
              new MonthlyExponentialUpdate(this, v1, v2)
        	  );
          }
	    }
	    else if (pdf.getType().equals(ProbabilityDistributionType.GAMMA))
	    {
		// Gamma follows the same steps, ending with a four-column view.
		if (pSwing)
          {
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Gamma"));
              monthlyDistributionCombo.setSavedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Gamma"));

              // Set Parameter Values
              monthlyField24.setInitialText(v1);
              monthlyField25.setInitialText(v2);

              // Update Parameter Editing Fields and Labels
              updateDistributionColumns();
              fillMonthlyParameters();
          }
          else
          {
            SwingUtilities.invokeLater(
              new MonthlyGammaUpdate(this, v1, v2)
        	  );
          }
	    }
	    else if (pdf.getType().equals(ProbabilityDistributionType.LOG_NORMAL))
	    {
		// Log-normal follows the same steps with a three-column view.
		if (pSwing)
          {
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_LogNormal"));
              monthlyDistributionCombo.setSavedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_LogNormal"));

              // Set Parameter Values
              monthlyField24.setInitialText(v1);
              monthlyField25.setInitialText(v2);

              // Update Parameter Editing Fields and Labels
              updateDistributionColumns();
              fillMonthlyParameters();
          }
          else
          {
            SwingUtilities.invokeLater(
              new MonthlyLogNormalUpdate(this, v1, v2)
        	  );
          }
	    }
	    else if (pdf.getType().equals(ProbabilityDistributionType.NORMAL))
	    {
		// Normal follows the same steps with a three-column view.
		if (pSwing)
          {
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Normal"));
              monthlyDistributionCombo.setSavedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Normal"));

              // Set Parameter Values
              monthlyField24.setInitialText(v1);
              monthlyField25.setInitialText(v2);

              // Update Parameter Editing Fields and Labels
              updateDistributionColumns();
              fillMonthlyParameters();
          }
          else
          {
            SwingUtilities.invokeLater(
              new MonthlyNormalUpdate(this, v1, v2)
        	  );
          }
	    }
	    else if (pdf.getType().equals(ProbabilityDistributionType.TRIANGULAR))
	    {
		// Triangular follows the same steps with a four-column view.
		if (pSwing)
          {
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Triangular"));
              monthlyDistributionCombo.setSavedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Triangular"));

              // Set Parameter Values
              monthlyField24.setInitialText(v1);
              monthlyField25.setInitialText(v2);

              // Update Parameter Editing Fields and Labels
              updateDistributionColumns();
              fillMonthlyParameters();
          }
          else
          {
            SwingUtilities.invokeLater(
              new MonthlyTriangularUpdate(this, v1, v2)
              );
          }
	    }
	    else if (pdf.getType().equals(ProbabilityDistributionType.UNIFORM))
	    {
              // Uniform follows the same steps with a three-column view.
              if (pSwing)
              {
                  // Set Distribution Combo
                  monthlyDistributionCombo.setSelectedItem
                      (hms.Messages.getString("UncertaintyParm_Monthly_Uniform"));
                  monthlyDistributionCombo.setSavedItem
                      (hms.Messages.getString("UncertaintyParm_Monthly_Uniform"));

                  // Set Parameter Values
                  monthlyField24.setInitialText(v1);
                  monthlyField25.setInitialText(v2);

                  // Update Parameter Editing Fields and Labels
                  updateDistributionColumns();
                  fillMonthlyParameters();
              }
              else
              {
                SwingUtilities.invokeLater(
        		    new MonthlyUniformUpdate(this, v1, v2)
        		);
              }
	    }
	    else if (pdf.getType().equals(ProbabilityDistributionType.WEIBULL))
	    {
                // Weibull follows the same steps; its deferred form posts SetMonthlyWeibullTask.
                if (pSwing)
                {
                    // Set Distribution Combo
                    monthlyDistributionCombo.setSelectedItem
                    (hms.Messages.getString("UncertaintyParm_Monthly_Weibull"));
                    monthlyDistributionCombo.setSavedItem
                        (hms.Messages.getString("UncertaintyParm_Monthly_Weibull"));

                    // Set Parameter Values
                    monthlyField24.setInitialText(v1);
                    monthlyField25.setInitialText(v2);

                    // Update Parameter Editing Fields and Labels
                    updateDistributionColumns();
                    fillMonthlyParameters();
                }
                else
                {
                  SwingUtilities.invokeLater(
        			  new SetMonthlyWeibullTask(this, v1, v2)
        		  );
                }
	    }
	}
	else
  { // No January distribution: only the parameter values are shown
     // With no January distribution, only the range fields are set; the combo and the table keep
     // their earlier contents.
     if (pSwing)
     {
         monthlyField24.setInitialText(v1);
         monthlyField25.setInitialText(v2);
     }
     else
     {
         SwingUtilities.invokeLater(
             new MonthlyValuesUpdate(this, v1, v2)
         );
     }
  }
    }
  }
  /**
   * Creates the labels, choice boxes and fields of the dependent sampling panel.
   */
  private void createDependentControls()
  {
        // For the Dependent panel

        depElementLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_DepElement_L"), true);
       	// depElementLabel and dependentBox choose the element of the independent variable;
       	// dependentBox's list is filled by populateDepElements.
       	depElementLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_DepElement_TT"));
        // Its command routes to the dependent_element branch, which stores the name and rebuilds
        // the parameter list.
        dependentBox = new ChoiceBox(DataTypes.MethodCatalog.getSize());
        dependentBox.setActionCommand("dependent_element");
        dependentBox.addActionListener(this);

        // depParamLabel and depParamBox choose the independent variable among the analysis
        // variables on that element, listed by populateDepParams.
        depParamLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_DepParam_L"), true);
       	depParamLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_DepParam_TT"));
        depParamBox = new ChoiceBox(DataTypes.MethodCatalog.getSize());
        // dependent_variable only reloads the stored distribution and rebuilds the form; the
        // choice itself is written by applyChanges.
        depParamBox.setActionCommand("dependent_variable");
        depParamBox.addActionListener(this);

        // monthlyLabel and monthlyCombo hold the relationship, linear or loglinear; no listener is
        // attached, so a change here only takes effect at applyChanges.
        monthlyLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_L"), true);
       	monthlyLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_TT"));
        monthlyCombo = new ChoiceBox(DataTypes.MethodCatalog.getSize());
        Vector dependentRelationshipChoices = new Vector();
        dependentRelationshipChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Linear"));
        dependentRelationshipChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Loglinear"));
	    // Sorted by the name comparator; updateCombination and applyChanges match the entries by
	    // text.
	    Collections.sort(dependentRelationshipChoices, DataUtil.getNameComparator());
        monthlyCombo.setModel(new DefaultComboBoxModel(dependentRelationshipChoices));

        // monthlyCheck labels the slope field dependentFieldB, which updateCombination loads from
        // getCombinationBeta.
        monthlyCheck = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Slope_L"), true);
       	monthlyCheck.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Slope_TT"));
        dependentFieldB = new ValueField("", DataTypes.BLOCK_14.getSize());

        // interceptLabel labels dependentFieldA, which updateCombination loads from
        // getCombinationAlpha.
        interceptLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Intercept_L"), true);
       	interceptLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Intercept_TT"));
        dependentFieldA = new ValueField("", DataTypes.BLOCK_14.getSize());

        // dependentLabel and dependentDistributionBox pick the dependent distribution; the box's
        // command dependent_distribution only rebuilds the form.
        dependentLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_L"));
       	dependentLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_TT"));
        Vector distributionChoices = new Vector();
        distributionChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Beta"));
        distributionChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Exponential"));
        distributionChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Gamma"));
        distributionChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_LogNormal"));
        distributionChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Normal"));
        distributionChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Triangular"));
        distributionChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Uniform"));
        distributionChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Weibull"));
	    Collections.sort(distributionChoices, DataUtil.getNameComparator());
        dependentDistributionBox = new ChoiceBox(DataTypes.MethodCatalog.getSize());
        dependentDistributionBox.setModel(new DefaultComboBoxModel(distributionChoices));
        dependentDistributionBox.setActionCommand("dependent_distribution");
        dependentDistributionBox.addActionListener(this);

        // For Dependent Beta distribution.

        betaAlphaLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Alpha_L"), true);
       	// Dependent beta: betaAlphaField alpha, betaBetaField beta, betaLowerField lower limit and
       	// betaParamE upper limit, as showDistribution loads and applyChanges stores them.
       	betaAlphaLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Alpha_TT"));
        betaAlphaField = new ValueField("", DataTypes.BLOCK_14.getSize());

        betaBetaLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Beta_L"), true);
       	betaBetaLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Beta_TT"));
        betaBetaField = new ValueField("", DataTypes.BLOCK_14.getSize());

        betaLowerLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Lower_L"), true);
       	betaLowerLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Lower_TT"));
        betaLowerField = new ValueField("", DataTypes.BLOCK_14.getSize());

        betaUpperLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Upper_L"), true);
       	betaUpperLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Upper_TT"));
        betaParamE = new ValueField("", DataTypes.BLOCK_14.getSize());

        // For Dependent Exponential distributions.

        expShiftLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Exponential_Shift_L"), true);
       	// Dependent exponential: ParamE holds the shift and ParamA the mean.
       	expShiftLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Exponential_Shift_TT"));
        dependentExponentialParamE = new ValueField("", DataTypes.BLOCK_14.getSize());

        expMeanLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Exponential_Mean_L"), true);
       	expMeanLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Exponential_Mean_TT"));
        dependentExponentialParamA = new ValueField("", DataTypes.BLOCK_14.getSize());

        // For Dependent Gamma distributions.

        gammaShiftLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Gamma_Shift_L"), true);
       	// Dependent gamma: ParamE shift, ParamA shape, ParamB scale.
       	gammaShiftLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Gamma_Shift_TT"));
        dependentGammaParamE = new ValueField("", DataTypes.BLOCK_14.getSize());

        gammaAlphaLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Gamma_Alpha_L"), true);
       	gammaAlphaLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Gamma_Alpha_TT"));
        dependentGammaParamA = new ValueField("", DataTypes.BLOCK_14.getSize());

        gammaBetaLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Gamma_Beta_L"), true);
       	gammaBetaLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Gamma_Beta_TT"));
        dependentGammaParamB = new ValueField("", DataTypes.BLOCK_14.getSize());

        // For Dependent LogNormal distributions.

        logNormalMuLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_LogNormal_Mu_L"), true);
       	// Dependent log-normal has no shift field: ParamA mean, ParamB standard deviation;
       	// applyChanges fixes its shift at 0.0.
       	logNormalMuLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_LogNormal_Mu_TT"));
        dependentLogNormalParamA = new ValueField("", DataTypes.BLOCK_14.getSize());

        logNormalSigmaLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_LogNormal_Sigma_L"), true);
       	logNormalSigmaLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_LogNormal_Sigma_TT"));
        dependentLogNormalParamB = new ValueField("", DataTypes.BLOCK_14.getSize());

        // For Dependent Normal distributions.

        monthlyCheck15 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Normal_Mu_L"), true);
       	// Dependent normal: ParamA mean, ParamB standard deviation.
       	monthlyCheck15.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Normal_Mu_TT"));
        dependentNormalParamA = new ValueField("", DataTypes.BLOCK_14.getSize());

        monthlyCheck16 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Normal_Sigma_L"), true);
       	monthlyCheck16.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Normal_Sigma_TT"));
        dependentNormalParamB = new ValueField("", DataTypes.BLOCK_14.getSize());

        // For Dependent Triangular distributions.

        monthlyCheck17 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Min_L"), true);
       	// Dependent triangular: ParamA lower limit, ParamC mode, ParamB upper limit; refreshLayout
       	// adds them in the order A, C, B so the mode sits between the limits.
       	monthlyCheck17.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Min_TT"));
        dependentTriangularParamA = new ValueField("", DataTypes.BLOCK_14.getSize());

        monthlyCheck18 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Mode_L"), true);
       	monthlyCheck18.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Mode_TT"));
        dependentTriangularParamC = new ValueField("", DataTypes.BLOCK_14.getSize());

        monthlyCheck19 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Max_L"), true);
       	monthlyCheck19.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Max_TT"));
        dependentTriangularParamB = new ValueField("", DataTypes.BLOCK_14.getSize());

        // For Dependent Uniform distributions.

        monthlyCheck20 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Uniform_Min_L"), true);
       	// Dependent uniform: ParamA lower limit, ParamB upper limit.
       	monthlyCheck20.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Uniform_Min_TT"));
        dependentUniformParamA = new ValueField("", DataTypes.BLOCK_14.getSize());

        monthlyCheck21 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Uniform_Max_L"), true);
       	monthlyCheck21.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Uniform_Max_TT"));
        dependentUniformParamB = new ValueField("", DataTypes.BLOCK_14.getSize());

        // For Dependent Weibull distributions.

        monthlyCheck22 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Weibull_Shift_L"), true);
       	// Dependent Weibull: ParamE shift, ParamA scale, ParamB shape.
       	monthlyCheck22.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Weibull_Shift_TT"));
        dependentWeibullParamE = new ValueField("", DataTypes.BLOCK_14.getSize());

        monthlyCheck23 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Weibull_Alpha_L"), true);
       	monthlyCheck23.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Weibull_Alpha_TT"));
        dependentWeibullParamA = new ValueField("", DataTypes.BLOCK_14.getSize());

        monthlyCheck24 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Weibull_Lambda_L"), true);
       	monthlyCheck24.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Weibull_Lambda_TT"));
        dependentWeibullParamB = new ValueField("", DataTypes.BLOCK_14.getSize());

  }
  /**
   * Updates gui with the combination (dependent) properties from parameter.
   * @param	pSwing	true to update directly (caller is already on the Swing thread), false to schedule the update with invokeLater.
   */
  private void updateCombination(boolean pSwing)
  {
			// Returns unless the sampler is COMBINATION; a null sampler counts as UNDEFINED.
			SamplingMethodBase base = parameter.getSamplingMethod();
			SamplingMethod type = SamplingMethod.UNDEFINED;
			if (base != null)
				type = base.samplingMethod();
			if (!type.equals(SamplingMethod.COMBINATION))
				return;
      // The cast rests on the check above.
      CombinationSamplingMethod cmb = (CombinationSamplingMethod)base;
			if (pSwing)
      { //Called by Swing Thread, just do the update.
        // Order matters: the element list and its selection come first, because populateDepParams
        // lists the variables of whatever dependentBox shows; the stored variable is then selected
        // in that fresh list.
        populateDepElements();
        refreshDepElementSelection(true);
        populateDepParams();
        refreshDepParamSelection(true);
        // A logarithmic combination selects the loglinear entry; otherwise linear is shown.
        if (cmb.isCombinationLogarithmic())
        {
          monthlyCombo.setSelectedItem
          (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Loglinear"));
          monthlyCombo.setSavedItem
          (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Loglinear"));
        }
        else
        {
          monthlyCombo.setSelectedItem
          (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Linear"));
          monthlyCombo.setSavedItem
          (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Linear"));
        }
        // The slope (combination beta) and intercept (combination alpha) are shown as their
        // toString text.
        dependentFieldB.setInitialText(
          cmb.getCombinationBeta().toString()
        );
        dependentFieldA.setInitialText(
          cmb.getCombinationAlpha().toString()
        );
        // showDistribution fills the distribution box and fields; it does nothing when no
        // distribution is stored.
        showDistribution(cmb);
      }
      else
      {
        // The deferred form hands the sampler object itself to the posted task instead of
        // precomputed strings.
        SwingUtilities.invokeLater(
          new SetDependentRelationshipTask(this, cmb)
		    );
      }
  }
	/**
	 * Loads the combination sampler's distribution into the dependent widgets, always on the
	 * calling thread; each undefined value is shown as an empty string.
	 */
	void showDistribution(hms.model.montecarlo.CombinationSamplingMethod sampler1)
	{
		final hms.model.montecarlo.ProbabilityDistributionModel pdm = sampler1.getDistribution();

		// No distribution: the box and all fields keep their contents.
		if (pdm == null)
		{
			return;
		}

		// Each branch selects and saves the matching label in dependentDistributionBox, then fills
		// that distribution's fields; a type outside the eight leaves everything as it was.
		if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.BETA))
		{
			final hms.model.montecarlo.BetaProbabilityDistribution dist = (hms.model.montecarlo.BetaProbabilityDistribution) pdm;

			final String lower = (dist.getLowerLimit().isDefined() ? dist.getLowerLimit().toString() : "");
			final String upper = (dist.getUpperLimit().isDefined() ? dist.getUpperLimit().toString() : "");
			final String alpha = (dist.getAlpha().isDefined() ? dist.getAlpha().toString() : "");
			final String beta = (dist.getBeta().isDefined() ? dist.getBeta().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Beta"));
			dependentDistributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Dependent_Beta"));

			// Beta values land in alpha, beta, lower, upper order.
			betaAlphaField.setInitialText(alpha);
			betaBetaField.setInitialText(beta);
			betaLowerField.setInitialText(lower);
			betaParamE.setInitialText(upper);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.EXPONENTIAL))
		{
			final hms.model.montecarlo.ExponentialProbabilityDistribution dist = (hms.model.montecarlo.ExponentialProbabilityDistribution) pdm;

			// Exponential shows its shift and the value from getMean.
			final String e = (dist.getShift().isDefined() ? dist.getShift().toString() : "");
			final String b = (dist.getMean().isDefined() ? dist.getMean().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Exponential"));
			dependentDistributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Dependent_Exponential"));

			dependentExponentialParamE.setInitialText(e);
			dependentExponentialParamA.setInitialText(b);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.GAMMA))
		{
			final hms.model.montecarlo.GammaProbabilityDistribution dist = (hms.model.montecarlo.GammaProbabilityDistribution) pdm;

			final String shift = (dist.getShift().isDefined() ? dist.getShift().toString() : "");
			final String alpha = (dist.getShape().isDefined() ? dist.getShape().toString() : "");
			final String beta = (dist.getScale().isDefined() ? dist.getScale().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Gamma"));
			dependentDistributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Dependent_Gamma"));

			// Gamma shift, shape and scale go to ParamE, ParamA and ParamB.
			dependentGammaParamE.setInitialText(shift);
			dependentGammaParamA.setInitialText(alpha);
			dependentGammaParamB.setInitialText(beta);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.LOG_NORMAL))
		{
			final hms.model.montecarlo.LogNormalProbabilityDistribution dist = (hms.model.montecarlo.LogNormalProbabilityDistribution) pdm;

			final String mean = (dist.getMean().isDefined() ? dist.getMean().toString() : "");
			final String stdev = (dist.getStandardDeviation().isDefined() ? dist.getStandardDeviation().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_LogNormal"));
			dependentDistributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Dependent_LogNormal"));

			// Log-normal loads mean and standard deviation; its shift is not shown.
			dependentLogNormalParamA.setInitialText(mean);
			dependentLogNormalParamB.setInitialText(stdev);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.NORMAL))
		{
			final hms.model.montecarlo.NormalProbabilityDistribution dist = (hms.model.montecarlo.NormalProbabilityDistribution) pdm;

			final String mean = (dist.getMean().isDefined() ? dist.getMean().toString() : "");
			final String stdev = (dist.getStandardDeviation().isDefined() ? dist.getStandardDeviation().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Normal"));
			dependentDistributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Dependent_Normal"));

			dependentNormalParamA.setInitialText(mean);
			dependentNormalParamB.setInitialText(stdev);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.TRIANGULAR))
		{
			final hms.model.montecarlo.TriangularDistributionModel dist = (hms.model.montecarlo.TriangularDistributionModel) pdm;

			final String low = (dist.getLowerLimit().isDefined() ? dist.getLowerLimit().toString() : "");
			final String high = (dist.getUpperLimit().isDefined() ? dist.getUpperLimit().toString() : "");
			final String peak = (dist.getMode().isDefined() ? dist.getMode().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Triangular"));
			dependentDistributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Dependent_Triangular"));

			// Triangular low and high go to ParamA and ParamB, the peak (mode) to ParamC.
			dependentTriangularParamA.setInitialText(low);
			dependentTriangularParamB.setInitialText(high);
			dependentTriangularParamC.setInitialText(peak);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.UNIFORM))
		{
			final hms.model.montecarlo.UniformDistributionModel dist = (hms.model.montecarlo.UniformDistributionModel) pdm;

			final String low = (dist.getLowerLimit().isDefined() ? dist.getLowerLimit().toString() : "");
			final String high = (dist.getUpperLimit().isDefined() ? dist.getUpperLimit().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Uniform"));
			dependentDistributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Dependent_Uniform"));

			dependentUniformParamA.setInitialText(low);
			dependentUniformParamB.setInitialText(high);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.WEIBULL))
		{
			final hms.model.montecarlo.WeibullDistributionModel dist = (hms.model.montecarlo.WeibullDistributionModel) pdm;

			final String shift = (dist.getShift().isDefined() ? dist.getShift().toString() : "");
			final String shape = (dist.getShape().isDefined() ? dist.getShape().toString() : "");
			final String scale = (dist.getScale().isDefined() ? dist.getScale().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Weibull"));
			dependentDistributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Dependent_Weibull"));

			// Weibull scale goes to ParamA and shape to ParamB, the mapping applyChanges reverses.
			dependentWeibullParamE.setInitialText(shift);
			dependentWeibullParamA.setInitialText(scale);
			dependentWeibullParamB.setInitialText(shape);
		}

		return;
	}
	public void selectValues(String element, String text)
	{
		// Posts a SetTextIfEqualTask with the element name and text; nothing else happens on the
		// calling thread.
		javax.swing.SwingUtilities.invokeLater(new SetTextIfEqualTask(this, element, text));
	}
	private void populateElements()
	{
		// A null model makes getElementNamesForBasin throw NullPointerException, handled below by
		// a list holding only the NoElement entry.
		try
		{
			java.util.List items = model.getElementNamesForBasin();

			// A non-empty list is sorted by the name comparator; a null or empty result is
			// replaced by a fresh empty Vector.
			if ((items != null) && (items.size() > 0))
			{
				java.util.Collections.sort(items, hms.model.data.DataUtil.getNameComparator());
			}
			else
			{
				items = new java.util.Vector();
			}

			// NoElement is always item 0, so the fallback to index 0 in refreshElementSelection
			// selects it.
			items.add(0, hms.Messages.getString("UncertaintyParm_NoElement"));

			// A new Vector built from the items backs a new DefaultComboBoxModel, which replaces
			// the box's old list and selection.
			final java.util.Vector v = new java.util.Vector(items);
			elementBox.setModel(new javax.swing.DefaultComboBoxModel(v));
		}
		catch (NullPointerException npe)
		{
			// didn't have a model
			final java.util.Vector v = new java.util.Vector();

			v.add(0, hms.Messages.getString("UncertaintyParm_NoElement"));

			elementBox.setModel(new javax.swing.DefaultComboBoxModel(v));
		}
		return;
	}
	/**
	 * Selects the parameter's target element in elementBox. noBackground true applies it now;
	 * false posts SelectComboItemTask with the name read here.
	 */
	private void refreshElementSelection(boolean noBackground)
	{
		//set up the name selection
		String selected = null;

		// A null parameter leaves selected null, which falls through to the NoElement choice
		// below.
		try
		{
			selected = parameter.getTargetName();
		}
		catch (NullPointerException npe)
		{
		}

		if (noBackground)// apply the selection immediately
		{
			// A missing or empty name selects item 0 instead.
			if ((selected != null) && (selected.length() > 0))
			{
				final String temp = (String) elementBox.getSelectedItem();

				// The box is reselected only when its current item differs under the name
				// comparator; the saved item is set in both cases.
				if (hms.model.data.DataUtil.getNameComparator().compare(temp, selected) != 0)
				{
					elementBox.setSelectedItem(selected);
				}
				elementBox.setSavedItem(selected);
			}
			else
			{
				// Item 0 is NoElement after populateElements, and it is also recorded as the saved
				// item.
				elementBox.setSelectedIndex(0);
				elementBox.setSavedItem((String) elementBox.getSelectedItem());
			}
		}
		else// defer to the event dispatch thread
		{
			// The posted task receives the name read above, possibly null.
			javax.swing.SwingUtilities.invokeLater(new SelectComboItemTask(this, selected));
		}

		return;
	}
	/**
	 * Rebuilds variableBox for the element now in elementBox: NoVariable first, then the sorted
	 * display strings of that element's parameters that no other analysis variable uses, plus the
	 * current variable's own entry.
	 */
	private void populateVariables()
	{
		try
		{
			final String element = (String) elementBox.getSelectedItem();

			// With NoElement chosen the list is just NoVariable.
			if (hms.model.data.DataUtil.getNameComparator().equals(element, hms.Messages.getString("UncertaintyParm_NoElement")))
			{
				final java.util.Vector v = new java.util.Vector();

				v.add(0, hms.Messages.getString("UncertaintyParm_NoVariable"));
				variableBox.setModel(new javax.swing.DefaultComboBoxModel(v));
				return;
			}

			// A null or empty point list also leaves only NoVariable.
			final java.util.List points = model.getElementPoints(element);

			if ((points == null) || points.size() < 1)
			{
				final java.util.Vector v = new java.util.Vector();

				v.add(0, hms.Messages.getString("UncertaintyParm_NoVariable"));
				variableBox.setModel(new javax.swing.DefaultComboBoxModel(v));
				return;
			}

			final java.util.Vector v = new java.util.Vector();

			// The analysis variables are read once and passed to isVariableUsed for each point.
			final java.util.List analysisVars = model.getAnalysisVariables();

			Object curr;

			for (java.util.Iterator it = points.iterator(); it.hasNext();)
			{
				curr = it.next();

				// The current variable is kept even though isVariableUsed would report it as used
				// by this very ModelContext. Example: A is stored here and B by another variable
				// on the same element; the points A, B, C yield NoVariable, A, C.
				if ((parameter.getParameter() != null) && parameter.getParameter().getDisplayString2(true).equals(((hms.model.ModelParameter) curr).getDisplayString2(true)))
				{
					//make sure current value is in the list
					v.add(((hms.model.ModelParameter) curr).getDisplayString2(true));
				}
				else
				{
					// Points chosen by any analysis variable on this element are left out, so one
					// parameter cannot be picked twice.
					if (!isVariableUsed(analysisVars, element, (hms.model.ModelParameter) curr))
					{
						v.add(((hms.model.ModelParameter) curr).getDisplayString2(true));
					}
				}
			}

			// Sorting comes before NoVariable is prepended, so NoVariable stays at index 0.
			java.util.Collections.sort(v, hms.model.data.DataUtil.getNameComparator());
			v.add(0, hms.Messages.getString("UncertaintyParm_NoVariable"));

			variableBox.setModel(new javax.swing.DefaultComboBoxModel(v));
			return;
		}
		catch (NullPointerException npe)
		{
			// may not have a model
		}

		// Reached only after a NullPointerException, such as from a null model or parameter: the
		// box then offers just NoVariable.
		final java.util.Vector v = new java.util.Vector();

		v.add(0, hms.Messages.getString("UncertaintyParm_NoVariable"));
		variableBox.setModel(new javax.swing.DefaultComboBoxModel(v));

		return;
	}
	/**
	 * Tells whether any analysis variable targets the given element (name comparator) with a
	 * parameter whose display string equals var's. Example: variables (E1, P1) and (E2, P2); E1
	 * with P1 gives true, E1 with P2 gives false. A null or empty list or a null var gives false.
	 */
	private boolean isVariableUsed(java.util.List vars, String element, hms.model.ModelParameter var)
	{
		boolean retval = false;

		if ((null != vars) && (0 < vars.size()))
		{
			if (null == var)
			{
				return false;
			}

			hms.model.montecarlo.ModelContext tempMCP = null;

			for (java.util.Iterator it2 = vars.iterator(); it2.hasNext();)
			{
				tempMCP = (hms.model.montecarlo.ModelContext) it2.next();

				if (hms.model.data.DataUtil.getNameComparator().equals(tempMCP.getTargetName(), element))
				{
					// Variables with no parameter yet never count as users.
					if (tempMCP.getParameter() != null)
					{
						if (tempMCP.getParameter().getDisplayString2(true).equals(var.getDisplayString2(true)))
						{
							retval = true;
							break;
						}
					}
				}
			}
		}

		return retval;
	}
	/**
	 * Same pattern as refreshElementSelection, for the parameter's display string in variableBox;
	 * the deferred form posts VariableSelectUpdate.
	 */
	private void refreshVariableSelection(boolean noBackground)
	{
		//set up the variable selection
		String selected = null;

		try
		{
			// A null parameter or a null stored model parameter throws here and leaves selected
			// null, which selects NoVariable below.
			selected = parameter.getParameter().getDisplayString2(true);
		}
		catch (NullPointerException npe)
		{
		}

		if (noBackground)// apply the selection immediately
		{
			if ((selected != null) && (selected.length() > 0))
			{
				final String temp = (String) variableBox.getSelectedItem();

				if (hms.model.data.DataUtil.getNameComparator().compare(temp, selected) != 0)
				{
					variableBox.setSelectedItem(selected);
				}
				variableBox.setSavedItem(selected);
			}
			else
			{
				variableBox.setSelectedIndex(0);
				variableBox.setSavedItem((String) variableBox.getSelectedItem());
			}
		}
		else// defer to the event dispatch thread
		{
			javax.swing.SwingUtilities.invokeLater(new VariableSelectUpdate(this, selected));
		}

		return;
	}
	/**
	 * Fills dependentBox only for a combination sampler, with the distinct target names of all
	 * analysis variables, sorted, after DepElementNone.
	 */
	final void populateDepElements()
	{
		final hms.model.montecarlo.SamplingMethodBase sampler1 = parameter.getSamplingMethod();
		hms.model.montecarlo.SamplingMethod type = hms.model.montecarlo.SamplingMethod.UNDEFINED;

		if (sampler1 != null)
		{
			type = sampler1.samplingMethod();
		}

		if (!type.equals(hms.model.montecarlo.SamplingMethod.COMBINATION))
		{
			return;
		}

		try
		{
			final java.util.Vector v = new java.util.Vector();

			final java.util.List analysisVars = model.getAnalysisVariables();

			// With a single variable, this one, no element is listed. Example: variables on A, B
			// and A again give DepElementNone, A, B; the second A is skipped by the contains test.
			// The current variable's own element is included.
			if (analysisVars.size() > 1)
			{
				hms.model.montecarlo.ModelContext tempMCP = null;

				for (java.util.Iterator it2 = analysisVars.iterator(); it2.hasNext();)
				{
					if (v.contains(((tempMCP = (hms.model.montecarlo.ModelContext) it2.next()).getTargetName())))
					{
						continue;
					}
					v.add(tempMCP.getTargetName());
				}

				java.util.Collections.sort(v, hms.model.data.DataUtil.getNameComparator());
			}

			v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepElementNone"));

			dependentBox.setModel(new javax.swing.DefaultComboBoxModel(v));
		}
		catch (NullPointerException npe)
		{
			// may not have a model
			final java.util.Vector v = new java.util.Vector();

			// After a NullPointerException only DepElementNone is offered.
			v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepElementNone"));

			dependentBox.setModel(new javax.swing.DefaultComboBoxModel(v));
		}

		return;
	}
	/**
	 * Selects the combination sampler's independent element name in dependentBox, now or through
	 * SecondVariableSelectUpdate.
	 */
	final void refreshDepElementSelection(boolean noBackground)
	{
		//set up the name selection
		String selected = null;

		try
		{
			// A null sampler or a sampler of another kind returns without changing the box, unlike
			// refreshElementSelection, which falls back to item 0.
			selected = ((hms.model.montecarlo.CombinationSamplingMethod) parameter.getSamplingMethod()).getIndependentTargetName();
		}
		catch (NullPointerException npe)
		{
			return;
		}
		catch (ClassCastException cce)
		{
			return;
		}

		if (noBackground)// apply the selection immediately
		{
			if ((selected != null) && (selected.length() > 0))
			{
				final String temp = (String) dependentBox.getSelectedItem();

				if (hms.model.data.DataUtil.getNameComparator().compare(temp, selected) != 0)
				{
					dependentBox.setSelectedItem(selected);
				}
				dependentBox.setSavedItem(selected);
			}
			else
			{
				// No stored name selects DepElementNone at index 0 and saves it.
				dependentBox.setSelectedIndex(0);
				dependentBox.setSavedItem((String) dependentBox.getSelectedItem());
			}
		}
		else// defer to the event dispatch thread
		{
			javax.swing.SwingUtilities.invokeLater(new SecondVariableSelectUpdate(this, selected));
		}

		return;
	}
	/**
	 * For a combination sampler, lists the display strings of analysis variables on the element
	 * shown in dependentBox, except this ModelContext's own pair.
	 */
	final void populateDepParams()
	{
		final hms.model.montecarlo.SamplingMethodBase sampler1 = parameter.getSamplingMethod();
		hms.model.montecarlo.SamplingMethod type = hms.model.montecarlo.SamplingMethod.UNDEFINED;

		if (sampler1 != null)
		{
			type = sampler1.samplingMethod();
		}

		if (!type.equals(hms.model.montecarlo.SamplingMethod.COMBINATION))
		{
			return;
		}

		try
		{
			final String depElem = (String) dependentBox.getSelectedItem();

			// DepElementNone gives a list holding only DepParamNone.
			if (hms.model.data.DataUtil.getNameComparator().equals(depElem, hms.Messages.getString("UncertaintyParm_Dependent_DepElementNone")))
			{
				final java.util.Vector v = new java.util.Vector();

				v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepParamNone"));
				depParamBox.setModel(new javax.swing.DefaultComboBoxModel(v));
				return;
			}

			final java.util.List analysisVars = model.getAnalysisVariables();

			if ((analysisVars == null) || analysisVars.size() < 1)
			{
				final java.util.Vector v = new java.util.Vector();

				v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepParamNone"));
				depParamBox.setModel(new javax.swing.DefaultComboBoxModel(v));
				return;
			}

			final java.util.Vector v = new java.util.Vector();

			for (java.util.Iterator it2 = analysisVars.iterator(); it2.hasNext();)
			{
				final hms.model.montecarlo.ModelContext tempMCP = (hms.model.montecarlo.ModelContext) it2.next();

				// Skips the entry whose target and parameter both equal this variable's, so a
				// variable cannot depend on itself. Example: variables (A, P1) this one, (A, P2)
				// and (B, P3); with A chosen the list is DepParamNone, P2.
				if ((hms.model.data.DataUtil.getNameComparator().equals(tempMCP.getTargetName(), parameter.getTargetName())) && (hms.model.data.DataUtil.getNameComparator().equals(tempMCP.getParameter().getDisplayString2(true), parameter.getParameter().getDisplayString2(true))))
				{
					//skip this one - can't be dependent upon itself
					continue;
				}

				// Only variables on the chosen element are listed.
				if (!hms.model.data.DataUtil.getNameComparator().equals(depElem, tempMCP.getTargetName()))
				{
					continue;
				}
				v.add(tempMCP.getParameter().getDisplayString2(true));
			}

			// Sorted first, then DepParamNone is put at index 0.
			java.util.Collections.sort(v, hms.model.data.DataUtil.getNameComparator());
			v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepParamNone"));

			depParamBox.setModel(new javax.swing.DefaultComboBoxModel(v));

			return;
		}
		catch (NullPointerException npe)
		{
		}

		// Reached after a NullPointerException, for example from a variable with no parameter:
		// only DepParamNone remains.
		final java.util.Vector v = new java.util.Vector();

		v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepParamNone"));

		depParamBox.setModel(new javax.swing.DefaultComboBoxModel(v));

		return;
	}
	/**
	 * Selects the display string of the combination's independent method in depParamBox; a null
	 * method or a sampler of another kind returns early.
	 */
	final void refreshDepParamSelection(boolean noBackground)
	{
		//set up the variable selection
		String selected = null;

		try
		{
			selected = ((hms.model.montecarlo.CombinationSamplingMethod) parameter.getSamplingMethod()).getIndependentMethod().getDisplayString2(true);
		}
		catch (NullPointerException npe)
		{
			return;
		}
		catch (ClassCastException cce)
		{
			return;
		}

		if (noBackground)// apply the selection immediately
		{
			if ((selected != null) && (selected.length() > 0))
			{
				final String temp = (String) depParamBox.getSelectedItem();

				if (hms.model.data.DataUtil.getNameComparator().compare(temp, selected) != 0)
				{
					depParamBox.setSelectedItem(selected);
				}
				depParamBox.setSavedItem(selected);
			}
			else
			{
				// An empty display string selects DepParamNone.
				depParamBox.setSelectedIndex(0);
				depParamBox.setSavedItem((String) depParamBox.getSelectedItem());
			}
		}
		else// defer to the event dispatch thread
		{
			javax.swing.SwingUtilities.invokeLater(new ThirdVariableSelectUpdate(this, selected));
		}

		return;
	}
	/**
	 * Maps the stored sampling method to a sampler label: PDF and anything unrecognised to Simple,
	 * MONTHLY_PDF to Monthly, COMBINATION to Dependent.
	 */
	private void refreshSamplerSelection(boolean noBackground)
	{
		//set up the sampler selection
		final hms.model.montecarlo.SamplingMethodBase sampler1 = parameter.getSamplingMethod();
		hms.model.montecarlo.SamplingMethod type = hms.model.montecarlo.SamplingMethod.UNDEFINED;

		if (sampler1 != null)
		{
			type = sampler1.samplingMethod();
		}

		if (noBackground)// apply the selection immediately
		{
			if (type.equals(hms.model.montecarlo.SamplingMethod.PDF))
			{
				samplerBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Sampler_Simple"));
				samplerBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Sampler_Simple"));
			}
			else if (type.equals(hms.model.montecarlo.SamplingMethod.MONTHLY_PDF))
			{
				samplerBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Sampler_Monthly"));
				samplerBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Sampler_Monthly"));
			}
			else if (type.equals(hms.model.montecarlo.SamplingMethod.COMBINATION))
			{
				samplerBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Sampler_Dependent"));
				samplerBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Sampler_Dependent"));
			}
			else
			{
				//any other type, including UNDEFINED, falls back to the simple sampler
				samplerBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Sampler_Simple"));
				samplerBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Sampler_Simple"));
			}
		}
		else// defer to the event dispatch thread
		{
			// The deferred form passes the type, read here, to SamplerSelectUpdate.
			javax.swing.SwingUtilities.invokeLater(new SamplerSelectUpdate(this, type));
		}

		return;
	}
	/**
	 * Rebuilds the rows after the six fixed components from the current box selections, then
	 * revalidates. swingInvoked false posts ParamPanelRefresh instead.
	 */
	protected void refreshLayout(boolean swingInvoked)
	{
		if (swingInvoked)
		{
			// Skip the layout refresh while it is suspended
			if(layoutSuspended) return;

			// Remove everything after the six fixed components
			while (this.panel.getComponentCount() > 6)
				this.panel.remove(6);

			// Only show the sampler controls when a variable is selected
			String variable = null;
			// A NullPointerException here leaves variable null, so only the fixed rows remain.
			try { variable = (String)this.variableBox.getSelectedItem(); }
			catch (NullPointerException e) { }
			// Without a variable the sampler rows and the table are hidden; only the name, element
			// and variable rows stay.
			if (variable == null || variable.equals(Messages.getString("UncertaintyParm_NoVariable")))
			{
				this.scrollPane.setVisible(false);
				this.panel.revalidate();
				this.revalidate();
				this.repaint();
				return;
			}

			// From here on components are added as label and widget pairs, so each pair fills one
			// row of the two-column grid.
			this.panel.add(this.constantField);

			// Add the sampler box
			this.panel.add(this.samplerBox);

			// Add sampler-specific fields
			String sampler = null;
			try { sampler = (String)this.samplerBox.getSelectedItem(); }
			catch (NullPointerException e) { }
			// An empty sampler selection is treated as Simple.
			if (sampler == null)
				sampler = Messages.getString("UncertaintyParm_Sampler_Simple");
			// Simple: table hidden, then the distribution row, the two range rows and the chosen
			// distribution's rows. Example: Beta adds 2 + 4 + 8 components, 7 rows after the
			// sampler row.
			if (sampler.equals(Messages.getString("UncertaintyParm_Sampler_Simple")))
			{
				this.scrollPane.setVisible(false);

				// Add the distribution combo box
				this.panel.add(this.distLabel);
				this.panel.add(this.distributionBox);

				// Add the distribution-specific fields
				String selectedItem = (String)this.distributionBox.getSelectedItem();
				// selectedItem is not null here because the box's model was built from a non-empty
				// list, which selects its first item.
				if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Beta")) == 0)
				{
					this.panel.add(this.lowerField);
					this.panel.add(this.minField);
					this.panel.add(this.upperField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.betaAlphaCheck);
					this.panel.add(this.betaAlphaField2);
					this.panel.add(this.betaBetaCheck);
					this.panel.add(this.betaBetaField2);
					this.panel.add(this.betaLowerCheck);
					this.panel.add(this.betaLowerField2);
					this.panel.add(this.betaUpperCheck);
					this.panel.add(this.betaUpperField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Exponential")) == 0)
				{
					this.panel.add(this.lowerField);
					this.panel.add(this.minField);
					this.panel.add(this.upperField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.expShiftCheck);
					this.panel.add(this.expShiftField);
					this.panel.add(this.expMeanCheck);
					this.panel.add(this.expMeanField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Gamma")) == 0)
				{
					this.panel.add(this.lowerField);
					this.panel.add(this.minField);
					this.panel.add(this.upperField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.gammaShiftCheck);
					this.panel.add(this.gammaParamE);
					this.panel.add(this.gammaAlphaCheck);
					this.panel.add(this.gammaAlphaField);
					this.panel.add(this.gammaBetaCheck);
					this.panel.add(this.gammaBetaField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_LogNormal")) == 0)
				{
					this.panel.add(this.lowerField);
					this.panel.add(this.minField);
					this.panel.add(this.upperField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.logNormShiftCheck);
					this.panel.add(this.logNormShiftField);
					this.panel.add(this.logNormMuCheck);
					this.panel.add(this.logNormMuField);
					this.panel.add(this.logNormSigmaCheck);
					this.panel.add(this.logNormSigmaField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Normal")) == 0)
				{
					this.panel.add(this.lowerField);
					this.panel.add(this.minField);
					this.panel.add(this.upperField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.normMuCheck);
					this.panel.add(this.normMuField);
					this.panel.add(this.normSigmaCheck);
					this.panel.add(this.normSigmaField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Triangular")) == 0)
				{
					this.panel.add(this.lowerField);
					this.panel.add(this.minField);
					this.panel.add(this.upperField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.paramLabel17);
					this.panel.add(this.paramField17);
					this.panel.add(this.paramLabel18);
					this.panel.add(this.paramField18);
					this.panel.add(this.paramLabel19);
					this.panel.add(this.paramField19);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Uniform")) == 0)
				{
					this.panel.add(this.lowerField);
					this.panel.add(this.minField);
					this.panel.add(this.upperField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.paramLabel20);
					this.panel.add(this.uniMinField);
					this.panel.add(this.paramLabel21);
					this.panel.add(this.uniMaxField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Weibull")) == 0)
				{
					this.panel.add(this.lowerField);
					this.panel.add(this.minField);
					this.panel.add(this.upperField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.paramLabel22);
					this.panel.add(this.paramField22);
					this.panel.add(this.paramLabel23);
					this.panel.add(this.paramField23);
					this.panel.add(this.paramLabel24);
					this.panel.add(this.paramField24);
				}
			}
			else if (sampler.equals(Messages.getString("UncertaintyParm_Sampler_Dependent")))
			{
				// Dependent: the table is hidden and the element and variable choosers come first.
				this.scrollPane.setVisible(false);

				// Add the dependent element field
				this.panel.add(this.depElementLabel);
				this.panel.add(this.dependentBox);
				this.panel.add(this.depParamLabel);
				this.panel.add(this.depParamBox);
				// Until an independent variable is chosen, relationship and distribution rows stay
				// off the form and the method ends early after revalidating.
				if (((String)this.depParamBox.getSelectedItem()).equals(Messages.getString("UncertaintyParm_Dependent_DepParamNone")))
				{
					this.panel.revalidate();
					this.revalidate();
					this.repaint();
					return;
				}
				// Relationship, slope and intercept rows, then the distribution label and box.
				this.panel.add(this.monthlyLabel);
				this.panel.add(this.monthlyCombo);
				this.panel.add(this.monthlyCheck);
				this.panel.add(this.dependentFieldB);
				this.panel.add(this.interceptLabel);
				this.panel.add(this.dependentFieldA);
				this.panel.add(this.dependentLabel);

				// Add the distribution combo box
				this.panel.add(this.dependentDistributionBox);

				// Add the distribution-specific fields
				String selectedItem = (String)this.dependentDistributionBox.getSelectedItem();
				// Then the chosen dependent distribution's rows; triangular puts the mode between
				// the limits.
				if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Dependent_Beta")) == 0)
				{
					this.panel.add(this.betaAlphaLabel);
					this.panel.add(this.betaAlphaField);
					this.panel.add(this.betaBetaLabel);
					this.panel.add(this.betaBetaField);
					this.panel.add(this.betaLowerLabel);
					this.panel.add(this.betaLowerField);
					this.panel.add(this.betaUpperLabel);
					this.panel.add(this.betaParamE);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Dependent_Exponential")) == 0)
				{
					this.panel.add(this.expShiftLabel);
					this.panel.add(this.dependentExponentialParamE);
					this.panel.add(this.expMeanLabel);
					this.panel.add(this.dependentExponentialParamA);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Dependent_Gamma")) == 0)
				{
					this.panel.add(this.gammaShiftLabel);
					this.panel.add(this.dependentGammaParamE);
					this.panel.add(this.gammaAlphaLabel);
					this.panel.add(this.dependentGammaParamA);
					this.panel.add(this.gammaBetaLabel);
					this.panel.add(this.dependentGammaParamB);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Dependent_LogNormal")) == 0)
				{
					this.panel.add(this.logNormalMuLabel);
					this.panel.add(this.dependentLogNormalParamA);
					this.panel.add(this.logNormalSigmaLabel);
					this.panel.add(this.dependentLogNormalParamB);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Dependent_Normal")) == 0)
				{
					this.panel.add(this.monthlyCheck15);
					this.panel.add(this.dependentNormalParamA);
					this.panel.add(this.monthlyCheck16);
					this.panel.add(this.dependentNormalParamB);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Dependent_Triangular")) == 0)
				{
					this.panel.add(this.monthlyCheck17);
					this.panel.add(this.dependentTriangularParamA);
					this.panel.add(this.monthlyCheck18);
					this.panel.add(this.dependentTriangularParamC);
					this.panel.add(this.monthlyCheck19);
					this.panel.add(this.dependentTriangularParamB);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Dependent_Uniform")) == 0)
				{
					this.panel.add(this.monthlyCheck20);
					this.panel.add(this.dependentUniformParamA);
					this.panel.add(this.monthlyCheck21);
					this.panel.add(this.dependentUniformParamB);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Dependent_Weibull")) == 0)
				{
					this.panel.add(this.monthlyCheck22);
					this.panel.add(this.dependentWeibullParamE);
					this.panel.add(this.monthlyCheck23);
					this.panel.add(this.dependentWeibullParamA);
					this.panel.add(this.monthlyCheck24);
					this.panel.add(this.dependentWeibullParamB);
				}
			}
			else if (sampler.equals(Messages.getString("UncertaintyParm_Sampler_Monthly")))
			{
				// Monthly: the table becomes visible in the CENTER area and three rows are added
				// for distribution, minimum and maximum.
				this.scrollPane.setVisible(true);

				// Monthly sampler fields
				this.panel.add(this.monthlyCheck25);
				this.panel.add(this.monthlyDistributionCombo);
				this.panel.add(this.monthlyCheck26);
				this.panel.add(this.monthlyField24);
				this.panel.add(this.monthlyCheck27);
				this.panel.add(this.monthlyField25);
			}

			// Refresh the view
			this.panel.revalidate();
			this.revalidate();
			this.repaint();
		}
		else
		{
			// Swing-invoke ourselves
			SwingUtilities.invokeLater(new ParamPanelRefresh(this));
		}
	}
	/**
	 * The argument chooses the thread path, not the state: true applies now, false reads
	 * isSaveEnabled here and posts SetFieldsEnabled. The state itself always comes from
	 * model.isSaveEnabled().
	 */
	protected void setControlsEnabled(boolean enable)
	{
		if (enable)
		{
			// With saving allowed every chooser and value field is enabled, including widgets
			// currently off the panel, so switching sampler later shows them ready.
			if (this.model.isSaveEnabled())
			{
				this.elementBox.setEnabled(true);
				this.variableBox.setEnabled(true);
				this.samplerBox.setEnabled(true);
				this.distributionBox.setEnabled(true);
				this.minField.setEnabled(true);
				this.descriptionField.setEnabled(true);
				this.betaAlphaField2.setEnabled(true);
				this.betaBetaField2.setEnabled(true);
				this.betaLowerField2.setEnabled(true);
				this.betaUpperField.setEnabled(true);
				this.expShiftField.setEnabled(true);
				this.expMeanField.setEnabled(true);
				this.gammaParamE.setEnabled(true);
				this.gammaAlphaField.setEnabled(true);
				this.gammaBetaField.setEnabled(true);
				this.logNormShiftField.setEnabled(true);
				this.logNormMuField.setEnabled(true);
				this.logNormSigmaField.setEnabled(true);
				this.normMuField.setEnabled(true);
				this.normSigmaField.setEnabled(true);
				this.paramField17.setEnabled(true);
				this.paramField18.setEnabled(true);
				this.paramField19.setEnabled(true);
				this.uniMinField.setEnabled(true);
				this.uniMaxField.setEnabled(true);
				this.paramField22.setEnabled(true);
				this.paramField23.setEnabled(true);
				this.paramField24.setEnabled(true);
				this.dependentBox.setEnabled(true);
				this.depParamBox.setEnabled(true);
				this.monthlyCombo.setEnabled(true);
				this.dependentFieldB.setEnabled(true);
				this.dependentFieldA.setEnabled(true);
				this.dependentDistributionBox.setEnabled(true);
				this.dependentDistributionBox.setEnabled(true);
				this.betaAlphaField.setEnabled(true);
				this.betaBetaField.setEnabled(true);
				this.betaLowerField.setEnabled(true);
				this.betaParamE.setEnabled(true);
				this.dependentExponentialParamE.setEnabled(true);
				this.dependentExponentialParamA.setEnabled(true);
				this.dependentGammaParamE.setEnabled(true);
				this.dependentGammaParamA.setEnabled(true);
				this.dependentGammaParamB.setEnabled(true);
				this.dependentLogNormalParamA.setEnabled(true);
				this.dependentLogNormalParamB.setEnabled(true);
				this.dependentNormalParamA.setEnabled(true);
				this.dependentNormalParamB.setEnabled(true);
				this.dependentTriangularParamA.setEnabled(true);
				this.dependentTriangularParamC.setEnabled(true);
				this.dependentTriangularParamB.setEnabled(true);
				this.dependentUniformParamA.setEnabled(true);
				this.dependentUniformParamB.setEnabled(true);
				this.dependentWeibullParamE.setEnabled(true);
				this.dependentWeibullParamA.setEnabled(true);
				this.dependentWeibullParamB.setEnabled(true);
				this.monthlyDistributionCombo.setEnabled(true);
				this.monthlyField24.setEnabled(true);
				this.monthlyField25.setEnabled(true);
			}
			else
			{
				// Otherwise every one is disabled. The monthly table is not handled here; its
				// editability follows updateTableEditability.
				this.elementBox.setEnabled(false);
				this.variableBox.setEnabled(false);
				this.samplerBox.setEnabled(false);
				this.distributionBox.setEnabled(false);
				this.minField.setEnabled(false);
				this.descriptionField.setEnabled(false);
				this.betaAlphaField2.setEnabled(false);
				this.betaBetaField2.setEnabled(false);
				this.betaLowerField2.setEnabled(false);
				this.betaUpperField.setEnabled(false);
				this.expShiftField.setEnabled(false);
				this.expMeanField.setEnabled(false);
				this.gammaParamE.setEnabled(false);
				this.gammaAlphaField.setEnabled(false);
				this.gammaBetaField.setEnabled(false);
				this.logNormShiftField.setEnabled(false);
				this.logNormMuField.setEnabled(false);
				this.logNormSigmaField.setEnabled(false);
				this.normMuField.setEnabled(false);
				this.normSigmaField.setEnabled(false);
				this.paramField17.setEnabled(false);
				this.paramField18.setEnabled(false);
				this.paramField19.setEnabled(false);
				this.uniMinField.setEnabled(false);
				this.uniMaxField.setEnabled(false);
				this.paramField22.setEnabled(false);
				this.paramField23.setEnabled(false);
				this.paramField24.setEnabled(false);
				this.dependentBox.setEnabled(false);
				this.depParamBox.setEnabled(false);
				this.monthlyCombo.setEnabled(false);
				this.dependentFieldB.setEnabled(false);
				this.dependentFieldA.setEnabled(false);
				this.dependentDistributionBox.setEnabled(false);
				this.betaAlphaField.setEnabled(false);
				this.betaBetaField.setEnabled(false);
				this.betaLowerField.setEnabled(false);
				this.betaParamE.setEnabled(false);
				this.dependentExponentialParamE.setEnabled(false);
				this.dependentExponentialParamA.setEnabled(false);
				this.dependentGammaParamE.setEnabled(false);
				this.dependentGammaParamA.setEnabled(false);
				this.dependentGammaParamB.setEnabled(false);
				this.dependentLogNormalParamA.setEnabled(false);
				this.dependentLogNormalParamB.setEnabled(false);
				this.dependentNormalParamA.setEnabled(false);
				this.dependentNormalParamB.setEnabled(false);
				this.dependentTriangularParamA.setEnabled(false);
				this.dependentTriangularParamC.setEnabled(false);
				this.dependentTriangularParamB.setEnabled(false);
				this.dependentUniformParamA.setEnabled(false);
				this.dependentUniformParamB.setEnabled(false);
				this.dependentWeibullParamE.setEnabled(false);
				this.dependentWeibullParamA.setEnabled(false);
				this.dependentWeibullParamB.setEnabled(false);
				this.monthlyDistributionCombo.setEnabled(false);
				this.monthlyField24.setEnabled(false);
				this.monthlyField25.setEnabled(false);
			}
		}
		else
		{
			// Read the model's state on the calling thread
			boolean enableSave = this.model.isSaveEnabled();

			// Swing-invoke ourselves
			SwingUtilities.invokeLater(new SetFieldsEnabled(this, enableSave));
		}
	}
    protected ValueField triangularMinField;
    protected ValueField triangularModeField;
    protected ValueField triangularMaxField;
    protected ValueField weibullShiftField;
    protected ValueField weibullScaleField;
    protected ValueField weibullShapeField;
    protected ChoiceBox relationshipBox;
    protected ValueField monthlyMinField;
    protected ValueField monthlyMaxField;

    /**
     * Saves the data entered in the panel into the uncertainty parameter.
     */
    @Override
    public boolean applyChanges() {
        // Get basic data ...
        String element = (String) elementBox.getSelectedItem();
        // NoElement clears the target name and stops: the variable and sampler are left as stored.
        if (element.equals(Messages.getString("UncertaintyParm_NoElement"))) {
            parameter.setTargetName("");
            return true;
        }

        String variable = (String) variableBox.getSelectedItem();
        // NoVariable clears the parameter and stops before any sampler is written.
        if (variable.equals(Messages.getString("UncertaintyParm_NoVariable"))) {
            parameter.setParameter(null);
            return true;
        }

        // The element's points are searched for the selected display string; with no match the
        // parameter stays as it was.
        parameter.setTargetName(element);
        for (ModelParameter p : (List<ModelParameter>) model.getElementPoints(element)) {
            if (p.getDisplayString2(true).equals(variable)) {
                parameter.setParameter(p);
                break;
            }
        }

        // Get sampler information ...
        String sampler = (String) samplerBox.getSelectedItem();
        // Each sampler branch first sets the sampling method's kind on parameter, then casts what
        // getSamplingMethod returns to that kind.
        if (sampler.equals(Messages.getString("UncertaintyParm_Sampler_Simple"))) {
            parameter.setSamplingMethod(SamplingMethod.PDF);
            PdfSamplingMethod sample = (PdfSamplingMethod) parameter.getSamplingMethod();
            String dist = (String) distributionBox.getSelectedItem();

            // Each simple distribution branch requests its type with getOrCreateDistribution,
            // copies the range only when its field is non-empty, then writes the distribution's
            // values as raw text.
            if (dist.equals(Messages.getString("UncertaintyParm_Simple_Beta"))) {
                sample.getOrCreateDistribution(ProbabilityDistributionType.BETA);
                // Empty minimum or maximum text leaves the stored bound unchanged.
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                // Beta takes alpha, beta, lower and upper from the fields refreshParameters
                // filled.
                BetaProbabilityDistribution beta = (BetaProbabilityDistribution) sample.getDistribution();
                beta.setAlpha(betaAlphaField2.getText());
                beta.setBeta(betaBetaField2.getText());
                beta.setLowerLimit(betaLowerField2.getText());
                beta.setUpperLimit(betaUpperField.getText());    
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Exponential"))) {
                sample.getOrCreateDistribution(ProbabilityDistributionType.EXPONENTIAL);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                ExponentialProbabilityDistribution ex = (ExponentialProbabilityDistribution) sample.getDistribution();
                // expShiftField is stored as the shift and expMeanField as the rate.
                ex.setShift(expShiftField.getText());
                ex.setMean(expMeanField.getText());
            }

            else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Gamma"))) {
                sample.getOrCreateDistribution(ProbabilityDistributionType.GAMMA);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                // Gamma: shift, shape and scale from gammaParamE, gammaAlphaField and
                // gammaBetaField.
                GammaProbabilityDistribution gamma = (GammaProbabilityDistribution) sample.getDistribution();
                gamma.setShift(gammaParamE.getText());
                gamma.setShape(gammaAlphaField.getText());
                gamma.setScale(gammaBetaField.getText());
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_LogNormal"))) {
                sample.getOrCreateDistribution(ProbabilityDistributionType.LOG_NORMAL);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                LogNormalProbabilityDistribution ln = (LogNormalProbabilityDistribution) sample.getDistribution();
                // logNormShiftField is stored as the shift. The mean and standard deviation come from
                // the mu and sigma fields.
                ln.setShift(logNormShiftField.getText());
                ln.setMean(logNormMuField.getText());
                ln.setStandardDeviation(logNormSigmaField.getText());
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Normal"))) {
                sample.getOrCreateDistribution(ProbabilityDistributionType.NORMAL);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                NormalProbabilityDistribution norm = (NormalProbabilityDistribution) sample.getDistribution();
                // Normal gets a fixed shift of 0.0, since the form has no normal shift field.
                norm.setShift(new HecDouble(0.0, 1));
                norm.setMean(normMuField.getText());
                norm.setStandardDeviation(normSigmaField.getText());
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Triangular"))) {
                sample.getOrCreateDistribution(ProbabilityDistributionType.TRIANGULAR);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                TriangularDistributionModel tr = (TriangularDistributionModel) sample.getDistribution();
                // Triangular also gets a fixed shift of 0.0.
                tr.setShift(new HecDouble(0.0, 1));
                tr.setLowerLimit(paramField17.getText());
                tr.setMode(paramField18.getText());
                tr.setUpperLimit(paramField19.getText());
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Uniform"))) {   
                sample.getOrCreateDistribution(ProbabilityDistributionType.UNIFORM);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                UniformDistributionModel uni = (UniformDistributionModel) sample.getDistribution();
                // Uniform also gets a fixed shift of 0.0.
                uni.setShift(new HecDouble(0.0, 1));
                uni.setLowerLimit(uniMinField.getText());
                uni.setUpperLimit(uniMaxField.getText());
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Weibull"))) {
                sample.getOrCreateDistribution(ProbabilityDistributionType.WEIBULL);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }

                // Weibull: shift, scale and shape from paramField22, 23 and 24.
                WeibullDistributionModel w = (WeibullDistributionModel) sample.getDistribution();
                w.setShift(paramField22.getText());
                w.setScale(paramField23.getText());
                w.setShape(paramField24.getText());
            }

        } else if (sampler.equals(Messages.getString("UncertaintyParm_Sampler_Dependent"))) {
            // Dependent: the combination sampler is set and then filled step by step, stopping
            // early while the element or variable is still None.
            parameter.setSamplingMethod(SamplingMethod.COMBINATION);
            CombinationSamplingMethod combination = (CombinationSamplingMethod) parameter.getSamplingMethod();
            String depElement = (String) dependentBox.getSelectedItem();
            // DepElementNone stores an empty independent name and stops.
            if (depElement.equals(Messages.getString("UncertaintyParm_Dependent_DepElementNone"))) {
                combination.setIndependentTargetName("");
                return true;
            }

            // Save information
            combination.setIndependentTargetName(depElement);
            // DepParamNone stores no independent method and stops; relationship and distribution
            // stay as stored.
            String depParam = (String) depParamBox.getSelectedItem();
            if (depParam.equals(Messages.getString("UncertaintyParm_Dependent_DepParamNone"))) {
                combination.setIndependentMethod(null);
                return true;
            }

            // Get the actual model parameter object
            for (ModelParameter p : (List<ModelParameter>) model.getElementPoints(depElement)) {
                // The independent variable is looked up among the points of the chosen element;
                // with no match the stored method is kept.
                if (p.getDisplayString2(true).equals(depParam)) {
                    combination.setIndependentMethod(p);
                    break;
                }
            }

            // Loglinear sets the logarithmic flag; any other selection clears it.
            if (((String) monthlyCombo.getSelectedItem()).equals(Messages.getString("UncertaintyParm_Dependent_Relationship_Loglinear"))) {
                combination.setCombinationLogarithmic(true);
            } else {
                combination.setCombinationLogarithmic(false);
            }
            // dependentFieldB, beside the slope label, becomes the slope and dependentFieldA the
            // intercept, both passed as raw text.
            combination.setCombinationBeta(dependentFieldB.getText());
            combination.setCombinationAlpha(dependentFieldA.getText());
            // Each dependent branch sets the type with setDistribution and fills its values; every
            // branch returns true, Weibull through the final return.
            String dist = (String) dependentDistributionBox.getSelectedItem();

            if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Beta"))) {
                combination.setDistribution(ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution b = (BetaProbabilityDistribution) combination.getDistribution();
                b.setAlpha(betaAlphaField.getText());  
                b.setBeta(betaBetaField.getText());
                b.setLowerLimit(betaLowerField.getText());
                b.setUpperLimit(betaParamE.getText());

                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Exponential"))) {
                combination.setDistribution(ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex = (ExponentialProbabilityDistribution) combination.getDistribution();
                ex.setShift(dependentExponentialParamE.getText());
                ex.setMean(dependentExponentialParamA.getText());

                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Gamma"))) {
                combination.setDistribution(ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g = (GammaProbabilityDistribution) combination.getDistribution();
                g.setShift(dependentGammaParamE.getText());
                g.setShape(dependentGammaParamA.getText());
                g.setScale(dependentGammaParamB.getText());

                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_LogNormal"))) {
                combination.setDistribution(ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln = (LogNormalProbabilityDistribution) combination.getDistribution();
                // In the dependent sampler the log-normal shift is fixed at 0.0, while the simple
                // sampler reads it from logNormShiftField.
                ln.setShift(new HecDouble(0.0, 1));
                ln.setMean(dependentLogNormalParamA.getText());
                ln.setStandardDeviation(dependentLogNormalParamB.getText());

                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Normal"))) {
                combination.setDistribution(ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n = (NormalProbabilityDistribution) combination.getDistribution();
                n.setShift(new HecDouble(0.0, 1));
                n.setMean(dependentNormalParamA.getText());
                n.setStandardDeviation(dependentNormalParamB.getText());

                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Triangular"))) {
                combination.setDistribution(ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr = (TriangularDistributionModel) combination.getDistribution();
                tr.setShift(new HecDouble(0.0, 1));
                tr.setLowerLimit(dependentTriangularParamA.getText());
                tr.setMode(dependentTriangularParamC.getText());
                tr.setUpperLimit(dependentTriangularParamB.getText());
               
                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Uniform"))) {
                combination.setDistribution(ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni = (UniformDistributionModel) combination.getDistribution();
                uni.setShift(new HecDouble(0.0, 1));
                uni.setLowerLimit(dependentUniformParamA.getText());
                uni.setUpperLimit(dependentUniformParamB.getText());   
                
                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Weibull"))) {
                combination.setDistribution(ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w = (WeibullDistributionModel) combination.getDistribution();
                w.setShift(dependentWeibullParamE.getText());
                w.setScale(dependentWeibullParamA.getText());
                w.setShape(dependentWeibullParamB.getText());
            }

        } else if (sampler.equals(Messages.getString("UncertaintyParm_Sampler_Monthly"))) {
            // Monthly: unlike the simple branch, minimum and maximum are written even when their
            // fields are empty.
            parameter.setSamplingMethod(SamplingMethod.MONTHLY_PDF);
            MonthlyPdfSamplingMethod monthlyPDF = (MonthlyPdfSamplingMethod) parameter.getSamplingMethod();
            parameter.setMinimum(monthlyField24.getText());
            parameter.setMaximum(monthlyField25.getText());

            // The type comes from the combo and is applied to all twelve months.
            String dist = (String) monthlyDistributionCombo.getSelectedItem();
            // The table's editing is stopped before its cells are read.
            parameterTable.stopEditing(true);
            // model here is the table model and shadows the analysis field of the same name for
            // the rest of this branch.
            EditableTableModel model = (EditableTableModel) parameterTable.getModel();

            // Each month's row supplies its distribution, row 0 for January through row 11 for
            // December. Beta reads columns 1 to 4 as lower, upper, alpha and beta; the String
            // casts hold for the strings createMonthRows and the fill methods store.
            if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Beta"))) {
                monthlyPDF.getOrCreateDistribution(Month.JAN, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.JAN);
                beta.setLowerLimit((String) model.getValueAt(0, 1));
                beta.setUpperLimit((String) model.getValueAt(0, 2));
                beta.setAlpha((String) model.getValueAt(0, 3));
                beta.setBeta((String) model.getValueAt(0, 4));
                // February uses row 1; every later month repeats these writes one row lower.
                monthlyPDF.getOrCreateDistribution(Month.FEB, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta2 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.FEB);
                beta2.setLowerLimit((String) model.getValueAt(1, 1));
                beta2.setUpperLimit((String) model.getValueAt(1, 2));
                beta2.setAlpha((String) model.getValueAt(1, 3));
                beta2.setBeta((String) model.getValueAt(1, 4));
                monthlyPDF.getOrCreateDistribution(Month.MAR, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta3 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.MAR);
                beta3.setLowerLimit((String) model.getValueAt(2, 1));
                beta3.setUpperLimit((String) model.getValueAt(2, 2));
                beta3.setAlpha((String) model.getValueAt(2, 3));
                beta3.setBeta((String) model.getValueAt(2, 4));
                monthlyPDF.getOrCreateDistribution(Month.APR, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta4 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.APR);
                beta4.setLowerLimit((String) model.getValueAt(3, 1));
                beta4.setUpperLimit((String) model.getValueAt(3, 2));
                beta4.setAlpha((String) model.getValueAt(3, 3));
                beta4.setBeta((String) model.getValueAt(3, 4));
                monthlyPDF.getOrCreateDistribution(Month.MAY, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta5 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.MAY);
                beta5.setLowerLimit((String) model.getValueAt(4, 1));
                beta5.setUpperLimit((String) model.getValueAt(4, 2));
                beta5.setAlpha((String) model.getValueAt(4, 3));
                beta5.setBeta((String) model.getValueAt(4, 4));
                monthlyPDF.getOrCreateDistribution(Month.JUN, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta6 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.JUN);
                beta6.setLowerLimit((String) model.getValueAt(5, 1));
                beta6.setUpperLimit((String) model.getValueAt(5, 2));
                beta6.setAlpha((String) model.getValueAt(5, 3));
                beta6.setBeta((String) model.getValueAt(5, 4));
                monthlyPDF.getOrCreateDistribution(Month.JUL, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta7 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.JUL);
                beta7.setLowerLimit((String) model.getValueAt(6, 1));
                beta7.setUpperLimit((String) model.getValueAt(6, 2));
                beta7.setAlpha((String) model.getValueAt(6, 3));
                beta7.setBeta((String) model.getValueAt(6, 4));
                monthlyPDF.getOrCreateDistribution(Month.AUG, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta8 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.AUG);
                beta8.setLowerLimit((String) model.getValueAt(7, 1));
                beta8.setUpperLimit((String) model.getValueAt(7, 2));
                beta8.setAlpha((String) model.getValueAt(7, 3));
                beta8.setBeta((String) model.getValueAt(7, 4));
                monthlyPDF.getOrCreateDistribution(Month.SEP, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta9 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.SEP);
                beta9.setLowerLimit((String) model.getValueAt(8, 1));
                beta9.setUpperLimit((String) model.getValueAt(8, 2));
                beta9.setAlpha((String) model.getValueAt(8, 3));
                beta9.setBeta((String) model.getValueAt(8, 4));
                monthlyPDF.getOrCreateDistribution(Month.OCT, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta10 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.OCT);
                beta10.setLowerLimit((String) model.getValueAt(9, 1));
                beta10.setUpperLimit((String) model.getValueAt(9, 2));
                beta10.setAlpha((String) model.getValueAt(9, 3));
                beta10.setBeta((String) model.getValueAt(9, 4));
                monthlyPDF.getOrCreateDistribution(Month.NOV, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta11 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.NOV);
                beta11.setLowerLimit((String) model.getValueAt(10, 1));
                beta11.setUpperLimit((String) model.getValueAt(10, 2));
                beta11.setAlpha((String) model.getValueAt(10, 3));
                beta11.setBeta((String) model.getValueAt(10, 4));
                monthlyPDF.getOrCreateDistribution(Month.DEC, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta12 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.DEC);
                beta12.setLowerLimit((String) model.getValueAt(11, 1));
                beta12.setUpperLimit((String) model.getValueAt(11, 2));
                beta12.setAlpha((String) model.getValueAt(11, 3));
                beta12.setBeta((String) model.getValueAt(11, 4));
            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Exponential"))) {
                // Exponential reads only columns 1 and 2, shift and mean.
                monthlyPDF.getOrCreateDistribution(Month.JAN, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.JAN);
                ex.setShift((String) model.getValueAt(0, 1));
                ex.setMean((String) model.getValueAt(0, 2));
                // The remaining months follow in rows 1 to 11.
                monthlyPDF.getOrCreateDistribution(Month.FEB, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex2 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.FEB);
                ex2.setShift((String) model.getValueAt(1, 1));
                ex2.setMean((String) model.getValueAt(1, 2));
                monthlyPDF.getOrCreateDistribution(Month.MAR, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex3 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.MAR);
                ex3.setShift((String) model.getValueAt(2, 1));
                ex3.setMean((String) model.getValueAt(2, 2));
                monthlyPDF.getOrCreateDistribution(Month.APR, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex4 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.APR);
                ex4.setShift((String) model.getValueAt(3, 1));
                ex4.setMean((String) model.getValueAt(3, 2));
                monthlyPDF.getOrCreateDistribution(Month.MAY, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex5 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.MAY);
                ex5.setShift((String) model.getValueAt(4, 1));
                ex5.setMean((String) model.getValueAt(4, 2));
                monthlyPDF.getOrCreateDistribution(Month.JUN, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex6 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.JUN);
                ex6.setShift((String) model.getValueAt(5, 1));
                ex6.setMean((String) model.getValueAt(5, 2));
                monthlyPDF.getOrCreateDistribution(Month.JUL, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex7 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.JUL);
                ex7.setShift((String) model.getValueAt(6, 1));
                ex7.setMean((String) model.getValueAt(6, 2));
                monthlyPDF.getOrCreateDistribution(Month.AUG, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex8 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.AUG);
                ex8.setShift((String) model.getValueAt(7, 1));
                ex8.setMean((String) model.getValueAt(7, 2));
                monthlyPDF.getOrCreateDistribution(Month.SEP, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex9 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.SEP);
                ex9.setShift((String) model.getValueAt(8, 1));
                ex9.setMean((String) model.getValueAt(8, 2));
                monthlyPDF.getOrCreateDistribution(Month.OCT, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex10 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.OCT);
                ex10.setShift((String) model.getValueAt(9, 1));
                ex10.setMean((String) model.getValueAt(9, 2));
                monthlyPDF.getOrCreateDistribution(Month.NOV, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex11 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.NOV);
                ex11.setShift((String) model.getValueAt(10, 1));
                ex11.setMean((String) model.getValueAt(10, 2));
                monthlyPDF.getOrCreateDistribution(Month.DEC, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex12 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.DEC);
                ex12.setShift((String) model.getValueAt(11, 1));
                ex12.setMean((String) model.getValueAt(11, 2));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Gamma"))) {
                // Gamma reads columns 1 to 3: shift, shape and scale.
                monthlyPDF.getOrCreateDistribution(Month.JAN, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.JAN);
                g.setShift((String) model.getValueAt(0, 1));
                g.setShape((String) model.getValueAt(0, 2));
                g.setScale((String) model.getValueAt(0, 3));
                // The remaining months follow in rows 1 to 11.
                monthlyPDF.getOrCreateDistribution(Month.FEB, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g2 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.FEB);
                g2.setShift((String) model.getValueAt(1, 1));
                g2.setShape((String) model.getValueAt(1, 2));
                g2.setScale((String) model.getValueAt(1, 3));
                monthlyPDF.getOrCreateDistribution(Month.MAR, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g3 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.MAR);
                g3.setShift((String) model.getValueAt(2, 1));
                g3.setShape((String) model.getValueAt(2, 2));
                g3.setScale((String) model.getValueAt(2, 3));
                monthlyPDF.getOrCreateDistribution(Month.APR, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g4 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.APR);
                g4.setShift((String) model.getValueAt(3, 1));
                g4.setShape((String) model.getValueAt(3, 2));
                g4.setScale((String) model.getValueAt(3, 3));
                monthlyPDF.getOrCreateDistribution(Month.MAY, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g5 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.MAY);
                g5.setShift((String) model.getValueAt(4, 1));
                g5.setShape((String) model.getValueAt(4, 2));
                g5.setScale((String) model.getValueAt(4, 3));
                monthlyPDF.getOrCreateDistribution(Month.JUN, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g6 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.JUN);
                g6.setShift((String) model.getValueAt(5, 1));
                g6.setShape((String) model.getValueAt(5, 2));
                g6.setScale((String) model.getValueAt(5, 3));
                monthlyPDF.getOrCreateDistribution(Month.JUL, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g7 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.JUL);
                g7.setShift((String) model.getValueAt(6, 1));
                g7.setShape((String) model.getValueAt(6, 2));
                g7.setScale((String) model.getValueAt(6, 3));
                monthlyPDF.getOrCreateDistribution(Month.AUG, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g8 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.AUG);
                g8.setShift((String) model.getValueAt(7, 1));
                g8.setShape((String) model.getValueAt(7, 2));
                g8.setScale((String) model.getValueAt(7, 3));
                monthlyPDF.getOrCreateDistribution(Month.SEP, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g9 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.SEP);
                g9.setShift((String) model.getValueAt(8, 1));
                g9.setShape((String) model.getValueAt(8, 2));
                g9.setScale((String) model.getValueAt(8, 3));
                monthlyPDF.getOrCreateDistribution(Month.OCT, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g10 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.OCT);
                g10.setShift((String) model.getValueAt(9, 1));
                g10.setShape((String) model.getValueAt(9, 2));
                g10.setScale((String) model.getValueAt(9, 3));
                monthlyPDF.getOrCreateDistribution(Month.NOV, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g11 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.NOV);
                g11.setShift((String) model.getValueAt(10, 1));
                g11.setShape((String) model.getValueAt(10, 2));
                g11.setScale((String) model.getValueAt(10, 3));
                monthlyPDF.getOrCreateDistribution(Month.DEC, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution gamma12 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.DEC);
                gamma12.setShift((String) model.getValueAt(11, 1));
                gamma12.setShape((String) model.getValueAt(11, 2));
                gamma12.setScale((String) model.getValueAt(11, 3));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_LogNormal"))) {
                // Log-normal reads mean and standard deviation from columns 1 and 2; no shift is
                // set here.
                monthlyPDF.getOrCreateDistribution(Month.JAN, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JAN);
                ln.setMean((String) model.getValueAt(0, 1));
                ln.setStandardDeviation((String) model.getValueAt(0, 2));
                // The remaining months follow in rows 1 to 11.
                monthlyPDF.getOrCreateDistribution(Month.FEB, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln2 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.FEB);
                ln2.setMean((String) model.getValueAt(1, 1));
                ln2.setStandardDeviation((String) model.getValueAt(1, 2));
                monthlyPDF.getOrCreateDistribution(Month.MAR, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln3 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.MAR);
                ln3.setMean((String) model.getValueAt(2, 1));
                ln3.setStandardDeviation((String) model.getValueAt(2, 2));
                monthlyPDF.getOrCreateDistribution(Month.APR, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln4 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.APR);
                ln4.setMean((String) model.getValueAt(3, 1));
                ln4.setStandardDeviation((String) model.getValueAt(3, 2));
                monthlyPDF.getOrCreateDistribution(Month.MAY, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln5 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.MAY);
                ln5.setMean((String) model.getValueAt(4, 1));
                ln5.setStandardDeviation((String) model.getValueAt(4, 2));
                monthlyPDF.getOrCreateDistribution(Month.JUN, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln6 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JUN);
                ln6.setMean((String) model.getValueAt(5, 1));
                ln6.setStandardDeviation((String) model.getValueAt(5, 2));
                monthlyPDF.getOrCreateDistribution(Month.JUL, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln7 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JUL);
                ln7.setMean((String) model.getValueAt(6, 1));
                ln7.setStandardDeviation((String) model.getValueAt(6, 2));
                monthlyPDF.getOrCreateDistribution(Month.AUG, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln8 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.AUG);
                ln8.setMean((String) model.getValueAt(7, 1));
                ln8.setStandardDeviation((String) model.getValueAt(7, 2));
                monthlyPDF.getOrCreateDistribution(Month.SEP, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln9 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.SEP);
                ln9.setMean((String) model.getValueAt(8, 1));
                ln9.setStandardDeviation((String) model.getValueAt(8, 2));
                monthlyPDF.getOrCreateDistribution(Month.OCT, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln10 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.OCT);
                ln10.setMean((String) model.getValueAt(9, 1));
                ln10.setStandardDeviation((String) model.getValueAt(9, 2));
                monthlyPDF.getOrCreateDistribution(Month.NOV, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln11 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.NOV);
                ln11.setMean((String) model.getValueAt(10, 1));
                ln11.setStandardDeviation((String) model.getValueAt(10, 2));
                monthlyPDF.getOrCreateDistribution(Month.DEC, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln12 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.DEC);
                ln12.setMean((String) model.getValueAt(11, 1));
                ln12.setStandardDeviation((String) model.getValueAt(11, 2));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Normal"))) {
                // Normal reads mean and standard deviation from columns 1 and 2; no shift is set,
                // unlike the simple and dependent samplers.
                monthlyPDF.getOrCreateDistribution(Month.JAN, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JAN);
                n.setMean((String) model.getValueAt(0, 1));
                n.setStandardDeviation((String) model.getValueAt(0, 2));
                // The remaining months follow in rows 1 to 11.
                monthlyPDF.getOrCreateDistribution(Month.FEB, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n2 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.FEB);
                n2.setMean((String) model.getValueAt(1, 1));
                n2.setStandardDeviation((String) model.getValueAt(1, 2));
                monthlyPDF.getOrCreateDistribution(Month.MAR, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n3 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.MAR);
                n3.setMean((String) model.getValueAt(2, 1));
                n3.setStandardDeviation((String) model.getValueAt(2, 2));
                monthlyPDF.getOrCreateDistribution(Month.APR, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n4 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.APR);
                n4.setMean((String) model.getValueAt(3, 1));
                n4.setStandardDeviation((String) model.getValueAt(3, 2));
                monthlyPDF.getOrCreateDistribution(Month.MAY, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n5 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.MAY);
                n5.setMean((String) model.getValueAt(4, 1));
                n5.setStandardDeviation((String) model.getValueAt(4, 2));
                monthlyPDF.getOrCreateDistribution(Month.JUN, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n6 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JUN);
                n6.setMean((String) model.getValueAt(5, 1));
                n6.setStandardDeviation((String) model.getValueAt(5, 2));
                monthlyPDF.getOrCreateDistribution(Month.JUL, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n7 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JUL);
                n7.setMean((String) model.getValueAt(6, 1));
                n7.setStandardDeviation((String) model.getValueAt(6, 2));
                monthlyPDF.getOrCreateDistribution(Month.AUG, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n8 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.AUG);
                n8.setMean((String) model.getValueAt(7, 1));
                n8.setStandardDeviation((String) model.getValueAt(7, 2));
                monthlyPDF.getOrCreateDistribution(Month.SEP, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n9 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.SEP);
                n9.setMean((String) model.getValueAt(8, 1));
                n9.setStandardDeviation((String) model.getValueAt(8, 2));
                monthlyPDF.getOrCreateDistribution(Month.OCT, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n10 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.OCT);
                n10.setMean((String) model.getValueAt(9, 1));
                n10.setStandardDeviation((String) model.getValueAt(9, 2));
                monthlyPDF.getOrCreateDistribution(Month.NOV, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n11 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.NOV);
                n11.setMean((String) model.getValueAt(10, 1));
                n11.setStandardDeviation((String) model.getValueAt(10, 2));
                monthlyPDF.getOrCreateDistribution(Month.DEC, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n12 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.DEC);
                n12.setMean((String) model.getValueAt(11, 1));
                n12.setStandardDeviation((String) model.getValueAt(11, 2));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Triangular"))) {
                // Triangular reads lower limit, mode and upper limit from columns 1 to 3; no shift
                // is set.
                monthlyPDF.getOrCreateDistribution(Month.JAN, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.JAN);
                tr.setLowerLimit((String) model.getValueAt(0, 1));
                tr.setMode((String) model.getValueAt(0, 2));
                tr.setUpperLimit((String) model.getValueAt(0, 3));
                // The remaining months follow in rows 1 to 11.
                monthlyPDF.getOrCreateDistribution(Month.FEB, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr2 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.FEB);
                tr2.setLowerLimit((String) model.getValueAt(1, 1));
                tr2.setMode((String) model.getValueAt(1, 2));
                tr2.setUpperLimit((String) model.getValueAt(1, 3));
                monthlyPDF.getOrCreateDistribution(Month.MAR, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr3 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.MAR);
                tr3.setLowerLimit((String) model.getValueAt(2, 1));
                tr3.setMode((String) model.getValueAt(2, 2));
                tr3.setUpperLimit((String) model.getValueAt(2, 3));
                monthlyPDF.getOrCreateDistribution(Month.APR, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr4 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.APR);
                tr4.setLowerLimit((String) model.getValueAt(3, 1));
                tr4.setMode((String) model.getValueAt(3, 2));
                tr4.setUpperLimit((String) model.getValueAt(3, 3));
                monthlyPDF.getOrCreateDistribution(Month.MAY, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr5 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.MAY);
                tr5.setLowerLimit((String) model.getValueAt(4, 1));
                tr5.setMode((String) model.getValueAt(4, 2));
                tr5.setUpperLimit((String) model.getValueAt(4, 3));
                monthlyPDF.getOrCreateDistribution(Month.JUN, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr6 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.JUN);
                tr6.setLowerLimit((String) model.getValueAt(5, 1));
                tr6.setMode((String) model.getValueAt(5, 2));
                tr6.setUpperLimit((String) model.getValueAt(5, 3));
                monthlyPDF.getOrCreateDistribution(Month.JUL, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr7 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.JUL);
                tr7.setLowerLimit((String) model.getValueAt(6, 1));
                tr7.setMode((String) model.getValueAt(6, 2));
                tr7.setUpperLimit((String) model.getValueAt(6, 3));
                monthlyPDF.getOrCreateDistribution(Month.AUG, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr8 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.AUG);
                tr8.setLowerLimit((String) model.getValueAt(7, 1));
                tr8.setMode((String) model.getValueAt(7, 2));
                tr8.setUpperLimit((String) model.getValueAt(7, 3));
                monthlyPDF.getOrCreateDistribution(Month.SEP, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr9 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.SEP);
                tr9.setLowerLimit((String) model.getValueAt(8, 1));
                tr9.setMode((String) model.getValueAt(8, 2));
                tr9.setUpperLimit((String) model.getValueAt(8, 3));
                monthlyPDF.getOrCreateDistribution(Month.OCT, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr10 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.OCT);
                tr10.setLowerLimit((String) model.getValueAt(9, 1));
                tr10.setMode((String) model.getValueAt(9, 2));
                tr10.setUpperLimit((String) model.getValueAt(9, 3));
                monthlyPDF.getOrCreateDistribution(Month.NOV, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr11 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.NOV);
                tr11.setLowerLimit((String) model.getValueAt(10, 1));
                tr11.setMode((String) model.getValueAt(10, 2));
                tr11.setUpperLimit((String) model.getValueAt(10, 3));
                monthlyPDF.getOrCreateDistribution(Month.DEC, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr12 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.DEC);
                tr12.setLowerLimit((String) model.getValueAt(11, 1));
                tr12.setMode((String) model.getValueAt(11, 2));
                tr12.setUpperLimit((String) model.getValueAt(11, 3));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Uniform"))) {
                // Uniform reads lower and upper limit from columns 1 and 2.
                monthlyPDF.getOrCreateDistribution(Month.JAN, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni = (UniformDistributionModel) monthlyPDF.getDistribution(Month.JAN);
                uni.setLowerLimit((String) model.getValueAt(0, 1));
                uni.setUpperLimit((String) model.getValueAt(0, 2));
                // The remaining months follow in rows 1 to 11.
                monthlyPDF.getOrCreateDistribution(Month.FEB, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni2 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.FEB);
                uni2.setLowerLimit((String) model.getValueAt(1, 1));
                uni2.setUpperLimit((String) model.getValueAt(1, 2));
                monthlyPDF.getOrCreateDistribution(Month.MAR, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni3 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.MAR);
                uni3.setLowerLimit((String) model.getValueAt(2, 1));
                uni3.setUpperLimit((String) model.getValueAt(2, 2));
                monthlyPDF.getOrCreateDistribution(Month.APR, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni4 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.APR);
                uni4.setLowerLimit((String) model.getValueAt(3, 1));
                uni4.setUpperLimit((String) model.getValueAt(3, 2));
                monthlyPDF.getOrCreateDistribution(Month.MAY, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni5 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.MAY);
                uni5.setLowerLimit((String) model.getValueAt(4, 1));
                uni5.setUpperLimit((String) model.getValueAt(4, 2));
                monthlyPDF.getOrCreateDistribution(Month.JUN, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni6 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.JUN);
                uni6.setLowerLimit((String) model.getValueAt(5, 1));
                uni6.setUpperLimit((String) model.getValueAt(5, 2));
                monthlyPDF.getOrCreateDistribution(Month.JUL, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni7 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.JUL);
                uni7.setLowerLimit((String) model.getValueAt(6, 1));
                uni7.setUpperLimit((String) model.getValueAt(6, 2));
                monthlyPDF.getOrCreateDistribution(Month.AUG, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni8 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.AUG);
                uni8.setLowerLimit((String) model.getValueAt(7, 1));
                uni8.setUpperLimit((String) model.getValueAt(7, 2));
                monthlyPDF.getOrCreateDistribution(Month.SEP, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni9 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.SEP);
                uni9.setLowerLimit((String) model.getValueAt(8, 1));
                uni9.setUpperLimit((String) model.getValueAt(8, 2));
                monthlyPDF.getOrCreateDistribution(Month.OCT, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni10 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.OCT);
                uni10.setLowerLimit((String) model.getValueAt(9, 1));
                uni10.setUpperLimit((String) model.getValueAt(9, 2));
                monthlyPDF.getOrCreateDistribution(Month.NOV, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni11 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.NOV);
                uni11.setLowerLimit((String) model.getValueAt(10, 1));
                uni11.setUpperLimit((String) model.getValueAt(10, 2));
                monthlyPDF.getOrCreateDistribution(Month.DEC, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni12 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.DEC);
                uni12.setLowerLimit((String) model.getValueAt(11, 1));
                uni12.setUpperLimit((String) model.getValueAt(11, 2));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Weibull"))) {
                // Weibull rows: column 1 is the shift, column 2 the shape and column 3 the scale.
                monthlyPDF.getOrCreateDistribution(Month.JAN, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.JAN);
                w.setShift((String) model.getValueAt(0, 1));
                w.setScale((String) model.getValueAt(0, 3));
                w.setShape((String) model.getValueAt(0, 2));
                // The remaining months follow in rows 1 to 11, with the same column mapping.
                monthlyPDF.getOrCreateDistribution(Month.FEB, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w2 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.FEB);
                w2.setShift((String) model.getValueAt(1, 1));
                w2.setScale((String) model.getValueAt(1, 3));
                w2.setShape((String) model.getValueAt(1, 2));
                monthlyPDF.getOrCreateDistribution(Month.MAR, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w3 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.MAR);
                w3.setShift((String) model.getValueAt(2, 1));
                w3.setScale((String) model.getValueAt(2, 3));
                w3.setShape((String) model.getValueAt(2, 2));
                monthlyPDF.getOrCreateDistribution(Month.APR, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w4 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.APR);
                w4.setShift((String) model.getValueAt(3, 1));
                w4.setScale((String) model.getValueAt(3, 3));
                w4.setShape((String) model.getValueAt(3, 2));
                monthlyPDF.getOrCreateDistribution(Month.MAY, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w5 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.MAY);
                w5.setShift((String) model.getValueAt(4, 1));
                w5.setScale((String) model.getValueAt(4, 3));
                w5.setShape((String) model.getValueAt(4, 2));
                monthlyPDF.getOrCreateDistribution(Month.JUN, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w6 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.JUN);
                w6.setShift((String) model.getValueAt(5, 1));
                w6.setScale((String) model.getValueAt(5, 3));
                w6.setShape((String) model.getValueAt(5, 2));
                monthlyPDF.getOrCreateDistribution(Month.JUL, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w7 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.JUL);
                w7.setShift((String) model.getValueAt(6, 1));
                w7.setScale((String) model.getValueAt(6, 3));
                w7.setShape((String) model.getValueAt(6, 2));
                monthlyPDF.getOrCreateDistribution(Month.AUG, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w8 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.AUG);
                w8.setShift((String) model.getValueAt(7, 1));
                w8.setScale((String) model.getValueAt(7, 3));
                w8.setShape((String) model.getValueAt(7, 2));
                monthlyPDF.getOrCreateDistribution(Month.SEP, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w9 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.SEP);
                w9.setShift((String) model.getValueAt(8, 1));
                w9.setScale((String) model.getValueAt(8, 3));
                w9.setShape((String) model.getValueAt(8, 2));
                monthlyPDF.getOrCreateDistribution(Month.OCT, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w10 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.OCT);
                w10.setShift((String) model.getValueAt(9, 1));
                w10.setScale((String) model.getValueAt(9, 3));
                w10.setShape((String) model.getValueAt(9, 2));
                monthlyPDF.getOrCreateDistribution(Month.NOV, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w11 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.NOV);
                w11.setShift((String) model.getValueAt(10, 1));
                w11.setScale((String) model.getValueAt(10, 3));
                w11.setShape((String) model.getValueAt(10, 2));
                monthlyPDF.getOrCreateDistribution(Month.DEC, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w12 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.DEC);
                w12.setShift((String) model.getValueAt(11, 1));
                w12.setScale((String) model.getValueAt(11, 3));
                w12.setShape((String) model.getValueAt(11, 2));

            }
        }
        // Every path returns true, including a sampler label matching none of the three branches.
        return true;
    }
  /**
   * Every step is the deferred form, posting tasks with invokeLater; they run on the event thread
   * in the order posted, element selection first and enabled state last. refresh itself
   * repopulates no list and does not call refreshLayout.
   */
  @Override
  public void refresh() {
    refreshElementSelection(false);
    refreshVariableSelection(false);
    refreshSamplerSelection(false);
    refreshParameters(false);
    updateMonthly(false);
    updateCombination(false);
    setControlsEnabled(false);
  }
  @Override
  public void actionPerformed(ActionEvent event) {
    // The command string set on each box selects one branch; an unknown command does nothing.
    String command = event.getActionCommand();
    // Element change: the target name is written to parameter at once, empty for NoElement, then
    // the variable list is rebuilt for the new element and reselected.
    if (command.compareTo("element") == 0) {
      String name = (String) elementBox.getSelectedItem();
      if (name.equals(Messages.getString("UncertaintyParm_NoElement"))) {
        parameter.setTargetName("");
      } else {
        parameter.setTargetName(name);
      }
      // populateVariables must run before refreshVariableSelection, which looks for the stored
      // variable in the new list.
      populateVariables();
      refreshVariableSelection(true);
      refreshLayout(true);
    } else if (command.compareTo("variable") == 0) {
      // Variable change: NoVariable clears the parameter; otherwise the matching point of the
      // selected element is stored.
      String name = (String) variableBox.getSelectedItem();
      if (name.equals(Messages.getString("UncertaintyParm_NoVariable"))) {
        parameter.setParameter((ModelParameter) null);
      } else {
        String elementName = (String) elementBox.getSelectedItem();
        // The point is found by matching its display string among the selected element's points,
        // the same strings populateVariables put in the box.
        List p = model.getElementPoints(elementName);
        Iterator i = p.iterator();
        while (i.hasNext()) {
          ModelParameter point = (ModelParameter) i.next();
          if (point.getDisplayString2(true).equals(name)) {
            // Another variable takes its own range, not the one of the variable chosen before.
            if (parameter.getParameter() != null && !parameter.getParameter().getType().equals(point.getType())) {
              // Minimum and maximum are reset to undefined only when the new point's type differs
              // from the old one's; a first choice, with no previous parameter, keeps them.
              parameter.getMinimum().getValue().setUndefined();
              parameter.getMaximum().getValue().setUndefined();
            }
            (this.parameter).setParameter(point);
            break;
          }
        }
      }
      // The sampler box is resynced with the stored method before the form is rebuilt.
      refreshSamplerSelection(true);
      refreshLayout(true);
    } else if (command.compareTo("sampler") == 0) {
      // Sampler change: the new kind is stored at once, then only its own loader runs with true;
      // the widgets of the previous sampler keep their text.
      String samplingMethod = (String) samplerBox.getSelectedItem();
      if (samplingMethod.equals(Messages.getString("UncertaintyParm_Sampler_Simple"))) {
        parameter.setSamplingMethod(SamplingMethod.PDF);
        // With no stored distribution, refreshParameters loads only the range fields.
        refreshParameters(true);
      } else if (samplingMethod
          .equals(Messages.getString("UncertaintyParm_Sampler_Dependent"))) {
        parameter.setSamplingMethod(SamplingMethod.COMBINATION);
        // updateCombination loads the lists, relationship, slope, intercept and distribution for
        // the combination sampler.
        updateCombination(true);
      } else if (samplingMethod
          .equals(Messages.getString("UncertaintyParm_Sampler_Monthly"))) {
        parameter.setSamplingMethod(SamplingMethod.MONTHLY_PDF);
        // updateMonthly sets the monthly combo from January's distribution and fills the table;
        // without one only the range fields change.
        updateMonthly(true);
      }
      // The form is rebuilt last so its rows match the new sampler.
      refreshLayout(true);
    } else if (command.compareTo("simple_distribution") == 0) {
      // A new simple distribution only changes which rows are shown; the model receives it at
      // applyChanges.
      refreshLayout(true);
    } else if (command.compareTo("dependent_element") == 0) {
      ((CombinationSamplingMethod) parameter.getSamplingMethod())
          .setIndependentTargetName((String) dependentBox.getSelectedItem());
      // The cast above requires a combination sampler; the selected name is stored as the
      // independent target, then the variable list is rebuilt for it and the stored variable
      // reselected.
      populateDepParams();
      refreshDepParamSelection(true);
      refreshLayout(true);
    } else if (command.compareTo("dependent_variable") == 0) {
      CombinationSamplingMethod csm = (CombinationSamplingMethod) parameter
          .getSamplingMethod();
      // The stored distribution is reloaded into the fields and the form rebuilt; the chosen
      // variable itself is written only by applyChanges.
      showDistribution(csm);
      refreshLayout(true);
    } else if (command.compareTo("dependent_distribution") == 0) {
      // dependent_distribution only rebuilds the form.
      refreshLayout(true);
    } else if (command.compareTo("monthly_distribution") == 0) {
      // The user selected a distribution type; apply it to all the months
      // of the current monthly sampling method.
      String distType = (String) monthlyDistributionCombo.getSelectedItem();
      // The cast requires the stored sampler to be monthly; refreshLayout puts this combo on the
      // form only for that sampler.
      MonthlyPdfSamplingMethod tmpSamplingMethod =
          (MonthlyPdfSamplingMethod) parameter.getSamplingMethod();

      // BETA is the default when the label matches none of the eight names.
      ProbabilityDistributionType selectedDistType =
          ProbabilityDistributionType.BETA;

      if (distType.compareTo(Messages.getString("UncertaintyParm_Monthly_Beta")) == 0) {
        selectedDistType = ProbabilityDistributionType.BETA;
      } else if (distType.compareTo(Messages
          .getString("UncertaintyParm_Monthly_Exponential")) == 0) {
        selectedDistType = ProbabilityDistributionType.EXPONENTIAL;
      } else if (distType.compareTo(Messages
          .getString("UncertaintyParm_Monthly_Gamma")) == 0) {
        selectedDistType = ProbabilityDistributionType.GAMMA;
      } else if (distType.compareTo(Messages
          .getString("UncertaintyParm_Monthly_LogNormal")) == 0) {
        selectedDistType = ProbabilityDistributionType.LOG_NORMAL;
      } else if (distType.compareTo(Messages
          .getString("UncertaintyParm_Monthly_Normal")) == 0) {
        selectedDistType = ProbabilityDistributionType.NORMAL;
      } else if (distType.compareTo(Messages
          .getString("UncertaintyParm_Monthly_Triangular")) == 0) {
        selectedDistType = ProbabilityDistributionType.TRIANGULAR;
      } else if (distType.compareTo(Messages
          .getString("UncertaintyParm_Monthly_Uniform")) == 0) {
        selectedDistType = ProbabilityDistributionType.UNIFORM;
      } else if (distType.compareTo(Messages
          .getString("UncertaintyParm_Monthly_Weibull")) == 0) {
        selectedDistType = ProbabilityDistributionType.WEIBULL;
      }

      // All twelve months get the chosen type through getOrCreateDistribution, so
      // fillMonthlyParameters can cast every month to it.
      tmpSamplingMethod.getOrCreateDistribution(Month.JAN, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.FEB, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.MAR, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.APR, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.MAY, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.JUN, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.JUL, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.AUG, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.SEP, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.OCT, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.NOV, selectedDistType);
      tmpSamplingMethod.getOrCreateDistribution(Month.DEC, selectedDistType);
      // Headings and columns follow the new type first, then the table is filled from the model.
      updateDistributionColumns();
      fillMonthlyParameters();
    }
  }
}

