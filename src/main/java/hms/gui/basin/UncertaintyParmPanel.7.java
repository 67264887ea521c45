package hms.gui.basin;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.ValueField;
import hms.model.montecarlo.MonteCarloAnalysis;
import java.awt.event.ActionListener;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Editor for one uncertain parameter of a MonteCarloAnalysis. The form below the fixed header is
 * rebuilt from the selected variable, sampler and distribution, so only the controls for the
 * current choice are in the panel at any time.
 */
public class UncertaintyParmPanel extends BasePanel implements ActionListener
{
	protected MonteCarloAnalysis model;
	protected int index;

	protected ChoiceBox elementBox;
	protected ChoiceBox variableBox;
	protected FieldLabel constantField;
	protected ChoiceBox samplerBox;

	/**
	 * Its first six children are the fixed header and are never removed. refreshLayout strips
	 * everything from index 6 onward, so code that builds this panel must add exactly those six
	 * first.
	 */
	protected JPanel panel;
	protected FieldLabel dependentPanel;
	protected ValueField minField;
	protected FieldLabel lowerField;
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

	/**
	 * Shown only for the monthly sampler. The simple and dependent samplers hide it. A sampler
	 * string that matches none of the three leaves its visibility as it was.
	 */
	protected JScrollPane scrollPane;

