package hms.model.montecarlo;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataSource2;
import hms.model.data.DataSourceProperties;
import hms.model.data.DataCollection;
import hms.model.data.DataUtil;
import hms.model.data.DataVariant;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.project.ComponentSettings;
import hms.model.project.ComputeRun;
import hms.model.project.ProjectSettings2;
import hms.model.project.SimulationVariant;
import hms.model.project.TimeWindow;
import hms.model.basin.BasinComponent;
import hms.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Runs the simulation of a Monte Carlo computation and
 * writes its log and DSS results.
 */
public class SimulationRun extends ProjectSettings2 {

	/**
	 * The owning computation supplies this run's name, compute directory, run directory and
	 * compute state, so these always follow the computation.
	 */
	private MonteCarloComputation computation;
	private String dssFilePath;
	private String logFileName;
	/**
	 * Analysis points whose records are copied after the compute; while this is null, copyRecords
	 * copies nothing.
	 */
	private List elements;

	/**
	 * Constructor
	 * @param project the project
	 * @param computation the computation that owns this run
	 * @param isLoading true if model is being loaded from file, otherwise false 
	 */
	public SimulationRun(Project project, MonteCarloComputation computation, boolean isLoading) {
		super(project, isLoading);
		this.computation = computation;
		this.dssFilePath = "";
		this.logFileName = "";
	}
	/**
	 * Returns the computation that owns this instance.
	 * @return computation
	 */
	private MonteCarloComputation getComputation() {
		return computation;
	}

	/** Returns the compute node name, which is used as the base name
	 * for the DSS and log files produced during compute.
	 * @return the compute node name
	 */
	@Override
	public String getName() {
		return getComputation().getName();
	}

	/**
	 * returns the DSS file name for this compute node.
	 * the dss file name is created on first use and saved in the <code>dssFilePath</code> member.
	 * @return the DSS file name for this compute node.
	 */
	@Override
	public String getName2() {
		// An empty string marks the path as not yet built. It is resolved once, so later changes
		// to the name or directory do not change it.
		if (dssFilePath.length() == 0) {
			dssFilePath = StringUtil.resolvePath(getDirectory(),
					StringUtil.buildSafeFileName(getName(), ".dss"));
		}
		return dssFilePath;
	}

	/**
	 * Has no effect for this compute node.
	 */
	@Override
	public void setActive(boolean active) {
	}

	/**
	 * Registers this run with its compute state and sets the number of first stage compute items.
	 */
	@Override
	protected void execute() {
		ComponentSettings computeRun = getState();
		computeRun.setModel(this);
		TimeWindow window = getRunSettings().getTimeWindow();
		// The first-stage total is the meteorology items plus the basin items, both counted over
		// the same component list. For example, 3 meteorology items and 12 basin items give 15.
		List components = getComponents();
		
		setMetWindow(window.getStartTime(), window.getEndTime());
		int preComputeItems = getMet().countMissingData(components);
		BasinModel basin = getBasin();
		setTimeWindow(window.getStartTime(), window.getEndTime());
		int firstStageItems = preComputeItems + basin.countComputeItems(components);
		computeRun.setFirstStageTotal(firstStageItems);
		applyState(computeRun);
	}

	/**
	 * Returns the compute state of the owning computation.
	 * @return the compute state
	 */
	@Override
	public ComponentSettings getState() {
		return getComputation().getWorker();
	}

