/*
 * Declares what the compute logic reads from a run: its name and compute type, the basin and Met
 * names, the DSS file and record key, the time window, ratio options and flow-ratio flags, start
 * and save state settings, the data and simulation variants, the execution time and the results
 * handle.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.analysis.ComputeResults;

/**
 * ComputeRun is a common interface for the runs handled by the compute logic.
 */
public interface ComputeRun {

	public String getName();
	public ComputeType getComputeType();

	public void dispose();

	public String getBasinName();
	public String getMetName();
	public String getRecordKey();
	public String getDssFile();
	public TimeWindow getTimeWindow();
	public RatioType getRunOptions();
	public ParameterValue getRatioSettings();
	public boolean isUseFlowRatioForSubbasins();
	public boolean isUseFlowRatioForSources();
	public HecTime getExecutionTime();
	public void storeExecutionTime(HecTime value);
	public String ensureLogFile();
	public boolean isSaveStateAtEndOfRunFlag();
	public String getStartStateName();
	public String getSaveStateName();
	public boolean isStartStateLoaded();
	public HecTime getSaveTime();
	public String getDataVariantName();
	public SimulationVariant getSimulationVariant();
	public ComputeResults getRunHandle();
}
