/*
 * Disables the compute trial button and the result items tied to the given compute's type: the
 * global table for a run, the six optimizer items for a trial, and the depth-area peak-flow
 * summary for a depth-area analysis.
 */
package hms.gui;

class ComputeControlsDisabler implements Runnable
{
	final MainFrame owner;
	private final hms.model.project.ComputeRun compute;

	ComputeControlsDisabler(final MainFrame owner, final hms.model.project.ComputeRun compute)
	{
		this.owner = owner;
		this.compute = compute;
	}
	public void run()
	{
		if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.RUN))
		{
			owner.computeTrialButton.setEnabled(false);
			owner.runGlobalTableMenuItem.setEnabled(false);
		}

		else if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.TRIAL))
		{
			owner.computeTrialButton.setEnabled(false);
			owner.optObjFunctionSummaryMenuItem.setEnabled(false);
			owner.optParamsSummaryMenuItem.setEnabled(false);
			owner.optHydrographCompareMenuItem.setEnabled(false);
			owner.flowCompareMenuItem.setEnabled(false);
			owner.optResidualsMenuItem.setEnabled(false);
			owner.optObjFunctionGraphMenuItem.setEnabled(false);
		}
		else if(compute != null && compute
				.getComputeType().equals(hms.model.project.ComputeType.DEPTH_AREA))
		{
			owner.computeTrialButton.setEnabled(false);
			owner.daaPeakFlowSummaryMenuItem.setEnabled(false);
		}
		else
		{
			// A null compute, or any type not tested above such as forecast or Monte Carlo,
			// disables only the trial button.
			owner.computeTrialButton.setEnabled(false);
		}
	}
}