	/**
	 * Perform the prerequisite and main compute operations and write the error log.
	 * @param forceRecompute - true if recompute should be performed regardless of whether data exists, false otherwise
	 * @return true if simulation was successful, false otherwise
	 */
	@Override
	protected boolean simulate(boolean forceRecompute) {
		boolean success = false;
		// The log stream is registered before the try so that messages from the whole compute
		// reach the file. The finally block clears it before the writer is closed.
		PrintWriter logFile = openLogWriter();
		ErrorProcessor.setLogFileStream(logFile);
		// The result DSS file is opened before the try, and the finally block closes all DSS files
		// whether the compute succeeds or fails.
		DataUtil.setDssFile(getName2());
		HecTime date = new HecTime(0);
		try {
			// log compute start date
			date.setCurrent();
			ErrorProcessor.notifyError(15901, new Object[]{getName(), DataUtil.formatTime(date, true)}, 
					ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			// make sure compute node data are initialized correctly before starting compute
			initialize();
			validateWindow();
			// check for force recompute
			if (DataManager.getModel().isAlwaysComputeAllComponents()) {
				forceRecompute = true;
			}
			BasinModel basin = getBasin();
			List components = getComponents();
			prepareModels();
			// execute() sets the first-stage total, which must happen before the first stage is
			// marked finished.
			execute();
			getState().finishFirstStage();
			// prepare meteorology data
			prepareMeteorology(forceRecompute);
			ComputeRun state = getRunSettings();
			TimeWindow window = state.getTimeWindow();
			HecTime startTime = new HecTime(window.getStartTime());
			SimulationVariant variant = state.getSimulationVariant();
			// The window's first and last values are passed as the basin's thread count and batch
			// size.
			basin.setComputeThreads(window.getFirstValue());
			basin.setComputeBatchSize(window.getLastValue());
			basin.runComputation(components, forceRecompute, startTime, false, variant);
			// After the basin compute, the window is set again from the same start time and the
			// stored end time.
			setTimeWindow(startTime, window.getEndTime());
			resetWindow();
			prepareBasin(forceRecompute);
			// copy the selected element records between the DSS files
			copyRecords(getName2(), getComputation().getDssFile());
			getComputation().storeExecutionTime(getCreatedTime());
			writeOutput();
			// Success is set only after the copy and the output are both done. Any
			// ModelRuntimeException before this point leaves it false.
			success = true;
			getState().setFirstStageActive(success);
			// log compute end date
			date = new HecTime(0);
			date.setCurrent();
			ErrorProcessor.notifyError(15902, new Object[]{getName(), DataUtil.formatTime(date, true)}, 
					ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			finish(success);
		}
		catch (ModelRuntimeException e) {
			success = false;
			getState().setFirstStageActive(success);
			// log compute end date
			date = new HecTime(0);
			date.setCurrent();
			ErrorProcessor.notifyError(15903, new Object[]{getName(), DataUtil.formatTime(date, true)}, 
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			finish(success);
		}
		finally {
			ErrorProcessor.setLogFileStream(null);
			if (logFile != null) {
				logFile.close();
			}
			DataUtil.closeDssFiles();
		}
		return success;
	}

	/**
	 * sets the list of elements for which data are to be copied
	 * @param value the list of elements for which data are to be copied
	 */
	protected void setElements(List value) {
		elements = value;
	}

	/**
	 * Returns the list of elements for which data are to be copied.
	 * @return elements
	 */
	List getElements() {
		return elements;
	}

	/**
	 * Returns the directory where the compute node logs and its associated files are to be created.
	 * @return the compute node directory
	 */
	private String getDirectory() {
		return getComputation().getComputeDirectory();
	}

	/**
	 * Returns the log file name for this compute node. The name is derived by taking the
	 * compute node's name and appending the suffix <i>.log</i>. The file is created in the
	 * compute node directory if it does not exist, and errors are reported if it cannot be
	 * created, read or written. The name is saved as the <code>logFileName</code> member variable.
	 * @return the log file name for this compute node
	 */
	protected String getLogFileName() {
		// Only the leaf name is cached; callers resolve it against the directory again. Failures
		// to create, read or write the file are reported but not thrown, and the name is cached
		// anyway.
		if (logFileName.length() == 0) {
			String logLeafName = StringUtil.buildSafeFileName(getName(), ".log");
			String logFilePath = StringUtil.resolvePath(getDirectory(), logLeafName);
			File logFile = new File(logFilePath);
			if (!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (IOException e) {
					ErrorProcessor.notifyError(15904, new Object[]{logLeafName}, 
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			if (!logFile.canWrite() || !logFile.canRead())
				ErrorProcessor.notifyError(15905, new Object[]{logLeafName}, 
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			logFileName = logLeafName;
		}
		return logFileName;
	}

	/**
	 * Returns the PrintWriter that the compute node can use to log errors that occur during {@link #simulate}.
	 * @return the PrintWriter opened for this compute node, or null if it could not be opened
	 */
	@Override
	public PrintWriter openLogWriter() {
		String logFileLeafName = getLogFileName();
		String logFilePath = StringUtil.resolvePath(getDirectory(), logFileLeafName);
		PrintWriter writer = null;
		File logFile = new File(logFilePath);
		try {
			// FileWriter without the append flag truncates the file, so each compute starts a
			// fresh log. On failure the method returns null.
			writer = new PrintWriter(new FileWriter(logFile));
		} catch (IOException e) {
			System.out.println("FraEventSimulation.getLogFile: Exception creating PrintWriter for "
					+ logFileLeafName);
			System.out.println(e.getMessage());
		}
		return writer;
	}

	/**
	 * Copies the records of the required time series of each element between two DSS files.
	 * @param from DSS file whose records are selected
	 * @param to other DSS file
	 */
	private void copyRecords(String from, String to) {
		List elements = getElements();
		if (elements == null) {
			return;
		}
		HecDSSUtilities source = new HecDSSUtilities();
		// A nonzero status means the file could not be opened. The failure is reported and thrown
		// as a ModelRuntimeException, which simulate turns into a false result.
		int status = source.setDSSFileName(from, true);
		if (status != 0) {
			source.done();
			ErrorProcessor.notifyError(15860, new Object[]{from}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(15860, new Object[]{from}));
		}
		HecDSSUtilities target = new HecDSSUtilities();
		status = target.setDSSFileName(to, false);
		if (status != 0) {
			target.done();
			source.done();
			ErrorProcessor.notifyError(15860, new Object[]{to}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(15860, new Object[]{to}));
		}
		Iterator it = elements.iterator();
		while (it.hasNext()) {
			// for each element, loop through the required time series types
			// and collect the matching record paths of the source file
			AnalysisPoint element = (AnalysisPoint)it.next();
			Vector copyList = new Vector();
			BasinComponent basinElement = getBasin().findElement(element.getName());
			List basinTimeSeries = basinElement.getTimeSeries(TimeSeriesCategory.HYDRO);
			// Only basin time series whose type is listed for the analysis point are selected.
			List requiredTimeSeries = element.getTimeSeriesTypes();
			Iterator typeIter = requiredTimeSeries.iterator();
			while (typeIter.hasNext()) {
				TimeSeriesType reqSeriesType = (TimeSeriesType)typeIter.next();
				Iterator tsIter = basinTimeSeries.iterator();
				while (tsIter.hasNext()) {
					HmsTimeSeries timeSeries = (HmsTimeSeries)tsIter.next();
					if (reqSeriesType.equals(timeSeries.getSeriesType())) {
						DSSPathname pathname = new DSSPathname(timeSeries.pathname());
						copyList.addAll(StringUtil.filterDssPathList(
								StringUtil.getDssPathnames(source), 
								pathname.aPart(), 
								pathname.bPart(), 
								pathname.cPart(), 
								"",  
								pathname.ePart(), 
								pathname.fPart()));
					}
				}
			}
			// An element with no matching records is skipped and does not fail the copy.
			if (copyList.size() == 0) {
				continue;
			}
			int recordsFileCount = source.copyRecordsFrom(target, copyList);
			// A copy that writes no records aborts the whole run through ModelRuntimeException.
			if (recordsFileCount < 1) {
				source.done();
				target.done();
				ErrorProcessor.notifyError(15861, new Object[]{from, to}, 
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(15861, new Object[]{from, to}));
			}
		}
		source.close();
		target.done();
	}

	@Override
	protected void applyParameters(List components, ComputeRun state) {

		// register data references for all model elements
		DataCollection dataRefs = getMet().getModelDataSet();
		Iterator elts = components.iterator();
		while (elts.hasNext()) {
			BasinComponent element = (BasinComponent)elts.next();
			element.addDataReferences(dataRefs);
		}

		// a linked data source that the variant also provides is loaded, every other one is saved
		Iterator refs = dataRefs.iterator();
		DataVariant variant = DataManager.getParameterManager().findVariant(state.getDataVariantName());
		while (refs.hasNext()) {
			PairedDataReference ref = (PairedDataReference)refs.next();
			// Data type 2 references are looked up as parameter grids and type 0 as time-series
			// gages. References of any other type are left untouched.
			if (ref.type.dataType() == 2) {
				ParameterGrid grid = DataManager.findParameterGrid(ref.name, (ParameterGridType)ref.type);
				if (grid != null) {
					DataSource2 gridSource = grid.getDataSource();
					if (variant != null) {
						DataSourceProperties variantSource = variant.findGridSource(grid.getName2(), grid.getGridType());
						if (gridSource.isLinked() && variantSource != null) {
							gridSource.load();
						} else
							gridSource.save();
					} else
						gridSource.save();
				}
			} else if (ref.type.dataType() == 0) {
				TimeSeriesGage gage = DataManager.findTimeSeriesGage(ref.name, (TimeSeriesGageType)ref.type);
				if (gage != null) {
					DataSource2 gageSource = gage.getDataSource();
					if (variant != null) {
						DataSourceProperties variantSource = variant.findTimeSeriesSource(gage.getName2(), gage.getGageType());
						if (gageSource.isLinked() && variantSource != null) {
							gageSource.load();
						} else
							gageSource.save();
					} else
						gageSource.save();
				}
			}
		}
	}
}
