package hms.gui.basin;

import hec.heclib.util.HecDouble;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.model.ModelParameter;
import hms.model.data.Month;
import hms.model.montecarlo.BetaProbabilityDistribution;
import hms.model.montecarlo.CombinationSamplingMethod;
import hms.model.montecarlo.ExponentialProbabilityDistribution;
import hms.model.montecarlo.GammaProbabilityDistribution;
import hms.model.montecarlo.LogNormalProbabilityDistribution;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonthlyPdfSamplingMethod;
import hms.model.montecarlo.NormalProbabilityDistribution;
import hms.model.montecarlo.PdfSamplingMethod;
import hms.model.montecarlo.ProbabilityDistributionType;
import hms.model.montecarlo.SamplingMethod;
import hms.model.montecarlo.TriangularDistributionModel;
import hms.model.montecarlo.UniformDistributionModel;
import hms.model.montecarlo.WeibullDistributionModel;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Editor panel for one Monte Carlo uncertainty parameter. It picks a target element and variable,
 * then one of three samplers: a simple PDF, a dependent combination, or a monthly PDF. Each
 * sampler reads its own group of fields.
 */
public class UncertaintyParmPanel extends ElementPanel implements ActionListener {

    /*
    ==========================================================
    Member Variables
    ==========================================================
     */
    protected MonteCarloAnalysis model;
    /**
     * The context that applyChanges writes into. The analysis in model is only read, to look up
     * element points by name.
     */
    protected ModelContext parameter;

    // Components
    protected ChoiceBox elementBox;
    /**
     * Filled per element. Its text is matched against getName(true) of that element's points.
     */
    protected ChoiceBox variableBox;
    protected ChoiceBox samplerBox;
    /**
     * In the simple sampler this becomes the parameter minimum, but only when it is not empty.
     */
    protected ValueField minField;
    /**
     * Its text is saved as the parameter maximum by every simple branch.
     */
    protected ValueField descriptionField;

    // Simple Panel
    protected ChoiceBox distributionBox;
    /**
     * These four are read only by the simple beta branch, as alpha, beta, minimum and maximum. The
     * dependent beta branch reads betaAlphaField, betaBetaField, betaLowerField and betaParamE
     * instead.
     */
    protected ValueField betaAlphaField2;
    protected ValueField betaBetaField2;
    protected ValueField betaLowerField2;
    protected ValueField betaMaxField;
    /**
     * Stored as the exponential shift, not the rate.
     */
    protected ValueField expRateField;
    /**
     * Stored as the exponential rate.
     */
    protected ValueField expMeanField;
    protected ValueField gammaParamE;
    protected ValueField gammaAlphaField;
    protected ValueField gammaBetaField;
    /**
     * Stored as the log-normal shift.
     */
    protected ValueField logMeanField;
    protected ValueField logNormMuField;
    protected ValueField logNormSigmaField;
    protected ValueField normMuField;
    protected ValueField normSigmaField;
    protected ValueField triangularMinField;
    protected ValueField triangularModeField;
    protected ValueField triangularMaxField;
    protected ValueField uniMinField;
    protected ValueField uniMaxField;
    protected ValueField weibullShiftField;
    protected ValueField weibullScaleField;
    protected ValueField weibullShapeField;
    // Dependent Panel
    protected ChoiceBox dependentBox;
    protected ChoiceBox depParamBox;
    protected ChoiceBox relationshipBox;
    protected ValueField dependentFieldB;
    protected ValueField dependentFieldA;
    protected ChoiceBox dependentDistributionBox;
    protected ValueField betaAlphaField;
    protected ValueField betaBetaField;
    protected ValueField betaLowerField;
    /**
     * Stored as the maximum of the dependent beta distribution.
     */
    protected ValueField betaParamE;
    /**
     * Stored as the dependent exponential shift; ParamA is the rate.
     */
    protected ValueField dependentExponentialParamE;
    protected ValueField dependentExponentialParamA;
    /**
     * Stored as the dependent gamma shift; ParamA is alpha and ParamB is beta.
     */
    protected ValueField dependentGammaParamE;
    protected ValueField dependentGammaParamA;
    protected ValueField dependentGammaParamB;
    protected ValueField dependentLogNormalParamA;
    protected ValueField dependentLogNormalParamB;
    protected ValueField dependentNormalParamA;
    protected ValueField dependentNormalParamB;
    protected ValueField dependentTriangularParamA;
    protected ValueField dependentTriangularParamC;
    protected ValueField dependentTriangularParamB;
    protected ValueField dependentUniformParamA;
    protected ValueField dependentUniformParamB;
    protected ValueField dependentWeibullParamE;
    protected ValueField dependentWeibullParamA;
    protected ValueField dependentWeibullParamB;
    // Monthly Panel
    protected ChoiceBox monthlyDistributionCombo;
    protected ValueField monthlyMinField;
    protected ValueField monthlyMaxField;
    /**
     * One row per month, from JAN to DEC; which columns are read depends on the chosen type.
     */
    protected EditableTable parameterTable;

    /*
    ==========================================================
    Methods
    ==========================================================
     */

