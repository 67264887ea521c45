package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.model.data.Month;
import hms.model.montecarlo.BetaProbabilityDistribution;
import hms.model.montecarlo.ExponentialProbabilityDistribution;
import hms.model.montecarlo.GammaProbabilityDistribution;
import hms.model.montecarlo.LogNormalProbabilityDistribution;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonthlyPdfSampling;
import hms.model.montecarlo.NormalProbabilityDistribution;
import hms.model.montecarlo.SamplingMethod;
import hms.model.montecarlo.SamplingMethodBase;
import hms.model.montecarlo.TriangularDistributionModel;
import hms.model.montecarlo.UniformDistributionModel;
import hms.model.montecarlo.WeibullDistributionModel;
import java.awt.event.ActionListener;

/**
 * Editor panel for a parameter's uncertainty settings. When the context samples with a monthly
 * PDF, the table shows one row per month holding the parameters of the distribution type chosen in
 * the combo. The panel also listens for action events as an ActionListener.
 */
public class UncertaintyParmPanel
  extends hms.gui.basin.EditorPanel
  implements ActionListener
{
/**
 * Context whose sampling base decides whether the monthly table is filled at all. It must be
 * non-null whenever fillMonthlyParameters runs.
 */
protected ModelContext parameter;
protected FieldLabel   distLabel;
/**
 * Its items are compared with message text from hms.Messages to choose the distribution branch, so
 * they must be exactly those strings.
 */
protected ChoiceBox    monthlyDistributionCombo;
/**
 * Holds one row per month in calendar order, and column 0 is never written by
 * fillMonthlyParameters. Its model must be an EditableTableModel, and it needs up to five columns,
 * as the beta branch requires.
 */
protected EditableTable parameterTable;

/**
   * Fills the monthly parameter table with the values of the
   * distribution selected for each month.
   */
  final void fillMonthlyParameters() {
    // parameter must be set before this method runs; a null context throws NullPointerException on
    // this call.
    SamplingMethodBase smb    = parameter.getSamplingMethodBase();
    // UNDEFINED serves as the value for a missing sampling base, so the equals check below needs
    // no separate null test.
    SamplingMethod     method = SamplingMethod.UNDEFINED;

    if (smb != null) {
      method = smb.samplingMethod();
    }

    // A null sampling base has already fallen back to UNDEFINED, so it exits here. Any method
    // other than MONTHLY_PDF returns before editing is enabled, leaving both the table contents
    // and its editing state unchanged.
    if (!method.equals(SamplingMethod.MONTHLY_PDF)) {
      return;
    }

    // This cast relies on the check above. A sampling base that reports MONTHLY_PDF is taken to be
    // a MonthlyPdfSampling. Any other class that reports that method throws ClassCastException
    // here, before the table or its editing state is touched.
    MonthlyPdfSampling  mpdfb = (MonthlyPdfSampling) smb;
    // The selected item must be a non-null String. The cast fails on any other type, and the first
    // equals call below throws NullPointerException on null.
    String selection = (String)monthlyDistributionCombo.getSelectedItem();

    // Editing is turned on before the distribution is matched. It stays on even if no branch below
    // writes anything, or if a cast partway through a branch throws.
    parameterTable.setEditingEnabled(true);

    // The table's model must be an EditableTableModel, because the setInitialValueAt calls below
    // need that type. Any other model throws ClassCastException here, after editing has already
    // been enabled.
    EditableTableModel    tm = (EditableTableModel) parameterTable
            .getModel();

    // The combo item is matched against localized message text, not a fixed key. The combo must
    // therefore be filled from the same hms.Messages keys, or no branch matches. When nothing
    // matches, the method ends with editing enabled and the table cells left as they were.
    if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Beta"))) {

      // monthly_beta

      BetaProbabilityDistribution bpd = (BetaProbabilityDistribution)
        mpdfb.getDistribution(Month.JAN);

      // Rows follow calendar order, with JAN in row 0 and DEC in row 11, and this method never
      // writes column 0. Beta fills columns 1 to 4 in the order lower limit, upper limit, alpha,
      // beta, so the table needs at least 12 rows and 5 columns for this branch. For example, the
      // March alpha goes to row 2, column 3. Each getter must return non-null, since toString is
      // called on its result directly.
      tm.setValueAt(bpd.getLowerLimit().toString(), 0, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 0, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 0, 3);
      tm.setValueAt(bpd.getBeta().toString(), 0, 4);

      // The initial value gets the same string as the displayed value, so the two agree for every
      // cell this fill writes. In this branch that is 12 months times 4 parameters, 48 cells, each
      // set twice, for 96 calls.
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 0, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 0, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 0, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 0, 4);
      // Each month is cast to the type picked in the combo, not to whatever type the model holds
      // for that month. If one month stores a different distribution type, ClassCastException is
      // thrown at that month. The rows already written stay filled, so the table is left partly
      // new and partly old. The same holds in every branch below.
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(bpd.getLowerLimit().toString(), 1, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 1, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 1, 3);
      tm.setValueAt(bpd.getBeta().toString(), 1, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 1, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 1, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 1, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 1, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(bpd.getLowerLimit().toString(), 2, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 2, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 2, 3);
      tm.setValueAt(bpd.getBeta().toString(), 2, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 2, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 2, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 2, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 2, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(bpd.getLowerLimit().toString(), 3, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 3, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 3, 3);
      tm.setValueAt(bpd.getBeta().toString(), 3, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 3, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 3, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 3, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 3, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(bpd.getLowerLimit().toString(), 4, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 4, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 4, 3);
      tm.setValueAt(bpd.getBeta().toString(), 4, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 4, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 4, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 4, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 4, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(bpd.getLowerLimit().toString(), 5, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 5, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 5, 3);
      tm.setValueAt(bpd.getBeta().toString(), 5, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 5, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 5, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 5, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 5, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(bpd.getLowerLimit().toString(), 6, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 6, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 6, 3);
      tm.setValueAt(bpd.getBeta().toString(), 6, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 6, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 6, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 6, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 6, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(bpd.getLowerLimit().toString(), 7, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 7, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 7, 3);
      tm.setValueAt(bpd.getBeta().toString(), 7, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 7, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 7, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 7, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 7, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(bpd.getLowerLimit().toString(), 8, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 8, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 8, 3);
      tm.setValueAt(bpd.getBeta().toString(), 8, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 8, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 8, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 8, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 8, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(bpd.getLowerLimit().toString(), 9, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 9, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 9, 3);
      tm.setValueAt(bpd.getBeta().toString(), 9, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 9, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 9, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 9, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 9, 4);
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(bpd.getLowerLimit().toString(), 10, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 10, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 10, 3);
      tm.setValueAt(bpd.getBeta().toString(), 10, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 10, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 10, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 10, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 10, 4);
      // DEC is the last month and uses row 11. No branch writes beyond row 11, so extra rows in
      // the table are never touched here.
      bpd = (BetaProbabilityDistribution) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(bpd.getLowerLimit().toString(), 11, 1);
      tm.setValueAt(bpd.getUpperLimit().toString(), 11, 2);
      tm.setValueAt(bpd.getAlpha().toString(), 11, 3);
      tm.setValueAt(bpd.getBeta().toString(), 11, 4);
      tm.setInitialValueAt(bpd.getLowerLimit().toString(), 11, 1);
      tm.setInitialValueAt(bpd.getUpperLimit().toString(), 11, 2);
      tm.setInitialValueAt(bpd.getAlpha().toString(), 11, 3);
      tm.setInitialValueAt(bpd.getBeta().toString(), 11, 4);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Exponential"))) {

      // monthly_exponential

      ExponentialProbabilityDistribution epd = (
              ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.JAN);

      // Exponential writes two columns: shift in column 1 and mean in column 2. Columns 3 and 4
      // are not cleared. Any text an earlier fill with a wider distribution left there remains in
      // the table alongside these values.
      tm.setValueAt(epd.getShift().toString(), 0, 1);
      tm.setValueAt(epd.getMean().toString(), 0, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 0, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 0, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(epd.getShift().toString(), 1, 1);
      tm.setValueAt(epd.getMean().toString(), 1, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 1, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 1, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(epd.getShift().toString(), 2, 1);
      tm.setValueAt(epd.getMean().toString(), 2, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 2, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 2, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(epd.getShift().toString(), 3, 1);
      tm.setValueAt(epd.getMean().toString(), 3, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 3, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 3, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(epd.getShift().toString(), 4, 1);
      tm.setValueAt(epd.getMean().toString(), 4, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 4, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 4, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(epd.getShift().toString(), 5, 1);
      tm.setValueAt(epd.getMean().toString(), 5, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 5, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 5, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(epd.getShift().toString(), 6, 1);
      tm.setValueAt(epd.getMean().toString(), 6, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 6, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 6, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(epd.getShift().toString(), 7, 1);
      tm.setValueAt(epd.getMean().toString(), 7, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 7, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 7, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(epd.getShift().toString(), 8, 1);
      tm.setValueAt(epd.getMean().toString(), 8, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 8, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 8, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(epd.getShift().toString(), 9, 1);
      tm.setValueAt(epd.getMean().toString(), 9, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 9, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 9, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(epd.getShift().toString(), 10, 1);
      tm.setValueAt(epd.getMean().toString(), 10, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 10, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 10, 2);
      epd = (ExponentialProbabilityDistribution) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(epd.getShift().toString(), 11, 1);
      tm.setValueAt(epd.getMean().toString(), 11, 2);
      tm.setInitialValueAt(epd.getShift().toString(), 11, 1);
      tm.setInitialValueAt(epd.getMean().toString(), 11, 2);
    } else if (selection.equals(hms.Messages.getString("UncertaintyParm_Monthly_Gamma"))) {

     // monthly_gamma

      GammaProbabilityDistribution gpd = (GammaProbabilityDistribution)
        mpdfb.getDistribution(Month.JAN);

      // Gamma fills three columns in the order shift, shape, scale. For example, the January scale
      // lands in row 0, column 3. The Weibull branch uses the same layout, and column 4 is left as
      // it was.
      tm.setValueAt(gpd.getShift().toString(), 0, 1);
      tm.setValueAt(gpd.getShape().toString(), 0, 2);
      tm.setValueAt(gpd.getScale().toString(), 0, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 0, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 0, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 0, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(gpd.getShift().toString(), 1, 1);
      tm.setValueAt(gpd.getShape().toString(), 1, 2);
      tm.setValueAt(gpd.getScale().toString(), 1, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 1, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 1, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 1, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(gpd.getShift().toString(), 2, 1);
      tm.setValueAt(gpd.getShape().toString(), 2, 2);
      tm.setValueAt(gpd.getScale().toString(), 2, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 2, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 2, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 2, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(gpd.getShift().toString(), 3, 1);
      tm.setValueAt(gpd.getShape().toString(), 3, 2);
      tm.setValueAt(gpd.getScale().toString(), 3, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 3, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 3, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 3, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(gpd.getShift().toString(), 4, 1);
      tm.setValueAt(gpd.getShape().toString(), 4, 2);
      tm.setValueAt(gpd.getScale().toString(), 4, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 4, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 4, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 4, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(gpd.getShift().toString(), 5, 1);
      tm.setValueAt(gpd.getShape().toString(), 5, 2);
      tm.setValueAt(gpd.getScale().toString(), 5, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 5, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 5, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 5, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(gpd.getShift().toString(), 6, 1);
      tm.setValueAt(gpd.getShape().toString(), 6, 2);
      tm.setValueAt(gpd.getScale().toString(), 6, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 6, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 6, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 6, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(gpd.getShift().toString(), 7, 1);
      tm.setValueAt(gpd.getShape().toString(), 7, 2);
      tm.setValueAt(gpd.getScale().toString(), 7, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 7, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 7, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 7, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(gpd.getShift().toString(), 8, 1);
      tm.setValueAt(gpd.getShape().toString(), 8, 2);
      tm.setValueAt(gpd.getScale().toString(), 8, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 8, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 8, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 8, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(gpd.getShift().toString(), 9, 1);
      tm.setValueAt(gpd.getShape().toString(), 9, 2);
      tm.setValueAt(gpd.getScale().toString(), 9, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 9, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 9, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 9, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(gpd.getShift().toString(), 10, 1);
      tm.setValueAt(gpd.getShape().toString(), 10, 2);
      tm.setValueAt(gpd.getScale().toString(), 10, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 10, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 10, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 10, 3);
      gpd = (GammaProbabilityDistribution) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(gpd.getShift().toString(), 11, 1);
      tm.setValueAt(gpd.getShape().toString(), 11, 2);
      tm.setValueAt(gpd.getScale().toString(), 11, 3);
      tm.setInitialValueAt(gpd.getShift().toString(), 11, 1);
      tm.setInitialValueAt(gpd.getShape().toString(), 11, 2);
      tm.setInitialValueAt(gpd.getScale().toString(), 11, 3);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_LogNormal"))) {

      // monthly_lognormal

      LogNormalProbabilityDistribution lnpd = (
              LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.JAN);

      // Log-normal writes mean in column 1 and standard deviation in column 2, the same layout as
      // the normal branch. Both values come from the distribution object as stored; this method
      // applies no conversion.
      tm.setValueAt(lnpd.getMean().toString(), 0, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 0, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 0, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 0, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(lnpd.getMean().toString(), 1, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 1, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 1, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 1, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(lnpd.getMean().toString(), 2, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 2, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 2, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 2, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(lnpd.getMean().toString(), 3, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 3, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 3, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 3, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(lnpd.getMean().toString(), 4, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 4, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 4, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 4, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(lnpd.getMean().toString(), 5, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 5, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 5, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 5, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(lnpd.getMean().toString(), 6, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 6, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 6, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 6, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(lnpd.getMean().toString(), 7, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 7, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 7, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 7, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(lnpd.getMean().toString(), 8, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 8, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 8, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 8, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(lnpd.getMean().toString(), 9, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 9, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 9, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 9, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(lnpd.getMean().toString(), 10, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 10, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 10, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 10, 2);
      lnpd = (LogNormalProbabilityDistribution) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(lnpd.getMean().toString(), 11, 1);
      tm.setValueAt(lnpd.getStandardDeviation().toString(), 11, 2);
      tm.setInitialValueAt(lnpd.getMean().toString(), 11, 1);
      tm.setInitialValueAt(lnpd.getStandardDeviation().toString(), 11, 2);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Normal"))) {

      // monthly_normal

      NormalProbabilityDistribution npd = (NormalProbabilityDistribution)
        mpdfb.getDistribution(Month.JAN);

      // Normal writes mean in column 1 and standard deviation in column 2, the same layout as the
      // log-normal branch. Columns 3 and 4 keep any earlier contents.
      tm.setValueAt(npd.getMean().toString(), 0, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 0, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 0, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 0, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(npd.getMean().toString(), 1, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 1, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 1, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 1, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(npd.getMean().toString(), 2, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 2, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 2, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 2, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(npd.getMean().toString(), 3, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 3, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 3, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 3, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(npd.getMean().toString(), 4, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 4, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 4, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 4, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(npd.getMean().toString(), 5, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 5, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 5, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 5, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(npd.getMean().toString(), 6, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 6, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 6, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 6, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(npd.getMean().toString(), 7, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 7, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 7, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 7, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(npd.getMean().toString(), 8, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 8, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 8, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 8, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(npd.getMean().toString(), 9, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 9, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 9, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 9, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(npd.getMean().toString(), 10, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 10, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 10, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 10, 2);
      npd = (NormalProbabilityDistribution) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(npd.getMean().toString(), 11, 1);
      tm.setValueAt(npd.getStandardDeviation().toString(), 11, 2);
      tm.setInitialValueAt(npd.getMean().toString(), 11, 1);
      tm.setInitialValueAt(npd.getStandardDeviation().toString(), 11, 2);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Triangular"))) {

      // monthly_triangular

      TriangularDistributionModel tdm = (TriangularDistributionModel)
        mpdfb.getDistribution(Month.JAN);

      // Triangular columns run lower limit, mode, upper limit, so the upper limit sits in column 3
      // here. In the beta and uniform branches the upper limit follows the lower limit in column
      // 2. Code that reads the table back must use the column order of the branch that wrote it.
      tm.setValueAt(tdm.getLowerLimit().toString(), 0, 1);
      tm.setValueAt(tdm.getMode().toString(), 0, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 0, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 0, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 0, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 0, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(tdm.getLowerLimit().toString(), 1, 1);
      tm.setValueAt(tdm.getMode().toString(), 1, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 1, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 1, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 1, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 1, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(tdm.getLowerLimit().toString(), 2, 1);
      tm.setValueAt(tdm.getMode().toString(), 2, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 2, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 2, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 2, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 2, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(tdm.getLowerLimit().toString(), 3, 1);
      tm.setValueAt(tdm.getMode().toString(), 3, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 3, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 3, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 3, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 3, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(tdm.getLowerLimit().toString(), 4, 1);
      tm.setValueAt(tdm.getMode().toString(), 4, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 4, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 4, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 4, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 4, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(tdm.getLowerLimit().toString(), 5, 1);
      tm.setValueAt(tdm.getMode().toString(), 5, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 5, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 5, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 5, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 5, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(tdm.getLowerLimit().toString(), 6, 1);
      tm.setValueAt(tdm.getMode().toString(), 6, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 6, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 6, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 6, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 6, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(tdm.getLowerLimit().toString(), 7, 1);
      tm.setValueAt(tdm.getMode().toString(), 7, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 7, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 7, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 7, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 7, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(tdm.getLowerLimit().toString(), 8, 1);
      tm.setValueAt(tdm.getMode().toString(), 8, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 8, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 8, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 8, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 8, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(tdm.getLowerLimit().toString(), 9, 1);
      tm.setValueAt(tdm.getMode().toString(), 9, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 9, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 9, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 9, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 9, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(tdm.getLowerLimit().toString(), 10, 1);
      tm.setValueAt(tdm.getMode().toString(), 10, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 10, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 10, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 10, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 10, 3);
      tdm = (TriangularDistributionModel) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(tdm.getLowerLimit().toString(), 11, 1);
      tm.setValueAt(tdm.getMode().toString(), 11, 2);
      tm.setValueAt(tdm.getUpperLimit().toString(), 11, 3);
      tm.setInitialValueAt(tdm.getLowerLimit().toString(), 11, 1);
      tm.setInitialValueAt(tdm.getMode().toString(), 11, 2);
      tm.setInitialValueAt(tdm.getUpperLimit().toString(), 11, 3);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Uniform"))) {

      // monthly_uniform

      UniformDistributionModel udm = (UniformDistributionModel)
        mpdfb.getDistribution(Month.JAN);

      // Uniform writes lower limit in column 1 and upper limit in column 2. As with the other
      // two-column branches, columns 3 and 4 keep whatever they held before.
      tm.setValueAt(udm.getLowerLimit().toString(), 0, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 0, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 0, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 0, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(udm.getLowerLimit().toString(), 1, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 1, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 1, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 1, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(udm.getLowerLimit().toString(), 2, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 2, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 2, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 2, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(udm.getLowerLimit().toString(), 3, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 3, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 3, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 3, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(udm.getLowerLimit().toString(), 4, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 4, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 4, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 4, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(udm.getLowerLimit().toString(), 5, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 5, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 5, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 5, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(udm.getLowerLimit().toString(), 6, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 6, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 6, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 6, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(udm.getLowerLimit().toString(), 7, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 7, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 7, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 7, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(udm.getLowerLimit().toString(), 8, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 8, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 8, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 8, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(udm.getLowerLimit().toString(), 9, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 9, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 9, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 9, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(udm.getLowerLimit().toString(), 10, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 10, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 10, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 10, 2);
      udm = (UniformDistributionModel) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(udm.getLowerLimit().toString(), 11, 1);
      tm.setValueAt(udm.getUpperLimit().toString(), 11, 2);
      tm.setInitialValueAt(udm.getLowerLimit().toString(), 11, 1);
      tm.setInitialValueAt(udm.getUpperLimit().toString(), 11, 2);
    } else if (selection.equals(hms.Messages.getString(
            "UncertaintyParm_Monthly_Weibull"))) {

     // monthly_weibull

      WeibullDistributionModel wdm = (WeibullDistributionModel)
        mpdfb.getDistribution(Month.JAN);

      // Weibull fills shift, shape and scale in columns 1 to 3, matching the gamma branch. Column
      // 4 is not written.
      tm.setValueAt(wdm.getShift().toString(), 0, 1);
      tm.setValueAt(wdm.getShape().toString(), 0, 2);
      tm.setValueAt(wdm.getScale().toString(), 0, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 0, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 0, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 0, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.FEB);
      tm.setValueAt(wdm.getShift().toString(), 1, 1);
      tm.setValueAt(wdm.getShape().toString(), 1, 2);
      tm.setValueAt(wdm.getScale().toString(), 1, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 1, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 1, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 1, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.MAR);
      tm.setValueAt(wdm.getShift().toString(), 2, 1);
      tm.setValueAt(wdm.getShape().toString(), 2, 2);
      tm.setValueAt(wdm.getScale().toString(), 2, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 2, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 2, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 2, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.APR);
      tm.setValueAt(wdm.getShift().toString(), 3, 1);
      tm.setValueAt(wdm.getShape().toString(), 3, 2);
      tm.setValueAt(wdm.getScale().toString(), 3, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 3, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 3, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 3, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.MAY);
      tm.setValueAt(wdm.getShift().toString(), 4, 1);
      tm.setValueAt(wdm.getShape().toString(), 4, 2);
      tm.setValueAt(wdm.getScale().toString(), 4, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 4, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 4, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 4, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.JUN);
      tm.setValueAt(wdm.getShift().toString(), 5, 1);
      tm.setValueAt(wdm.getShape().toString(), 5, 2);
      tm.setValueAt(wdm.getScale().toString(), 5, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 5, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 5, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 5, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.JUL);
      tm.setValueAt(wdm.getShift().toString(), 6, 1);
      tm.setValueAt(wdm.getShape().toString(), 6, 2);
      tm.setValueAt(wdm.getScale().toString(), 6, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 6, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 6, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 6, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.AUG);
      tm.setValueAt(wdm.getShift().toString(), 7, 1);
      tm.setValueAt(wdm.getShape().toString(), 7, 2);
      tm.setValueAt(wdm.getScale().toString(), 7, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 7, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 7, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 7, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.SEP);
      tm.setValueAt(wdm.getShift().toString(), 8, 1);
      tm.setValueAt(wdm.getShape().toString(), 8, 2);
      tm.setValueAt(wdm.getScale().toString(), 8, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 8, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 8, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 8, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.OCT);
      tm.setValueAt(wdm.getShift().toString(), 9, 1);
      tm.setValueAt(wdm.getShape().toString(), 9, 2);
      tm.setValueAt(wdm.getScale().toString(), 9, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 9, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 9, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 9, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.NOV);
      tm.setValueAt(wdm.getShift().toString(), 10, 1);
      tm.setValueAt(wdm.getShape().toString(), 10, 2);
      tm.setValueAt(wdm.getScale().toString(), 10, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 10, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 10, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 10, 3);
      wdm = (WeibullDistributionModel) mpdfb.getDistribution(Month.DEC);
      tm.setValueAt(wdm.getShift().toString(), 11, 1);
      tm.setValueAt(wdm.getShape().toString(), 11, 2);
      tm.setValueAt(wdm.getScale().toString(), 11, 3);
      tm.setInitialValueAt(wdm.getShift().toString(), 11, 1);
      tm.setInitialValueAt(wdm.getShape().toString(), 11, 2);
      tm.setInitialValueAt(wdm.getScale().toString(), 11, 3);
    }

  }

}
