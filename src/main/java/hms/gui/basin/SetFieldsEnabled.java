/*
 * Runnable for the Swing thread that turns the owner's selection menus and parameter fields on or
 * off together. The enable and disable branches act on the same set of components, which covers
 * the simple, dependent and monthly sampler controls. ParamPanelRefresh only removes components
 * from the layout and adds them back, so a field that is out of the layout keeps the state set
 * here until it is shown again. Only menus and input fields are switched; labels are left as they
 * are.
 */
package hms.gui.basin;

/**
 * Set all the fields of the panel enabled or disabled.  
 * Note: this has to be run on the swing thread so it has to be
 * scheduled as a one-time executable.
 */
class SetFieldsEnabled implements Runnable
{
	/**
	 * Create the update for the given panel.
	 * @param owner The panel whose contents are to be enabled/disabled by the
	 *              executable.
	 *              
	 * @param enable Whether the fields will be enabled or disabled.
	 */
	SetFieldsEnabled(UncertaintyParmPanel owner, boolean enable)
	{
		this.owner = owner;
		this.enabled = enable;
	}
	
	/**
	 * Execute the updates.
	 *
	 */
	public void run()
	{
		// A task queued before the owner was closed can still run afterward. Once closed is set,
		// the task returns without touching any component.
		if(owner.closed)
			return;

		// enabled is fixed when the task is built, so each instance always applies the same state.
		// Switching back needs a new task.
		if(enabled)
		{
			// The four menus that drive the layout come first: element, variable, sampler and
			// simple distribution.
			owner.elementBox.setEnabled(true);
			owner.variableBox.setEnabled(true);
			owner.samplerBox.setEnabled(true);
			owner.distributionBox.setEnabled(true);
			
			// Simple-sampler inputs: the shared min and description fields, then each
			// distribution's parameter fields in the order ParamPanelRefresh adds them (beta,
			// exponential, gamma, log-normal, normal, then paramField17 to 19 for triangular,
			// uniMin and uniMax for uniform, and paramField22 to 24 for Weibull).
			owner.minField.setEnabled(true);
			owner.descriptionField.setEnabled(true);
			owner.betaAlphaField2.setEnabled(true);
			owner.betaBetaField2.setEnabled(true);
			owner.betaLowerField2.setEnabled(true);
			owner.betaUpperField.setEnabled(true);
			owner.expShiftField.setEnabled(true);
			owner.expMeanField.setEnabled(true);
			owner.gammaParamE.setEnabled(true);
			owner.gammaAlphaField.setEnabled(true);
			owner.gammaBetaField.setEnabled(true);
			owner.logNormShiftField.setEnabled(true);
			owner.logNormMuField.setEnabled(true);
			owner.logNormSigmaField.setEnabled(true);
			owner.normMuField.setEnabled(true);
			owner.normSigmaField.setEnabled(true);
			owner.paramField17.setEnabled(true);
			owner.paramField18.setEnabled(true);
			owner.paramField19.setEnabled(true);
			owner.uniMinField.setEnabled(true);
			owner.uniMaxField.setEnabled(true);
			owner.paramField22.setEnabled(true);
			owner.paramField23.setEnabled(true);
			owner.paramField24.setEnabled(true);
			// These are the two extra variable menus that only the dependent sampler shows.
			owner.dependentBox.setEnabled(true);
			owner.depParamBox.setEnabled(true);
			
			// Controls that ParamPanelRefresh adds once a dependent variable other than none is
			// chosen: the monthly menu, the two dependent coefficient fields and the dependent
			// distribution menu.
			owner.monthlyCombo.setEnabled(true);
			owner.dependentFieldB.setEnabled(true);
			owner.dependentFieldA.setEnabled(true);
			owner.dependentDistributionBox.setEnabled(true);

			owner.dependentDistributionBox.setEnabled(true);
			// Per-distribution parameter fields of the dependent sampler, grouped as they are
			// added for each dependent distribution choice.
			owner.betaAlphaField.setEnabled(true);
			owner.betaBetaField.setEnabled(true);
			owner.betaLowerField.setEnabled(true);
			owner.betaParamE.setEnabled(true);
			owner.dependentExponentialParamE.setEnabled(true);
			owner.dependentExponentialParamA.setEnabled(true);
			owner.dependentGammaParamE.setEnabled(true);
			owner.dependentGammaParamA.setEnabled(true);
			owner.dependentGammaParamB.setEnabled(true);
			owner.dependentLogNormalParamA.setEnabled(true);
			owner.dependentLogNormalParamB.setEnabled(true);
			owner.dependentNormalParamA.setEnabled(true);
			owner.dependentNormalParamB.setEnabled(true);
			owner.dependentTriangularParamA.setEnabled(true);
			owner.dependentTriangularParamC.setEnabled(true);
			owner.dependentTriangularParamB.setEnabled(true);
			owner.dependentUniformParamA.setEnabled(true);
			owner.dependentUniformParamB.setEnabled(true);
			owner.dependentWeibullParamE.setEnabled(true);
			owner.dependentWeibullParamA.setEnabled(true);
			owner.dependentWeibullParamB.setEnabled(true);
			// Monthly-sampler controls that are added when the monthly sampler is selected.
			owner.monthlyDistributionCombo.setEnabled(true);
			owner.monthlyField24.setEnabled(true);
			owner.monthlyField25.setEnabled(true);
		}
		else
		{
			// Disables the same components that the branch above enables. A component added to or
			// removed from one list must be handled in the other as well, or the two states drift
			// apart.
			owner.elementBox.setEnabled(false);
			owner.variableBox.setEnabled(false);
			owner.samplerBox.setEnabled(false);
			owner.distributionBox.setEnabled(false);
			
			owner.minField.setEnabled(false);
			owner.descriptionField.setEnabled(false);
			owner.betaAlphaField2.setEnabled(false);
			owner.betaBetaField2.setEnabled(false);
			owner.betaLowerField2.setEnabled(false);
			owner.betaUpperField.setEnabled(false);
			owner.expShiftField.setEnabled(false);
			owner.expMeanField.setEnabled(false);
			owner.gammaParamE.setEnabled(false);
			owner.gammaAlphaField.setEnabled(false);
			owner.gammaBetaField.setEnabled(false);
			owner.logNormShiftField.setEnabled(false);
			owner.logNormMuField.setEnabled(false);
			owner.logNormSigmaField.setEnabled(false);
			owner.normMuField.setEnabled(false);
			owner.normSigmaField.setEnabled(false);
			owner.paramField17.setEnabled(false);
			owner.paramField18.setEnabled(false);
			owner.paramField19.setEnabled(false);
			owner.uniMinField.setEnabled(false);
			owner.uniMaxField.setEnabled(false);
			owner.paramField22.setEnabled(false);
			owner.paramField23.setEnabled(false);
			owner.paramField24.setEnabled(false);
			owner.dependentBox.setEnabled(false);
			owner.depParamBox.setEnabled(false);
			
			owner.monthlyCombo.setEnabled(false);
			owner.dependentFieldB.setEnabled(false);
			owner.dependentFieldA.setEnabled(false);
			owner.dependentDistributionBox.setEnabled(false);

			// Dependent per-distribution fields, in the same order as in the enabling branch.
			owner.betaAlphaField.setEnabled(false);
			owner.betaBetaField.setEnabled(false);
			owner.betaLowerField.setEnabled(false);
			owner.betaParamE.setEnabled(false);
			owner.dependentExponentialParamE.setEnabled(false);
			owner.dependentExponentialParamA.setEnabled(false);
			owner.dependentGammaParamE.setEnabled(false);
			owner.dependentGammaParamA.setEnabled(false);
			owner.dependentGammaParamB.setEnabled(false);
			owner.dependentLogNormalParamA.setEnabled(false);
			owner.dependentLogNormalParamB.setEnabled(false);
			owner.dependentNormalParamA.setEnabled(false);
			owner.dependentNormalParamB.setEnabled(false);
			owner.dependentTriangularParamA.setEnabled(false);
			owner.dependentTriangularParamC.setEnabled(false);
			owner.dependentTriangularParamB.setEnabled(false);
			owner.dependentUniformParamA.setEnabled(false);
			owner.dependentUniformParamB.setEnabled(false);
			owner.dependentWeibullParamE.setEnabled(false);
			owner.dependentWeibullParamA.setEnabled(false);
			owner.dependentWeibullParamB.setEnabled(false);
			owner.monthlyDistributionCombo.setEnabled(false);
			owner.monthlyField24.setEnabled(false);
			owner.monthlyField25.setEnabled(false);
		}
	}
	
	/**
	 * The owning panel.
	 */
	final UncertaintyParmPanel owner;
	
	/**
	 * Whether the panel should be enabled or disabled.
	 */
	private final boolean enabled;
	
}
