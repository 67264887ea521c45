package hms.gui;

/**
 * Disables the controls tied to the compute's type. The compute trial button is disabled for every
 * type, including a null compute.
 */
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
		// Each branch repeats the null check, so a null compute, or a type not listed here, falls
		// through to the final else.
		if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.RUN))
		{
			owner.computeTrialButton.setEnabled(false);
			owner.gisImportItem.setEnabled(false);
		}

		else if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.TRIAL))
		{
			owner.computeTrialButton.setEnabled(false);
			owner.gisFeatureItem.setEnabled(false);
			owner.gisSnapItem.setEnabled(false);
			owner.gisZoomItem.setEnabled(false);
			owner.flowCompareMenuItem.setEnabled(false);
			owner.gisMeasureItem.setEnabled(false);
			owner.gisPrintItem.setEnabled(false);
		}
		else if(compute != null && compute
				.getComputeType().equals(hms.model.project.ComputeType.DEPTH_AREA))
		{
			owner.computeTrialButton.setEnabled(false);
			owner.gisHelpItem.setEnabled(false);
		}
		else
		{
			owner.computeTrialButton.setEnabled(false);
		}
	}
}
