/*
 * Reads a meteorologic model's parameter file, one block of records at a time, into a Meteorology
 * object supplied by the caller. loadModel treats the first block as the header:
 * applyGlobalSettings picks the precipitation, radiation, snow and evapotranspiration methods from
 * it. Each later block is dispatched on the key of its first record to a reader that fills one
 * part of the model. All readers share the inherited record list and cursor record, and claim a
 * record by setting its used flag, so later readers and the unused-entry report skip it. After the
 * last block, editing and gage updates are switched back on, version-dependent upgrades run, and
 * saving is refused if the file cannot be written.
 */
package hms.util;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.GageSet;
import hms.model.data.MissingDataMode;
import hms.model.data.RecordingMode;
import hms.model.data.SortableItem;
import hms.model.met.Meteorology;
import hms.model.met.SnowModelBase;
import hms.model.met.Subbasin;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.evapotranspiration.GriddedEtApplier;
import hms.model.met.evapotranspiration.MonthlyEvapEt2;
import hms.model.met.evapotranspiration.MonthlyPanEvap;
import hms.model.met.evapotranspiration.PriestleyTaylorBasinUpdater;
import hms.model.met.precip.GageSeries;
import hms.model.met.precip.GriddedPrecip;
import hms.model.met.precip.GageWeights;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.HypotheticalPrecip;
import hms.model.met.precip.Hmr52PrecipMethod;
import hms.model.met.precip.PrecipGage;
import hms.model.met.precip.PrecipInverseDistance;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.SpecifiedAverage;
import hms.model.met.precip.SpecifiedAveragePrecip;
import hms.model.met.precip.StandardProjectPrecip;
import hms.model.met.precip.StandardProjectStormPrecip;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.WeightedGagesPrecip;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.project.Run;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Loads a meteorologic model from its parameter file.
 */
public class MeteorologyImporter extends ParamFileLoader
{
/**
 * Target of every reader; set by loadModel before any block is read.
 */
private Meteorology model = null;
/**
 * Set only by a Method or PrecipitationMethod header record, and used by loadModel to dispatch
 * parameter and subbasin blocks. loadModel does not reset it, so a reused importer keeps the
 * previous file's method unless the new header names one.
 */
private PrecipMethod precipMethod = PrecipMethod.UNDEFINED_PRECIP;
/**
 * Set by an EvapotranspirationMethod header record. It decides whether EvapotranspirationZone
 * blocks are read and whether the pre-3.0 station upgrade runs. EnableEvapotranspiration=No
 * changes the model but not this field.
 */
private EvapotransMethod evapMethod;
private SnowMethod snowMethod = SnowMethod.UNDEFINED;
/**
 * Raised by SetMissingDataToZero=yes (weighted gages, inverse distance, specified average) or by a
 * gridded MissingRecordAction of ZERO. No record lowers it again. It is applied only to files with
 * an empty saved version or a saved version of 4.0 or earlier.
 */
private boolean missingToZero;
/**
 * Gage names collected from specified-average subbasin blocks. After loading, addBasinsToModel
 * removes each of them from the gage set.
 */
private List gageNames;

public MeteorologyImporter()
{
	evapMethod = EvapotransMethod.NONE_EVAPOTRANS;
	missingToZero = false;
	gageNames = new ArrayList(10);
}

private Meteorology getModel()
{
	return model;
}

/**
 * Closes a reader on the early-return paths. A null reader is ignored, and a failure while closing
 * is swallowed so that the error already reported stays the one the user sees.
 */
private void closeReader(BufferedReader buf)
{
	if( buf == null )
		return;
	try { buf.close(); } catch( IOException ex ) {}
}

//---------------------------------------------------------------- loadModel methods

private int applyGlobalSettings(Project project)
{
	// Scans the header block's unclaimed records, setting the model's methods and basin list and
	// remembering which method keys appeared. Defaults are applied after the loop. Every path
	// shown returns 0, and loadModel ignores the result.
	int retval = 0;

	// Runs before the key switch, so any record this inherited step claims is skipped by the loop
	// below.
	applyModelProperties(model);

	// These flags record which method keys were present, so that methods the file omits get
	// defaults after the loop rather than keeping whatever the model held.
	boolean radiationMethodSeen = false, longWaveRadiationMethodSeen = false, evapTransMethodSeen = false, snowmeltMethodSeen = false;
	boolean basinModelListFound = false;
	Vector basinModelNames = null;

	// UseBasinModel values collected here take priority over a BasinModelList record and over
	// basins derived from runs.
	Vector oldBasinNames = new Vector(); 

	// process global records
	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		// Blank keys are claimed so that they are never reported as unused entries.
		if( (current.key == null) || (current.key.length() < 1) )
		{
			current.used = true;
			continue;
		}

		// Each branch accepts either a long label or the enum's own text, compared
		// case-insensitively; for example "weighted gages" selects WEIGHTED_GAGES. Any other value
		// gives UNDEFINED_PRECIP, which leaves the method-parameter and subbasin precipitation
		// records unread.
		if( current.key.compareToIgnoreCase("Method") == 0 ||
				current.key.compareToIgnoreCase("PrecipitationMethod") == 0 )
		{
			if( current.value.compareToIgnoreCase("Frequency Based Hypothetical") == 0 ||
					current.value.compareToIgnoreCase(PrecipMethod.FREQ_HYPOTHETICAL.toString()) == 0 )
			{
				precipMethod = PrecipMethod.FREQ_HYPOTHETICAL;
			}
			else if( current.value.equalsIgnoreCase(PrecipMethod.HMR_52.toString()) )
			{
				precipMethod = PrecipMethod.HMR_52;
			}
			else if( current.value.compareToIgnoreCase("Standard Project Storm") == 0 ||
					current.value.compareToIgnoreCase(PrecipMethod.STANDARD_PROJECT.toString()) == 0 )
			{
				precipMethod = PrecipMethod.STANDARD_PROJECT;
			}
			else if( current.value.compareToIgnoreCase("Weighted Gages") == 0 ||
					current.value.compareToIgnoreCase(PrecipMethod.WEIGHTED_GAGES.toString()) == 0 )
			{
				precipMethod = PrecipMethod.WEIGHTED_GAGES;
			}
			else if( current.value.compareToIgnoreCase("Inverse Distance Squared") == 0 ||
					current.value.compareToIgnoreCase(PrecipMethod.INVERSE_DISTANCE.toString()) == 0 )
			{
				precipMethod = PrecipMethod.INVERSE_DISTANCE;
			}
			else if( current.value.compareToIgnoreCase("Specified Average") == 0 ||
					current.value.compareToIgnoreCase(PrecipMethod.SPECIFIED_AVERAGE.toString()) == 0 )
			{
				precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
			}
			else if( current.value.compareToIgnoreCase("Gridded Precipitation") == 0 ||
					current.value.compareToIgnoreCase(PrecipMethod.GRIDDED_PRECIP.toString()) == 0 )
			{
				precipMethod = PrecipMethod.GRIDDED_PRECIP;
			}
			else if( current.value.compareToIgnoreCase("No Precipitation") == 0 ||
					current.value.compareToIgnoreCase(PrecipMethod.NONE_PRECIP.toString()) == 0 )
			{
				precipMethod = PrecipMethod.NONE_PRECIP;
			}
			else if( current.value.compareToIgnoreCase("SCS Storm") == 0 ||
					current.value.compareToIgnoreCase(PrecipMethod.SCS_STORM.toString()) == 0 )
			{
				precipMethod = PrecipMethod.SCS_STORM;
			}
			else
			{
				precipMethod = PrecipMethod.UNDEFINED_PRECIP;
			}

			// The model gets the method here. Later dispatch in this class uses the field copy,
			// while readGage consults the model's value.
			model.setPrecipMethod(precipMethod);

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("RadiationMethod") == 0 )
		{
			// The plain RadiationMethod key sets only the short-wave method; long-wave is left to
			// its own key or to the NONE default.
			setShortWaveRadiation(current.value);
			radiationMethodSeen = true;
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("Long-WaveRadiationMethod") == 0 )
		{
			// "Zero" is first replaced by NONE's own text so that fromString resolves it to NONE.
			if( current.value.equalsIgnoreCase("Zero") )
				setLongWaveRadiation(RadiationMethod.NONE.toString());
			else
				setLongWaveRadiation(current.value);
			longWaveRadiationMethodSeen = true;
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("Short-WaveRadiationMethod") == 0 )
		{
			if( current.value.equalsIgnoreCase("Zero") )
				setShortWaveRadiation(RadiationMethod.NONE.toString());
			else
				setShortWaveRadiation(current.value);
			radiationMethodSeen = true;
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("SnowmeltMethod") == 0 )
		{
			snowMethod = SnowMethod.fromString(current.value);
			model.setSnowmelt(snowMethod);
			snowmeltMethodSeen = true;
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("EvapotranspirationMethod") == 0 )
		{
			// The label "Monthly Evapotranspiration" is mapped explicitly; every other value goes
			// through fromString.
			if( current.value.equalsIgnoreCase("Monthly Evapotranspiration") )
				evapMethod = EvapotransMethod.MONTHLY_EVAP;
			else
				evapMethod = EvapotransMethod.fromString(current.value);
			model.setEvapotranspiration(evapMethod);
			evapTransMethodSeen = true;
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("EnableEvapotranspiration") == 0 )
		{
			// Only "No" changes the model, but any value marks evapotranspiration as seen, which
			// suppresses the NONE default. Order matters: if a later EvapotranspirationMethod
			// record follows "No", it replaces NONE.
			if( current.value.compareToIgnoreCase("No") == 0 )
				model.setEvapotranspiration(EvapotransMethod.NONE_EVAPOTRANS);

			evapTransMethodSeen = true;
			current.used = true;
		}
		else if( current.key.equalsIgnoreCase("SetMissingDataToDefault") )
		{
			// Any value other than a case-insensitive "Yes" turns the setting off, including an
			// empty value.
			if( current.value.equalsIgnoreCase("Yes") )
				model.setMissingDataToDefault(true);
			else
				model.setMissingDataToDefault(false);

			current.used = true;
		}
		else if( current.key.equalsIgnoreCase("AllowETwithPrecip") )
		{
			// Same rule as the record above: only "Yes" enables it.
			if( current.value.equalsIgnoreCase("Yes") )
				model.setAllowEtWithPrecip(true);
			else
				model.setAllowEtWithPrecip(false);

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("BasinModelList") == 0 )
		{
			// The tokenizer skips empty fields and does not trim. "A,,B" gives A and B, while "A,
			// B" gives "A" and " B" with a leading space. This list is stored without filtering
			// against the project's basins.
			basinModelNames = new Vector();
			StringTokenizer tok = new StringTokenizer(current.value, ",", false);
			while( tok.hasMoreTokens() )
				basinModelNames.add(tok.nextToken());

			model.setBasinModelNames(basinModelNames);
			basinModelListFound = true;
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("UseBasinModel") == 0 )
		{
			// UseBasinModel may repeat; each occurrence adds one name.
			oldBasinNames.add(current.value);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("DSSfile") == 0 )
		{
			// DSSfile and DSSpath are claimed and dropped so that they are not reported as unused.
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("DSSpath") == 0 )
		{
			current.used = true;
		}
		
	}

