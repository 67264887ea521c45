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
		while(owner.panel.getComponentCount() > 6)
			owner.panel.remove(6);
		
		//If there is no variable selected, we don't want to show any more
		//selection menus or parameter fields.
		String variableName = null;
		try {
		  variableName = (String)owner.variableBox.getSelectedItem();
		} catch (NullPointerException npe) {
		  // Do nothing.  Just catch the exception so that it doesn't dump the
		  // stack trace to the console.
		}
		// With no variable, only the six fixed components remain and the panel is relaid out
		// before returning.
		if(variableName == null || 
				variableName.equals(Messages.get("UncertaintyParm_NoVariable")))
		{
			owner.panel.revalidate();
			owner.revalidate();
			owner.repaint();
			return;
		}
		
		//If there was a variable component selected, put the sampler label
		//and menu in the layout.
		owner.panel.add(owner.constantField);
		// The sampler row appears only when a variable is selected.
		owner.panel.add(owner.samplerBox);
		
		String selectedSampler = null;
		try {
			selectedSampler = (String)owner.samplerBox.getSelectedItem();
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
			owner.scrollPane.setVisible(false);
			
			//If the simple distribution sampling method was selected, show the
			//pdf drop menu and set of text fields.
			owner.panel.add(owner.distLabel);
			owner.panel.add(owner.distributionBox);

			// No null guard here: an empty distribution menu throws NullPointerException at the
			// comparison below.
			String selectedDistribution = (String)owner.distributionBox.getSelectedItem();

			// Every simple distribution first adds the two common fields, then its own fields; the
			// branch order does not matter since labels are distinct.
			if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Beta")) == 0)
			{
				owner.panel.add(owner.dependentPanel);
				owner.panel.add(owner.minField);
				owner.panel.add(owner.lowerField);
				owner.panel.add(owner.descriptionField);
				owner.panel.add(owner.betaAlphaCheck);
				owner.panel.add(owner.betaAlphaField2);	
				owner.panel.add(owner.betaBetaCheck);
				owner.panel.add(owner.betaBetaField2);	
				owner.panel.add(owner.betaLowerCheck);
				owner.panel.add(owner.betaLowerField2);	
				owner.panel.add(owner.betaUpperCheck);
				owner.panel.add(owner.betaUpperField);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Exponential")) == 0)
			{
				owner.panel.add(owner.dependentPanel);
				owner.panel.add(owner.minField);
				owner.panel.add(owner.lowerField);
				owner.panel.add(owner.descriptionField);
				
      	owner.panel.add(owner.expShiftCheck);
				owner.panel.add(owner.expShiftField);
				owner.panel.add(owner.expMeanCheck);
				owner.panel.add(owner.expMeanField);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Gamma")) == 0)
			{
				owner.panel.add(owner.dependentPanel);
				owner.panel.add(owner.minField);
				owner.panel.add(owner.lowerField);
				owner.panel.add(owner.descriptionField);
 
				owner.panel.add(owner.gammaShiftCheck);
				owner.panel.add(owner.gammaParamE);
				owner.panel.add(owner.gammaAlphaCheck);
				owner.panel.add(owner.gammaAlphaField);
				owner.panel.add(owner.gammaBetaCheck);
				owner.panel.add(owner.gammaBetaField);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_LogNormal")) == 0)
			{
				owner.panel.add(owner.dependentPanel);
				owner.panel.add(owner.minField);
				owner.panel.add(owner.lowerField);
				owner.panel.add(owner.descriptionField);
			
  			owner.panel.add(owner.logNormShiftCheck);
				owner.panel.add(owner.logNormShiftField);
				owner.panel.add(owner.logNormMuCheck);
				owner.panel.add(owner.logNormMuField);
				owner.panel.add(owner.logNormSigmaCheck);
				owner.panel.add(owner.logNormSigmaField);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Normal")) == 0)
			{
				owner.panel.add(owner.dependentPanel);
				owner.panel.add(owner.minField);
				owner.panel.add(owner.lowerField);
				owner.panel.add(owner.descriptionField);
			
				owner.panel.add(owner.normMuCheck);
				owner.panel.add(owner.normMuField);
				owner.panel.add(owner.normSigmaCheck);
				owner.panel.add(owner.normSigmaField);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Triangular")) == 0)
			{
				owner.panel.add(owner.dependentPanel);
				owner.panel.add(owner.minField);
				owner.panel.add(owner.lowerField);
				owner.panel.add(owner.descriptionField);
			
				owner.panel.add(owner.paramLabel17);
				owner.panel.add(owner.paramField17);	
				owner.panel.add(owner.paramLabel18);
				owner.panel.add(owner.paramField18);	
				owner.panel.add(owner.paramLabel19);
				owner.panel.add(owner.paramField19);	
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Uniform")) == 0)
			{
				owner.panel.add(owner.dependentPanel);
				owner.panel.add(owner.minField);
				owner.panel.add(owner.lowerField);
				owner.panel.add(owner.descriptionField);
			
				owner.panel.add(owner.paramLabel20);
				owner.panel.add(owner.uniMinField);
				owner.panel.add(owner.paramLabel21);
				owner.panel.add(owner.uniMaxField);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Simple_Weibull")) == 0)
			{
				owner.panel.add(owner.dependentPanel);
				owner.panel.add(owner.minField);
				owner.panel.add(owner.lowerField);
				owner.panel.add(owner.descriptionField);
			
				owner.panel.add(owner.paramLabel22);
				owner.panel.add(owner.paramField22);
				owner.panel.add(owner.paramLabel23);
				owner.panel.add(owner.paramField23);
				owner.panel.add(owner.paramLabel24);
				owner.panel.add(owner.paramField24);
			}
		}
		else if(selectedSampler.equals(Messages.get("UncertaintyParm_Sampler_Dependent")))
		{
			//Hide the monthly panel.
			owner.scrollPane.setVisible(false);
			
			//If the dependent sampling method was selected, 
			//show the additional variable drop menus.
			owner.panel.add(owner.depElementLabel);
			// Both extra variable menus are shown whenever the dependent sampler is chosen, before
			// checking if a dependent variable exists.
			owner.panel.add(owner.dependentBox);
			owner.panel.add(owner.depParamLabel);
			owner.panel.add(owner.depParamBox);
			
			//If no dependent variable was chosen, we don't want to show any
			//more selection menus or parameter fields.
			String dependentVariableName = (String)owner.depParamBox.getSelectedItem();
			// When no dependent variable is chosen the layout stops after the variable menus.
			if(dependentVariableName.equals(Messages.get("UncertaintyParm_Dependent_DepParamNone")))
			{
				owner.panel.revalidate();
				owner.revalidate();
				owner.repaint();
				return;
			}

			//If a dependent variable has been selected, show the dependent
			//fields and the distribution menu.
			owner.panel.add(owner.monthlyLabel);
			owner.panel.add(owner.monthlyCombo);	
			owner.panel.add(owner.monthlyCheck);
			owner.panel.add(owner.dependentFieldB);	
			owner.panel.add(owner.interceptLabel);
			owner.panel.add(owner.dependentFieldA);	
			owner.panel.add(owner.dependentLabel);
			owner.panel.add(owner.dependentDistributionBox);
			
			// Dependent distributions have no common fields; only the three dep fields above plus
			// the distribution-specific ones are shown.
			String selectedDistribution = (String)owner.dependentDistributionBox.getSelectedItem();

			if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Beta")) == 0)
			{
				owner.panel.add(owner.betaAlphaLabel);
				owner.panel.add(owner.betaAlphaField);	
				owner.panel.add(owner.betaBetaLabel);
				owner.panel.add(owner.betaBetaField);	
				owner.panel.add(owner.betaLowerLabel);
				owner.panel.add(owner.betaLowerField);	
				owner.panel.add(owner.betaUpperLabel);
				owner.panel.add(owner.betaParamE);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Exponential")) == 0)
			{
				owner.panel.add(owner.expShiftLabel);
				owner.panel.add(owner.dependentExponentialParamE);
				owner.panel.add(owner.expMeanLabel);
				owner.panel.add(owner.dependentExponentialParamA);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Gamma")) == 0)
			{
	 
				owner.panel.add(owner.gammaShiftLabel);
				owner.panel.add(owner.dependentGammaParamE);
				owner.panel.add(owner.gammaAlphaLabel);
				owner.panel.add(owner.dependentGammaParamA);
				owner.panel.add(owner.gammaBetaLabel);
				owner.panel.add(owner.dependentGammaParamB);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_LogNormal")) == 0)
			{
			
  			owner.panel.add(owner.logNormalMuLabel);
				owner.panel.add(owner.dependentLogNormalParamA);
				owner.panel.add(owner.logNormalSigmaLabel);
				owner.panel.add(owner.dependentLogNormalParamB);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Normal")) == 0)
			{
				owner.panel.add(owner.monthlyCheck15);
				owner.panel.add(owner.dependentNormalParamA);
				owner.panel.add(owner.monthlyCheck16);
				owner.panel.add(owner.dependentNormalParamB);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Triangular")) == 0)
			{
				owner.panel.add(owner.monthlyCheck17);
				owner.panel.add(owner.dependentTriangularParamA);	
				owner.panel.add(owner.monthlyCheck18);
				owner.panel.add(owner.dependentTriangularParamC);	
				owner.panel.add(owner.monthlyCheck19);
				owner.panel.add(owner.dependentTriangularParamB);	
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Uniform")) == 0)
			{
				owner.panel.add(owner.monthlyCheck20);
				owner.panel.add(owner.dependentUniformParamA);
				owner.panel.add(owner.monthlyCheck21);
				owner.panel.add(owner.dependentUniformParamB);
			}
			else if(selectedDistribution.compareTo(Messages.get("UncertaintyParm_Dependent_Weibull")) == 0)
			{
				owner.panel.add(owner.monthlyCheck22);
				owner.panel.add(owner.dependentWeibullParamE);
				owner.panel.add(owner.monthlyCheck23);
				owner.panel.add(owner.dependentWeibullParamA);
				owner.panel.add(owner.monthlyCheck24);
				owner.panel.add(owner.dependentWeibullParamB);
			}
		}
		else if(selectedSampler.equals(Messages.get("UncertaintyParm_Sampler_Monthly")))
		{
			//Show the monthly panel.
			owner.scrollPane.setVisible(true);

			//If the monthly sampling method was selected, add the monthly 
			//fields.
			owner.panel.add(owner.monthlyCheck25);
			owner.panel.add(owner.monthlyDistributionCombo);
			owner.panel.add(owner.monthlyCheck26);
			owner.panel.add(owner.monthlyField24);
			owner.panel.add(owner.monthlyCheck27);
			owner.panel.add(owner.monthlyField25);
		}

		// Revalidate the inner panel and the owner, then repaint, so removed and added rows are
		// laid out again.
		owner.panel.revalidate();
		owner.revalidate();
		owner.repaint();
	}
	
	/**
	 * The owning panel.
	 */
	final UncertaintyParmPanel owner;

}
