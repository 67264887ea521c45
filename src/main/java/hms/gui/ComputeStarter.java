/*
 * Launches the current project compute on the event thread. It marks the application busy, opens
 * the progress window that matches the compute type, and submits that type's task to the engine
 * executors. If there is no current compute, or it is a Monte Carlo compute, it clears the busy
 * flag instead.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.model.project.analysis.Analysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.EngineExecutors;
import hms.util.task.AnalysisQueryTask;
import hms.util.task.BasinOptimizerOpenTask;
import hms.util.task.ForecastLoadTask;
import hms.util.task.RunSetupTask;

/* package */ class ComputeStarter implements Runnable {

	final ComputeIconManager manager;

	ComputeStarter(ComputeIconManager owner) {
		manager = owner;
	}

	@Override
	public void run() {
		// If the app can't mark itself busy, don't try to compute.
		try {
			Hms.hmsDialogManager().setBusy(true);
		} catch (Exception e) {
			return;
		}
		ComputeRun compute = DataManager.getCurrentProjectSettings();
		if (compute != null) {
			if (compute.getComputeType().equals(ComputeType.RUN)) {
				// Each branch casts to the class that matches the compute type, so a compute whose
				// type and class disagree throws ClassCastException.
				Run run = (Run) compute;
				new RunFrame(run.getName(), run.getBasinName(), run.getMetName(), run.getControlName()).start();
				// In each launching branch the window opens before the task is queued, and the
				// busy flag is left set. All four task constructors receive false.
				EngineExecutors.submitParallel(new RunSetupTask(compute.getName(), false));
			} else if (compute.getComputeType().equals(ComputeType.TRIAL)) {
				OptimizerTrial trial = (OptimizerTrial) compute;
				new OptimizationProgressDialog(trial.getTrialName(), trial.getBasinName(), trial.getMetName()).start();
				EngineExecutors.submitParallel(new BasinOptimizerOpenTask(compute.getName(), false));
			} else if (compute.getComputeType().equals(ComputeType.DEPTH_AREA)) {
				Analysis analysis = (Analysis) compute;
				new AnalysisFrame(DataManager.getProject(), analysis).showProgress();
				EngineExecutors.submitParallel(new AnalysisQueryTask(compute.getName(), false));
			} else if (compute.getComputeType().equals(ComputeType.FORECAST)) {
				Forecast forecast = (Forecast) compute;
				new ForecastFrame(forecast.getName(), forecast.getBasinName(), forecast
					.getMetName()).start();
				EngineExecutors.submitParallel(new ForecastLoadTask(compute.getName(), false));
			} else if (compute.getComputeType().equals(ComputeType.MONTE_CARLO)) {
				// Monte Carlo computes are not started from here.
				clearBusy();
			}
		} else {
			clearBusy();
		}
	}

	/**
	 * Clears the busy flag and ignores any exception. It is static because it uses no instance
	 * state.
	 */
	private static void clearBusy() {
		try {
			Hms.hmsDialogManager().setBusy(false);
		} catch (Exception e) {
			// Nothing more can be done if the flag cannot be cleared.
		}
	}
}