    /**
     * Saves the data entered in the panel into the uncertainty parameter.
     */
    @Override
    public boolean applyChanges() {
        // Get basic data ...
        String element = (String) elementBox.getSelectedItem();
        // Every selection is matched against a localized string from Messages, so each box must be
        // filled from the same keys. A selection that matches no key leaves that part of the
        // parameter as it was. Each box must also have a selected item, because the result of
        // getSelectedItem is dereferenced with no null check.
        if (element.equals(Messages.getString("UncertaintyParm_NoElement"))) {
            // Choosing no element clears the target and returns at once. The variable, sampler and
            // distribution are not touched and keep their old values.
            parameter.setTargetName("");
            return true;
        }

        String variable = (String) variableBox.getSelectedItem();
        if (variable.equals(Messages.getString("UncertaintyParm_NoVariable"))) {
            // On this path the target name is not updated; it is stored only once a real variable
            // has been chosen.
            parameter.setParameter(null);
            return true;
        }

        // If no point of the element has the chosen name, the loop sets nothing and the parameter
        // from the previous apply stays in place. When several points share the name, the first
        // one wins.
        parameter.setTargetName(element);
        // Names are compared in the form getName(true) returns, which must match the text shown in
        // variableBox.
        for (ModelParameter p : (List<ModelParameter>) model.getElementPoints(element)) {
            if (p.getName(true).equals(variable)) {
                parameter.setParameter(p);
                break;
            }
        }

        // Get sampler information ...
        String sampler = (String) samplerBox.getSelectedItem();
        if (sampler.equals(Messages.getString("UncertaintyParm_Sampler_Simple"))) {
            parameter.setSamplingMethod(SamplingMethod.PDF);
            // This cast only works because setSamplingMethod has just installed a
            // PdfSamplingMethod. Fetching the sampler before that call could return the previous
            // kind and fail the cast.
            PdfSamplingMethod sample = (PdfSamplingMethod) parameter.getSamplingMethod();
            // If the selection matches no type, the sampler is still switched to PDF, but the
            // bounds and the distribution are left unchanged.
            String dist = (String) distributionBox.getSelectedItem();

            if (dist.equals(Messages.getString("UncertaintyParm_Simple_Beta"))) {
                // In every branch setDistributionType comes before getDistribution. The cast below
                // expects the distribution object to already match the type just set, so the two
                // calls must not be swapped.
                sample.setDistributionType(ProbabilityDistributionType.BETA);
                // The shared bounds are only overwritten when the field is not empty, so clearing
                // a field keeps the earlier bound instead of erasing it. The monthly sampler, by
                // contrast, always writes both bounds.
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                // descriptionField supplies the maximum bound here and in every other simple
                // branch.
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                BetaProbabilityDistribution beta = (BetaProbabilityDistribution) sample.getDistribution();
                beta.setAlpha(betaAlphaField2.getText());
                beta.setBeta(betaBetaField2.getText());
                beta.setMinimum(betaLowerField2.getText());
                beta.setMaximum(betaMaxField.getText());    
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Exponential"))) {
                sample.setDistributionType(ProbabilityDistributionType.EXPONENTIAL);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                ExponentialProbabilityDistribution ex = (ExponentialProbabilityDistribution) sample.getDistribution();
                // expRateField is stored as the shift and expMeanField as the rate.
                ex.setShift(expRateField.getText());
                ex.setRate(expMeanField.getText());
            }

            else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Gamma"))) {
                sample.setDistributionType(ProbabilityDistributionType.GAMMA);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                GammaProbabilityDistribution gamma = (GammaProbabilityDistribution) sample.getDistribution();
                // gammaParamE supplies the shift for the simple gamma distribution.
                gamma.setShift(gammaParamE.getText());
                gamma.setAlpha(gammaAlphaField.getText());
                gamma.setBeta(gammaBetaField.getText());
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_LogNormal"))) {
                sample.setDistributionType(ProbabilityDistributionType.LOG_NORMAL);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                LogNormalProbabilityDistribution ln = (LogNormalProbabilityDistribution) sample.getDistribution();
                // logMeanField is stored as the shift. The mean and standard deviation come from
                // the mu and sigma fields.
                ln.setShift(logMeanField.getText());
                ln.setMean(logNormMuField.getText());
                ln.setStandardDeviation(logNormSigmaField.getText());
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Normal"))) {
                sample.setDistributionType(ProbabilityDistributionType.NORMAL);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                NormalProbabilityDistribution norm = (NormalProbabilityDistribution) sample.getDistribution();
                // Normal, triangular and uniform have no shift field. Their shift is reset to 0.0
                // every time changes are applied.
                norm.setShift(new HecDouble(0.0, 1));
                norm.setMean(normMuField.getText());
                norm.setStandardDeviation(normSigmaField.getText());
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Triangular"))) {
                sample.setDistributionType(ProbabilityDistributionType.TRIANGULAR);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                TriangularDistributionModel tr = (TriangularDistributionModel) sample.getDistribution();
                tr.setShift(new HecDouble(0.0, 1));
                tr.setMinimum(triangularMinField.getText());
                tr.setMostLikely(triangularModeField.getText());
                tr.setMaximum(triangularMaxField.getText());
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Uniform"))) {   
                sample.setDistributionType(ProbabilityDistributionType.UNIFORM);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }
                UniformDistributionModel uni = (UniformDistributionModel) sample.getDistribution();
                uni.setShift(new HecDouble(0.0, 1));
                uni.setMinimum(uniMinField.getText());
                uni.setMaximum(uniMaxField.getText());
            } else if (dist.equals(Messages.getString("UncertaintyParm_Simple_Weibull"))) {
                sample.setDistributionType(ProbabilityDistributionType.WEIBULL);
                if (minField.getText().length() > 0) {
                    parameter.setMinimum(minField.getText());
                }
                if (descriptionField.getText().length() > 0) {
                    parameter.setMaximum(descriptionField.getText());
                }

                WeibullDistributionModel w = (WeibullDistributionModel) sample.getDistribution();
                // Shift, scale and shape are read in that order from the three Weibull fields.
                w.setShift(weibullShiftField.getText());
                w.setScale(weibullScaleField.getText());
                w.setShape(weibullShapeField.getText());
            }

        } else if (sampler.equals(Messages.getString("UncertaintyParm_Sampler_Dependent"))) {
            parameter.setSamplingMethod(SamplingMethod.COMBINATION);
            // As in the simple sampler, the cast depends on setSamplingMethod having installed a
            // CombinationSamplingMethod first.
            CombinationSamplingMethod combination = (CombinationSamplingMethod) parameter.getSamplingMethod();
            String depElement = (String) dependentBox.getSelectedItem();
            if (depElement.equals(Messages.getString("UncertaintyParm_Dependent_DepElementNone"))) {
                // With no dependent element, the method returns before the dependent parameter,
                // relationship, slope, intercept and distribution are saved, so those keep their
                // previous values.
                combination.setDependentElement("");
                return true;
            }

            // Save information
            combination.setDependentElement(depElement);
            String depParam = (String) depParamBox.getSelectedItem();
            if (depParam.equals(Messages.getString("UncertaintyParm_Dependent_DepParamNone"))) {
                // This is also an early return: the relationship, coefficients and distribution
                // stay as they were.
                combination.setDependentParameter(null);
                return true;
            }

            // Get the actual model parameter object
            for (ModelParameter p : (List<ModelParameter>) model.getElementPoints(depElement)) {
                if (p.getName(true).equals(depParam)) {
                    combination.setDependentParameter(p);
                    break;
                }
            }

            // Any relationship other than the log-linear entry is saved as linear.
            if (((String) relationshipBox.getSelectedItem()).equals(Messages.getString("UncertaintyParm_Dependent_Relationship_Loglinear"))) {
                combination.setLogLinear(true);
            } else {
                combination.setLogLinear(false);
            }
            // dependentFieldA becomes the slope and dependentFieldB the intercept, both passed as
            // raw text.
            combination.setSlope(dependentFieldA.getText());
            combination.setIntercept(dependentFieldB.getText());
            // The slope and intercept are already saved at this point, so an unmatched
            // distribution name still updates them and leaves only the distribution unchanged.
            String dist = (String) dependentDistributionBox.getSelectedItem();

            if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Beta"))) {
                combination.setDistributionType(ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution b = (BetaProbabilityDistribution) combination.getDistribution();
                b.setAlpha(betaAlphaField.getText());  
                b.setBeta(betaBetaField.getText());
                b.setMinimum(betaLowerField.getText());
                b.setMaximum(betaParamE.getText());

                // Each dependent branch returns here. The Weibull branch instead falls through to
                // the final return, which gives the same result.
                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Exponential"))) {
                combination.setDistributionType(ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex = (ExponentialProbabilityDistribution) combination.getDistribution();
                ex.setShift(dependentExponentialParamE.getText());
                ex.setRate(dependentExponentialParamA.getText());

                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Gamma"))) {
                combination.setDistributionType(ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g = (GammaProbabilityDistribution) combination.getDistribution();
                g.setShift(dependentGammaParamE.getText());
                g.setAlpha(dependentGammaParamA.getText());
                g.setBeta(dependentGammaParamB.getText());

                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_LogNormal"))) {
                combination.setDistributionType(ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln = (LogNormalProbabilityDistribution) combination.getDistribution();
                // In the dependent sampler the log-normal shift is fixed at 0.0, while the simple
                // sampler reads it from logMeanField.
                ln.setShift(new HecDouble(0.0, 1));
                ln.setMean(dependentLogNormalParamA.getText());
                ln.setStandardDeviation(dependentLogNormalParamB.getText());

                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Normal"))) {
                combination.setDistributionType(ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n = (NormalProbabilityDistribution) combination.getDistribution();
                n.setShift(new HecDouble(0.0, 1));
                n.setMean(dependentNormalParamA.getText());
                n.setStandardDeviation(dependentNormalParamB.getText());

                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Triangular"))) {
                combination.setDistributionType(ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr = (TriangularDistributionModel) combination.getDistribution();
                tr.setShift(new HecDouble(0.0, 1));
                tr.setMinimum(dependentTriangularParamA.getText());
                // ParamC holds the most likely value and ParamB the maximum, in that order.
                tr.setMostLikely(dependentTriangularParamC.getText());
                tr.setMaximum(dependentTriangularParamB.getText());
               
                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Uniform"))) {
                combination.setDistributionType(ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni = (UniformDistributionModel) combination.getDistribution();
                uni.setShift(new HecDouble(0.0, 1));
                uni.setMinimum(dependentUniformParamA.getText());
                uni.setMaximum(dependentUniformParamB.getText());   
                
                return true;
            } else if (dist.equals(Messages.getString("UncertaintyParm_Dependent_Weibull"))) {
                combination.setDistributionType(ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w = (WeibullDistributionModel) combination.getDistribution();
                // dependentWeibullParamE is the shift, ParamA the scale and ParamB the shape.
                w.setShift(dependentWeibullParamE.getText());
                w.setScale(dependentWeibullParamA.getText());
                w.setShape(dependentWeibullParamB.getText());
            }

        } else if (sampler.equals(Messages.getString("UncertaintyParm_Sampler_Monthly"))) {
            parameter.setSamplingMethod(SamplingMethod.MONTHLY_PDF);
            // The cast depends on setSamplingMethod having installed a MonthlyPdfSamplingMethod
            // first.
            MonthlyPdfSamplingMethod monthlyPDF = (MonthlyPdfSamplingMethod) parameter.getSamplingMethod();
            // Unlike the simple sampler, both bounds are written unconditionally, so empty text is
            // stored as is.
            parameter.setMinimum(monthlyMinField.getText());
            parameter.setMaximum(monthlyMaxField.getText());

            // If the type matches nothing, the bounds are still saved, but all twelve monthly
            // distributions are left unchanged.
            String dist = (String) monthlyDistributionCombo.getSelectedItem();
            // Editing is stopped before any cell is read, so that getValueAt sees what the table
            // holds once editing has ended.
            parameterTable.stopEditing(true);
            // Inside this branch the local variable model is the table model, and it hides the
            // MonteCarloAnalysis field of the same name. Any call here that is meant for the
            // analysis must be written as this.model.
            EditableTableModel model = (EditableTableModel) parameterTable.getModel();

            if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Beta"))) {
                // Every monthly branch reads row r for month r, from row 0 for JAN to row 11 for
                // DEC, so the table needs at least twelve rows. Column 0 is never read; parameters
                // start at column 1. Each cell is cast to String, so a cell holding another type
                // throws ClassCastException, and a null cell reaches the setter as null.
                monthlyPDF.setDistributionType(Month.JAN, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.JAN);
                beta.setMinimum((String) model.getValueAt(0, 1));
                beta.setMaximum((String) model.getValueAt(0, 2));
                beta.setAlpha((String) model.getValueAt(0, 3));
                beta.setBeta((String) model.getValueAt(0, 4));
                monthlyPDF.setDistributionType(Month.FEB, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta2 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.FEB);
                beta2.setMinimum((String) model.getValueAt(1, 1));
                beta2.setMaximum((String) model.getValueAt(1, 2));
                beta2.setAlpha((String) model.getValueAt(1, 3));
                beta2.setBeta((String) model.getValueAt(1, 4));
                monthlyPDF.setDistributionType(Month.MAR, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta3 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.MAR);
                beta3.setMinimum((String) model.getValueAt(2, 1));
                beta3.setMaximum((String) model.getValueAt(2, 2));
                beta3.setAlpha((String) model.getValueAt(2, 3));
                beta3.setBeta((String) model.getValueAt(2, 4));
                monthlyPDF.setDistributionType(Month.APR, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta4 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.APR);
                beta4.setMinimum((String) model.getValueAt(3, 1));
                beta4.setMaximum((String) model.getValueAt(3, 2));
                beta4.setAlpha((String) model.getValueAt(3, 3));
                beta4.setBeta((String) model.getValueAt(3, 4));
                monthlyPDF.setDistributionType(Month.MAY, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta5 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.MAY);
                beta5.setMinimum((String) model.getValueAt(4, 1));
                beta5.setMaximum((String) model.getValueAt(4, 2));
                beta5.setAlpha((String) model.getValueAt(4, 3));
                beta5.setBeta((String) model.getValueAt(4, 4));
                monthlyPDF.setDistributionType(Month.JUN, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta6 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.JUN);
                beta6.setMinimum((String) model.getValueAt(5, 1));
                beta6.setMaximum((String) model.getValueAt(5, 2));
                beta6.setAlpha((String) model.getValueAt(5, 3));
                beta6.setBeta((String) model.getValueAt(5, 4));
                monthlyPDF.setDistributionType(Month.JUL, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta7 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.JUL);
                beta7.setMinimum((String) model.getValueAt(6, 1));
                beta7.setMaximum((String) model.getValueAt(6, 2));
                beta7.setAlpha((String) model.getValueAt(6, 3));
                beta7.setBeta((String) model.getValueAt(6, 4));
                monthlyPDF.setDistributionType(Month.AUG, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta8 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.AUG);
                beta8.setMinimum((String) model.getValueAt(7, 1));
                beta8.setMaximum((String) model.getValueAt(7, 2));
                beta8.setAlpha((String) model.getValueAt(7, 3));
                beta8.setBeta((String) model.getValueAt(7, 4));
                monthlyPDF.setDistributionType(Month.SEP, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta9 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.SEP);
                beta9.setMinimum((String) model.getValueAt(8, 1));
                beta9.setMaximum((String) model.getValueAt(8, 2));
                beta9.setAlpha((String) model.getValueAt(8, 3));
                beta9.setBeta((String) model.getValueAt(8, 4));
                monthlyPDF.setDistributionType(Month.OCT, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta10 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.OCT);
                beta10.setMinimum((String) model.getValueAt(9, 1));
                beta10.setMaximum((String) model.getValueAt(9, 2));
                beta10.setAlpha((String) model.getValueAt(9, 3));
                beta10.setBeta((String) model.getValueAt(9, 4));
                monthlyPDF.setDistributionType(Month.NOV, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta11 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.NOV);
                beta11.setMinimum((String) model.getValueAt(10, 1));
                beta11.setMaximum((String) model.getValueAt(10, 2));
                beta11.setAlpha((String) model.getValueAt(10, 3));
                beta11.setBeta((String) model.getValueAt(10, 4));
                monthlyPDF.setDistributionType(Month.DEC, ProbabilityDistributionType.BETA);
                BetaProbabilityDistribution beta12 = (BetaProbabilityDistribution) monthlyPDF.getDistribution(Month.DEC);
                beta12.setMinimum((String) model.getValueAt(11, 1));
                beta12.setMaximum((String) model.getValueAt(11, 2));
                beta12.setAlpha((String) model.getValueAt(11, 3));
                beta12.setBeta((String) model.getValueAt(11, 4));
            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Exponential"))) {
                // Exponential rows: column 1 is the shift and column 2 the rate.
                monthlyPDF.setDistributionType(Month.JAN, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.JAN);
                ex.setShift((String) model.getValueAt(0, 1));
                ex.setRate((String) model.getValueAt(0, 2));
                monthlyPDF.setDistributionType(Month.FEB, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex2 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.FEB);
                ex2.setShift((String) model.getValueAt(1, 1));
                ex2.setRate((String) model.getValueAt(1, 2));
                monthlyPDF.setDistributionType(Month.MAR, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex3 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.MAR);
                ex3.setShift((String) model.getValueAt(2, 1));
                ex3.setRate((String) model.getValueAt(2, 2));
                monthlyPDF.setDistributionType(Month.APR, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex4 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.APR);
                ex4.setShift((String) model.getValueAt(3, 1));
                ex4.setRate((String) model.getValueAt(3, 2));
                monthlyPDF.setDistributionType(Month.MAY, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex5 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.MAY);
                ex5.setShift((String) model.getValueAt(4, 1));
                ex5.setRate((String) model.getValueAt(4, 2));
                monthlyPDF.setDistributionType(Month.JUN, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex6 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.JUN);
                ex6.setShift((String) model.getValueAt(5, 1));
                ex6.setRate((String) model.getValueAt(5, 2));
                monthlyPDF.setDistributionType(Month.JUL, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex7 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.JUL);
                ex7.setShift((String) model.getValueAt(6, 1));
                ex7.setRate((String) model.getValueAt(6, 2));
                monthlyPDF.setDistributionType(Month.AUG, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex8 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.AUG);
                ex8.setShift((String) model.getValueAt(7, 1));
                ex8.setRate((String) model.getValueAt(7, 2));
                monthlyPDF.setDistributionType(Month.SEP, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex9 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.SEP);
                ex9.setShift((String) model.getValueAt(8, 1));
                ex9.setRate((String) model.getValueAt(8, 2));
                monthlyPDF.setDistributionType(Month.OCT, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex10 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.OCT);
                ex10.setShift((String) model.getValueAt(9, 1));
                ex10.setRate((String) model.getValueAt(9, 2));
                monthlyPDF.setDistributionType(Month.NOV, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex11 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.NOV);
                ex11.setShift((String) model.getValueAt(10, 1));
                ex11.setRate((String) model.getValueAt(10, 2));
                monthlyPDF.setDistributionType(Month.DEC, ProbabilityDistributionType.EXPONENTIAL);
                ExponentialProbabilityDistribution ex12 = (ExponentialProbabilityDistribution) monthlyPDF.getDistribution(Month.DEC);
                ex12.setShift((String) model.getValueAt(11, 1));
                ex12.setRate((String) model.getValueAt(11, 2));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Gamma"))) {
                // Gamma rows: column 1 is the shift, column 2 alpha and column 3 beta.
                monthlyPDF.setDistributionType(Month.JAN, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.JAN);
                g.setShift((String) model.getValueAt(0, 1));
                g.setAlpha((String) model.getValueAt(0, 2));
                g.setBeta((String) model.getValueAt(0, 3));
                monthlyPDF.setDistributionType(Month.FEB, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g2 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.FEB);
                g2.setShift((String) model.getValueAt(1, 1));
                g2.setAlpha((String) model.getValueAt(1, 2));
                g2.setBeta((String) model.getValueAt(1, 3));
                monthlyPDF.setDistributionType(Month.MAR, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g3 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.MAR);
                g3.setShift((String) model.getValueAt(2, 1));
                g3.setAlpha((String) model.getValueAt(2, 2));
                g3.setBeta((String) model.getValueAt(2, 3));
                monthlyPDF.setDistributionType(Month.APR, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g4 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.APR);
                g4.setShift((String) model.getValueAt(3, 1));
                g4.setAlpha((String) model.getValueAt(3, 2));
                g4.setBeta((String) model.getValueAt(3, 3));
                monthlyPDF.setDistributionType(Month.MAY, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g5 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.MAY);
                g5.setShift((String) model.getValueAt(4, 1));
                g5.setAlpha((String) model.getValueAt(4, 2));
                g5.setBeta((String) model.getValueAt(4, 3));
                monthlyPDF.setDistributionType(Month.JUN, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g6 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.JUN);
                g6.setShift((String) model.getValueAt(5, 1));
                g6.setAlpha((String) model.getValueAt(5, 2));
                g6.setBeta((String) model.getValueAt(5, 3));
                monthlyPDF.setDistributionType(Month.JUL, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g7 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.JUL);
                g7.setShift((String) model.getValueAt(6, 1));
                g7.setAlpha((String) model.getValueAt(6, 2));
                g7.setBeta((String) model.getValueAt(6, 3));
                monthlyPDF.setDistributionType(Month.AUG, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g8 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.AUG);
                g8.setShift((String) model.getValueAt(7, 1));
                g8.setAlpha((String) model.getValueAt(7, 2));
                g8.setBeta((String) model.getValueAt(7, 3));
                monthlyPDF.setDistributionType(Month.SEP, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g9 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.SEP);
                g9.setShift((String) model.getValueAt(8, 1));
                g9.setAlpha((String) model.getValueAt(8, 2));
                g9.setBeta((String) model.getValueAt(8, 3));
                monthlyPDF.setDistributionType(Month.OCT, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g10 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.OCT);
                g10.setShift((String) model.getValueAt(9, 1));
                g10.setAlpha((String) model.getValueAt(9, 2));
                g10.setBeta((String) model.getValueAt(9, 3));
                monthlyPDF.setDistributionType(Month.NOV, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution g11 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.NOV);
                g11.setShift((String) model.getValueAt(10, 1));
                g11.setAlpha((String) model.getValueAt(10, 2));
                g11.setBeta((String) model.getValueAt(10, 3));
                monthlyPDF.setDistributionType(Month.DEC, ProbabilityDistributionType.GAMMA);
                GammaProbabilityDistribution gamma12 = (GammaProbabilityDistribution) monthlyPDF.getDistribution(Month.DEC);
                gamma12.setShift((String) model.getValueAt(11, 1));
                gamma12.setAlpha((String) model.getValueAt(11, 2));
                gamma12.setBeta((String) model.getValueAt(11, 3));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_LogNormal"))) {
                // Log-normal rows: column 1 is the mean and column 2 the standard deviation. No
                // shift is set for log-normal, normal, triangular or uniform months, so each keeps
                // whatever shift its distribution has after setDistributionType.
                monthlyPDF.setDistributionType(Month.JAN, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JAN);
                ln.setMean((String) model.getValueAt(0, 1));
                ln.setStandardDeviation((String) model.getValueAt(0, 2));
                monthlyPDF.setDistributionType(Month.FEB, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln2 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.FEB);
                ln2.setMean((String) model.getValueAt(1, 1));
                ln2.setStandardDeviation((String) model.getValueAt(1, 2));
                monthlyPDF.setDistributionType(Month.MAR, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln3 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.MAR);
                ln3.setMean((String) model.getValueAt(2, 1));
                ln3.setStandardDeviation((String) model.getValueAt(2, 2));
                monthlyPDF.setDistributionType(Month.APR, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln4 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.APR);
                ln4.setMean((String) model.getValueAt(3, 1));
                ln4.setStandardDeviation((String) model.getValueAt(3, 2));
                monthlyPDF.setDistributionType(Month.MAY, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln5 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.MAY);
                ln5.setMean((String) model.getValueAt(4, 1));
                ln5.setStandardDeviation((String) model.getValueAt(4, 2));
                monthlyPDF.setDistributionType(Month.JUN, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln6 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JUN);
                ln6.setMean((String) model.getValueAt(5, 1));
                ln6.setStandardDeviation((String) model.getValueAt(5, 2));
                monthlyPDF.setDistributionType(Month.JUL, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln7 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JUL);
                ln7.setMean((String) model.getValueAt(6, 1));
                ln7.setStandardDeviation((String) model.getValueAt(6, 2));
                monthlyPDF.setDistributionType(Month.AUG, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln8 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.AUG);
                ln8.setMean((String) model.getValueAt(7, 1));
                ln8.setStandardDeviation((String) model.getValueAt(7, 2));
                monthlyPDF.setDistributionType(Month.SEP, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln9 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.SEP);
                ln9.setMean((String) model.getValueAt(8, 1));
                ln9.setStandardDeviation((String) model.getValueAt(8, 2));
                monthlyPDF.setDistributionType(Month.OCT, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln10 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.OCT);
                ln10.setMean((String) model.getValueAt(9, 1));
                ln10.setStandardDeviation((String) model.getValueAt(9, 2));
                monthlyPDF.setDistributionType(Month.NOV, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln11 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.NOV);
                ln11.setMean((String) model.getValueAt(10, 1));
                ln11.setStandardDeviation((String) model.getValueAt(10, 2));
                monthlyPDF.setDistributionType(Month.DEC, ProbabilityDistributionType.LOG_NORMAL);
                LogNormalProbabilityDistribution ln12 = (LogNormalProbabilityDistribution) monthlyPDF.getDistribution(Month.DEC);
                ln12.setMean((String) model.getValueAt(11, 1));
                ln12.setStandardDeviation((String) model.getValueAt(11, 2));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Normal"))) {
                // Normal rows: column 1 is the mean and column 2 the standard deviation.
                monthlyPDF.setDistributionType(Month.JAN, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JAN);
                n.setMean((String) model.getValueAt(0, 1));
                n.setStandardDeviation((String) model.getValueAt(0, 2));
                monthlyPDF.setDistributionType(Month.FEB, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n2 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.FEB);
                n2.setMean((String) model.getValueAt(1, 1));
                n2.setStandardDeviation((String) model.getValueAt(1, 2));
                monthlyPDF.setDistributionType(Month.MAR, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n3 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.MAR);
                n3.setMean((String) model.getValueAt(2, 1));
                n3.setStandardDeviation((String) model.getValueAt(2, 2));
                monthlyPDF.setDistributionType(Month.APR, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n4 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.APR);
                n4.setMean((String) model.getValueAt(3, 1));
                n4.setStandardDeviation((String) model.getValueAt(3, 2));
                monthlyPDF.setDistributionType(Month.MAY, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n5 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.MAY);
                n5.setMean((String) model.getValueAt(4, 1));
                n5.setStandardDeviation((String) model.getValueAt(4, 2));
                monthlyPDF.setDistributionType(Month.JUN, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n6 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JUN);
                n6.setMean((String) model.getValueAt(5, 1));
                n6.setStandardDeviation((String) model.getValueAt(5, 2));
                monthlyPDF.setDistributionType(Month.JUL, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n7 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.JUL);
                n7.setMean((String) model.getValueAt(6, 1));
                n7.setStandardDeviation((String) model.getValueAt(6, 2));
                monthlyPDF.setDistributionType(Month.AUG, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n8 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.AUG);
                n8.setMean((String) model.getValueAt(7, 1));
                n8.setStandardDeviation((String) model.getValueAt(7, 2));
                monthlyPDF.setDistributionType(Month.SEP, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n9 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.SEP);
                n9.setMean((String) model.getValueAt(8, 1));
                n9.setStandardDeviation((String) model.getValueAt(8, 2));
                monthlyPDF.setDistributionType(Month.OCT, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n10 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.OCT);
                n10.setMean((String) model.getValueAt(9, 1));
                n10.setStandardDeviation((String) model.getValueAt(9, 2));
                monthlyPDF.setDistributionType(Month.NOV, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n11 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.NOV);
                n11.setMean((String) model.getValueAt(10, 1));
                n11.setStandardDeviation((String) model.getValueAt(10, 2));
                monthlyPDF.setDistributionType(Month.DEC, ProbabilityDistributionType.NORMAL);
                NormalProbabilityDistribution n12 = (NormalProbabilityDistribution) monthlyPDF.getDistribution(Month.DEC);
                n12.setMean((String) model.getValueAt(11, 1));
                n12.setStandardDeviation((String) model.getValueAt(11, 2));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Triangular"))) {
                // Triangular rows: column 1 is the minimum, column 2 the most likely value and
                // column 3 the maximum.
                monthlyPDF.setDistributionType(Month.JAN, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.JAN);
                tr.setMinimum((String) model.getValueAt(0, 1));
                tr.setMostLikely((String) model.getValueAt(0, 2));
                tr.setMaximum((String) model.getValueAt(0, 3));
                monthlyPDF.setDistributionType(Month.FEB, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr2 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.FEB);
                tr2.setMinimum((String) model.getValueAt(1, 1));
                tr2.setMostLikely((String) model.getValueAt(1, 2));
                tr2.setMaximum((String) model.getValueAt(1, 3));
                monthlyPDF.setDistributionType(Month.MAR, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr3 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.MAR);
                tr3.setMinimum((String) model.getValueAt(2, 1));
                tr3.setMostLikely((String) model.getValueAt(2, 2));
                tr3.setMaximum((String) model.getValueAt(2, 3));
                monthlyPDF.setDistributionType(Month.APR, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr4 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.APR);
                tr4.setMinimum((String) model.getValueAt(3, 1));
                tr4.setMostLikely((String) model.getValueAt(3, 2));
                tr4.setMaximum((String) model.getValueAt(3, 3));
                monthlyPDF.setDistributionType(Month.MAY, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr5 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.MAY);
                tr5.setMinimum((String) model.getValueAt(4, 1));
                tr5.setMostLikely((String) model.getValueAt(4, 2));
                tr5.setMaximum((String) model.getValueAt(4, 3));
                monthlyPDF.setDistributionType(Month.JUN, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr6 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.JUN);
                tr6.setMinimum((String) model.getValueAt(5, 1));
                tr6.setMostLikely((String) model.getValueAt(5, 2));
                tr6.setMaximum((String) model.getValueAt(5, 3));
                monthlyPDF.setDistributionType(Month.JUL, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr7 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.JUL);
                tr7.setMinimum((String) model.getValueAt(6, 1));
                tr7.setMostLikely((String) model.getValueAt(6, 2));
                tr7.setMaximum((String) model.getValueAt(6, 3));
                monthlyPDF.setDistributionType(Month.AUG, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr8 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.AUG);
                tr8.setMinimum((String) model.getValueAt(7, 1));
                tr8.setMostLikely((String) model.getValueAt(7, 2));
                tr8.setMaximum((String) model.getValueAt(7, 3));
                monthlyPDF.setDistributionType(Month.SEP, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr9 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.SEP);
                tr9.setMinimum((String) model.getValueAt(8, 1));
                tr9.setMostLikely((String) model.getValueAt(8, 2));
                tr9.setMaximum((String) model.getValueAt(8, 3));
                monthlyPDF.setDistributionType(Month.OCT, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr10 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.OCT);
                tr10.setMinimum((String) model.getValueAt(9, 1));
                tr10.setMostLikely((String) model.getValueAt(9, 2));
                tr10.setMaximum((String) model.getValueAt(9, 3));
                monthlyPDF.setDistributionType(Month.NOV, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr11 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.NOV);
                tr11.setMinimum((String) model.getValueAt(10, 1));
                tr11.setMostLikely((String) model.getValueAt(10, 2));
                tr11.setMaximum((String) model.getValueAt(10, 3));
                monthlyPDF.setDistributionType(Month.DEC, ProbabilityDistributionType.TRIANGULAR);
                TriangularDistributionModel tr12 = (TriangularDistributionModel) monthlyPDF.getDistribution(Month.DEC);
                tr12.setMinimum((String) model.getValueAt(11, 1));
                tr12.setMostLikely((String) model.getValueAt(11, 2));
                tr12.setMaximum((String) model.getValueAt(11, 3));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Uniform"))) {
                // Uniform rows: column 1 is the minimum and column 2 the maximum.
                monthlyPDF.setDistributionType(Month.JAN, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni = (UniformDistributionModel) monthlyPDF.getDistribution(Month.JAN);
                uni.setMinimum((String) model.getValueAt(0, 1));
                uni.setMaximum((String) model.getValueAt(0, 2));
                monthlyPDF.setDistributionType(Month.FEB, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni2 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.FEB);
                uni2.setMinimum((String) model.getValueAt(1, 1));
                uni2.setMaximum((String) model.getValueAt(1, 2));
                monthlyPDF.setDistributionType(Month.MAR, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni3 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.MAR);
                uni3.setMinimum((String) model.getValueAt(2, 1));
                uni3.setMaximum((String) model.getValueAt(2, 2));
                monthlyPDF.setDistributionType(Month.APR, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni4 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.APR);
                uni4.setMinimum((String) model.getValueAt(3, 1));
                uni4.setMaximum((String) model.getValueAt(3, 2));
                monthlyPDF.setDistributionType(Month.MAY, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni5 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.MAY);
                uni5.setMinimum((String) model.getValueAt(4, 1));
                uni5.setMaximum((String) model.getValueAt(4, 2));
                monthlyPDF.setDistributionType(Month.JUN, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni6 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.JUN);
                uni6.setMinimum((String) model.getValueAt(5, 1));
                uni6.setMaximum((String) model.getValueAt(5, 2));
                monthlyPDF.setDistributionType(Month.JUL, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni7 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.JUL);
                uni7.setMinimum((String) model.getValueAt(6, 1));
                uni7.setMaximum((String) model.getValueAt(6, 2));
                monthlyPDF.setDistributionType(Month.AUG, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni8 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.AUG);
                uni8.setMinimum((String) model.getValueAt(7, 1));
                uni8.setMaximum((String) model.getValueAt(7, 2));
                monthlyPDF.setDistributionType(Month.SEP, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni9 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.SEP);
                uni9.setMinimum((String) model.getValueAt(8, 1));
                uni9.setMaximum((String) model.getValueAt(8, 2));
                monthlyPDF.setDistributionType(Month.OCT, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni10 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.OCT);
                uni10.setMinimum((String) model.getValueAt(9, 1));
                uni10.setMaximum((String) model.getValueAt(9, 2));
                monthlyPDF.setDistributionType(Month.NOV, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni11 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.NOV);
                uni11.setMinimum((String) model.getValueAt(10, 1));
                uni11.setMaximum((String) model.getValueAt(10, 2));
                monthlyPDF.setDistributionType(Month.DEC, ProbabilityDistributionType.UNIFORM);
                UniformDistributionModel uni12 = (UniformDistributionModel) monthlyPDF.getDistribution(Month.DEC);
                uni12.setMinimum((String) model.getValueAt(11, 1));
                uni12.setMaximum((String) model.getValueAt(11, 2));

            } else if (dist.equals(Messages.getString("UncertaintyParm_Monthly_Weibull"))) {
                // Weibull rows: column 1 is the shift, column 2 the scale and column 3 the shape.
                monthlyPDF.setDistributionType(Month.JAN, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.JAN);
                w.setShift((String) model.getValueAt(0, 1));
                w.setScale((String) model.getValueAt(0, 2));
                w.setShape((String) model.getValueAt(0, 3));
                monthlyPDF.setDistributionType(Month.FEB, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w2 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.FEB);
                w2.setShift((String) model.getValueAt(1, 1));
                w2.setScale((String) model.getValueAt(1, 2));
                w2.setShape((String) model.getValueAt(1, 3));
                monthlyPDF.setDistributionType(Month.MAR, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w3 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.MAR);
                w3.setShift((String) model.getValueAt(2, 1));
                w3.setScale((String) model.getValueAt(2, 2));
                w3.setShape((String) model.getValueAt(2, 3));
                monthlyPDF.setDistributionType(Month.APR, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w4 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.APR);
                w4.setShift((String) model.getValueAt(3, 1));
                w4.setScale((String) model.getValueAt(3, 2));
                w4.setShape((String) model.getValueAt(3, 3));
                monthlyPDF.setDistributionType(Month.MAY, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w5 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.MAY);
                w5.setShift((String) model.getValueAt(4, 1));
                w5.setScale((String) model.getValueAt(4, 2));
                w5.setShape((String) model.getValueAt(4, 3));
                monthlyPDF.setDistributionType(Month.JUN, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w6 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.JUN);
                w6.setShift((String) model.getValueAt(5, 1));
                w6.setScale((String) model.getValueAt(5, 2));
                w6.setShape((String) model.getValueAt(5, 3));
                monthlyPDF.setDistributionType(Month.JUL, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w7 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.JUL);
                w7.setShift((String) model.getValueAt(6, 1));
                w7.setScale((String) model.getValueAt(6, 2));
                w7.setShape((String) model.getValueAt(6, 3));
                monthlyPDF.setDistributionType(Month.AUG, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w8 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.AUG);
                w8.setShift((String) model.getValueAt(7, 1));
                w8.setScale((String) model.getValueAt(7, 2));
                w8.setShape((String) model.getValueAt(7, 3));
                monthlyPDF.setDistributionType(Month.SEP, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w9 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.SEP);
                w9.setShift((String) model.getValueAt(8, 1));
                w9.setScale((String) model.getValueAt(8, 2));
                w9.setShape((String) model.getValueAt(8, 3));
                monthlyPDF.setDistributionType(Month.OCT, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w10 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.OCT);
                w10.setShift((String) model.getValueAt(9, 1));
                w10.setScale((String) model.getValueAt(9, 2));
                w10.setShape((String) model.getValueAt(9, 3));
                monthlyPDF.setDistributionType(Month.NOV, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w11 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.NOV);
                w11.setShift((String) model.getValueAt(10, 1));
                w11.setScale((String) model.getValueAt(10, 2));
                w11.setShape((String) model.getValueAt(10, 3));
                monthlyPDF.setDistributionType(Month.DEC, ProbabilityDistributionType.WEIBULL);
                WeibullDistributionModel w12 = (WeibullDistributionModel) monthlyPDF.getDistribution(Month.DEC);
                w12.setShift((String) model.getValueAt(11, 1));
                w12.setScale((String) model.getValueAt(11, 2));
                w12.setShape((String) model.getValueAt(11, 3));

            }
        }
        // Every path returns true. Nothing is validated here, so text reaches the setters as
        // typed.
        return true;
    }

}