	/**
	 * Rebuilds the dynamic part of the form. Pass true only when already on the Swing event
	 * dispatch thread, since this path adds and removes components directly. Pass false from any
	 * other thread; the work is then queued with SwingUtilities.invokeLater and this call returns
	 * before the form changes.
	 */
	protected void refreshLayout(boolean swingInvoked)
	{
		// Suspension returns before anything is removed, so the panel keeps its previous contents
		// until a later refresh runs with layout resumed.
		if (swingInvoked)
		{
			// Skip the layout refresh while it is suspended
			if(layoutSuspended) return;

			// Remove everything after the six fixed components
			while (this.panel.getComponentCount() > 6)
				this.panel.remove(6);

			// Only show the sampler controls when a variable is selected
			String variable = null;
			// A NullPointerException while reading the selection counts as no variable, which
			// hides the sampler controls instead of failing the refresh.
			try { variable = (String)this.variableBox.getSelectedItem(); }
			catch (NullPointerException e) { }
			// Choices are matched against localized Messages strings. The combo boxes must be
			// filled from the same keys, or no branch matches.
			if (variable == null || variable.equals(Messages.getString("UncertaintyParm_NoVariable")))
			{
				// Returning here also skips constantField and the sampler box, so with no variable
				// only the six header components remain.
				this.scrollPane.setVisible(false);
				// After children are removed or added, revalidate recomputes the layout and
				// repaint clears areas left by removed components. Every exit path does all three.
				this.panel.revalidate();
				this.revalidate();
				this.repaint();
				return;
			}

			// This is the first dynamic component, so it always lands at index 6, the first one
			// cleared on the next refresh.
			this.panel.add(this.constantField);

			// Add the sampler box
			this.panel.add(this.samplerBox);

			// Add sampler-specific fields
			String sampler = null;
			try { sampler = (String)this.samplerBox.getSelectedItem(); }
			catch (NullPointerException e) { }
			// With no sampler chosen, the form is laid out as if the simple sampler were selected.
			if (sampler == null)
				sampler = Messages.getString("UncertaintyParm_Sampler_Simple");
			// If the sampler matches none of the three strings, only constantField and the sampler
			// box are added below the header.
			if (sampler.equals(Messages.getString("UncertaintyParm_Sampler_Simple")))
			{
				this.scrollPane.setVisible(false);

				// Add the distribution combo box
				this.panel.add(this.distLabel);
				this.panel.add(this.distributionBox);

				// Add the distribution-specific fields
				String selectedItem = (String)this.distributionBox.getSelectedItem();
				// The distribution box must hold a selection here. Every simple distribution first
				// adds the same four shared components, then its own label and field pairs in
				// display order. A distribution that matches no branch shows only the label and
				// the box.
				if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Beta")) == 0)
				{
					this.panel.add(this.dependentPanel);
					this.panel.add(this.minField);
					this.panel.add(this.lowerField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.betaAlphaCheck);
					this.panel.add(this.betaAlphaField2);
					this.panel.add(this.betaBetaCheck);
					this.panel.add(this.betaBetaField2);
					this.panel.add(this.betaLowerCheck);
					this.panel.add(this.betaLowerField2);
					this.panel.add(this.betaUpperCheck);
					this.panel.add(this.betaMaxField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Exponential")) == 0)
				{
					this.panel.add(this.dependentPanel);
					this.panel.add(this.minField);
					this.panel.add(this.lowerField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.expShiftCheck);
					this.panel.add(this.expRateField);
					this.panel.add(this.expMeanCheck);
					this.panel.add(this.expMeanField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Gamma")) == 0)
				{
					this.panel.add(this.dependentPanel);
					this.panel.add(this.minField);
					this.panel.add(this.lowerField);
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
					this.panel.add(this.dependentPanel);
					this.panel.add(this.minField);
					this.panel.add(this.lowerField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.logNormShiftCheck);
					this.panel.add(this.logMeanField);
					this.panel.add(this.logNormMuCheck);
					this.panel.add(this.logNormMuField);
					this.panel.add(this.logNormSigmaCheck);
					this.panel.add(this.logNormSigmaField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Normal")) == 0)
				{
					this.panel.add(this.dependentPanel);
					this.panel.add(this.minField);
					this.panel.add(this.lowerField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.normMuCheck);
					this.panel.add(this.normMuField);
					this.panel.add(this.normSigmaCheck);
					this.panel.add(this.normSigmaField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Triangular")) == 0)
				{
					this.panel.add(this.dependentPanel);
					this.panel.add(this.minField);
					this.panel.add(this.lowerField);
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
					this.panel.add(this.dependentPanel);
					this.panel.add(this.minField);
					this.panel.add(this.lowerField);
					this.panel.add(this.descriptionField);
					this.panel.add(this.paramLabel20);
					this.panel.add(this.uniMinField);
					this.panel.add(this.paramLabel21);
					this.panel.add(this.uniMaxField);
				}
				else if (selectedItem.compareTo(Messages.getString("UncertaintyParm_Simple_Weibull")) == 0)
				{
					this.panel.add(this.dependentPanel);
					this.panel.add(this.minField);
					this.panel.add(this.lowerField);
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
				this.scrollPane.setVisible(false);

				// Add the dependent element field
				this.panel.add(this.depElementLabel);
				this.panel.add(this.dependentBox);
				this.panel.add(this.depParamLabel);
				this.panel.add(this.depParamBox);
				// With no dependent parameter chosen, the form ends after the element and
				// parameter choosers. None of the monthly, coefficient or distribution controls
				// are added.
				if (((String)this.depParamBox.getSelectedItem()).equals(Messages.getString("UncertaintyParm_Dependent_DepParamNone")))
				{
					this.panel.revalidate();
					this.revalidate();
					this.repaint();
					return;
				}
				// The components from here on appear only once a dependent parameter is selected.
				// Their order is the top-to-bottom order on screen.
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
				// Same matching rule as the simple sampler, but against the dependent keys. An
				// unmatched distribution leaves just the distribution box as the last component.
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
				// This is the only sampler that shows the scroll pane.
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
	 * The flag does not pick the enabled state. With true, the controls take the model's save
	 * state at once, so they are enabled only when isSaveEnabled() is true. With false, the same
	 * work is queued for the event dispatch thread. Call with true only from that thread.
	 */
	protected void setControlsEnabled(boolean enable)
	{
		if (enable)
		{
			// Only value fields and choice boxes are toggled, never labels. A control added to the
			// form must be added to both branches, or it keeps whatever state it had.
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
				this.betaMaxField.setEnabled(true);
				this.expRateField.setEnabled(true);
				this.expMeanField.setEnabled(true);
				this.gammaParamE.setEnabled(true);
				this.gammaAlphaField.setEnabled(true);
				this.gammaBetaField.setEnabled(true);
				this.logMeanField.setEnabled(true);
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
				// Mirrors the list above with false. Keep the two lists in step.
				this.elementBox.setEnabled(false);
				this.variableBox.setEnabled(false);
				this.samplerBox.setEnabled(false);
				this.distributionBox.setEnabled(false);
				this.minField.setEnabled(false);
				this.descriptionField.setEnabled(false);
				this.betaAlphaField2.setEnabled(false);
				this.betaBetaField2.setEnabled(false);
				this.betaLowerField2.setEnabled(false);
				this.betaMaxField.setEnabled(false);
				this.expRateField.setEnabled(false);
				this.expMeanField.setEnabled(false);
				this.gammaParamE.setEnabled(false);
				this.gammaAlphaField.setEnabled(false);
				this.gammaBetaField.setEnabled(false);
				this.logMeanField.setEnabled(false);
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

}
