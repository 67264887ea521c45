package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.montecarlo.BetaProbabilityDistribution;
import hms.model.montecarlo.ExponentialProbabilityDistribution;
import hms.model.montecarlo.GammaProbabilityDistribution;
import hms.model.montecarlo.LogNormalProbabilityDistribution;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.NormalProbabilityDistribution;
import hms.model.montecarlo.PdfSamplingMethod;
import hms.model.montecarlo.ProbabilityDistributionModel;
import hms.model.montecarlo.ProbabilityDistributionType;
import hms.model.montecarlo.SamplingMethod;
import hms.model.montecarlo.SamplingMethodBase;
import hms.model.montecarlo.TriangularDistributionModel;
import hms.model.montecarlo.UniformDistributionModel;
import hms.model.montecarlo.WeibullDistributionModel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.ValueField;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel for a Monte Carlo uncertainty parameter, with simple distribution fields and a monthly
 * parameter table. It listens to its own choice boxes.
 */
public class UncertaintyParmPanel extends ElementPanel implements ActionListener {
     /**
      * Its save-enabled flag decides whether the month table can be edited.
      */
     protected MonteCarloAnalysis model;
     /** Object for manipulating the sampling method */
     protected ModelContext parameter;
     protected JLabel constantField;
     protected FieldLabel dependentPanel;
     protected ChoiceBox methodBox;
     protected FieldLabel minLabel;
     /** ValueField containing the minimum value */
     protected ValueField minField;
     protected FieldLabel maxLabel;
     /** ValueField containing the maximum value */
     protected ValueField descriptionField;
     /** ChoiceBox containing the simple distribution functions */
     protected ChoiceBox distributionBox;
     protected ValueField betaAlphaField2;
     protected ValueField betaBetaField2;
     protected ValueField betaLowerField2;
     protected ValueField betaMaxField;
     protected ValueField expRateField;
     protected ValueField expMeanField;
     protected ValueField gammaParamE;
     protected ValueField gammaAlphaField;
     protected ValueField gammaBetaField;
     protected ValueField logMeanField;
     protected ValueField logNormMuField;
     protected ValueField logNormSigmaField;
     protected ValueField normMuField;
     protected ValueField normSigmaField;
     protected ValueField paramField17;
     protected ValueField paramField18;
     protected ValueField paramField19;
     protected ValueField uniMinField;
     protected ValueField uniMaxField;
     protected ValueField paramField22;
     protected ValueField paramField23;
     protected ValueField paramField24;

     protected FieldLabel monthlyCheck25;
     /** ChoiceBox containing all the monthly distribution functions */
     protected ChoiceBox monthlyDistributionCombo;
     protected FieldLabel monthlyCheck26;
     protected ValueField monthlyField24;
     protected FieldLabel monthlyCheck27;
     protected ValueField monthlyField25;
     /** Table which shows the month values */
     protected EditableTable parameterTable;

     /** ScrollPane holding the monthly parameter table */
     protected JScrollPane scrollPane;