	Meteorology met = getModel();
	
	// Defaults for methods the header never named: no snow, no evapotranspiration, and no
	// long-wave radiation.
	if( !snowmeltMethodSeen )
		met.setSnowmelt(SnowMethod.NONE);

	if( !evapTransMethodSeen )
		met.setEvapotranspiration(EvapotransMethod.NONE_EVAPOTRANS);

	if( !radiationMethodSeen )
	{
		// Missing short-wave radiation follows the evapotranspiration method: Priestley-Taylor
		// gets GAGE, gridded Priestley-Taylor gets GRID, and anything else gets NONE. The check
		// reads the model, so it sees the effect of EnableEvapotranspiration=No.
		if( met.getEvapotranspirationMethod().equals(EvapotransMethod.PRIESTLEY_TAYLOR) )
			met.setShortWaveRadiation(RadiationMethod.GAGE);
		else if( met.getEvapotranspirationMethod().equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR) )
			met.setShortWaveRadiation(RadiationMethod.GRID);
		else
			met.setShortWaveRadiation(RadiationMethod.NONE);
	}
	
	if( !longWaveRadiationMethodSeen )
		met.setLongWaveRadiation(RadiationMethod.NONE);

	// populate list of basins that use this meteorology
	if( oldBasinNames.size() > 0 )
		// if basins were listed with UseBasinModel records, just use those
		model.setBasinModelNames(filterExistingBasins(oldBasinNames));
	else if( !basinModelListFound )
	{
		// if no list found, find basins by looking at runs
		List runs = null;
		
		// A missing project or run manager shows up as a NullPointerException. runs then stays
		// null and the model's basin list is left as it was.
		try { runs = DataManager.getProject().getRunManager().getRuns(); }
		catch(NullPointerException ex) {}
		
		if( (runs != null) && (runs.size() > 0) )
		{
			Vector basinModelList = new Vector();
			Run run;
			String metName = model.name();
			for( i=0; i<runs.size(); ++i )
			{
				run = (Run)runs.get(i);
				// Names are matched with the data layer's name comparator. Two runs pairing this
				// model with the same basin add that basin twice.
				if( DataUtil.getNameComparator().equals(run.getMetName(), metName) )
					basinModelList.add(run.getBasinName());
			}

			model.setBasinModelNames(filterExistingBasins(basinModelList));
		}
	}

	// Called after every claim in the header, so only records that no branch recognised remain to
	// be reported.
	reportUnusedEntries(model);

	return retval;
}

private List filterExistingBasins(List testNames)
{
	// Keeps the names the current project reports as existing basins, in input order. It asks
	// DataManager for the project rather than using a passed one.
	List list = new ArrayList();
	Project project = DataManager.getProject();
	for( String name : (List<String>)testNames )
	{
		if( project.isBasinInList(name) )
			list.add(name);
	}

	return list;
}

