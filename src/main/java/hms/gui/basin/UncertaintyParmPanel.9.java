package hms.gui.basin;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.ValueField;
import hms.model.ModelParameter;
import hms.model.data.Month;
import hms.model.montecarlo.CombinationSamplingMethod;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonthlySamplingMethod;
import hms.model.montecarlo.ProbabilityDistributionType;
import hms.model.montecarlo.SamplingMethod;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor for one Monte Carlo uncertainty parameter. Every combo box reports its change through
 * actionPerformed, and the action command string says which box fired.
 */
public class UncertaintyParmPanel extends EditorPanel implements ActionListener {

  protected MonteCarloAnalysis model;

  protected int index;

  protected ModelContext parameter;

  protected JLabel label;

  protected ChoiceBox elementBox;

  protected ChoiceBox variableBox;
  protected FieldLabel constantField;
  protected ChoiceBox samplerBox;
  protected JPanel panel;
  protected FieldLabel dependentPanel;

  protected ValueField descriptionField;

  protected FieldLabel distLabel;
  protected ValueField betaAlphaField2;
  protected ValueField betaBetaField2;

  protected ChoiceBox dependentBox;
  protected ChoiceBox monthlyDistributionCombo;

  @Override
  public void refresh() {
    // This follows the same order as the cascade in actionPerformed: element, then variable, then
    // sampler, then the sampler's own settings.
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
    String command = event.getActionCommand();
    if (command.compareTo("element") == 0) {
      String name = (String) elementBox.getSelectedItem();
      // The placeholder entry is matched by its localized text, and choosing it clears the target
      // name to an empty string.
      if (name.equals(Messages.getString("UncertaintyParm_NoElement"))) {
        parameter.setTargetName("");
      } else {
        parameter.setTargetName(name);
      }
      populateVariables();
      refreshVariableSelection(true);
      refreshLayout(true);
    } else if (command.compareTo("variable") == 0) {
      String name = (String) variableBox.getSelectedItem();
      if (name.equals(Messages.getString("UncertaintyParm_NoVariable"))) {
        parameter.setParameter((ModelParameter) null);
      } else {
        String elementName = (String) elementBox.getSelectedItem();
        // The point is found by its display string. The first match wins, and if nothing matches,
        // the parameter is left as it was.
        List p = model.getElementPoints(elementName);
        Iterator i = p.iterator();
        while (i.hasNext()) {
          ModelParameter point = (ModelParameter) i.next();
          if (point.getDisplayString2(true).equals(name)) {
            (this.parameter).setParameter(point);
            break;
          }
        }
      }
      // The sampler selection is refreshed because the chosen variable has just changed.
      refreshSamplerSelection(true);
      refreshLayout(true);
    } else if (command.compareTo("sampler") == 0) {
      String samplingMethod = (String) samplerBox.getSelectedItem();
      // Sampler labels are matched against localized text. An unmatched label leaves the sampling
      // method unchanged, but the layout is still refreshed.
      if (samplingMethod.equals(Messages.getString("UncertaintyParm_Sampler_Simple"))) {
        parameter.setSamplingMethod(SamplingMethod.PDF);
        refreshParameters(true);
      } else if (samplingMethod
          .equals(Messages.getString("UncertaintyParm_Sampler_Dependent"))) {
        parameter.setSamplingMethod(SamplingMethod.COMBINATION);
        updateCombination(true);
      } else if (samplingMethod
          .equals(Messages.getString("UncertaintyParm_Sampler_Monthly"))) {
        parameter.setSamplingMethod(SamplingMethod.MONTHLY_PDF);
        updateMonthly(true);
      }
      refreshLayout(true);
    } else if (command.compareTo("simple_distribution") == 0) {
      refreshLayout(true);
    } else if (command.compareTo("dependent_element") == 0) {
      ((CombinationSamplingMethod) parameter.getSamplingMethod())
          .setIndependentTargetName((String) dependentBox.getSelectedItem());
      populateDepParams();
      refreshDepParamSelection(true);
      refreshLayout(true);
    } else if (command.compareTo("dependent_variable") == 0) {
      CombinationSamplingMethod csm = (CombinationSamplingMethod) parameter
          .getSamplingMethod();
      showDistribution(csm);
      refreshLayout(true);
    } else if (command.compareTo("dependent_distribution") == 0) {
      refreshLayout(true);
    } else if (command.compareTo("monthly_distribution") == 0) {
      // The user selected a distribution type; apply it to all the months
      // of the current monthly sampling method.
      String distType = (String) monthlyDistributionCombo.getSelectedItem();
      // This cast likewise assumes the monthly sampler is the current sampling method.
      MonthlySamplingMethod tmpSamplingMethod =
          (MonthlySamplingMethod) parameter.getSamplingMethod();

      // If the label matches none of the types below, BETA is used.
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

      // There is one call per month, covering all twelve; a month left out here would not receive
      // the selected type.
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
      // The display is refreshed only after all twelve months have been set, so it reads the
      // updated distributions.
      refreshMonthlyDistributions();
      fillMonthlyParameters();
    }
  }

}
