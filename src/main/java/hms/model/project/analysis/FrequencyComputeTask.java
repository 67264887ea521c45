/*
 * Computes a depth-area analysis as a project task. simulate opens a log, prepares the models,
 * then takes each DepthAreaElement of the analysis in turn: it builds that element's components,
 * sets the storm size from the element's total area, runs the basin computation and stores the
 * results in the analysis's DepthAreaResults engine before writing output. Progress is kept in the
 * analysis's ComponentSettings: the second-stage total is the item count, and each element resets
 * the first-stage total. A ModelRuntimeException from any element ends the whole run as failed,
 * while the finally block always detaches the log and ends the run.
 */
package hms.model.project.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.project.ComponentSettings;
import hms.model.project.ProjectSettings2;
import hms.model.project.SimulationVariant;
import hms.model.project.TimeWindow;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class FrequencyComputeTask extends ProjectSettings2 {
	/**
	 * The source of the task's name, DSS file, progress settings, items and results engine.
	 */
	private DepthAreaAnalysis analysis;

	/**
	 * Holds the record key first and then each element's label; getOutputPath returns it, so
	 * output is filed under the element being computed.
	 */
	private String description;
	
	public FrequencyComputeTask(Project p, DepthAreaAnalysis ana, boolean bool) {
		super(p, bool);
		analysis = ana;
	}

	private DepthAreaAnalysis getAnalysis() {
		return analysis;
	}

	private String getAnalysisName() {
		return getAnalysis().getName();
	}

	@Override
	public String getName() {
		return (getAnalysis().getName());
	}

	@Override
	public void setActive(boolean val) {
		DataManager.getProject().getAnalysisManager().setCurrentAnalysis(analysis, val);
	}

	@Override
	protected void execute() {
		ComponentSettings cs;
		cs = getState();
		cs.setModel(this);
		cs.setSecondStageTotal(getAnalysis().getItems().size());
		applyState(cs);
	}

	/**
	 * The met window is set before missing met data is counted, and the time window before the
	 * basin items are counted; their sum becomes the first-stage total.
	 */
	private void computeRecordCount(List components) {
		TimeWindow windows = getRunSettings().getTimeWindow();
		setMetWindow(windows.getStartTime(), windows.getEndTime());
		int firstStageTotal = getMet().countMissingData(components);
		setTimeWindow(windows.getStartTime(), windows.getEndTime());
		firstStageTotal += getBasin().countComputeItems(components);
		getState().setFirstStageTotal(firstStageTotal);
	}

	@Override
	public ComponentSettings getState() {
		return getAnalysis().getSettings();
	}

	@Override
	protected boolean simulate(boolean recompute) {
		// Installed as the error log stream so notices during the run go to this file; the finally
		// block removes it.
		PrintWriter log = openLogWriter();
		ErrorProcessor.setLogFileStream(log);
		DataUtil.setWorkingPath(analysis.getDssFile());
		HecTime timestamp = new HecTime(0);
		try {
			timestamp.setCurrent();
			ErrorProcessor.notifyError(15401, new Object[] {getAnalysisName(), DataUtil.formatTime(timestamp, true)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			initialize();
			// The results engine is emptied before any element is computed.
			getComputeEngine().releaseAll();
			validateWindow();

			if (DataManager.getModel().isAlwaysComputeAllComponents()) {
				recompute = true;
			} else if (analysis.isComplete() != true) {
				recompute = true;
			}

			BasinModel basin = getBasin();
			setDescription(getRunSettings().getRecordKey());
			prepareModels();
			execute();
			ComponentSettings cs = getState();
			cs.finishSecondStage();

			TimeWindow timeWindow = getRunSettings().getTimeWindow();
			// The first and last values of the run time window set the basin's thread count and
			// batch size.
			basin.setComputeThreads(timeWindow.getFirstValue());
			basin.setComputeBatchSize(timeWindow.getLastValue());
			List list = getAnalysis().getItems();
			Iterator iterator = list.iterator();
			// Each item must be a DepthAreaElement; a failure in one element stops the loop, and
			// later elements are not computed.
			while (iterator.hasNext()) {
				DepthAreaElement e = (DepthAreaElement)iterator.next();
				computeAnalysisPoint(e, recompute);
				cs.incrementSecondStage();
			}

			getAnalysis().storeExecutionTime(getCreatedTime());
			writeOutput();

			cs.setSecondStageActive(true);
			HecTime finish = new HecTime(0);
			finish.setCurrent();
			ErrorProcessor.notifyError(15402, new Object[] {getAnalysisName(), DataUtil.formatTime(finish, true)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			finish(true);
			return (true);
		} catch (ModelRuntimeException e) {
			getState().setFirstStageActive(false);
			HecTime end = new HecTime(0);
			end.setCurrent();
			ErrorProcessor.notifyError(15403, new Object[] {getAnalysisName(), DataUtil.formatTime(end, true)}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			finish(false);
			return (false);
		} finally {
			cleanup();
			ErrorProcessor.setLogFileStream(null);
			if (log != null) {
				log.close();
			}
			DataUtil.endRun();
		}
	}

	@Override
	public String getOutputPath() {
		return (description);
	}

	@Override
	public String getName2() {
		return (getAnalysis().getDssFile());
	}

	private void setDescription(String val) {
		description = val;
	}

	/**
	 * The root component's total area must be defined and above zero; an area of 0 reports error
	 * 15404 and throws, which aborts the run. Components are built and installed before counting
	 * and met assignment, and a negative assignment count also aborts. The storm size is then set
	 * from a copy of the area, the basin is run from the window start, and the window is restored
	 * with its end before the results are stored.
	 */
	private void computeAnalysisPoint(DepthAreaElement element, boolean recompute) {
		ParameterValue va = element.getRootComponent().getTotalArea();
		// A storm size must be defined and not be zero or negative
		if (va.isDefined() == true && !(va.getValue().value() <= 0.0)) {
			Meteorology met = getMet();
			FreqHypotheticalPrecip storm = (FreqHypotheticalPrecip)met.getPrecip();
			ParameterValue original = new ParameterValue(va);
			HecTime created = analysis.getExecutionTime();
			SimulationVariant variant = new SimulationVariant();
			variant.setDataVariantName("");
			variant.setDataVariantName("");
			variant.setExecutionTime(created);
			variant.setOutputFPart(element.getLabel());
			setDescription(element.getLabel());
			BasinModel basin = getBasin();
			List components = element.createComponents(basin);
			element.setDisposedComponents(components);
			setComponents(components);
			prepareModels();
			computeRecordCount(components);
			int assigned = met.assignSubBasins(components);
			if (assigned < 0) {
				throw new ModelRuntimeException();
			}

			storm.setStormSize(original, false);
			prepareMeteorology(recompute);
			TimeWindow w = getRunSettings().getTimeWindow();
			HecTime start = new HecTime(w.getStartTime());
			HecTime end = new HecTime(w.getEndTime());

			basin.runComputation(components, recompute, start, false, variant);
			setTimeWindow(start, end);
			basin.finishElements(components);
			prepareBasin(recompute);
			storeResults(element);
			element.clearDisposedComponents();
			System.gc();
		} else {
			Object[] arg = {element.getRootComponent().getName()};
			ErrorProcessor.notifyError(15404, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(15404, arg));
		}
	}

	/**
	 * storeResults and writeOutput both go through the results engine held in the analysis
	 * options.
	 */
	protected hms.analysis.DepthAreaResults getComputeEngine() {
		return (getAnalysis().getAnalysisOptions());
	}

	private void storeResults(DepthAreaElement element) {
		// Results for element are stamped with the task's created time.
		getComputeEngine().updateAll(element, getCreatedTime());
	}

	@Override
	protected void writeOutput() {
		getComputeEngine().writeResults();
	}

}
