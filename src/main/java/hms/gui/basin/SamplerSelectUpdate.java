/*
 * Runnable that sets the owner's sampler drop menu to the label that matches a SamplingMethod,
 * both as the item shown and as its initial selection. The label chosen here is the one
 * ParamPanelRefresh later reads to decide which fields to lay out.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.montecarlo.SamplingMethod;

/**
 * Wrap an update to the sampler selection drop menu in a one-time
 * executable.
 *
 */
class SamplerSelectUpdate
	implements Runnable
{
	SamplerSelectUpdate(UncertaintyParmPanel owner, SamplingMethod value)
	{
		this.owner = owner;
		this.method = value;
	}
	
	public void run()
	{
		if(owner.closed)
			return;

		// method must not be null, since equals is called on it. MONTHLY_PDF maps to the monthly
		// label and COMBINATION to the dependent label. PDF, or any other value, maps to the
		// simple label.
		if(method.equals(SamplingMethod.PDF))
		{
			owner.samplerBox.setSelectedItem(Messages.get("UncertaintyParm_Sampler_Simple"));
			owner.samplerBox.setInitialSelection(Messages.get("UncertaintyParm_Sampler_Simple"));
		}
		else if(method.equals(SamplingMethod.MONTHLY_PDF))
		{
			owner.samplerBox.setSelectedItem(Messages.get("UncertaintyParm_Sampler_Monthly"));
			owner.samplerBox.setInitialSelection(Messages.get("UncertaintyParm_Sampler_Monthly"));
		}
		else if(method.equals(SamplingMethod.COMBINATION))
		{
			owner.samplerBox.setSelectedItem(Messages.get("UncertaintyParm_Sampler_Dependent"));
			owner.samplerBox.setInitialSelection(Messages.get("UncertaintyParm_Sampler_Dependent"));
		}
    else
		{
			owner.samplerBox.setSelectedItem(Messages.get("UncertaintyParm_Sampler_Simple"));
			owner.samplerBox.setInitialSelection(Messages.get("UncertaintyParm_Sampler_Simple"));
		}
	}
	
	final UncertaintyParmPanel owner;
	private final SamplingMethod method;
}
