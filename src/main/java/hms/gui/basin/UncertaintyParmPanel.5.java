package hms.gui.basin;

import hms.model.data.Month;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.montecarlo.CombinationSamplingMethod;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonthlySamplingMethod;
import hms.model.montecarlo.ProbabilityDistributionModel;
import hms.model.montecarlo.ProbabilityDistributionType;
import hms.model.montecarlo.SamplingMethod;
import hms.model.montecarlo.SamplingMethodBase;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.ValueField;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Editor for one Monte Carlo parameter. Action events from its choice boxes come back to this
 * panel as the listener, told apart by their action command strings.
 */
public class UncertaintyParmPanel extends EditorPanel implements ActionListener
{
  // Monte Carlo simulation model.

  protected MonteCarloAnalysis model;

  // The parameter represented by this panel.

  protected ModelContext parameter;

  protected JLabel label;
  protected ChoiceBox elementBox;
  protected ChoiceBox samplerBox;

  protected JPanel panel;
  protected ValueField descriptionField;
  protected FieldLabel distLabel;

  // Fields related to distributions.

  protected ChoiceBox distributionBox;

  protected ValueField betaBetaField2;

  // Fields related to dependent choices.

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

  // Fields related to beta distribution for dependent.

  protected FieldLabel betaAlphaLabel;
  protected ValueField betaAlphaField;

  protected FieldLabel betaBetaLabel;
  protected ValueField betaBetaField;

  protected FieldLabel betaLowerLabel;
  protected ValueField betaLowerField;

  protected FieldLabel betaUpperLabel;
  protected ValueField betaParamE;

  // Fields related to exponential distributions for dependent.

  protected FieldLabel expShiftLabel;
  protected ValueField dependentExponentialParamE;

  protected FieldLabel expMeanLabel;
  protected ValueField dependentExponentialParamA;

  // Fields related to gamma distributions for dependent.

  protected FieldLabel gammaShiftLabel;
  protected ValueField dependentGammaParamE;

  protected FieldLabel gammaAlphaLabel;
  protected ValueField dependentGammaParamA;

  protected FieldLabel gammaBetaLabel;
  protected ValueField dependentGammaParamB;

  // Fields related to lognormal distributions for dependent.

  protected FieldLabel logNormalMuLabel;
  protected ValueField dependentLogNormalParamA;

  protected FieldLabel logNormalSigmaLabel;
  protected ValueField dependentLogNormalParamB;

  // Fields related to normal distributions for dependent.

  protected FieldLabel monthlyCheck15;
  protected ValueField dependentNormalParamA;

  protected FieldLabel monthlyCheck16;
  protected ValueField dependentNormalParamB;

  // Fields related to triangular distributions for dependent.

  protected FieldLabel monthlyCheck17;
  protected ValueField dependentTriangularParamA;

  protected FieldLabel monthlyCheck18;
  protected ValueField dependentTriangularParamC;

  protected FieldLabel monthlyCheck19;
  protected ValueField dependentTriangularParamB;

  // Fields related to uniform distributions for dependent.

  protected FieldLabel monthlyCheck20;
  protected ValueField dependentUniformParamA;

  protected FieldLabel monthlyCheck21;
  protected ValueField dependentUniformParamB;

  // Fields related to Weibull distributions for dependent.

  protected FieldLabel monthlyCheck22;
  protected ValueField dependentWeibullParamE;

  protected FieldLabel monthlyCheck23;
  protected ValueField dependentWeibullParamA;

  protected FieldLabel monthlyCheck24;
  protected ValueField dependentWeibullParamB;

  // Fields for the monthly choice.

  protected ChoiceBox monthlyDistributionCombo;

  protected ValueField monthlyField24;

  protected ValueField monthlyField25;

