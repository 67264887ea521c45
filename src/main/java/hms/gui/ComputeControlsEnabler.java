/*
 * Recomputes the compute trial button and the run, optimizer and depth-area result items for one
 * compute. All nine items are disabled first. Only the items that match the compute's type are
 * then enabled, and only when a map frame exists, its basin name matches the compute's basin under
 * the DataUtil name comparator, and the compute reports itself complete. Any other type, or a null
 * compute, leaves everything disabled.
 */
package hms.gui;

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
		owner.runGlobalTableMenuItem.setEnabled(false);
		owner.optObjFunctionSummaryMenuItem.setEnabled(false);
		owner.optParamsSummaryMenuItem.setEnabled(false);
		owner.optHydrographCompareMenuItem.setEnabled(false);
		owner.flowCompareMenuItem.setEnabled(false);
		owner.optResidualsMenuItem.setEnabled(false);
		owner.optObjFunctionGraphMenuItem.setEnabled(false);
		owner.daaPeakFlowSummaryMenuItem.setEnabled(false);

		// A RUN compute is cast to Run below, so it must be a Run instance or a ClassCastException
		// escapes.
		if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.RUN))
		{
			// A NullPointerException from any call in this chain is caught and ignored, so the
			// items keep the disabled state set above.
			try
			{
				if(owner.hasMapFrame())
				{
					if(hms.model.data.DataUtil.getNameComparator().equals(owner.getMapFrame().getBasinName(), compute.getBasinName()))
					{
						if(((hms.model.project.Run)compute).isComplete())
						{
							owner.runGlobalTableMenuItem.setEnabled(true);
							// Both the global table and the trial button need a complete run of
							// the basin shown in the map frame.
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
						// The six optimizer views are enabled together only for a complete
						// OptimizerTrial of the shown basin.
						if(((hms.model.project.optimizer.OptimizerTrial)compute).isComplete())
						{
							owner.optObjFunctionSummaryMenuItem.setEnabled(true);
							owner.optParamsSummaryMenuItem.setEnabled(true);
							owner.optHydrographCompareMenuItem.setEnabled(true);
							owner.flowCompareMenuItem.setEnabled(true);
							owner.optResidualsMenuItem.setEnabled(true);
							owner.optObjFunctionGraphMenuItem.setEnabled(true);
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
						// Only the peak-flow summary depends on a finished depth-area analysis
						// here.
						if(((hms.model.project.analysis.DepthAreaAnalysis)compute).isComplete())
						{
							owner.daaPeakFlowSummaryMenuItem.setEnabled(true);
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