/**
 * The same as loadModel.
 */
public int importFile(Project project, String metFilename, Meteorology newModel, boolean syncBasins, boolean applyEtUpdates )
{
	// A thin alias; errors and the return value are exactly those of loadModel.
	return loadModel(project, metFilename, newModel, syncBasins, applyEtUpdates);
}

/**
 * Returns -1 when the header or a block is rejected, and otherwise the inherited error count. The
 * header must be read and applied before the block loop because block dispatch depends on
 * precipMethod and evapMethod.
 */
public int loadModel(Project project, String metFilename, Meteorology newModel, boolean syncBasins, boolean applyEtUpdates )
{
	// errorCount is inherited and is reset on every call because it is the return value.
	errorCount = 0;
	
	model = newModel;

	BufferedReader buf = openParamFile(metFilename);

	// read classification records
	int ret = StringUtil.readRecords(buf, entries, false, false);
	// A return of 0 means no header block could be read, so error 12151 is raised and loading
	// stops with -1.
	if( ret == 0 )
	{
		ErrorProcessor.notifyError(12151, new Object[] {metFilename}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		closeReader(buf);
		return -1;
	}

	current = (PropertyRecord)entries.get(0);
	// The header's first key must be Precip or Meteorology. A null first record is reported but
	// loading still continues.
	if( current != null )
	{
		if( current.key.compareToIgnoreCase("Precip") == 0 || 
			current.key.compareToIgnoreCase("Meteorology") == 0 )
		{
			current.used = true;
		}
		else
		{
			ErrorProcessor.notifyError(12151, new Object[] {metFilename}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			closeReader(buf);
			return -1;
		}
	}
	else
		ErrorProcessor.notifyError(12151, new Object[] {metFilename}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	
	// Edit acceptance and gage-set updating stay off while the blocks are applied and are switched
	// back on after the loop.
	model.setAcceptModelModified(false);
	
	GageSet gages = model.getGageSet();
	if( gages != null )
		gages.setUpdating(false);

	// Must precede the block loop: the readers below dispatch on the methods chosen here.
	applyGlobalSettings(project);
	
	// Each pass reads one block into the shared record list and identifies it by its first record.
	// A read returning 0 ends the file.
	for(;;)
	{
		ret = StringUtil.readRecords(buf, entries, false, false);
		if( ret == 0 )
			break;

		int last = entries.size() - 1;
		current = (PropertyRecord)entries.get(0);
		// Both parameter-block keys are accepted. When the method is NONE_PRECIP or
		// UNDEFINED_PRECIP, no reader runs, and the block's records are reported as unused below.
		if( current.key.equalsIgnoreCase("methodparameters") ||
				current.key.equalsIgnoreCase("precipmethodparameters") )
		{
			current.used = true;

			if( precipMethod.equals(PrecipMethod.FREQ_HYPOTHETICAL) )
				readFreqHypothetical();
			else if( precipMethod.equals(PrecipMethod.HMR_52) )
				readHmr52();
			else if( precipMethod.equals(PrecipMethod.STANDARD_PROJECT) )
				readStandardProject();

			else if( precipMethod.equals(PrecipMethod.GRIDDED_PRECIP) )
				readGriddedPrecip();
			else if( precipMethod.equals(PrecipMethod.WEIGHTED_GAGES) )
				readWeightedGages();
			else if( precipMethod.equals(PrecipMethod.INVERSE_DISTANCE) )
				readInverseDistance();
			else if( precipMethod.equals(PrecipMethod.SCS_STORM) )
				readScsStorm();
			else if( precipMethod.equals(PrecipMethod.SPECIFIED_AVERAGE) )
				readSpecifiedAverage();

			// else - leave unprocessed
		}
		else if( current.key.equalsIgnoreCase("RadiationMethodParameters") )
		{
			current.used = true;
			
			// The combined radiation block is offered to both methods, each reading what it
			// recognises.
			model.getShortWaveRadiation().readRecords(entries);
			model.getLongWaveRadiation().readRecords(entries);
		}
		else if( current.key.equalsIgnoreCase("Short-WaveRadiationMethodParameters") )
		{
			current.used = true;
			
			model.getShortWaveRadiation().readRecords(entries);
		}
		else if( current.key.equalsIgnoreCase("Long-WaveRadiationMethodParameters") )
		{
			current.used = true;
			
			model.getLongWaveRadiation().readRecords(entries);
		}
		else if( current.key.equalsIgnoreCase("SnowMethodParameters") )
		{
			current.used = true;

			// The block header's value chooses the snow method only while the model's method is
			// still UNDEFINED.
			if( model.getSnowMethod().equals(SnowMethod.UNDEFINED) )
				model.setSnowmelt(SnowMethod.fromString(current.value));

			model.getSnowmelt().process(entries);
		}
		else if( current.key.equalsIgnoreCase("EvapotranspirationMethodParameters") )
		{
			current.used = true;

			// When the method is NONE, including after EnableEvapotranspiration=No or a missing
			// method record, the block header's value selects one. A parameter block can therefore
			// enable evapotranspiration.
			if( model.getEvapotranspirationMethod().equals(EvapotransMethod.NONE_EVAPOTRANS) )
				model.setEvapotranspiration(EvapotransMethod.fromString(current.value));

			model.getEvapotranspiration().applyBasins(entries);
		}
		else if( current.key.equalsIgnoreCase("Gage") )
		{
			current.used = true;
			readGage();
		}
		else if( current.key.equalsIgnoreCase("Subbasin") )
		{
			// A subbasin the model does not know leaves its records unclaimed apart from the
			// header, so they appear in the unused report.
			Subbasin node = model.getBasin(current.value);
			current.used = true;
			if( node != null )
			{
				node.loadProperties(entries);

				// The precipitation reader must run before the snow reader. readSnowBlock collects
				// every unclaimed record it meets before EndSnow, so unread precipitation records
				// would otherwise land in the snow list.
				if( precipMethod.equals(PrecipMethod.WEIGHTED_GAGES) )
					readWeightedGageSubbasin(node);
				else if( precipMethod.equals(PrecipMethod.INVERSE_DISTANCE) )
					readInverseDistanceSubbasin(node);
				else if( precipMethod.equals(PrecipMethod.SCS_STORM) )
					skipScsSubbasin(node);
				else if( precipMethod.equals(PrecipMethod.SPECIFIED_AVERAGE) )
					readSpecifiedAverageSubbasin(node);
				else if( precipMethod.equals(PrecipMethod.STANDARD_PROJECT) )
					readStandardProjectSubbasin(node);
				else if( precipMethod.equals(PrecipMethod.FREQ_HYPOTHETICAL) )
					readFreqSubbasin(node);

				// Snow, evapotranspiration, short-wave and then long-wave radiation are read in
				// turn. Each one starts from the first record, skips claimed ones and stops at its
				// own end marker or the next section's begin marker.
				readSnowBlock(node);
				readEtZone(node);
				readShortWaveBlock(node);
				readLongWaveBlock(node);

				// Runs last because it also claims every remaining End record, which the section
				// readers before it may still look at.
				setSubbasinModifiedTime(node);
			}
		}
		else if( current.key.equalsIgnoreCase("EvapotranspirationZone") )
		{
			// For any other evapotranspiration method the zone header stays unclaimed, and the
			// whole block is reported as unused.
			if( evapMethod.equals(EvapotransMethod.MONTHLY_EVAP) )
			{
				current.used = true;
				readEtZoneParameters();
			}
		}
		else
		{
			// An unrecognised block is raised as a warning, yet loading stops here with -1. The
			// rest of the file and the post-load steps are skipped.
			ErrorProcessor.notifyError(12152, new Object[] {metFilename, current.key + ":" + current.value},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			closeReader(buf);
			return -1;
		}

		// Reporting happens per block, so each warning refers to the block just read.
		reportUnusedEntries(model);
	}

	try { buf.close(); } catch( IOException ex )
	{
		System.out.println("File IO Exception: " + metFilename);
		System.out.println(ex.getMessage());
		ex.printStackTrace();
	}

	// Basin synchronisation runs before the series getters below.
	if( syncBasins )
		model.syncBasins();
	
	// These getters are called for their effect on the model; their results are discarded.
	model.getPrecipSeries();
	model.getEtSeries();
	model.getSnowSeries();
	model.getShortWaveSeries();
	model.getLongWaveSeries();

	// Gages named by specified-average subbasins are removed from the gage set once all blocks are
	// read.
	if( precipMethod.equals(PrecipMethod.SPECIFIED_AVERAGE) == true )
		addBasinsToModel(gageNames);

	
	model.setAcceptModelModified(true);
	
	GageSet gageSet = model.getGageSet();
	if( gageSet != null )
		gageSet.setUpdating(true);

	
	// Version upgrades, evapotranspiration updates and the automatic re-save run only when no
	// error was counted.
	if( errorCount == 0 )
	{
		model.updatePrecipGridFlags();
		
		// Files saved at version 3.0 or earlier get monthly station parameters applied.
		// Weighted-gage and inverse-distance precipitation are also refreshed. The cast assumes
		// that MONTHLY_EVAP means the model holds a MonthlyEvapEt2.
		if( model.savedModelVersion().length() != 0 && AppVersion.compareVersions(model.savedModelVersion(), "3.0") <= 0 )
		{
			if( (model.getEvapotranspiration() != null) && 
				evapMethod.equals(EvapotransMethod.MONTHLY_EVAP) )
			{
				((MonthlyEvapEt2)model.getEvapotranspiration()).applyStationParameters();
				model.getEvapotranspiration().setUpdating(true);
			}
	
			if( model.getPrecip() != null )
			{
				if( precipMethod.equals(PrecipMethod.WEIGHTED_GAGES) )
				{
					model.getPrecip().refresh();
					model.getPrecip().setEnabled(true);
				}
				else if( precipMethod.equals(PrecipMethod.INVERSE_DISTANCE) )
				{
					model.getPrecip().refresh();
					model.getPrecip().setEnabled(true);
				}
			}
		}
		
		// An empty saved version counts as old here. The missing-to-zero flag and the frequency
		// depth array are applied only to files from 4.0 or earlier.
		if( model.savedModelVersion().length() == 0 || AppVersion.compareVersions(model.savedModelVersion(), "4.0") <= 0 )
		{
			if( missingToZero )
			{
				model.setMissingDataToDefault(true);
				model.getPrecip().setEnabled(true);
			}
			
			if( precipMethod.equals(PrecipMethod.FREQ_HYPOTHETICAL) )
			{
				((FreqHypotheticalPrecip)model.getPrecip()).updateDepthArray();
				model.getPrecip().setEnabled(true);
			}
		}
		
		// The comparison uses a strict "<" against the application's version string, unlike the
		// "<=" tests above.
		if( model.savedModelVersion().length() == 0 || 
			AppVersion.compareVersions(model.savedModelVersion(), AppVersion.getVersionString(3)) < 0 )
		{
			model.getPrecip().setEnabled(true);
		}
		
		// Optional Priestley-Taylor updates: the gauged and gridded variants each have their own
		// applier.
		if( applyEtUpdates )
		{
			if( model.getEvapotranspirationMethod().equals(EvapotransMethod.PRIESTLEY_TAYLOR) )
				PriestleyTaylorBasinUpdater.apply(model);
			else if( model.getEvapotranspirationMethod().equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR) )
				GriddedEtApplier.applyGriddedPriestleyTaylor(model);
		}
		
		
		// A model holding a stateful method is written back to the same file at once, and all
		// project data is saved.
		if( model.hasStatefulMethod() )
		{
			model.saveToFile(metFilename);
			DataManager.saveAllData();
		}
	}

	// if the operating system does not allow us to write the file, make sure not to allow saves
	File file = new File(metFilename);
	// canWrite is also false when the path does not exist.
	if( !file.canWrite() )
		model.setSavePermitted(false);

	// Reaching this point gives the error count, so 0 means the file loaded without counted
	// errors.
	return errorCount;
}

private void setLastModifiedTime(SnowModelBase node)
{
	// The time is applied only if the block's date and time records produced a defined time.
	HecTime modifyTime = readModifiedTime();
	if( modifyTime.isDefined() )
		node.setLastModified(StringUtil.toLocalTime(modifyTime));
}

private void setAddedGage(SortableItem node)
{
	// Same rule as setLastModifiedTime, applied to a gage.
	HecTime modifyTime = readModifiedTime();
	if( modifyTime.isDefined() )
		node.setLastModified(StringUtil.toLocalTime(modifyTime));
}

/**
 * Scans the current block's unclaimed records, claiming blank keys and any lastmodifieddate or
 * lastmodifiedtime with a non-empty value. An empty-valued date stays unclaimed and is reported.
 * The shared cursor is moved, so callers must not rely on it afterwards.
 */
private HecTime readModifiedTime()
{
	HecTime modifyTime = new HecTime(0);

	// process remaining records 
	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( (current.key == null) || (current.key.length() < 1) )
		{
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("lastmodifieddate") == 0 )
		{
			if( current.value != null && current.value.length() > 0 )
			{
				modifyTime.setDate(current.value);
				current.used = true;
			}
		}
		else if( current.key.compareToIgnoreCase("lastmodifiedtime") == 0 && current.value != null && current.value.length() > 0 )
		{
			modifyTime.setTime(current.value);
			current.used = true;
		}
	}	

	return modifyTime;
}

/**
 * Reads frequency-based storm settings into the model's precipitation method, with updating
 * suppressed so the values are applied together at the end.
 */
private void readFreqHypothetical()
{
	HecDoubleArray depthArray = new HecDoubleArray();
	int depthCount = 0;
	int i, recCount = 0;

	FreqHypotheticalPrecip node = (FreqHypotheticalPrecip)model.getPrecip();
	node.setUpdating(false);
	setLastModifiedTime(node);
	
	ParameterValue parmVal = new ParameterValue();
	parmVal.setParseMode(2);

	recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("ExceedenceFrequency") == 0 )
		{
			parmVal.parseValue(current.value);
			node.setExceedenceFrequency(parmVal.getValue());
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("SingleHypotheticalStormSize") == 0 )
		{
			// Claimed so that it is not reported, but the value is not applied.
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("ConvertFromAnnualSeries") == 0 )
		{
			// Only Yes or No change the setting; any other value is claimed but leaves the current
			// setting as it is.
			if( current.value.compareToIgnoreCase("Yes") == 0 )
				node.setConvertFromAnnualSeries(true);
			else if( current.value.compareToIgnoreCase("No") == 0 )
				node.setConvertFromAnnualSeries(false);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("ConvertToAnnualSeries") == 0 )
		{
			if( current.value.compareToIgnoreCase("Yes") == 0 )
				node.setConvertToAnnualSeries(true);
			else if( current.value.compareToIgnoreCase("No") == 0 )
				node.setConvertToAnnualSeries(false);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("UniformDepthDurationCurve") == 0 )
		{
			if( current.value.compareToIgnoreCase("Yes") == 0 )
				node.setUniformDepthDurationCurve(true);
			else if( current.value.compareToIgnoreCase("No") == 0 )
				node.setUniformDepthDurationCurve(false);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("StormSize") == 0 )
		{
			parmVal.parseValue(current.value);
			node.setStormSize(parmVal.getValue());
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("TotalDuration") == 0 )
		{
			parmVal.parseValue(current.value);
			node.setTotalDuration(parmVal.getValue(), false);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("TimeInterval") == 0 )
		{
			parmVal.parseValue(current.value);
			node.setTimeInterval(parmVal.getValue());
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("PercentOfDurationBeforePeakRainfall") == 0 )
		{
			parmVal.parseValue(current.value);
			node.setPeakPercent(parmVal.getValue());
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("Depth") == 0 )
		{
			// Three Depth records where the second fails the check set elements 0 and 2 and leave
			// element 1 untouched, giving depthCount 3.
			current.used = true;
			parmVal.parseValue(current.value);

			// only positive depths are stored, but every depth advances the index
			if( parmVal.isDefined() && (parmVal.getValue2() > 0) )
				depthArray.element(depthCount).set(parmVal.getValue());
			++depthCount;
		}
		else if( current.key.compareToIgnoreCase("End") == 0 )
		{
			current.used = true;
		}
	}	// for i

	// The depth array replaces the method's depths only if at least one Depth record was seen.
	if( depthCount > 0 )
		node.setDepths(depthArray);

	node.setUpdating(true);
}

