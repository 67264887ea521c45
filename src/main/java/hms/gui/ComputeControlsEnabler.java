package hms.gui;

/**
 * Starts by disabling every control. It then re-enables only the controls for a computed run,
 * trial or depth-area analysis whose basin name matches the basin name of the map frame.
 */
class ComputeControlsEnabler implements Runnable
{
	final MainFrame owner;
	private final hms.model.project.ComputeRun compute;

	ComputeControlsEnabler(final MainFrame owner, final hms.model.project.ComputeRun compute)
	{
		this.owner = owner;
		this.compute = compute;
	}
	public void run()
	{
		owner.computeTrialButton.setEnabled(false);
		owner.gisImportItem.setEnabled(false);
		owner.gisFeatureItem.setEnabled(false);
		owner.gisSnapItem.setEnabled(false);
		owner.gisZoomItem.setEnabled(false);
		owner.flowCompareMenuItem.setEnabled(false);
		owner.gisMeasureItem.setEnabled(false);
		owner.gisPrintItem.setEnabled(false);
		owner.gisHelpItem.setEnabled(false);

		// Each cast below relies on the type check just made. A NullPointerException anywhere in
		// the chain is caught, which leaves the controls disabled. A forecast, or any other type,
		// enables nothing.
		if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.RUN))
		{
			try
			{
				if(owner.hasMapFrame())
				{
					if(hms.model.data.DataUtil.getNameComparator().equals(owner.getMapFrame().getBasinName(), compute.getBasinName()))
					{
						if(((hms.model.project.Run)compute).isComplete())
						{
							owner.gisImportItem.setEnabled(true);
							owner.computeTrialButton.setEnabled(true);
						}
					}
				}
			} 
			catch (NullPointerException e) 
			{
			}
		}

		else if (compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.TRIAL))
		{
			try
			{
				if(owner.hasMapFrame())
				{
					if(hms.model.data.DataUtil.getNameComparator().equals(owner.getMapFrame().getBasinName(), compute.getBasinName()) )
					{
						if(((hms.model.project.optimizer.OptimizerTrial)compute).isComplete())
						{
							owner.gisFeatureItem.setEnabled(true);
							owner.gisSnapItem.setEnabled(true);
							owner.gisZoomItem.setEnabled(true);
							owner.flowCompareMenuItem.setEnabled(true);
							owner.gisMeasureItem.setEnabled(true);
							owner.gisPrintItem.setEnabled(true);
						}
					}
				}
			} 
			catch (NullPointerException e) 
			{
			}
		}
		else if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.DEPTH_AREA))
		{
			try
			{
				if(owner.hasMapFrame())
				{
					if(hms.model.data.DataUtil.getNameComparator().equals(owner.getMapFrame().getBasinName(), compute.getBasinName()))
					{
						if(((hms.model.project.analysis.DepthAreaAnalysis)compute).isComplete())
						{
							owner.gisHelpItem.setEnabled(true);
						}
					}
				}
			} 
			catch (NullPointerException e) 
			{
			}
		}
		else if(compute != null && compute
				.getComputeType().equals(hms.model.project.ComputeType.FORECAST))
		{

		}
	}
}
