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
import hms.gui.EditorPanel;
import hms.gui.table.EditableTable;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;

/**
 * Editor for one variable of an uncertainty analysis, chosen by its position in the analysis
 * variable list. The panel is its own ActionListener and receives the action commands "element",
 * "variable", "sampler" and "simple_distribution" from its combo boxes.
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
    // The index must lie within the analysis variable list and its entry must be a ModelContext,
    // or the constructor throws before any control is built.
    parameter = (ModelContext)model.getAnalysisVariables().get(index);
    // The controller is created before buildPanel, so it already exists while the controls are
    // built and first refreshed.
    controller = new ParameterEventHandler(this, model, this);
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
    // The panel accepts only when the command carries ACCEPT and the element or variable box was
    // changed. A change to the sampler or distribution alone returns false.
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
    // The null check and reset let release run more than once; the controller is released only the
    // first time.
    if (controller != null)
    {
      controller.release();
      controller = null;
    }
    // After release the panel keeps no model, so buildPanel must not run again, since it reads the
    // analysis name from the model.
    model = null;
    parameter = null;
    closed = true;
  }  
  
  
  /**
   * Build the panel with the analysis name and the element, variable and sampler selections.
   */
  public void buildPanel()
  {
    Font font = getFont();
    // The bold font keeps the family and size of the panel font, so the name rows differ only in
    // weight.
    Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
    JLabel l1 = new JLabel(Messages.getString("UncertaintyAnalysis_Name_L"));
    l1.setHorizontalTextPosition(SwingConstants.RIGHT);
    l1.setFont(bold);
    l1.setToolTipText(Messages.getString("UncertaintyAnalysis_Name_TT"));
    // This label holds the analysis name as it was when the panel was built. Later renames are not
    // shown unless the label is set again.
    label = new JLabel(model.getName());
    label.setHorizontalAlignment(SwingConstants.LEADING);
    label.setFont(bold);
    JLabel l2 = new JLabel(Messages.getString("UncertaintyParm_Element_L"));
    l2.setHorizontalTextPosition(SwingConstants.RIGHT);
    l2.setToolTipText(Messages.getString("UncertaintyParm_Element_TT"));
    elementBox = new ChoiceBox(DataTypes.MethodCatalog.getValue());
    // The box is filled and its selection set before this panel registers as listener. That way
    // the initial fill does not reach actionPerformed as an "element" command.
    populateElements();
    refreshElementSelection(true);
    elementBox.setActionCommand("element");
    elementBox.addActionListener(this);
    JLabel l3 = new JLabel(Messages.getString("UncertaintyParm_Variable_L"));
    l3.setHorizontalTextPosition(SwingConstants.RIGHT);
    l3.setToolTipText(Messages.getString("UncertaintyParm_Variable_TT"));
    variableBox = new ChoiceBox(DataTypes.MethodCatalog.getValue());
    // The variable box is filled after the element box has its selection. The listener is added
    // afterwards for the same reason as the element box.
    populateVariables();
    refreshVariableSelection(true);
    variableBox.setActionCommand("variable");
    variableBox.addActionListener(this);
    constantField = new FieldLabel(Messages.getString("UncertaintyParm_Sampler_L"), true);
    constantField.setToolTipText(Messages.getString("UncertaintyParm_Sampler_TT"));
    samplerBox = new ChoiceBox(DataTypes.MethodCatalog.getValue());
    Vector selection = new Vector();
    selection.add(Messages.getString("UncertaintyParm_Sampler_Simple"));
    selection.add(Messages.getString("UncertaintyParm_Sampler_Dependent"));
    selection.add(Messages.getString("UncertaintyParm_Sampler_Monthly"));
    // The sampler names are sorted by their localized text, so their order in the box can differ
    // between languages. A choice should not be identified by its position.
    Collections.sort(selection, DataUtil.stringComparator());
    samplerBox.setModel(new DefaultComboBoxModel(selection));
    // The initial sampler selection is set before the listener is attached, so it does not fire a
    // "sampler" command.
    refreshSamplerSelection(true);
    samplerBox.setActionCommand("sampler");
    samplerBox.addActionListener(this);
    // All simple and dependent controls are created here, before the refresh and update calls
    // below, which run only after these fields exist.
    buildSimplePanel();
    createDependentControls();
    buildComponents();
    // The layout has fourteen rows and two columns. Column 0 holds labels and column 1 holds
    // fields.
    TableLayout layout = new TableLayout(14, 2,
        TableLayout.COLUMN_DEFAULT, TableLayout.ROW_DEFAULT, 3, 0);
    layout.setColumnSize(0, 0.75);
    layout.setColumnSize(1, 0.5);
    layout.setColumnMode(0, TableLayout.LABEL_COLUMN);
    layout.setColumnMode(1, TableLayout.FIELD_COLUMN);
    layout.setRowMode(0, TableLayout.ROW_DEFAULT);
    layout.setRowMode(1, TableLayout.ROW_DEFAULT);
    layout.setRowMode(2, TableLayout.ROW_DEFAULT);
    layout.setRowMode(3, TableLayout.ROW_DEFAULT);
    layout.setRowMode(4, TableLayout.ROW_DEFAULT);
    layout.setRowMode(5, TableLayout.ROW_DEFAULT);
    layout.setRowMode(6, TableLayout.ROW_DEFAULT);
    layout.setRowMode(7, TableLayout.ROW_DEFAULT);
    layout.setRowMode(8, TableLayout.ROW_DEFAULT);
    layout.setRowMode(9, TableLayout.ROW_DEFAULT);
    layout.setRowMode(10, TableLayout.ROW_DEFAULT);
    layout.setRowMode(11, TableLayout.ROW_DEFAULT);
    layout.setRowMode(12, TableLayout.ROW_DEFAULT);
    layout.setRowMode(13, TableLayout.ROW_DEFAULT);
    layout.setRowSpacing(12, 4, 4, 4);
    layout.setColumnMargin(2);
    layout.setRowMargin(4);
    layout.setCellAlignment(0, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(1, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(2, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(3, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(4, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(5, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(6, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(7, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(8, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(9, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(10, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(11, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(12, 0, TableLayout.LABEL_CELL);
    layout.setCellAlignment(13, 0, TableLayout.LABEL_CELL);
    // With weight 0 on the label column and 1 on the field column, any extra width goes entirely
    // to the fields.
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    panel = new JPanel();
    panel.setLayout(layout);
    // The name, element and variable pairs are added in label-then-field order, matching the two
    // columns.
    panel.add(l1);
    panel.add(label);
    panel.add(l2);
    panel.add(elementBox);
    panel.add(l3);
    panel.add(variableBox);
    // These refreshes run after the first three rows are on the panel and before the panel is
    // placed in this editor. They start from the current selections with the initial flag set.
    refreshParameters(true);
    updateCombination(true);
    updateMonthly(true);
    refreshLayout(true);
    setControlsEnabled(true);
    // Under BorderLayout the selection panel keeps its preferred height at the top. The scroll
    // pane in the center takes all remaining space.
    setLayout(new BorderLayout());
    add(panel, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
  }
  
  
  /**
   * Create the labels and fields of the simple sampler distributions.
   */
  private void buildSimplePanel()
  {
    // Every parameter field starts with empty text. Values are filled later from the variable's
    // sampler.
    lowerField = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Min_L"), true);
    lowerField.setToolTipText(Messages.getString("UncertaintyParm_Simple_Min_TT"));
    minField = new ValueField("", DataTypes.BLOCK_14.getValue());
    upperField = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Max_L"), true);
    upperField.setToolTipText(Messages.getString("UncertaintyParm_Simple_Max_TT"));
    descriptionField = new ValueField("", DataTypes.BLOCK_14.getValue());
    distLabel = new FieldLabel(Messages.getString("UncertaintyParm_Simple_L"));
    distLabel.setToolTipText(Messages.getString("UncertaintyParm_Simple_TT"));
    Vector selection = new Vector();
    selection.add(Messages.getString("UncertaintyParm_Simple_Beta"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Exponential"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Gamma"));
    selection.add(Messages.getString("UncertaintyParm_Simple_LogNormal"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Normal"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Triangular"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Uniform"));
    selection.add(Messages.getString("UncertaintyParm_Simple_Weibull"));
    // The distribution names are also sorted by localized text, so their order in the box follows
    // the language, not the order listed here.
    Collections.sort(selection, DataUtil.stringComparator());
    distributionBox = new ChoiceBox(DataTypes.MethodCatalog.getValue());
    // The model is set before the listener is added, so setting it does not send a
    // "simple_distribution" command.
    distributionBox.setModel(new DefaultComboBoxModel(selection));
    distributionBox.setActionCommand("simple_distribution");
    distributionBox.addActionListener(this);
    // Each simple distribution has a label and field pair for every parameter. Beta has four,
    // exponential two, gamma three, log-normal three, normal two, triangular three, uniform two
    // and Weibull three.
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
    betaMaxField = new ValueField("", DataTypes.BLOCK_14.getValue());
    expShiftCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Exponential_Shift_L"), true);
    expShiftCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Exponential_Shift_TT"));
    expRateField = new ValueField("", DataTypes.BLOCK_14.getValue());
    expMeanCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Exponential_Mean_L"), true);
    expMeanCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Exponential_Mean_TT"));
    expMeanField = new ValueField("", DataTypes.BLOCK_14.getValue());
    gammaShiftCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Gamma_Shift_L"), true);
    gammaShiftCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Gamma_Shift_TT"));
    gammaParamE = new ValueField("", DataTypes.BLOCK_14.getValue());
    gammaAlphaCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Gamma_Alpha_L"), true);
    gammaAlphaCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Gamma_Alpha_TT"));
    gammaAlphaField = new ValueField("", DataTypes.BLOCK_14.getValue());
    gammaBetaCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Gamma_Beta_L"), true);
    gammaBetaCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Gamma_Beta_TT"));
    gammaBetaField = new ValueField("", DataTypes.BLOCK_14.getValue());
    logNormShiftCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_LogNormal_Shift_L"), true);
    logNormShiftCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_LogNormal_Shift_TT"));
    logMeanField = new ValueField("", DataTypes.BLOCK_14.getValue());
    logNormMuCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_LogNormal_Mu_L"), true);
    logNormMuCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_LogNormal_Mu_TT"));
    logNormMuField = new ValueField("", DataTypes.BLOCK_14.getValue());
    logNormSigmaCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_LogNormal_Sigma_L"), true);
    logNormSigmaCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_LogNormal_Sigma_TT"));
    logNormSigmaField = new ValueField("", DataTypes.BLOCK_14.getValue());
    normMuCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Normal_Mu_L"), true);
    normMuCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Normal_Mu_TT"));
    normMuField = new ValueField("", DataTypes.BLOCK_14.getValue());
    normSigmaCheck = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Normal_Sigma_L"), true);
    normSigmaCheck.setToolTipText(Messages.getString("UncertaintyParm_Simple_Normal_Sigma_TT"));
    normSigmaField = new ValueField("", DataTypes.BLOCK_14.getValue());
    paramLabel17 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Triangular_Min_L"), true);
    paramLabel17.setToolTipText(Messages.getString("UncertaintyParm_Simple_Triangular_Min_TT"));
    paramField17 = new ValueField("", DataTypes.BLOCK_14.getValue());
    paramLabel18 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Triangular_Mode_L"), true);
    paramLabel18.setToolTipText(Messages.getString("UncertaintyParm_Simple_Triangular_Mode_TT"));
    paramField18 = new ValueField("", DataTypes.BLOCK_14.getValue());
    paramLabel19 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Triangular_Max_L"), true);
    paramLabel19.setToolTipText(Messages.getString("UncertaintyParm_Simple_Triangular_Max_TT"));
    paramField19 = new ValueField("", DataTypes.BLOCK_14.getValue());
    paramLabel20 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Uniform_Min_L"), true);
    paramLabel20.setToolTipText(Messages.getString("UncertaintyParm_Simple_Uniform_Min_TT"));
    uniMinField = new ValueField("", DataTypes.BLOCK_14.getValue());
    paramLabel21 = new FieldLabel(Messages.getString("UncertaintyParm_Simple_Uniform_Max_L"), true);
    paramLabel21.setToolTipText(Messages.getString("UncertaintyParm_Simple_Uniform_Max_TT"));
    uniMaxField = new ValueField("", DataTypes.BLOCK_14.getValue());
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
   * Controls of the simple sampler, all assigned in buildSimplePanel. Several names do not match
   * the label beside them, so pair each field with the label constructed just before it there.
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
  protected ValueField betaMaxField;
  protected FieldLabel expShiftCheck;
  protected ValueField expRateField;
  protected FieldLabel expMeanCheck;
  protected ValueField expMeanField;
  protected FieldLabel gammaShiftCheck;
  protected ValueField gammaParamE;
  protected FieldLabel gammaAlphaCheck;
  protected ValueField gammaAlphaField;
  protected FieldLabel gammaBetaCheck;
  protected ValueField gammaBetaField;
  protected FieldLabel logNormShiftCheck;
  protected ValueField logMeanField;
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
   * Controls of the dependent and monthly samplers. None of them is assigned in buildSimplePanel.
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
  protected FieldLabel monthlyCheck25;
  protected ChoiceBox monthlyDistributionCombo;
  protected FieldLabel monthlyCheck26;
  protected ValueField monthlyField24;
  protected FieldLabel monthlyCheck27;
  protected ValueField monthlyField25;
}