private void readHmr52()
{
	// HMR 52 parameters are parsed by the method itself from the shared records, after the
	// modified time is taken.
	Hmr52PrecipMethod node = (Hmr52PrecipMethod)model.getPrecip();
	node.setUpdating(false);
	setLastModifiedTime(node);
	
	node.loadParameters(entries);

	node.setUpdating(true);
}

private void readStandardProject()
{
	StandardProjectPrecip node = (StandardProjectPrecip)model.getPrecip();
	node.setUpdating(false);
	setLastModifiedTime(node);

	ParameterValue parmVal = new ParameterValue();
	parmVal.setParseMode(2);
	
	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("IndexPrecipitation") == 0 )
		{
			parmVal.parseValue(current.value);
			node.setIndexPrecip(parmVal.getValue());
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("StormSize") == 0 )
		{
			parmVal.parseValue(current.value);
			node.setStormSize(parmVal.getValue());
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("UseSwdDistribution") == 0 )
		{
			// Any value other than a case-insensitive "Yes" turns the SWD distribution off.
			if( current.value.compareToIgnoreCase("Yes") == 0 )
				node.setUseSwd(true);
			else
				node.setUseSwd(false);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("End") == 0 )
		{
			current.used = true;
		}
	} // for i

	node.setUpdating(true);
}