     /**
      * Copies the current PDF sampling settings into the simple distribution fields. When synch is
      * true the fields are written at once. Otherwise every value is read into strings here, and a
      * runnable holding only those strings is queued on the Swing event thread, so it never reads
      * the model later. Nothing happens unless the sampling method is PDF.
      */
     private void refreshParameters(final boolean synch) {
         final SamplingMethodBase sampling = parameter.getSamplingMethod();
         // A null sampling method counts as UNDEFINED, which returns below.
         SamplingMethod type = SamplingMethod.UNDEFINED;
         if (sampling != null)
             type = sampling.samplingMethod();
         if (!type.equals(SamplingMethod.PDF))
             return;
         // An absent minimum or maximum shows as empty text.
         final String min = parameter.getMinimum().hasValue() ? parameter.getMinimum().toString() : ("");
         final String max = parameter.getMaximum().hasValue() ? parameter.getMaximum().toString() : ("");
         final PdfSamplingMethod pdfSample = (PdfSamplingMethod)sampling;
         // This local shadows the MonteCarloAnalysis field of the same name for the rest of the
         // method. A null result fills only the range fields and leaves the distribution box and
         // parameter fields unchanged.
         final ProbabilityDistributionModel model = pdfSample.copyListeners();
         if (model == null) {
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
             } else {
                 SwingUtilities.invokeLater(new SimpleRangeUpdater(this, min, max));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.BETA)) {
             final BetaProbabilityDistribution sub = (BetaProbabilityDistribution) model;
             final String param1 = sub.getAlpha().hasValue() ? sub.getAlpha().toString() : ("");
             final String param2 = sub.getBeta().hasValue() ? sub.getBeta().toString() : ("");
             final String param3 = sub.getLowerBound().hasValue() ? sub.getLowerBound().toString() : ("");
             final String param4 = sub.getUpperBound().hasValue() ? sub.getUpperBound().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 // The current selection and the initial item are both set to the same localized
                 // label.
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Beta"));
                 distributionBox.setInitialItem((Messages.getString("UncertaintyParm_Simple_Beta")));
                 // Beta fills four fields in the order alpha, beta, lower bound, upper bound.
                 betaAlphaField2.setInitialText(param1);
                 betaBetaField2.setInitialText(param2);
                 betaLowerField2.setInitialText(param3);
                 betaMaxField.setInitialText(param4);
             }
             else {
                 SwingUtilities.invokeLater(new SimpleBetaUpdater(this, min, max, param1, param2, param3, param4));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.EXPONENTIAL)) {
             final ExponentialProbabilityDistribution sub = (ExponentialProbabilityDistribution) model;
             final String param1 = sub.getRate().hasValue() ? sub.getRate().toString() : ("");
             final String param2 = sub.getMean().hasValue() ? sub.getMean().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Exponential"));
                 distributionBox.setInitialItem((Messages.getString("UncertaintyParm_Simple_Exponential")));
                 expRateField.setInitialText(param1);
                 expMeanField.setInitialText(param2);
             }
             else {
                 SwingUtilities.invokeLater(new SimpleExponentialUpdater(this, min, max, param1, param2));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.GAMMA)) {
             final GammaProbabilityDistribution sub = (GammaProbabilityDistribution) model;
             final String param1 = sub.getShift().hasValue() ? sub.getShift().toString() : ("");
             final String param2 = sub.getAlpha().hasValue() ? sub.getAlpha().toString() : ("");
             final String param3 = sub.getBeta().hasValue() ? sub.getBeta().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Gamma"));
                 distributionBox.setInitialItem((Messages.getString("UncertaintyParm_Simple_Gamma")));
                 // For gamma the shift goes to gammaParamE, followed by alpha and beta.
                 gammaParamE.setInitialText(param1);
                 gammaAlphaField.setInitialText(param2);
                 gammaBetaField.setInitialText(param3);
             }
             else {
                 SwingUtilities.invokeLater(new SimpleGammaUpdater(this, min, max, param1, param2, param3));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.LOG_NORMAL)) {
             final LogNormalProbabilityDistribution sub = (LogNormalProbabilityDistribution) model;
             final String param1 = sub.getMean().hasValue() ? sub.getMean().toString() : ("");
             final String param2 = sub.getMu().hasValue() ? sub.getMu().toString() : ("");
             final String param3 = sub.getSigma().hasValue() ? sub.getSigma().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_LogNormal"));
                 distributionBox.setInitialItem((Messages.getString("UncertaintyParm_Simple_LogNormal")));
                 logMeanField.setInitialText(param1);
                 logNormMuField.setInitialText(param2);
                 logNormSigmaField.setInitialText(param3);
             }
             else {
                 SwingUtilities.invokeLater(new SimpleLogNormalUpdater(this, min, max, param1, param2, param3));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.NORMAL)) {
             final NormalProbabilityDistribution sub = (NormalProbabilityDistribution) model;
             final String param1 = sub.getMu().hasValue() ? sub.getMu().toString() : ("");
             final String param2 = sub.getSigma().hasValue() ? sub.getSigma().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Normal"));
                 distributionBox.setInitialItem((Messages.getString("UncertaintyParm_Simple_Normal")));
                 normMuField.setInitialText(param1);
                 normSigmaField.setInitialText(param2);
             }
             else {
                 SwingUtilities.invokeLater(new SimpleNormalUpdater(this, min, max, param1, param2));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.TRIANGULAR)) {
             final TriangularDistributionModel sub = (TriangularDistributionModel) model;
             final String param1 = sub.getMinimum().hasValue() ? sub.getMinimum().toString() : ("");
             final String param2 = sub.getMostLikely().hasValue() ? sub.getMostLikely().toString() : ("");
             final String param3 = sub.getMaximum().hasValue() ? sub.getMaximum().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Triangular"));
                 distributionBox.setInitialItem((Messages.getString("UncertaintyParm_Simple_Triangular")));
                 // The field order differs from the parameter order here: the most likely value
                 // goes to paramField19 and the maximum to paramField18.
                 paramField17.setInitialText(param1);
                 paramField19.setInitialText(param2);
                 paramField18.setInitialText(param3);
             }
             else {
                 SwingUtilities.invokeLater(new SimpleTriangularUpdater(this, min, max, param1, param2, param3));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.UNIFORM)) {
             final UniformDistributionModel sub = (UniformDistributionModel) model;
             final String param1 = sub.getMinimum().hasValue() ? sub.getMinimum().toString() : ("");
             final String param2 = sub.getMaximum().hasValue() ? sub.getMaximum().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Uniform"));
                 distributionBox.setInitialItem((Messages.getString("UncertaintyParm_Simple_Uniform")));
                 uniMinField.setInitialText(param1);
                 uniMaxField.setInitialText(param2);
             }
             else {
                 SwingUtilities.invokeLater(new SimpleUniformUpdater(this, min, max, param1, param2));
             }
         }
         else if (model.getType().equals(ProbabilityDistributionType.WEIBULL)) {
             final WeibullDistributionModel sub = (WeibullDistributionModel) model;
             final String param1 = sub.getShift().hasValue() ? sub.getShift().toString() : ("");
             final String param2 = sub.getScale().hasValue() ? sub.getScale().toString() : ("");
             final String param3 = sub.getShape().hasValue() ? sub.getShape().toString() : ("");
             if (synch) {
                 minField.setInitialText(min);
                 descriptionField.setInitialText(max);
                 distributionBox.setSelectedItem(Messages.getString("UncertaintyParm_Simple_Weibull"));
                 distributionBox.setInitialItem((Messages.getString("UncertaintyParm_Simple_Weibull")));
                 // Weibull maps shift, scale and shape to paramField22, 23 and 24 in that order.
                 paramField22.setInitialText(param1);
                 paramField23.setInitialText(param2);
                 paramField24.setInitialText(param3);
             }
             else {
                 SwingUtilities.invokeLater(new SimpleWeibullUpdater(this, min, max, param1, param2, param3));
             }
         }
     }

     /**
      * Builds the monthly controls and the month table. The model field must already be set,
      * because updateTableEditability reads it.
      */
     private void buildComponents() {

         monthlyCheck26 = new FieldLabel(Messages.getString("UncertaintyParm_Monthly_Min_L"), true);
         monthlyCheck26.setToolTipText(Messages.getString("UncertaintyParm_Monthly_Min_TT"));
         // The monthly minimum and maximum fields get the same width, taken from
         // DataTypes.BLOCK_14.
         monthlyField24 = new ValueField("", DataTypes.BLOCK_14.getSize());
         monthlyCheck27 = new FieldLabel(Messages.getString("UncertaintyParm_Monthly_Max_L"), true);
         monthlyCheck27.setToolTipText(Messages.getString("UncertaintyParm_Monthly_Max_TT"));
         monthlyField25 = new ValueField("", DataTypes.BLOCK_14.getSize());

         monthlyCheck25 = new FieldLabel(Messages.getString("UncertaintyParm_Monthly_L"));
         monthlyCheck25.setToolTipText(Messages.getString("UncertaintyParm_Monthly_TT"));
         final Vector monthlyDist = new Vector();
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Beta"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Exponential"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Gamma"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_LogNormal"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Normal"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Triangular"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Uniform"));
         monthlyDist.add(Messages.getString("UncertaintyParm_Monthly_Weibull"));
         // The list is sorted by its localized labels, so its order depends on the language in
         // use. Match selections by label, not by index.
         Collections.sort(monthlyDist, DataUtil.stringComparator());
         monthlyDistributionCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
         monthlyDistributionCombo.setModel(new DefaultComboBoxModel(monthlyDist));
         // actionPerformed on this panel gets events with this command and uses it to tell this
         // box apart from other sources.
         monthlyDistributionCombo.setActionCommand("monthly_distribution");
         monthlyDistributionCombo.addActionListener(this);

         // The row data and the headers must have the same column count, which is 5 for both.
         final EditableTableModel etm = new EditableTableModel(createMonthRows(), createColumnHeaders());
         parameterTable = new EditableTable(etm);
         refreshDepElements();
         // configureColumns reaches columns 0 to 4 by index, so it must run after the table exists
         // with its five columns.
         configureColumns();
         updateTableEditability();

         scrollPane = new JScrollPane(parameterTable);

         // The preferred height of 120 px is less than 12 rows at 20 px each (240 px), so the
         // vertical scroll bar normally shows.
         scrollPane.setMinimumSize(new Dimension(80, 80));
         scrollPane.setPreferredSize(new Dimension(160, 120));
         // With no horizontal scroll bar, the table's auto-resize mode fits the columns to the
         // viewport width.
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
        // There is one row per month, with January at index 0 and December at 11. Column 0 holds
        // the month name and columns 1 to 4 hold the parameters.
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
        // Parameter cells start as empty strings, not null.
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
        final Object[] headers = new Object[5];
        headers[0] = Messages.getString("UncertaintyParm_Monthly_Month_Heading");
        // Only the month heading is localized. The parameter headings are fixed text.
        headers[1] = "Param 1";
        headers[2] = "Param 2";
        headers[3] = "Param 3";
        headers[4] = "Param 4";
        return headers;
    }

    /** Sets which table columns are editable; the month column never is. */
    protected void updateTableEditability() {
        // Reads model.isSaveEnabled(), so model must be non-null here. When saving is enabled,
        // parameter columns 1 to 4 can be edited.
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
            // Both branches turn off adding, deleting and inserting rows, so the user cannot
            // change the twelve month rows.
            parameterTable.setAddRowsEnabled(false);
            parameterTable.setDeleteRowsEnabled(false);
            parameterTable.setInsertRowsEnabled(false);
        } else {
            // In read-only mode every column is locked, but cells can still be selected.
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
            parameterTable.setAddRowsEnabled(false);
            parameterTable.setDeleteRowsEnabled(false);
            parameterTable.setInsertRowsEnabled(false);
        }
    }

    /** Configure column widths, etc. */
    protected void configureColumns() {

        // Column 0, which holds the month name, is the key column.
        parameterTable.setKeyColumn(0);
        parameterTable.setRowHeight(20);
        final TableColumnModel cm = parameterTable.getColumnModel();

        TableColumn tc = cm.getColumn(0);
        // Every column has the same limits. Five columns at 80 px prefer 400 px in all, and at the
        // 40 px minimum they still add up to 200 px.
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

        // The preferred pane width of 160 px is below the 200 px that the five column minimums add
        // up to.
        parameterTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    }

}
