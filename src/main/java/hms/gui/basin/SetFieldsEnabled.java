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
		// Skipped once the panel is closed.
		if(owner.closed)
			return;

		if(enabled)
		{
			// Only the variable label is toggled; other labels keep their state and only fields
			// and menus follow.
			owner.variableLabel.setEnabled(true);
			owner.variableSelect.setEnabled(true);
			owner.samplerSelect.setEnabled(true);
			owner.distributionSelect.setEnabled(true);
			
			// Every field is toggled, including those not currently in the layout, so a later
			// layout switch shows them in the right state.
			owner.commonField1.setEnabled(true);
			owner.commonField2.setEnabled(true);
			owner.betaField1.setEnabled(true);
			owner.betaField2.setEnabled(true);
			owner.betaField3.setEnabled(true);
			owner.betaField4.setEnabled(true);
			owner.expField1.setEnabled(true);
			owner.expField2.setEnabled(true);
			owner.gammaField1.setEnabled(true);
			owner.gammaField2.setEnabled(true);
			owner.gammaField3.setEnabled(true);
			owner.logNormalField1.setEnabled(true);
			owner.logNormalField2.setEnabled(true);
			owner.logNormalField3.setEnabled(true);
			owner.normalField1.setEnabled(true);
			owner.normalField2.setEnabled(true);
			owner.triangularField1.setEnabled(true);
			owner.triangularField2.setEnabled(true);
			owner.triangularField3.setEnabled(true);
			owner.uniformField1.setEnabled(true);
			owner.uniformField2.setEnabled(true);
			owner.weibullField1.setEnabled(true);
			owner.weibullField2.setEnabled(true);
			owner.weibullField3.setEnabled(true);
			owner.secondVariableSelect.setEnabled(true);
			owner.thirdVariableSelect.setEnabled(true);
			
			owner.depField1.setEnabled(true);
			owner.depField2.setEnabled(true);
			owner.depField3.setEnabled(true);
			owner.depDistributionSelect.setEnabled(true);

			// depDistributionSelect is enabled twice in this branch; the repeat has no extra
			// effect.
			owner.depDistributionSelect.setEnabled(true);
			owner.depBetaField1.setEnabled(true);
			owner.depBetaField2.setEnabled(true);
			owner.depBetaField3.setEnabled(true);
			owner.depBetaField4.setEnabled(true);
			owner.depExpField1.setEnabled(true);
			owner.depExpField2.setEnabled(true);
			owner.depGammaField1.setEnabled(true);
			owner.depGammaField2.setEnabled(true);
			owner.depGammaField3.setEnabled(true);
			owner.depLogNormalField1.setEnabled(true);
			owner.depLogNormalField2.setEnabled(true);
			owner.depNormalField1.setEnabled(true);
			owner.depNormalField2.setEnabled(true);
			owner.depTriangularField1.setEnabled(true);
			owner.depTriangularField2.setEnabled(true);
			owner.depTriangularField3.setEnabled(true);
			owner.depUniformField1.setEnabled(true);
			owner.depUniformField2.setEnabled(true);
			owner.depWeibullField1.setEnabled(true);
			owner.depWeibullField2.setEnabled(true);
			owner.depWeibullField3.setEnabled(true);
			owner.monthlyField1.setEnabled(true);
			owner.monthlyField2.setEnabled(true);
			owner.monthlyField3.setEnabled(true);
		}
		else
		{
			owner.variableLabel.setEnabled(false);
			owner.variableSelect.setEnabled(false);
			owner.samplerSelect.setEnabled(false);
			owner.distributionSelect.setEnabled(false);
			
			owner.commonField1.setEnabled(false);
			owner.commonField2.setEnabled(false);
			owner.betaField1.setEnabled(false);
			owner.betaField2.setEnabled(false);
			owner.betaField3.setEnabled(false);
			owner.betaField4.setEnabled(false);
			owner.expField1.setEnabled(false);
			owner.expField2.setEnabled(false);
			owner.gammaField1.setEnabled(false);
			owner.gammaField2.setEnabled(false);
			owner.gammaField3.setEnabled(false);
			owner.logNormalField1.setEnabled(false);
			owner.logNormalField2.setEnabled(false);
			owner.logNormalField3.setEnabled(false);
			owner.normalField1.setEnabled(false);
			owner.normalField2.setEnabled(false);
			owner.triangularField1.setEnabled(false);
			owner.triangularField2.setEnabled(false);
			owner.triangularField3.setEnabled(false);
			owner.uniformField1.setEnabled(false);
			owner.uniformField2.setEnabled(false);
			owner.weibullField1.setEnabled(false);
			owner.weibullField2.setEnabled(false);
			owner.weibullField3.setEnabled(false);
			owner.secondVariableSelect.setEnabled(false);
			owner.thirdVariableSelect.setEnabled(false);
			
			owner.depField1.setEnabled(false);
			owner.depField2.setEnabled(false);
			owner.depField3.setEnabled(false);
			// The disable branch must cover the same components as the enable branch, or some stay
			// in the old state after a switch.
			owner.depDistributionSelect.setEnabled(false);

			owner.depBetaField1.setEnabled(false);
			owner.depBetaField2.setEnabled(false);
			owner.depBetaField3.setEnabled(false);
			owner.depBetaField4.setEnabled(false);
			owner.depExpField1.setEnabled(false);
			owner.depExpField2.setEnabled(false);
			owner.depGammaField1.setEnabled(false);
			owner.depGammaField2.setEnabled(false);
			owner.depGammaField3.setEnabled(false);
			owner.depLogNormalField1.setEnabled(false);
			owner.depLogNormalField2.setEnabled(false);
			owner.depNormalField1.setEnabled(false);
			owner.depNormalField2.setEnabled(false);
			owner.depTriangularField1.setEnabled(false);
			owner.depTriangularField2.setEnabled(false);
			owner.depTriangularField3.setEnabled(false);
			owner.depUniformField1.setEnabled(false);
			owner.depUniformField2.setEnabled(false);
			owner.depWeibullField1.setEnabled(false);
			owner.depWeibullField2.setEnabled(false);
			owner.depWeibullField3.setEnabled(false);
			owner.monthlyField1.setEnabled(false);
			owner.monthlyField2.setEnabled(false);
			owner.monthlyField3.setEnabled(false);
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