private void readGriddedPrecip()
{
	// Gridded precipitation takes its grid name, DSS file, pathname parts and time shift as raw
	// text.
	GriddedPrecip node = (GriddedPrecip)model.getPrecip();
	node.setUpdating(false);
	setLastModifiedTime(node);

	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("PrecipGridName") == 0 )
		{
			node.setGridName(current.value);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("GriddedPrecipFilename") == 0 )
		{
			node.setDssFileName(current.value);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("GriddedPrecipPath") == 0 )
		{
			node.setPathnameParts(current.value);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("MissingRecordAction") == 0 )
		{
			// Only a ZERO missing-record action raises missingToZero; other actions leave it
			// untouched rather than lowering it.
			if( MissingDataMode.fromString(current.value).equals(MissingDataMode.ZERO) )
				missingToZero = true;
			
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("TimeShift") == 0 )
		{
			node.setTimeShiftText(current.value);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("End") == 0 )
			current.used = true;
	}

	node.getGridName();

	node.setUpdating(true);
}

private void readWeightedGages()
{
	WeightedGagesPrecip node = (WeightedGagesPrecip)model.getPrecip();
	node.setUpdating(false);
	setLastModifiedTime(node);
	
	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("UseHec1WeightingScheme") == 0 )
		{
			// These flags match "yes" anywhere in the lower-cased value, so "YES" and "Yes
			// (default)" both enable them. SetMissingDataToZero below needs an exact match.
			if( current.value.toLowerCase().indexOf("yes") > -1 )
				node.setHec1Scheme(true);
			else
				node.setHec1Scheme(false);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("SetMissingDataToZero") == 0 )
		{
			if( current.value.equalsIgnoreCase("yes") )
				missingToZero = true;

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("UseIndexing") == 0 )
		{
			if( current.value.toLowerCase().indexOf("yes") > -1 )
				node.setUseIndexing(true);
			else
				node.setUseIndexing(false);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("AllowDepthOverride") == 0 )
		{
			if( current.value.toLowerCase().indexOf("yes") > -1 )
				node.setAllowDepthOverride(true);
			else
				node.setAllowDepthOverride(false);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("End") == 0 )
		{
			current.used = true;
		}
	} // for i

	// Files saved at version 3.0 or earlier always get indexing enabled, overriding any
	// UseIndexing record.
	if( AppVersion.compareVersions(model.savedModelVersion(), "3.0") <= 0 )
		node.setUseIndexing(true);

	node.setUpdating(true);
}

private void readInverseDistance()
{
	// Inverse-distance settings: the missing-to-zero flag, indexing and the search distance.
	PrecipInverseDistance node = (PrecipInverseDistance)model.getPrecip();
	node.setUpdating(false);
	setLastModifiedTime(node);

	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("SetMissingDataToZero") == 0 )
		{
			if( current.value.equalsIgnoreCase("yes") )
				missingToZero = true;

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("UseIndexing") == 0 )
		{
			if( current.value.toLowerCase().indexOf("yes") > -1 )
				node.setUseIndexing(true);
			else
				node.setUseIndexing(false);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("SearchDistance") == 0 )
		{
			ParameterValue parmVal = new ParameterValue();
			parmVal.setParseMode(2);
			parmVal.parseValue(current.value);
			node.setSearchDistance(parmVal.getValue());

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("End") == 0 )
		{
			current.used = true;
		}
	} // for i
	
	node.setUpdating(true);
}

