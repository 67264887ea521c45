/*
 * Disables the graph, summary-table and time-series-table items for the given compute's type: run,
 * optimizer trial, forecast or depth-area. In every case it also disables the compute forecast,
 * depth and uncertainty buttons. Monte Carlo, other types and a null compute lose only those three
 * buttons, and nothing is enabled here.
 */
package hms.gui;

class ComputeSecondaryControlsDisabler implements  Runnable
{
	final MainFrame owner;
	private final hms.model.project.ComputeRun compute;

	ComputeSecondaryControlsDisabler(final MainFrame owner, final hms.model.project.ComputeRun compute)
	{
		this.owner = owner;
		this.compute = compute;
	}
	public void run()
	{
		// Each branch tests compute for null on its own, so a null compute falls through to the
		// final else.
		if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.RUN))
		{
			// Run result views; the trial button and the global table for runs are handled by
			// ComputeControlsDisabler.
			owner.runGraphMenuItem.setEnabled(false);
			owner.runSumTableMenuItem.setEnabled(false);
			owner.runTimeSeriesTableMenuItem.setEnabled(false);
			owner.computeForecastButton.setEnabled(false);
			owner.computeDepthButton.setEnabled(false);
			owner.computeUncertaintyButton.setEnabled(false);
		}

		else if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.TRIAL))
		{
			// Optimizer trial results use the opt-prefixed items.
			owner.optGraphMenuItem.setEnabled(false);
			owner.optSumTableMenuItem.setEnabled(false);
			owner.optTimeSeriesTableMenuItem.setEnabled(false);
			owner.computeForecastButton.setEnabled(false);
			owner.computeDepthButton.setEnabled(false);
			owner.computeUncertaintyButton.setEnabled(false);
		}

		else if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.FORECAST))
		{
			owner.forGraphMenuItem.setEnabled(false);
			owner.forSumTableMenuItem.setEnabled(false);
			owner.forTimeSeriesTableMenuItem.setEnabled(false);
			owner.computeForecastButton.setEnabled(false);
			owner.computeDepthButton.setEnabled(false);
			owner.computeUncertaintyButton.setEnabled(false);
		}

		else if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.DEPTH_AREA))
		{
			// Depth-area computes also disable the depth-area peak-flow summary, select-point, graph,
			// summary-table and time-series-table items.
			owner.daaPeakFlowSummaryMenuItem.setEnabled(false);
			owner.daaSelectPointMenu.setEnabled(false);
			owner.daaGraphMenuItem.setEnabled(false);
			owner.daaSumTableMenuItem.setEnabled(false);
			owner.daaTimeSeriesTableMenuItem.setEnabled(false);
			owner.computeForecastButton.setEnabled(false);
			owner.computeDepthButton.setEnabled(false);
			owner.computeUncertaintyButton.setEnabled(false);
		}

		else if(compute != null && compute.getComputeType().equals(hms.model.project.ComputeType.MONTE_CARLO))
		{
			// Monte Carlo has no result items of its own here, so it does the same as the default
			// branch.
			owner.computeForecastButton.setEnabled(false);
			owner.computeDepthButton.setEnabled(false);
			owner.computeUncertaintyButton.setEnabled(false);
		}
		else
		{
			owner.computeForecastButton.setEnabled(false);
			owner.computeDepthButton.setEnabled(false);
			owner.computeUncertaintyButton.setEnabled(false);
		}
	}
}
