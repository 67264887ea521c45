package hms.gui.basin;

import hms.Messages;

/**
 * Switch the editable components in the panel to match the type of sampling
 * method in use.
 *
 */
class ParamPanelRefresh implements Runnable
{
	/**
	 * Initialize the refresh with its owning panel.
	 * @param caller The panel.
	 */
	ParamPanelRefresh(UncertaintyParmPanel caller)
	{
		owner = caller;
	}

	/**
	 * Execute the layout update.
	 *
	 */
	public void run()
	{
		// Rebuilds the layout from scratch each run; skipped once the panel is closed.
		if(owner.closed)
			return;

		//Remove all components after the first six, which always stay in
		//the layout.
		while(owner.paramPanel.getComponentCount() > 6)
			owner.paramPanel.remove(6);
		
		//If there is no variable selected, we don't want to show any more
		//selection menus or parameter fields.
		String variableName = null;
		try {
		  variableName = (String)owner.variableSelect.getSelectedItem();
		} catch (NullPointerException npe) {
		  // Do nothing.  Just catch the exception so that it doesn't dump the
		  // stack trace to the console.
		}
		// With no variable, only the six fixed components remain and the panel is relaid out
		// before returning.
		if(variableName == null || 
				variableName.equals(Messages.get("UncertaintyParm_NoVariable")))
		{
			owner.paramPanel.revalidate();
			owner.revalidate();
			owner.repaint();
			return;
		}
		
		//If there was a variable component selected, put the sampler label
		//and menu in the layout.
		owner.paramPanel.add(owner.samplerLabel);
		// The sampler row appears only when a variable is selected.
		owner.paramPanel.add(owner.samplerSelect);
		
		String selectedSampler = null;
		try {
			selectedSampler = (String)owner.samplerSelect.getSelectedItem();
		} catch(NullPointerException npe) {
      // Do nothing.  Just catch the exception so that it doesn't dump the
      // stack trace to the console.
		}
		// A missing sampler choice is treated as the simple sampler.
		if(selectedSampler == null)
			selectedSampler = Messages.get("UncertaintyParm_Sampler_Simple");
		
		//Add the fields specific to the selected sampler method.
		if(selectedSampler.equals(Messages.get("UncertaintyParm_Sampler_Simple")))
		{
			//Hide the monthly panel.
			owner.monthlyPanel.setVisible(false);
			
			//If the simple distribution sampling method was selected, show the
			//pdf drop menu and set of text fields.
			owner.paramPanel.add(owner.distributionLabel);
			owner.paramPanel.add(owner.distributionSelect);

			// No null guard here: an empty distribution menu throws NullPointerException at the
			// comparison below.
			String selectedDistribution = (String)owner.distributionSelect.getSelectedItem();

			// Every simple distribution first adds the two common fields, then its own fields; the
			// branch order does not matter since labels are distinct.
			if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Beta")) == 0)
			{
				owner.paramPanel.add(owner.commonLabel1);
				owner.paramPanel.add(owner.commonField1);
				owner.paramPanel.add(owner.commonLabel2);
				owner.paramPanel.add(owner.commonField2);
				owner.paramPanel.add(owner.betaLabel1);
				owner.paramPanel.add(owner.betaField1);	
				owner.paramPanel.add(owner.betaLabel2);
				owner.paramPanel.add(owner.betaField2);	
				owner.paramPanel.add(owner.betaLabel3);
				owner.paramPanel.add(owner.betaField3);	
				owner.paramPanel.add(owner.betaLabel4);
				owner.paramPanel.add(owner.betaField4);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Exponential")) == 0)
			{
				owner.paramPanel.add(owner.commonLabel1);
				owner.paramPanel.add(owner.commonField1);
				owner.paramPanel.add(owner.commonLabel2);
				owner.paramPanel.add(owner.commonField2);
				
      	owner.paramPanel.add(owner.expLabel1);
				owner.paramPanel.add(owner.expField1);
				owner.paramPanel.add(owner.expLabel2);
				owner.paramPanel.add(owner.expField2);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Gamma")) == 0)
			{
				owner.paramPanel.add(owner.commonLabel1);
				owner.paramPanel.add(owner.commonField1);
				owner.paramPanel.add(owner.commonLabel2);
				owner.paramPanel.add(owner.commonField2);
 
				owner.paramPanel.add(owner.gammaLabel1);
				owner.paramPanel.add(owner.gammaField1);
				owner.paramPanel.add(owner.gammaLabel2);
				owner.paramPanel.add(owner.gammaField2);
				owner.paramPanel.add(owner.gammaLabel3);
				owner.paramPanel.add(owner.gammaField3);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_LogNormal")) == 0)
			{
				owner.paramPanel.add(owner.commonLabel1);
				owner.paramPanel.add(owner.commonField1);
				owner.paramPanel.add(owner.commonLabel2);
				owner.paramPanel.add(owner.commonField2);
			
  			owner.paramPanel.add(owner.logNormalLabel1);
				owner.paramPanel.add(owner.logNormalField1);
				owner.paramPanel.add(owner.logNormalLabel2);
				owner.paramPanel.add(owner.logNormalField2);
				owner.paramPanel.add(owner.logNormalLabel3);
				owner.paramPanel.add(owner.logNormalField3);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Normal")) == 0)
			{
				owner.paramPanel.add(owner.commonLabel1);
				owner.paramPanel.add(owner.commonField1);
				owner.paramPanel.add(owner.commonLabel2);
				owner.paramPanel.add(owner.commonField2);
			
				owner.paramPanel.add(owner.normalLabel1);
				owner.paramPanel.add(owner.normalField1);
				owner.paramPanel.add(owner.normalLabel2);
				owner.paramPanel.add(owner.normalField2);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Triangular")) == 0)
			{
				owner.paramPanel.add(owner.commonLabel1);
				owner.paramPanel.add(owner.commonField1);
				owner.paramPanel.add(owner.commonLabel2);
				owner.paramPanel.add(owner.commonField2);
			
				owner.paramPanel.add(owner.triangularLabel1);
				owner.paramPanel.add(owner.triangularField1);	
				owner.paramPanel.add(owner.triangularLabel2);
				owner.paramPanel.add(owner.triangularField2);	
				owner.paramPanel.add(owner.triangularLabel3);
				owner.paramPanel.add(owner.triangularField3);	
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Uniform")) == 0)
			{
				owner.paramPanel.add(owner.commonLabel1);
				owner.paramPanel.add(owner.commonField1);
				owner.paramPanel.add(owner.commonLabel2);
				owner.paramPanel.add(owner.commonField2);
			
				owner.paramPanel.add(owner.uniformLabel1);
				owner.paramPanel.add(owner.uniformField1);
				owner.paramPanel.add(owner.uniformLabel2);
				owner.paramPanel.add(owner.uniformField2);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Weibull")) == 0)
			{
				owner.paramPanel.add(owner.commonLabel1);
				owner.paramPanel.add(owner.commonField1);
				owner.paramPanel.add(owner.commonLabel2);
				owner.paramPanel.add(owner.commonField2);
			
				owner.paramPanel.add(owner.weibullLabel1);
				owner.paramPanel.add(owner.weibullField1);
				owner.paramPanel.add(owner.weibullLabel2);
				owner.paramPanel.add(owner.weibullField2);
				owner.paramPanel.add(owner.weibullLabel3);
				owner.paramPanel.add(owner.weibullField3);
			}
		}
		else if(selectedSampler.equals(Messages.get("UncertaintyParm_Sampler_Dependent")))
		{
			//Hide the monthly panel.
			owner.monthlyPanel.setVisible(false);
			
			//If the dependent sampling method was selected, 
			//show the additional variable drop menus.
			owner.paramPanel.add(owner.secondVariableLabel);
			// Both extra variable menus are shown whenever the dependent sampler is chosen, before
			// checking if a dependent variable exists.
			owner.paramPanel.add(owner.secondVariableSelect);
			owner.paramPanel.add(owner.thirdVariableLabel);
			owner.paramPanel.add(owner.thirdVariableSelect);
			
			//If no dependent variable was chosen, we don't want to show any
			//more selection menus or parameter fields.
			String dependentVariableName = (String)owner.thirdVariableSelect.getSelectedItem();
			// When no dependent variable is chosen the layout stops after the variable menus.
			if(dependentVariableName.equals(Messages.get("UncertaintyParm_Dependent_DepParamNone")))
			{
				owner.paramPanel.revalidate();
				owner.revalidate();
				owner.repaint();
				return;
			}

			//If a dependent variable has been selected, show the dependent
			//fields and the distribution menu.
			owner.paramPanel.add(owner.depLabel1);
			owner.paramPanel.add(owner.depField1);	
			owner.paramPanel.add(owner.depLabel2);
			owner.paramPanel.add(owner.depField2);	
			owner.paramPanel.add(owner.depLabel3);
			owner.paramPanel.add(owner.depField3);	
			owner.paramPanel.add(owner.depDistributionLabel);
			owner.paramPanel.add(owner.depDistributionSelect);
			
			// Dependent distributions have no common fields; only the three dep fields above plus
			// the distribution-specific ones are shown.
			String selectedDistribution = (String)owner.depDistributionSelect.getSelectedItem();

			if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Beta")) == 0)
			{
				owner.paramPanel.add(owner.depBetaLabel1);
				owner.paramPanel.add(owner.depBetaField1);	
				owner.paramPanel.add(owner.depBetaLabel2);
				owner.paramPanel.add(owner.depBetaField2);	
				owner.paramPanel.add(owner.depBetaLabel3);
				owner.paramPanel.add(owner.depBetaField3);	
				owner.paramPanel.add(owner.depBetaLabel4);
				owner.paramPanel.add(owner.depBetaField4);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Exponential")) == 0)
			{
				owner.paramPanel.add(owner.depExpLabel1);
				owner.paramPanel.add(owner.depExpField1);
				owner.paramPanel.add(owner.depExpLabel2);
				owner.paramPanel.add(owner.depExpField2);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Gamma")) == 0)
			{
	 
				owner.paramPanel.add(owner.depGammaLabel1);
				owner.paramPanel.add(owner.depGammaField1);
				owner.paramPanel.add(owner.depGammaLabel2);
				owner.paramPanel.add(owner.depGammaField2);
				owner.paramPanel.add(owner.depGammaLabel3);
				owner.paramPanel.add(owner.depGammaField3);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_LogNormal")) == 0)
			{
			
  			owner.paramPanel.add(owner.depLogNormalLabel1);
				owner.paramPanel.add(owner.depLogNormalField1);
				owner.paramPanel.add(owner.depLogNormalLabel2);
				owner.paramPanel.add(owner.depLogNormalField2);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Normal")) == 0)
			{
				owner.paramPanel.add(owner.depNormalLabel1);
				owner.paramPanel.add(owner.depNormalField1);
				owner.paramPanel.add(owner.depNormalLabel2);
				owner.paramPanel.add(owner.depNormalField2);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Triangular")) == 0)
			{
				owner.paramPanel.add(owner.depTriangularLabel1);
				owner.paramPanel.add(owner.depTriangularField1);	
				owner.paramPanel.add(owner.depTriangularLabel2);
				owner.paramPanel.add(owner.depTriangularField2);	
				owner.paramPanel.add(owner.depTriangularLabel3);
				owner.paramPanel.add(owner.depTriangularField3);	
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Uniform")) == 0)
			{
				owner.paramPanel.add(owner.depUniformLabel1);
				owner.paramPanel.add(owner.depUniformField1);
				owner.paramPanel.add(owner.depUniformLabel2);
				owner.paramPanel.add(owner.depUniformField2);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Weibull")) == 0)
			{
				owner.paramPanel.add(owner.depWeibullLabel1);
				owner.paramPanel.add(owner.depWeibullField1);
				owner.paramPanel.add(owner.depWeibullLabel2);
				owner.paramPanel.add(owner.depWeibullField2);
				owner.paramPanel.add(owner.depWeibullLabel3);
				owner.paramPanel.add(owner.depWeibullField3);
			}
		}
		else if(selectedSampler.equals(Messages.get("UncertaintyParm_Sampler_Monthly")))
		{
			//Show the monthly panel.
			owner.monthlyPanel.setVisible(true);

			//If the monthly sampling method was selected, add the monthly 
			//fields.
			owner.paramPanel.add(owner.monthlyLabel1);
			owner.paramPanel.add(owner.monthlyField1);
			owner.paramPanel.add(owner.monthlyLabel2);
			owner.paramPanel.add(owner.monthlyField2);
			owner.paramPanel.add(owner.monthlyLabel3);
			owner.paramPanel.add(owner.monthlyField3);
		}

		// Revalidate the inner panel and the owner, then repaint, so removed and added rows are
		// laid out again.
		owner.paramPanel.revalidate();
		owner.revalidate();
		owner.repaint();
	}
	
	/**
	 * The owning panel.
	 */
	final UncertaintyParmPanel owner;

}