private void readScsStorm()
{
	// SCS storm depth is parsed numerically, while the storm type is passed by name.
	ScsStormPrecipMethod node = (ScsStormPrecipMethod)model.getPrecip();
	node.setUpdating(false);
	setLastModifiedTime(node);

	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("StormDepth") == 0 )
		{
			ParameterValue parmVal = new ParameterValue();
			parmVal.setParseMode(2);
			parmVal.parseValue(current.value);
			node.setDepth(parmVal.getValue());
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("StormType") == 0 )
		{
			node.setStormTypeByName(current.value);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("End") == 0 )
		{
			current.used = true;
		}
	} // for i

	node.setUpdating(true);
}

/**
 * Reads a gage block; returns -1 if the gage could not be added.
 */
private int readGage()
{
	// The first pass looks only for the first Type record and then stops, so any further Type
	// records stay unclaimed and are reported. An unrecognised or missing type leaves UNDEFINED.
	SortableItem node;

	RecordingMode gageType = RecordingMode.UNDEFINED;
	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("Type") == 0 )
		{
			if( current.value.compareToIgnoreCase("Recording") == 0 )
			{
				gageType = RecordingMode.RECORDING;
			}
			else if( current.value.compareToIgnoreCase("Total Storm") == 0 )
			{
				gageType = RecordingMode.TOTAL_STORM;
			}
			else if( current.value.compareToIgnoreCase("Non Recording") == 0 )
			{
				// Under weighted gages, a "Non Recording" gage is loaded as TOTAL_STORM.
				if( precipMethod.equals(PrecipMethod.WEIGHTED_GAGES) )
					gageType = RecordingMode.TOTAL_STORM;
				else
					gageType = RecordingMode.NON_RECORDING;
			}

			current.used = true;
			break;
		}
	}

	// The gage is named by the block header's value. If it cannot be added, -1 leaves the
	// remaining records unclaimed, and loadModel ignores the -1.
	current = (PropertyRecord)entries.get(0);
	node = model.getGageSet().addGage(current.value, gageType);
	if( node == null )
		return -1;
	else
		node.setTrackingEnabled(false);

	ParameterValue parmVal = new ParameterValue();
	parmVal.setParseMode(2);

	recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("GageIndex") == 0 )
		{
			parmVal.parseValue(current.value);
			// The gage index is kept only for weighted-gage and inverse-distance models. For any
			// other method the record is claimed and dropped.
			if( model.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES) )
				node.setGageIndex(parmVal.getValue());
			else if( model.getPrecipMethod().equals(PrecipMethod.INVERSE_DISTANCE) )
				node.setGageIndex(parmVal.getValue());

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("TotalPrecipitation") == 0 )
		{
			parmVal.parseValue(current.value);

			// for weighted gages
			if( model.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES) )
			{
				// Total precipitation applies only under weighted gages and only to recording or
				// total-storm gages.
				if( node.getGageType().equals(RecordingMode.TOTAL_STORM) )
					node.setTotalPrecip(parmVal.getValue());
				else if( node.getGageType().equals(RecordingMode.RECORDING) )
					node.setTotalPrecip(parmVal.getValue());
			}

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("End") == 0 )
		{
			current.used = true;
		}
	}

	// The modified time is read while tracking is still off, and tracking is switched back on as
	// the last step.
	setAddedGage(node);
	
	node.setTrackingEnabled(true);

	return 0;
}

private void addBasinsToModel(List gageNames)
{
	// Each collected name is removed. A name listed by several subbasins is removed once per
	// listing.
	for( String gageName : (List<String>)gageNames )
		model.getGageSet().removeGage(gageName);
}

private int readWeightedGageSubbasin(Subbasin node)
{
	GageWeights gage = null;

	// Reads a subbasin's weighted-gage section. A Gage record selects the current gage, and the
	// weights that follow apply to it. For example, Gage A, VolumeWeight 0.6, Gage B, VolumeWeight
	// 0.4 gives A 0.6 and B 0.4. Weights seen before any Gage are claimed and dropped.
	WeightedGagesMethod gagesMethod = (WeightedGagesMethod)node.getPrecipitation();
	if( gagesMethod == null )
		return -1;

	gagesMethod.setUpdating(false);

	ParameterValue parmVal = new ParameterValue();
	parmVal.setParseMode(2);

	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("SubbasinIndex") == 0 )
		{
			parmVal.parseValue(current.value);

			// The subbasin index is applied only when the model-level weighted-gages method has
			// indexing on.
			if( ((WeightedGagesPrecip)model.getPrecip()).isUseIndexing() )
				gagesMethod.setSubbasinIndex(parmVal.getValue());

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("Gage") == 0 )
		{
			gage = gagesMethod.getOrAddGage(current.value);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("VolumeWeight") == 0 )
		{
			if( gage != null )
			{
				parmVal.parseValue(current.value);
				gage.setVolumeWeight(parmVal.getValue());
			}

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("TemporalDistributionWeight") == 0 )
		{
			if( gage != null )
			{
				parmVal.parseValue(current.value);
				gage.setTemporalWeight(parmVal.getValue());
			}

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("BeginPrecip") == 0  )
		{
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("EndPrecip") == 0  )
		{
			current.used = true;
			// EndPrecip is claimed and ends the section. BeginEt or BeginSnow also end it but stay
			// unclaimed for the later section readers.
			break; // success
		}
		else if( (current.key.compareToIgnoreCase("BeginEt") == 0  ) ||
				(current.key.compareToIgnoreCase("BeginSnow") == 0  )  )
			break;
	}

	gagesMethod.setUpdating(true);

	return 0;
}

/**
 * returns -1 on error.
 */
