/*
 * Tracks one basin element of a Monte Carlo analysis and the hydrograph time series types selected
 * for it. After each realization, exportRecords copies the matching records from the run's DSS
 * file into the analysis's DSS file, tagged with the run number. During that copy it stores
 * maximum outflow, outflow volume and maximum pool elevation in StatisticAccumulators, one value
 * per run. updateStatistics feeds whole series to StatisticsCollectors. writeStatistics and
 * writeAccumulators then store the summaries as DSS records and register them in the result
 * catalog. initAccumulators and initStatistics must run before the realizations, because updates
 * only look up existing entries and skip missing ones.
 */
package hms.model.montecarlo;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.catalog.ResultCatalog;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeModifierEnum;
import hms.model.data.statistics.AbstractStatistics;
import hms.model.data.statistics.ReservoirStatistics;
import hms.model.data.statistics.StatisticMeasure;
import hms.model.data.statistics.StatisticType;
import hms.model.data.statistics.StatisticsCollector;
import hms.model.project.ComponentType;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AnalysisPoint 
{
	//============================================================
	//=== Instance Variables
	//============================================================
	private MonteCarloAnalysis simulation;
	/**
	 * Name of the basin element this point follows; it is the lookup key in the basin model and
	 * the B part of every DSS record written or deleted for the point.
	 */
	private String name;
	/**
	 * Time series types selected for output; addTimeSeriesType keeps duplicates out.
	 */
	private List timeSeriesTypes;
	/**
	 * Lazily built cache of the element's HYDRO types not yet selected; null until
	 * getAvailableTypes first runs, since neither constructor sets it.
	 */
	private List availableTypes;
	/**
	 * One StatisticAccumulator per statistic, each holding one value per realization; filled by
	 * initAccumulators.
	 */
	private List accumulators;
	/**
	 * One StatisticsCollector per OUTFLOW or RESERVOIR_ELEVATION type, fed with whole series by
	 * updateStatistics.
	 */
	private List statistics;
	/**
	 * AnalysisPointListener objects; every access synchronizes on this list.
	 */
	private List listeners;

	//============================================================
	//===Constructors
	//============================================================

	/**
	 * Constructs an analysis point
	 * @param name the name of the analysis point.
	 * @param simulation the associated Monte Carlo Analysis
	 */
	public AnalysisPoint(String name, MonteCarloAnalysis simulation) {
		this.simulation = simulation;
		this.name = name;
		this.timeSeriesTypes = new ArrayList();
		this.accumulators = new ArrayList();
		this.statistics = new ArrayList();
		this.listeners = new ArrayList();
	}

	/**
	 * Copies another point onto the given analysis: the selected types are duplicated one by one,
	 * while accumulators, statistics and listeners start empty, so the init methods and listener
	 * registration must be redone for the copy.
	 */
	public AnalysisPoint(AnalysisPoint other, MonteCarloAnalysis simulation) {
		this.simulation = simulation;
		this.name = other.getName();
		this.timeSeriesTypes = copyTypes(other.getTimeSeriesTypes());
		this.accumulators = new ArrayList();
		this.statistics = new ArrayList();
		this.listeners = new ArrayList();
		
	}

	//============================================================
	//=== Accessors
	//============================================================

	public void detachListeners() {
		// Iterates over a snapshot because each detach calls removeListener, which would change
		// the live list during the loop.
		List temp = copyListeners();
		AnalysisPointListener arp;
		for (Iterator i = temp.iterator(); i.hasNext(); ) {
			arp = (AnalysisPointListener)i.next();
			arp.detach();
		}
	}

	public MonteCarloAnalysis getSimulation() {
		return simulation;
	}

	/**
	  * Answer the name of the analysis point
	  * @return	name of analysis point.
	  */
	public String getName() {
		return this.name;
	}

	/**
	 * Unlike findBasin, nothing here is checked for null: a null basin model or a null result from
	 * findElement raises NullPointerException, while validate reports that case without throwing.
	 */
	public ComponentType getComponentType() {
		BasinModel basin = simulation.getBasinModel();
		BasinComponent component = basin.findElement(name);
		return component.getComponentType();
	}

	/**
	  * Sets the name of the analysis point.
	  * @param name	The name of the analysis point.
	  */
	 private void setName(String name) {
		// The name comparator decides equality, so a name it treats as equal leaves the stored
		// spelling unchanged.
		if (DataUtil.getNameComparator().equals(this.name, name))
			return;
		this.name = name;
	}

	 /**
	  * Set the name of the analysis point.
	  * Going to also delete the dss records.
	  * @param oldName	The old name of the analysis point.
	  * @param newName	The new name of the analysis point.
	  */
	 public void rename(String oldName, String newName) {
		// Acts only when oldName matches this point; records under the old name are deleted
		// because their B part no longer names the point.
		if (DataUtil.getNameComparator().equals(oldName, this.getName())) {
			setName(newName);
			deleteDssRecords(oldName);
	 	}
	 }

	/**
	  * Clears all the written dss records
	  * with the current name of the point.
	  */
	 protected void clearRecords() {
		deleteDssRecords(this.getName());
	 }

	/**
	  * Deletes all dss records with the
	  * supplied name as the bpart and
	  * the fpart as this simulations f part.
	  * @param name the name of the analysis point
	  */
	 private void deleteDssRecords(String name) {
		 String filename = getSimulation().getDssFile();
		 String fPart = getSimulation().getRecordKey();
		 HecDataManager dman = new HecDataManager(filename);
		 DSSPathname pathname;
		 // Filters the file's pathnames on the B part only; the F part is checked in the loop
		 // below.
		 Vector records = StringUtil.filterDssPathList(StringUtil.getDssPathnames(dman),
		 	"", name, "", "", "", "");
		 Vector names = new Vector();
		 for (Iterator i = records.iterator(); i.hasNext(); ) {
			String record = (String)i.next();
			pathname = new DSSPathname(record);
			// The collection sequence is cleared on the parsed copy so its F part can be compared
			// with the record key; the unchanged path string is what gets deleted.
			pathname.setCollectionSequence(null);
			if (pathname.fPart().equalsIgnoreCase(fPart))
				names.add(record);
		 }
		 // Deletion goes through a second handle opened on the same file name, and both handles
		 // are closed afterwards.
		 HecDSSUtilities dss = new HecDSSUtilities();
		 dss.setDSSFileName(dman.DSSFileName());
		 dss.delete(names);
		 dss.done();
		 dman.done();
	 }

	public List getTimeSeriesTypes() {
		return timeSeriesTypes;
	}
	public boolean addTimeSeriesType(TimeSeriesType type) {
		boolean response = false;
		List types = getTimeSeriesTypes();
		// TimeSeriesType equality decides duplicates; a type already present returns false and
		// fires nothing.
		if (!types.contains(type)) {
			response = types.add(type);
			removeAvailableType(type);
		}
		if (response) fireTypeAdded(type);
		return response;
	}
	public boolean removeTimeSeriesType(TimeSeriesType type) {
		List types = getTimeSeriesTypes();
		// Only a type that was actually selected goes back to the available list and fires a
		// removal.
		boolean response = types.remove(type);
		if (response) {
			addAvailableType(type);
			fireTypeRemoved(type);
		}
		return response;
	}
	private List copyTypes(List src) {
		List copy = new ArrayList();
		for (Iterator i = src.iterator(); i.hasNext(); ) {
			TimeSeriesType otherType = (TimeSeriesType)i.next();
			copy.add(new TimeSeriesType(otherType));
		}
		return copy;
	}

	public List getAvailableTypes() {
		// Built once: if the basin model or element is missing, an empty list is cached and is not
		// rebuilt on later calls.
		if (availableTypes == null) {
			availableTypes = new ArrayList();
			BasinComponent component = findBasin();
			if (component != null) {
				availableTypes.addAll(component.getTimeSeriesTypes(TimeSeriesCategory.HYDRO));
				// remove types in use
				List used = getTimeSeriesTypes();
				for (Iterator i = used.iterator(); i.hasNext(); ) {
					TimeSeriesType e = (TimeSeriesType)i.next();
					availableTypes.remove(e);
				}
			}
		}
		return availableTypes;
	}
	private boolean addAvailableType(TimeSeriesType type) {
		return getAvailableTypes().add(type);
	}
	private boolean removeAvailableType(TimeSeriesType type) {
		return getAvailableTypes().remove(type);
	}

	/**
	 * Checks that the point's element is in the analysis's basin model.
	 * @return 1 when the element is missing, otherwise 0.
	 */
	public int validate() {
		return findBasin() == null ? 1 : 0;
	}

	private BasinComponent findBasin() {
		BasinComponent component = null;
		BasinModel basin = getSimulation().getBasinModel();
		// A null basin model yields null, the same result as a missing element.
		if (basin != null)
			component = basin.findElement(getName());
		return component;
	}

	/**
	 * Copies the records of each time series type from the input file
	 * to the output file and updates the statistics.
	 * @param dssInFile The file name to read from.
	 * @param dssOutFile The file name to write to.
	 * @param config The current configuration to use for reading.
	 */
	public void exportRecords(String dssInFile, String dssOutFile,
			MonteCarloSimulation config) {
		HecDSSUtilities dssFile = new HecDSSUtilities();
		// open input file read only
		if (dssFile.setDSSFileName(dssInFile, true) != 0) {
			dssFile.done();
			Object[] args = {dssInFile};
			ErrorProcessor.notifyError(
					15860, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(
					15860, args));
		}
		// cycle thru types and find the catalog records for each one
		Vector sourceRecords = new Vector();
		// The element is looked up in this run's basin from the configuration, not in the
		// analysis's basin model, so series pathnames come from this run.
		BasinModel basin = config.getBasin();
		BasinComponent component = basin.findElement(getName());
		List cs = component.getTimeSeries(TimeSeriesCategory.HYDRO);
		TimeSeriesType type;
		HmsTimeSeries ts;
		Vector temp;
		DSSPathname pathname;
		// Run numbers are one based; run 1 registers the series in the catalog, and the number
		// also becomes each output record's collection sequence.
		int seq = config.getRunNumber();
		ResultCatalog catalog = this.getSimulation().getCatalog();
		for (Iterator it = getTimeSeriesTypes().iterator(); it.hasNext(); ) {
			type = (TimeSeriesType)it.next();
			// Every HYDRO series of the element whose type equals a selected type adds records,
			// and statistics are updated once for each such series.
			for (Iterator ic = cs.iterator(); ic.hasNext(); ) {
				ts = (HmsTimeSeries)ic.next();
				if (type.equals(ts.getType())) {
					pathname = new DSSPathname(ts.pathname());
					// Matches the series' A, B, C, E and F parts, with the D part left empty in
					// the filter.
					temp = StringUtil.filterDssPathList(StringUtil.getDssPathnames(dssFile),
					pathname.aPart(), pathname.bPart(), pathname.cPart(), "",
					pathname.ePart(), pathname.fPart());
					sourceRecords.addAll(temp);
					// add first time as a variable
					if (seq == 1)
						catalog.addTimeSeries(this, ts.getType(),
							ts.units(), this.simulation.getDssFile(), temp);
					// update stats after adding to the catalog
					updateStatisticsFor(config, type);
				}
			}
		}
		// With no matching records nothing is written and the input file is closed.
		if (sourceRecords.size() == 0) {
			dssFile.done();
			return;    // no records for this point
		}
		// set the collection sequence on each record
			Vector outFiles = new Vector();
			for (Iterator i = sourceRecords.iterator(); i.hasNext(); ) {
				pathname = new DSSPathname((String)i.next());
				pathname.setCollectionSequence(seq);
				outFiles.add(pathname.toString());
			}

		// open output file read write
		HecDSSUtilities outFile = new HecDSSUtilities();
		// false opens the output for writing; a return of 0 means it opened.
		if (outFile.setDSSFileName(dssOutFile, false) == 0) {
			// A copy count below 1 counts as failure: both handles are closed and error 15861 is
			// reported and thrown with both file names.
			if (dssFile.copyRecordsFrom(outFile, sourceRecords, outFiles) < 1) {
				dssFile.done();
				outFile.done();
				Object[] args = {dssInFile, dssOutFile};
				ErrorProcessor.notifyError(
					15861,
					args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(
					ErrorProcessor.getMessage(
					15861, args));
			}
			dssFile.done();
			outFile.done();
		} else {
			// Failure to open the output is reported and thrown as error 15860 with both file
			// names, after both handles are closed.
			outFile.done();
			dssFile.done();
			Object[] args = {dssInFile, dssOutFile};
			ErrorProcessor.notifyError(
					15860, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(
					15860, args));
		}
	}

	/**
	 * Gives each selected type's full series from the given basin to that type's collector, along
	 * with the input file; types without a collector or without data are skipped, so
	 * initStatistics must have run first.
	 */
	public void updateStatistics(BasinModel basin, String inputFile) {

		BasinComponent item = basin.findElement(getName());
		StatisticsCollector sc;
		TimeSeriesType type;
		TimeSeriesData data;
		for (Iterator i = timeSeriesTypes.iterator(); i.hasNext(); ) {
			type = (TimeSeriesType)i.next();
			sc = findStatistic(type);
			data = item.getSeriesForType(type);
			if (sc != null && data != null)
				sc.addValues(data, inputFile);
		}
	}

	/**
	 * Stores this run's scalar statistics of the element in the accumulators: OUTFLOW gives
	 * maximum outflow and outflow volume, RESERVOIR_ELEVATION gives maximum pool elevation, and
	 * other types are ignored. A missing accumulator or measure leaves that statistic unset for
	 * the run.
	 */
	private void updateStatisticsFor(MonteCarloSimulation config,
			TimeSeriesType type) {
		StatisticAccumulator accumulator;
		StatisticType sType;
		StatisticMeasure sm;
		AbstractStatistics ast;
		BasinComponent component = config.getBasin().findElement(getName());
		if (type.equals(TimeSeriesType.getTimeSeriesType(
				TimeSeriesTypeEnum.OUTFLOW))) {
			sType = StatisticType.OUTFLOW_MAXIMUM;
			accumulator = findAccumulator(sType);
			if (accumulator != null) {
				ast = component.getStatistics();
				sm = null;
				for (Iterator i = ast.getStatistics().iterator();
						i.hasNext(); ) {
					StatisticMeasure temp = (StatisticMeasure)i.next();

					if (temp.getType().equals(sType)) {
						sm = temp;
						break;
					}
				}
				if (sm != null) {
					// The element's statistics come in its values' units; the results are the basin's.
					sm.convertUnits(config.getBasin().getUnitSystem());
					// The units text is set only on run 1; later runs store values without
					// changing it.
					if (config.getRunNumber() == 1)
						accumulator.setUnitsText(sm.getUnits());
					// setValue takes the one-based run number and grows the array when needed, so
					// run 1 lands at element 0.
					accumulator.setValue(config.getRunNumber(),
							(HecDouble)sm.getValue());
				}
			}
			StatisticType sType2 = StatisticType.OUTFLOW_VOLUME;
			accumulator = findAccumulator(sType2);
			if (accumulator != null) {
				ast = component.getStatistics();
				sm = null;
				for (Iterator i = ast.getStatistics().iterator();
						i.hasNext(); ) {
					StatisticMeasure temp = (StatisticMeasure)i.next();

					if (temp.getType().equals(sType2)) {
						sm = temp;
						break;
					}
				}
				if (sm != null) {
					sm.convertUnits(config.getBasin().getUnitSystem());
					if (config.getRunNumber() == 1)
						accumulator.setUnitsText(sm.getUnits());
					accumulator.setValue(config.getRunNumber(),
							(HecDouble)sm.getValue());
				}
			}
		} else if (type.equals(TimeSeriesType.getTimeSeriesType(
				TimeSeriesTypeEnum.RESERVOIR_ELEVATION))) {
			sType = StatisticType.POOL_ELEVATION_MAXIMUM;
			accumulator = findAccumulator(sType);
			if (accumulator != null) {
				// The element's statistics must be ReservoirStatistics here; any other kind makes
				// this cast throw ClassCastException.
				ReservoirStatistics rs =
					(ReservoirStatistics)component.getStatistics();
				sm = null;
				for (Iterator i = rs.getStatistics().iterator();
						i.hasNext(); ) {
					StatisticMeasure temp = (StatisticMeasure)i.next();
					if (temp.getType().equals(sType)) {
						sm = temp;
						break;
					}
				}
				if (sm != null) {
					sm.convertUnits(config.getBasin().getUnitSystem());
					if (config.getRunNumber() == 1)
						accumulator.setUnitsText(sm.getUnits());
					accumulator.setValue(config.getRunNumber(),
							(HecDouble)sm.getValue());
				}
			}
		}
	}

	/**
	 * Prints the point name, one line per selected type using the enum's toString, and a closing
	 * line.
	 */
	public void writeSummary(PrintWriter pw) {
		pw.println();
		pw.println("     Analysis Point: " + getName());
		List types = getTimeSeriesTypes();
		TimeSeriesType type;
		for (Iterator i = types.iterator(); i.hasNext(); ) {
			type = (TimeSeriesType)i.next();
			pw.println("     Time Series Type: " + type.getTypeEnum().toString());
		}
		pw.println("     End Analysis Point: ");
	}

	/**
	 * Reads only records not yet marked used. Each TimeSeriesType record is marked used even when
	 * its value is unknown or maps to no type. EndAnalysisPoint is marked used without ending the
	 * loop, and records with other keys are left unmarked.
	 */
	public void readRecords(List records) {
		PropertyRecord pr;
		for (Iterator i = records.iterator(); i.hasNext(); ) {
			pr = (PropertyRecord)i.next();
			if (pr.used)
				continue;   // already read
			if (pr.key.equalsIgnoreCase("TimeSeriesType")) {
				TimeSeriesTypeEnum type = TimeSeriesTypeEnum.fromString(pr.value);
				if (type != TimeSeriesTypeEnum.UNKNOWN) {
					TimeSeriesType tstype = TimeSeriesType.getTimeSeriesType(type);
					if (tstype != null) {
						// Going through addTimeSeriesType drops duplicates and also clears the
						// execution time and notifies listeners while reading.
						addTimeSeriesType(tstype);
					}
				}
				pr.used = true;
			} else if (pr.key.equalsIgnoreCase("EndAnalysisPoint")) {
				pr.used = true;
			}
		}
	}

	public int getSequence() {
		return 0;
	}

	//======================================
	// Listener support
	//======================================
	public void addListener(AnalysisPointListener arpl) {
		synchronized (listeners) {
		 	listeners.add(arpl);
		}
	}
	public void removeListener(AnalysisPointListener arpl) {
		synchronized (listeners) {
		 	listeners.remove(arpl);
		}
	}
	private List copyListeners() {
		List temp;
		synchronized (listeners) {
		 	temp = new ArrayList(listeners);
		}
		return temp;
	}

	/**
	 * Every type change clears the analysis's execution time.
	 */
	private void notifyChange() {
		simulation.clearExecutionTime();
	}

	private void fireTypeAdded(TimeSeriesType type) {
		notifyChange();
		// Listeners are called on a copy outside the lock, so a listener may add or remove
		// listeners while being notified.
		List temp = copyListeners();
		AnalysisPointListener arp;
		for(Iterator i = temp.iterator(); i.hasNext(); ) {
			arp = (AnalysisPointListener)i.next();
			arp.onTypeAdded(type);
		}
	}
	private void fireTypeRemoved(TimeSeriesType type) {
		notifyChange();
		List temp = copyListeners();
		AnalysisPointListener arp;
		for(Iterator i = temp.iterator(); i.hasNext(); ) {
			arp = (AnalysisPointListener)i.next();
			arp.onTypeRemoved(type);
		}
	}

	//===============================================================
	//=== Monte Carlo Simulation Statistics Accessors
	//==============================================================
	// accumulators
	protected void setAccumulators(List list) {
		accumulators = list;
	}
	/**
	 * count sets each accumulator's size. Example: types OUTFLOW and RESERVOIR_ELEVATION with
	 * count 500 give three accumulators of size 500, and any other type gets none.
	 */
	protected void initAccumulators(int count) {
		// pre condition
		try {
			// A null list, as setAccumulators(null) would leave it, raises NullPointerException
			// and is replaced with a new list.
			accumulators.clear();
		} catch (NullPointerException npe) {
			accumulators = new ArrayList();
		}
		for (Iterator i = getTimeSeriesTypes().iterator(); i.hasNext(); ) {
			TimeSeriesType type = (TimeSeriesType)i.next();
			StatisticAccumulator accumulator;
// need to know which type, add accordingly.
			if (type.equals(TimeSeriesType.getTimeSeriesType(
					TimeSeriesTypeEnum.OUTFLOW))) {
				accumulator = new StatisticAccumulator(this,
						StatisticType.OUTFLOW_MAXIMUM);
				accumulator.setSize(count);
				accumulators.add(accumulator);
				accumulator = new StatisticAccumulator(this,
						StatisticType.OUTFLOW_VOLUME);
				accumulator.setSize(count);
				accumulators.add(accumulator);
			} else if (type.equals(TimeSeriesType.getTimeSeriesType(
					TimeSeriesTypeEnum.RESERVOIR_ELEVATION))) {
				accumulator = new StatisticAccumulator(this,
						StatisticType.POOL_ELEVATION_MAXIMUM);
				accumulator.setSize(count);
				accumulators.add(accumulator);
			}
		}

	}
	protected List getAccumulators() {
		return accumulators;
	}
	/**
	 * The per-realization values of one statistic of this point.
	 * @return The values, empty when the point does not accumulate this statistic.
	 */
	public HecDoubleArray getStatisticValues(StatisticType type) {
		StatisticAccumulator accumulator = findAccumulator(type);
		// a point read with its reopened analysis has the values its last compute wrote
		if (accumulator == null)
			return simulation.getResultsWriter().getStatisticValues(getName(), type);
		return accumulator.getValues();
	}
	/**
	 * The units of a statistic of this point, as its last compute wrote them with its values.
	 * @return The y units of the statistic's record, empty when there is none.
	 */
	public String getStatisticUnits(StatisticType type) {
		// A throwaway accumulator with empty units is built only to derive the record's pathname
		// and file; the units come from reading the stored record, and a read result of 0 or less
		// gives an empty string.
		PairedDataContainer container = buildContainer(new StatisticAccumulator(this, type));
		HecPairedData record = new HecPairedData();
		record.setDSSFileName(container.fileName);
		record.setPathname(container.fullName);
		return record.read(container) > 0 ? container.yunits : "";
	}
	private StatisticAccumulator findAccumulator(StatisticType type) {
		StatisticAccumulator accumulator = null;
		// Returns the first accumulator whose statistic type is equal, or null when none matches.
		for (Iterator i = accumulators.iterator(); i.hasNext(); ) {
			StatisticAccumulator temp = (StatisticAccumulator)i.next();
			if (temp.getStatisticType().equals(type)) {
				accumulator = temp;
				break;
			}
		}
		return accumulator;
	}
	// statistics
	protected void setStatistics(List list) {
		statistics = list;
	}
	protected void initStatistics() {
		// pre condition
		try {
			// A null list raises NullPointerException here and is replaced with a new list.
			statistics.clear();
		} catch (NullPointerException npe) {
			statistics = new ArrayList();
		}
		TimeSeriesType type;
		StatisticsCollector sc;
		// Only OUTFLOW and RESERVOIR_ELEVATION types get a collector, the same types
		// initAccumulators handles.
		for (Iterator i = getTimeSeriesTypes().iterator(); i.hasNext(); ) {
			type = (TimeSeriesType)i.next();
			if (type.equals(TimeSeriesType.getTimeSeriesType(
					TimeSeriesTypeEnum.OUTFLOW))) {
				sc = new StatisticsCollector(type);
				statistics.add(sc);
			} else if (type.equals(TimeSeriesType.getTimeSeriesType(
					TimeSeriesTypeEnum.RESERVOIR_ELEVATION))) {
				sc = new StatisticsCollector(type);
				statistics.add(sc);
			}
		}
	}

	/**
	 * Cycles thru the collectors and writes the statistics (mean, min,
	 * max, standard deviation) for each one. It also adds stats in the catalog.
	 */
	protected void writeStatistics() {
		BasinModel basin = simulation.getBasinModel();
		// The basin's record count is passed to each collector, both for writing and for the part
		// text given to the catalog.
		int records = basin.getRecordCount();
		StatisticsCollector sc;
		TimeSeriesType type;
		String part;
		Vector temp;
		ResultCatalog catalog = this.getSimulation().getCatalog();
		for (Iterator i = statistics.iterator(); i.hasNext(); ) {
			sc = (StatisticsCollector)i.next();
			// Each collector writes its records before its five derived series are registered,
			// each under the collector's pathname for that modifier.
			sc.writeAll(records);
			type = new TimeSeriesType(sc.getType());
			temp = new Vector();
			part = sc.getPart(records);
			//----Means
			temp.add(sc.getModifiedPathname(TimeSeriesTypeModifierEnum.MEAN));
			type.setTypeModifier(TimeSeriesTypeModifierEnum.MEAN);
			catalog.addTimeSeries(this, type, part, this.simulation.getDssFile(),
				temp);
			// The one vector is cleared after each registration so that each catalog entry is
			// given a single pathname.
			temp.clear();
			//----Mins
			temp.add(sc.getModifiedPathname(TimeSeriesTypeModifierEnum.MINIMUM));
			type.setTypeModifier(TimeSeriesTypeModifierEnum.MINIMUM);
			catalog.addTimeSeries(this, type, part, this.simulation.getDssFile(),
				temp);
			temp.clear();
			//----Maxes
			temp.add(sc.getModifiedPathname(TimeSeriesTypeModifierEnum.MAXIMUM));
			type.setTypeModifier(TimeSeriesTypeModifierEnum.MAXIMUM);
			catalog.addTimeSeries(this, type, part, this.simulation.getDssFile(),
				temp);
			temp.clear();
			//----STD + Mean
			temp.add(sc.getModifiedPathname(TimeSeriesTypeModifierEnum.MEAN_PLUS_STD_DEV));
			type.setTypeModifier(TimeSeriesTypeModifierEnum.MEAN_PLUS_STD_DEV);
			catalog.addTimeSeries(this, type, part, this.simulation.getDssFile(),
				temp);
			temp.clear();
			//----STD - Mean
			temp.add(sc.getModifiedPathname(TimeSeriesTypeModifierEnum.MEAN_MINUS_STD_DEV));
			type.setTypeModifier(TimeSeriesTypeModifierEnum.MEAN_MINUS_STD_DEV);
			catalog.addTimeSeries(this, type, part, this.simulation.getDssFile(),
				temp);
		}
	}

	protected List getStatistics() {
		return statistics;
	}

	private StatisticsCollector findStatistic(TimeSeriesType type) {
		StatisticsCollector sc = null;
		// Returns the first collector whose type is equal to the given type, or null.
		for (Iterator i = statistics.iterator(); i.hasNext(); ) {
			StatisticsCollector tempSC = (StatisticsCollector)i.next();
			if (tempSC.getType().equals(type)) {
				sc = tempSC;
				break;
			}
		}
		return sc;
	}

	protected void writeAccumulators() {
		ResultCatalog catalog = this.getSimulation().getCatalog();
		PairedDataContainer container;
		int size;
		StatisticAccumulator accumulator;
		double temp[];
		double yArray[];
		HecDoubleArray values;
		for (Iterator i = accumulators.iterator(); i.hasNext(); ) {
			accumulator = (StatisticAccumulator)i.next();
			container = buildContainer(accumulator);
			// Writes values only up to the last defined one. Example: runs 1 to 5 set in a
			// 500-slot array give lastDefined 4 and size 5, so the x ordinates are 1 to 5 and the
			// y ordinates are the five values.
			size = accumulator.getValues().lastDefined() + 1;
			// When no value is defined nothing is written, but the catalog entry below is still
			// added.
			if (size > 0) {
				temp = new double[size];
				yArray = new double[size];
				values = accumulator.getValues();
				for (int ii = 0; ii < size; ii++) {
					temp[ii] = (double)(ii + 1);
					yArray[ii] = values.element(ii).value();
				}
				container.numberOrdinates = size;
				container.xOrdinates = temp;
				// A single curve: one row of realization values plotted against realization
				// numbers 1 to size.
				container.yOrdinates = new double[1][];
				container.yOrdinates[0] = yArray;
				container.numberCurves = 1;
				HecPairedData pd = new HecPairedData();
				pd.setDSSFileName(container.fileName);
				pd.setPathname(container.fullName);
				pd.write(container);
			}
			catalog.addPairedData(this, accumulator.getStatisticType(),
					container.yunits, container.fileName, container.fullName);
		}
	}
	/**
	 * Pathname B is the point name, C is "Realization-" plus the statistic type's text, E is a
	 * single space and F is the analysis's record key; A and D are not set. The file and y units
	 * come from the analysis and accumulator, and the x units are empty.
	 */
	private PairedDataContainer buildContainer(StatisticAccumulator accumulator) {
		PairedDataContainer pdc = new PairedDataContainer();
		String cPart = "Realization-" +
			accumulator.getStatisticType().toString();
		String fPart = simulation.getRecordKey();
		DSSPathname dss = new DSSPathname();
		dss.setBPart(this.name);
		dss.setCPart(cPart);
		dss.setEPart(" ");
		dss.setFPart(fPart);
		pdc.fullName = dss.pathname();
		pdc.xunits = "";
		pdc.yunits = accumulator.getUnits();
		pdc.fileName = simulation.getDssFile();
		return pdc;
	}
}