  /**
   * Updates gui with the monthly properties from parameter.
   * @param	pSwing	true to update directly (caller is already on the Swing thread), false to schedule the update with invokeLater.
   */
  private void updateMonthly(boolean pSwing)
  {
      // Undefined values stay empty strings, so the matching field is cleared rather than keeping
      // a stale number.
      String v1 = "";
      String v2 = "";

      SamplingMethodBase base = parameter.getSamplingMethod();
      // Starts as UNDEFINED so a missing sampling method fails the type test instead of being
      // dereferenced.
      SamplingMethod type = SamplingMethod.UNDEFINED;
      if (base != null)
	  type = base.getMethodType();
      // Returns before touching any widget unless the method is a monthly PDF. A null sampling
      // method stays UNDEFINED and also returns here.
      if (!type.equals(SamplingMethod.MONTHLY_PDF))
	  return;

      // Both values are read and turned into strings now, on the calling thread. The deferred
      // tasks below get these strings, not the parameter, so they show the values as they were at
      // this call.
      if (parameter.getFirstValue().isDefined())
      {
	  v1 = parameter.getFirstValue().toString();
      }
      if (parameter.getSecondValue().isDefined())
      {
	  v2 = parameter.getSecondValue().toString();
      }

    // This cast relies on the MONTHLY_PDF check above. A method reporting that type is expected to
    // be a MonthlySamplingMethod.
    MonthlySamplingMethod sampling = (MonthlySamplingMethod)base;
    {
	ProbabilityDistributionModel pdf;

	// Only January's distribution decides which entry the distribution combo shows. The other
	// months are not inspected here.
	pdf = sampling.getDistribution(Month.JAN);
	if (pdf != null)
	{
	    // If the January type matches none of the branches below, the panel is left unchanged,
	    // including the value fields.
	    if (pdf.getType().equals(ProbabilityDistributionType.BETA))
	    {
		if (pSwing)
          { // direct update request from Swing Thread
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Beta"));
              // The selection and the saved value are given the same message text. The combo is
              // matched by that text, not by position.
              monthlyDistributionCombo.setSavedValue
                  (hms.Messages.getString("UncertaintyParm_Monthly_Beta"));

              // Set Parameter Values
              monthlyField24.setValue(v1);
              monthlyField25.setValue(v2);

              // Update Parameter Editing Fields and Labels
              updateShownFields();
              fillMonthlyParameters();
          }
          else
          {
            // Off the Swing thread, the same work is wrapped in a Runnable and queued with
            // invokeLater, so components are only changed on the event dispatch thread.
            SwingUtilities.invokeLater(
              new MonthlyBetaUpdate(this, v1, v2)
        	  );
          }
	    }
	    else if (pdf.getType().equals(ProbabilityDistributionType.EXPONENTIAL))
	    {
		if (pSwing)
          {
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Exponential"));
              monthlyDistributionCombo.setSavedValue
                  (hms.Messages.getString("UncertaintyParm_Monthly_Exponential"));

              // Set Parameter Values
              monthlyField24.setValue(v1);
              monthlyField25.setValue(v2);

              // Update Parameter Editing Fields and Labels
              updateShownFields();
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
		if (pSwing)
          {
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Gamma"));
              monthlyDistributionCombo.setSavedValue
                  (hms.Messages.getString("UncertaintyParm_Monthly_Gamma"));

              // Set Parameter Values
              monthlyField24.setValue(v1);
              monthlyField25.setValue(v2);

              // Update Parameter Editing Fields and Labels
              updateShownFields();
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
		if (pSwing)
          {
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_LogNormal"));
              monthlyDistributionCombo.setSavedValue
                  (hms.Messages.getString("UncertaintyParm_Monthly_LogNormal"));

              // Set Parameter Values
              monthlyField24.setValue(v1);
              monthlyField25.setValue(v2);

              // Update Parameter Editing Fields and Labels
              updateShownFields();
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
		if (pSwing)
          {
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Normal"));
              monthlyDistributionCombo.setSavedValue
                  (hms.Messages.getString("UncertaintyParm_Monthly_Normal"));

              // Set Parameter Values
              monthlyField24.setValue(v1);
              monthlyField25.setValue(v2);

              // Update Parameter Editing Fields and Labels
              updateShownFields();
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
		if (pSwing)
          {
              // Set Distribution Combo
              monthlyDistributionCombo.setSelectedItem
                  (hms.Messages.getString("UncertaintyParm_Monthly_Triangular"));
              monthlyDistributionCombo.setSavedValue
                  (hms.Messages.getString("UncertaintyParm_Monthly_Triangular"));

              // Set Parameter Values
              monthlyField24.setValue(v1);
              monthlyField25.setValue(v2);

              // Update Parameter Editing Fields and Labels
              updateShownFields();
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
              if (pSwing)
              {
                  // Set Distribution Combo
                  monthlyDistributionCombo.setSelectedItem
                      (hms.Messages.getString("UncertaintyParm_Monthly_Uniform"));
                  monthlyDistributionCombo.setSavedValue
                      (hms.Messages.getString("UncertaintyParm_Monthly_Uniform"));

                  // Set Parameter Values
                  monthlyField24.setValue(v1);
                  monthlyField25.setValue(v2);

                  // Update Parameter Editing Fields and Labels
                  updateShownFields();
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
                if (pSwing)
                {
                    // Set Distribution Combo
                    monthlyDistributionCombo.setSelectedItem
                    (hms.Messages.getString("UncertaintyParm_Monthly_Weibull"));
                    monthlyDistributionCombo.setSavedValue
                        (hms.Messages.getString("UncertaintyParm_Monthly_Weibull"));

                    // Set Parameter Values
                    monthlyField24.setValue(v1);
                    monthlyField25.setValue(v2);

                    // Update Parameter Editing Fields and Labels
                    updateShownFields();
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
     // Same thread rule as above: write directly when already on the Swing thread, otherwise queue
     // a task holding the captured strings.
     if (pSwing)
     {
         monthlyField24.setValue(v1);
         monthlyField25.setValue(v2);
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
       	depElementLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_DepElement_TT"));
        dependentBox = new ChoiceBox(DataTypes.MethodCatalog.getSize());
        // actionPerformed receives this string as the event's action command. This is what tells
        // this box apart from the other boxes sharing the listener.
        dependentBox.setActionCommand("dependent_element");
        dependentBox.addActionListener(this);

        depParamLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_DepParam_L"), true);
       	depParamLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_DepParam_TT"));
        depParamBox = new ChoiceBox(DataTypes.MethodCatalog.getSize());
        depParamBox.setActionCommand("dependent_variable");
        depParamBox.addActionListener(this);

        monthlyLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_L"), true);
       	monthlyLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_TT"));
        // Unlike the other boxes here, no action command or listener is set on this one. Changing
        // the relationship does not raise an event to this panel.
        monthlyCombo = new ChoiceBox(DataTypes.MethodCatalog.getSize());
        Vector dependentRelationshipChoices = new Vector();
        dependentRelationshipChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Linear"));
        dependentRelationshipChoices.add(hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Loglinear"));
	    // Sorting by the localized text means the item order depends on the message bundle. Code
	    // must select these entries by text, as updateCombination does, never by index.
	    Collections.sort(dependentRelationshipChoices, DataUtil.stringComparator());
        monthlyCombo.setModel(new DefaultComboBoxModel(dependentRelationshipChoices));

        // monthlyCheck is the slope label. Its field is dependentFieldB, which updateCombination
        // fills from getSlope.
        monthlyCheck = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Slope_L"), true);
       	monthlyCheck.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Slope_TT"));
        dependentFieldB = new ValueField("", DataTypes.BLOCK_14.getSize());

        // interceptLabel pairs with dependentFieldA, which updateCombination fills from
        // getIntercept.
        interceptLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Intercept_L"), true);
       	interceptLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Intercept_TT"));
        dependentFieldA = new ValueField("", DataTypes.BLOCK_14.getSize());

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
	    // Same rule as the relationship list: after sorting, the position of each distribution
	    // varies with the bundle, so select by its text.
	    Collections.sort(distributionChoices, DataUtil.stringComparator());
        dependentDistributionBox = new ChoiceBox(DataTypes.MethodCatalog.getSize());
        dependentDistributionBox.setModel(new DefaultComboBoxModel(distributionChoices));
        // showDistribution is not called from this box. The action command only routes the event
        // to this panel's actionPerformed.
        dependentDistributionBox.setActionCommand("dependent_distribution");
        dependentDistributionBox.addActionListener(this);

        // For Dependent Beta distribution.

        betaAlphaLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Alpha_L"), true);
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

        // betaUpperLabel pairs with betaParamE, which holds the upper bound.
        betaUpperLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Upper_L"), true);
       	betaUpperLabel.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Beta_Upper_TT"));
        betaParamE = new ValueField("", DataTypes.BLOCK_14.getSize());

        // For Dependent Exponential distributions.

        expShiftLabel = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Exponential_Shift_L"), true);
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
       	monthlyCheck17.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Min_TT"));
        dependentTriangularParamA = new ValueField("", DataTypes.BLOCK_14.getSize());

        // For the triangular case the mode goes in ParamC and the maximum in ParamB. The letters
        // do not follow the min, mode, max order on screen.
        monthlyCheck18 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Mode_L"), true);
       	monthlyCheck18.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Mode_TT"));
        // Mode field; the maximum field is dependentTriangularParamB below.
        dependentTriangularParamC = new ValueField("", DataTypes.BLOCK_14.getSize());

        monthlyCheck19 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Max_L"), true);
       	monthlyCheck19.setToolTipText
            (hms.Messages.getString("UncertaintyParm_Dependent_Triangular_Max_TT"));
        dependentTriangularParamB = new ValueField("", DataTypes.BLOCK_14.getSize());

        // For Dependent Uniform distributions.

        monthlyCheck20 = new FieldLabel
        (hms.Messages.getString("UncertaintyParm_Dependent_Uniform_Min_L"), true);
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
			SamplingMethodBase base = parameter.getSamplingMethod();
			SamplingMethod type = SamplingMethod.UNDEFINED;
			if (base != null)
				type = base.getMethodType();
			// Returns before any widget change unless the method is a combination. A null sampling
			// method stays UNDEFINED and also returns here.
			if (!type.equals(SamplingMethod.COMBINATION))
				return;
      // This cast relies on the COMBINATION check above.
      CombinationSamplingMethod cmb = (CombinationSamplingMethod)base;
			if (pSwing)
      { //Called by Swing Thread, just do the update.
        // Each list is filled before its selection is refreshed, so the stored choice is among the
        // items. The element is settled before the parameter list is built.
        populateDepElements();
        refreshDepElementSelection(true);
        populateDepParams();
        refreshDepParamSelection(true);
        // Both relationship entries are selected by message text, so the sort in
        // createDependentControls does not affect which one is chosen.
        if (cmb.isLogLinear())
        {
          monthlyCombo.setSelectedItem
          (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Loglinear"));
          monthlyCombo.setSavedValue
          (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Loglinear"));
        }
        else
        {
          monthlyCombo.setSelectedItem
          (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Linear"));
          monthlyCombo.setSavedValue
          (hms.Messages.getString("UncertaintyParm_Dependent_Relationship_Linear"));
        }
        dependentFieldB.setValue(
          cmb.getSlope().toString()
        );
        dependentFieldA.setValue(
          cmb.getIntercept().toString()
        );
        // Runs after the element, parameter, relationship, slope and intercept have been written.
        showDistribution(cmb);
      }
      else
      {
        // Unlike the monthly path, the task is given the sampling method object itself rather than
        // values read now.
        SwingUtilities.invokeLater(
          new SetDependentRelationshipTask(this, cmb)
		    );
      }
  }

}