private int readInverseDistanceSubbasin(Subbasin node)
{
	// A Node record makes that node the current gage for the weight, index and coordinate records
	// that follow. Coordinates come in two forms: an integer form parsed with Long.parseLong and a
	// decimal-degrees form. A malformed value throws NumberFormatException out of loadModel.
	GageSeries inverseSeries = (GageSeries)node.getPrecipitation();
	if( inverseSeries == null )
		return -1;
	
	inverseSeries.setEnabled(false);
	
	PrecipGage gage = null;
	
	ParameterValue parmVal = new ParameterValue();
	parmVal.setParseMode(2);

	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("Node") == 0 )
		{
			gage = inverseSeries.addNode(current.value);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("Weight") == 0 ||
				current.key.compareToIgnoreCase("NodeWeight") == 0 )
		{
			if( gage != null )
			{
				parmVal.parseValue(current.value);
				gage.setWeight(parmVal.getValue());
			}

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("Index") == 0 ||
				current.key.compareToIgnoreCase("NodeIndexPrecip") == 0 )
		{
			if( gage != null )
			{
				parmVal.parseValue(current.value);
				// Under indexing the Index value is stored as the gage's index precipitation;
				// otherwise it is dropped.
				if( ((PrecipInverseDistance)model.getPrecip()).getUseIndexing() )
					gage.setIndexPrecip(parmVal.getValue());
			}

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("Latitude") == 0 ||
				current.key.compareToIgnoreCase("NodeLatitude") == 0 )
		{
			// Unlike weights, coordinate records seen before any Node are left unclaimed and are
			// reported as unused.
			if( gage != null )
			{
				long bcd = Long.parseLong(current.value);
				gage.getLatitude().setValue(bcd);
				current.used = true;
			}
		}
		else if( current.key.compareToIgnoreCase("NodeLatitudeDegrees") == 0 )
		{
			if( gage != null )
			{
				double val = Double.parseDouble(current.value);
				gage.getLatitude().setValue(val);
				current.used = true;
			}
		}
		else if( current.key.compareToIgnoreCase("Longitude") == 0 ||
				current.key.compareToIgnoreCase("NodeLongitude") == 0 )
		{
			if( gage != null )
			{
				long bcd = Long.parseLong(current.value);
				gage.getLongitude().setValue(bcd);
				current.used = true;
			}
		}
		else if( current.key.compareToIgnoreCase("NodeLongitudeDegrees") == 0 )
		{
			if( gage != null )
			{
				double val = Double.parseDouble(current.value);
				gage.getLongitude().setValue(val);
				current.used = true;
			}
		}
		else if( current.key.compareToIgnoreCase("BeginPrecip") == 0  )
		{
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("EndPrecip") == 0  )
		{
			current.used = true;
			break; // success
		}
		else if( (current.key.compareToIgnoreCase("BeginEt") == 0  ) ||
				(current.key.compareToIgnoreCase("BeginSnow") == 0  )  )
			break;
	}
	
	inverseSeries.setEnabled(true);

	return 0;
}

private void readSpecifiedAverage()
{
	SpecifiedAverage node = (SpecifiedAverage)model.getPrecip();
	node.setUpdating(false);
	setLastModifiedTime(node);

	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("AllowDepthOverride") == 0 )
		{
			if( current.value.toLowerCase().indexOf("yes") > -1 )
				node.setAllowDepthOverride(true);
			else
				node.setAllowDepthOverride(false);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("SetMissingDataToZero") == 0 )
		{
			if( current.value.equalsIgnoreCase("yes") )
				missingToZero = true;

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("End") == 0 )
		{
			current.used = true;
		}
	} // for i
	
	node.setUpdating(true);
}

private int readSpecifiedAverageSubbasin(Subbasin node)
{
	// This local shadows the field, so the model-level method is reached through this.model below.
	SpecifiedAveragePrecip model = (SpecifiedAveragePrecip)node.getPrecipitation();
	if( model == null )
		return -1;
	
	model.setEnabled(false);

	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("Gage") == 0 )
		{
			// The gage name is also remembered so that loadModel can remove it from the gage set
			// after all blocks are read.
			model.setGageName(current.value);
			gageNames.add(current.value);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("TotalStormPrecipitation") == 0 )
		{
			ParameterValue parmVal = new ParameterValue();
			parmVal.setParseMode(2);
			parmVal.parseValue(current.value);
			// The total is applied only when the model-level method allows depth overrides;
			// otherwise the record is claimed and dropped.
			if( ((SpecifiedAverage)this.model.getPrecip()).isAllowDepthOverride() )
				model.setTotal(parmVal.getValue());

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("BeginPrecip") == 0  )
		{
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("EndPrecip") == 0  )
		{
			current.used = true;
			break; // success
		}
		else if( (current.key.compareToIgnoreCase("BeginEt") == 0  ) ||
				(current.key.compareToIgnoreCase("BeginSnow") == 0  )  )
			break;
	}
	
	model.setEnabled(true);

	return 0;
}

private int readStandardProjectSubbasin(Subbasin node)
{
	// Only the transposition value is read; the stop rules match the other subbasin precipitation
	// readers.
	StandardProjectStormPrecip model = (StandardProjectStormPrecip)node.getPrecipitation();
	if( model == null )
		return -1;
	
	model.setEnabled(false);

	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("Transposition") == 0 )
		{
			ParameterValue parmVal = new ParameterValue();
			parmVal.setParseMode(2);
			parmVal.parseValue(current.value);
			model.setTransposition(parmVal.getValue());
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("BeginPrecip") == 0  )
		{
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("EndPrecip") == 0  )
		{
			current.used = true;
			break; // success
		}
		else if( (current.key.compareToIgnoreCase("BeginEt") == 0  ) ||
				(current.key.compareToIgnoreCase("BeginSnow") == 0  )  )
			break;
	}
	
	model.setEnabled(true);

	return 0;
}

private void readFreqSubbasin(Subbasin node)
{
	// Unlike the global reader, every Depth is stored at consecutive indexes: Depth 1.0, Depth
	// 2.0, EndPrecip gives elements 0 and 1. An End record applies the depths without being
	// claimed, and EndPrecip applies them again before stopping.
	HypotheticalPrecip model = (HypotheticalPrecip)node.getPrecipitation();
	model.setEnabled(false);
	
	HecDoubleArray depthArray = new HecDoubleArray();
	int depthCount = 0;
	
	ParameterValue parmVal = new ParameterValue();
	parmVal.setParseMode(2);

	int recCount = entries.size();
	for( int i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("Depth") == 0 )
		{
			parmVal.parseValue(current.value);
			depthArray.element(depthCount++).set(parmVal.getValue());

			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("End") == 0 )
		{
			if( depthCount > 0 )
				model.setDepths(depthArray);
		}
		else if( (current.key.compareToIgnoreCase("BeginPrecip") == 0  ) )
		{
			current.used = true;
		}
		else if( (current.key.compareToIgnoreCase("EndPrecip") == 0  ) )
		{
			if( depthCount > 0 )
				model.setDepths(depthArray);

			current.used = true;
			break; // success
		}
		else if( (current.key.compareToIgnoreCase("BeginEt") == 0  ) ||
				(current.key.compareToIgnoreCase("BeginSnow") == 0  )  )
			break;
	}
	
	model.setEnabled(true);
}

private void skipScsSubbasin(Subbasin node)
{
	// Marks every End record in the block as used, including records already claimed, and does not
	// stop at section markers. Other SCS records stay unclaimed.
	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.key.compareToIgnoreCase("End") == 0 )
			current.used = true;
	} // for i
}

private void readSnowBlock(Subbasin node)
{
	// BeginSnow gives the subbasin the model's snow method. Every unclaimed non-marker record met
	// before EndSnow is collected, including any before BeginSnow, and handed to the subbasin's
	// snow object. Stopping at BeginEt or BeginRadiation leaves the list unset.
	Vector elements = new Vector();

	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("BeginSnow") == 0  )
		{
			node.setSnowMethod(model.getSnowmelt());
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("EndSnow") == 0  )
		{
			node.getSnow().setList(elements);
			current.used = true;
			return;
		}
		else if( current.key.compareToIgnoreCase("End") == 0 )
			current.used = true;
		else if( (current.key.compareToIgnoreCase("BeginEt") == 0 ) ||
				(current.key.compareToIgnoreCase("BeginRadiation") == 0 )  )
			return;
		else
			elements.add(current);
	} // for i
}

private void readEtZone(Subbasin node)
{
	// Same collection scheme as the snow section. EtZoneName is applied wherever it appears before
	// the stop, and the collected records are attached only when EndEt is reached.
	Vector elements = new Vector();

	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( current.key.compareToIgnoreCase("EtZoneName") == 0 )
		{
			node.setEtZoneName(current.value);
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("BeginEt") == 0  )
		{
			node.setEvapotranspirationMethod(model.getEvapotranspiration());
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("EndEt") == 0  )
		{
			node.getEvapotranspiration().attach(elements);
			current.used = true;
			return;
		}
		else if( current.key.compareToIgnoreCase("BeginRadiation") == 0 )
			return;
		else if( current.key.compareToIgnoreCase("End") == 0 )
			current.used = true;
		else
			elements.add(current);
	} // for i
}

private void readShortWaveBlock(Subbasin node)
{
	// Long-wave markers are not claimed here, so readLongWaveBlock still sees them. For BeginLong,
	// X, EndLong, BeginShort, Y, EndShort, this method collects only Y, and the long-wave reader
	// then collects X.
	List recs = entries;
	Vector elements = new Vector();
	PropertyRecord rec;

	// records between long-wave markers belong to the long-wave block
	boolean insideLongWave = false;
	
	int i, recCount = recs.size();
	for( i=0; i<recCount; ++i )
	{
		rec = (PropertyRecord)recs.get(i);
		if( rec.used )
			continue;

		if( rec.key.compareToIgnoreCase("BeginShort-WaveRadiation") == 0  )
		{
			node.setRadiationMethod(getModel().getShortWaveRadiation());
			insideLongWave = false;
			rec.used = true;
		}
		else if( rec.key.compareToIgnoreCase("EndShort-WaveRadiation") == 0  )
		{
			node.getShortWaveRadiation().applyToList(elements);
			rec.used = true;
			return;
		}
		else if( rec.key.compareToIgnoreCase("BeginLong-WaveRadiation") == 0  )
		{
			insideLongWave = true;
		}
		else if( rec.key.compareToIgnoreCase("EndLong-WaveRadiation") == 0  )
		{
			insideLongWave = false;
		}
		else if( rec.key.compareToIgnoreCase("BeginRadiation") == 0  )
		{
			// The outer radiation markers are claimed by whichever radiation reader meets them
			// first.
			rec.used = true;
		}
		else if( rec.key.compareToIgnoreCase("EndRadiation") == 0  )
		{
			rec.used = true;
		}
		else if( rec.key.compareToIgnoreCase("End") == 0 )
			rec.used = true;
		else if( (rec.key.compareToIgnoreCase("BeginEt") == 0 ) ||
				(rec.key.compareToIgnoreCase("BeginSnow") == 0 )  )
			return;
		else
		{
			if( !insideLongWave )
			{
				elements.add(rec);
			}
		}
	} // for i
}

private void readLongWaveBlock(Subbasin node)
{
	// Mirror of readShortWaveBlock: short-wave markers toggle exclusion without being claimed, and
	// EndLong-WaveRadiation applies the collected records.
	List recs = entries;
	Vector elements = new Vector();
	PropertyRecord rec;

	// records between short-wave markers belong to the short-wave block
	boolean insideShortWave = false;
	
	int i, recCount = recs.size();
	for( i=0; i<recCount; ++i )
	{
		rec = (PropertyRecord)recs.get(i);
		if( rec.used )
			continue;

		if( rec.key.compareToIgnoreCase("BeginLong-WaveRadiation") == 0  )
		{
			node.setRadiationMethod(getModel().getLongWaveRadiation());
			insideShortWave = false;
			rec.used = true;
		}
		else if( rec.key.compareToIgnoreCase("EndLong-WaveRadiation") == 0  )
		{
			node.getLongWaveRadiation().applyToList(elements);
			rec.used = true;
			return;
		}
		else if( rec.key.compareToIgnoreCase("BeginShort-WaveRadiation") == 0  )
		{
			insideShortWave = true;
		}
		else if( rec.key.compareToIgnoreCase("EndShort-WaveRadiation") == 0  )
		{
			insideShortWave = false;
		}
		else if( rec.key.compareToIgnoreCase("BeginRadiation") == 0  )
		{
			rec.used = true;
		}
		else if( rec.key.compareToIgnoreCase("EndRadiation") == 0  )
		{
			rec.used = true;
		}
		else if( rec.key.compareToIgnoreCase("End") == 0 )
			rec.used = true;
		else if( (rec.key.compareToIgnoreCase("BeginEt") == 0 ) ||
				(rec.key.compareToIgnoreCase("BeginSnow") == 0 )  )
			return;
		else
		{
			if( !insideShortWave )
				elements.add(rec);
		}
	} // for i
}

// returns -1 on fail
private int readEtZoneParameters()
{
	// current is the block header, and its value names the zone. A zone named twice leaves the
	// table unread, and loadModel ignores the -1.
	MonthlyPanEvap zone = ((MonthlyEvapEt2)model.getEvapotranspiration()).addStation(current.value);
	if( zone == null )
		return -1;

	// Updating is suppressed while the zone's table is read from the shared records.
	zone.setUpdating(false);
	zone.readTable(entries);
	zone.setUpdating(true);

	return 0;
}

protected void setSubbasinModifiedTime(Subbasin node)
{
	// Runs last for a subbasin. It claims blank keys, non-empty modified date and time records,
	// and every remaining End record, so the unused report shows only unrecognised keys.
	HecTime modifyTime = new HecTime(0);

	// process remaining records 
	int i, recCount = entries.size();
	for( i=0; i<recCount; ++i )
	{
		current = (PropertyRecord)entries.get(i);
		if( current.used )
			continue;

		if( (current.key == null) || (current.key.length() < 1) )
		{
			current.used = true;
		}
		else if( current.key.compareToIgnoreCase("lastmodifieddate") == 0 )
		{
			if( current.value != null && current.value.length() > 0 )
			{
				modifyTime.setDate(current.value);
				current.used = true;
			}
		}
		else if( current.key.compareToIgnoreCase("lastmodifiedtime") == 0 )
		{
			if( current.value != null && current.value.length() > 0 )
			{
				modifyTime.setTime(current.value);
				current.used = true;
			}
		}
		else if( !current.used && current.key.compareToIgnoreCase("end") == 0  )
		{
			current.used = true;
		}
	}	

	if( modifyTime.isDefined() )
		node.setLastModifiedTime(StringUtil.toLocalTime(modifyTime));
}

private void setShortWaveRadiation(String name)
{
	// Radiation names are resolved by RadiationMethod.fromString; callers map "Zero" to NONE's
	// text first.
	RadiationMethod m = RadiationMethod.fromString(name);
	getModel().setShortWaveRadiation(m);
}

private void setLongWaveRadiation(String name)
{
	RadiationMethod m = RadiationMethod.fromString(name);
	getModel().setLongWaveRadiation(m);
}
}
