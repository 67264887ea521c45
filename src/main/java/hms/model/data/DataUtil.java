/*
 * Holds the program-wide settings that the data classes read through static calls. These are a
 * locale with the case-blind name collator built from it, folders derived from the open project,
 * and the DSS file, working folder and run of the compute in progress. Folder lookups ask
 * DataManager for the project on every call, so they follow a project change at once; with no
 * project they fall back to the JVM's user.dir. setLocale swaps locale and collator together, and
 * endRun clears the per-compute fields that setDssFile, setWorkingPath and setCurrentRun fill. The
 * time helpers wrap HecTime text, and the rest is a table of fixed DSS path-part strings, several
 * of which share one text.
 */
package hms.model.data;

import hec.heclib.util.HecTime;
import hms.model.Project;
import hms.util.StringUtil;

import java.io.File;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

/**
 * Shared helpers for the data and model packages: the name comparators, the formats for dates
 * and times, the program's locale, the folders of the open project and the DSS path parts under
 * which each kind of result is written.
 */
public class DataUtil {

	/**
	 * Compares names the way the program matches them everywhere: by the letters in the current
	 * locale with no regard to case. Objects other than strings are compared by their text.
	 */
	private static class NameCollator extends Collator {
		/**
		 * Does the real ordering. This class only trims the text and places nulls, so the locale's
		 * letter rules all come from here.
		 */
		private final Collator base;

		NameCollator(Locale locale) {
			this.base = Collator.getInstance(locale);
			// SECONDARY strength counts letters and accents but ignores case, so "Outlet" and
			// "OUTLET" compare equal while an accented letter still differs from the plain one.
			this.base.setStrength(Collator.SECONDARY);
		}

		@Override
		public int compare(String a, String b) {
			// Nulls sort first and two nulls are equal; e.g. compare(null, "A") is -1 and
			// compare("A", null) is 1.
			if (a == null) {
				return b == null ? 0 : -1;
			}
			if (b == null) {
				return 1;
			}
			// Trimming first makes " Reach 1 " and "reach 1" compare as 0, so blanks at either end
			// never make two names differ.
			return this.base.compare(a.trim(), b.trim());
		}

		@Override
		public int compare(Object a, Object b) {
			// Any object is matched by its toString text, so a non-string key goes through the
			// same trim, case and null rules as a string.
			return compare(a == null ? null : a.toString(), b == null ? null : b.toString());
		}

		@Override
		public CollationKey getCollationKey(String source) {
			// Keys are built from the trimmed text so that, for non-null text, comparing two keys
			// agrees with compare on the same strings; a null source is handed to the base
			// collator as is.
			return this.base.getCollationKey(source == null ? null : source.trim());
		}

		@Override
		public int hashCode() {
			return this.base.hashCode();
		}
	}

	/**
	 * Read through getLocale and getNumberLocale, which return this same object; only setLocale
	 * replaces it.
	 */
	private static Locale locale = Locale.getDefault();
	/**
	 * Only setLocale assigns this field, and it always assigns it together with locale, so the two
	 * always match.
	 */
	private static NameCollator collator = new NameCollator(locale);
	/**
	 * Folder last chosen, kept until replaced; getLastDirectory falls back to the home folder
	 * while this is null.
	 */
	private static String lastDirectory = null;
	/**
	 * Set for the length of a compute and reset by endRun; while null, getWorkingDirectory gives
	 * the project folder instead.
	 */
	private static String workingPath = null;
	/**
	 * Path of the compute's DSS file; setDssFile resolves a relative name before storing it, and
	 * closeDssFiles and endRun set it back to null.
	 */
	private static String dssFile = null;
	/**
	 * Typed as Object, so this class places no rule on what a run is; it is only stored, handed
	 * back and cleared.
	 */
	private static Object currentRun = null;

	/**
	 * Protected rather than private, so only this package and subclasses can build an instance;
	 * every member is static.
	 */
	protected DataUtil() {
	}

	// ---- name comparison: the one case-blind collator

	public static Collator getNameComparator() {
		// Returns the collator current at the time of the call, so a caller that keeps it goes on
		// using the old locale's rules after setLocale.
		return collator;
	}

	// ---- locale

	public static Locale getLocale() {
		return locale;
	}

	public static Locale getNumberLocale() {
		// Numbers follow the same locale as text; there is no separate number setting.
		return locale;
	}

	public static synchronized void setLocale(Locale newLocale) {
		// A null argument resets to the JVM's default locale rather than leaving the old one in
		// place.
		if (newLocale == null) {
			newLocale = Locale.getDefault();
		}
		locale = newLocale;
		// The collator is rebuilt here so name matching changes locale together with everything
		// else; synchronized stops two setLocale calls from interleaving these two assignments.
		collator = new NameCollator(newLocale);
	}

	// ---- dates and times; HecTime gives "ddMMMyyyy" dates and "HH:mm" times

	/** Date and time as "01Jan2000, 00:00"; with seconds the time is "00:00:00". */
	public static String formatTime(HecTime time, boolean seconds) {
		// Null and undefined times both give an empty string, so the result can be printed without
		// a check.
		if (time == null || !time.isDefined()) {
			return "";
		}
		// e.g. noon on 01Jan2000 gives "01Jan2000, 12:00", or "01Jan2000, 12:00:00" when seconds
		// is true.
		return time.date(4) + ", " + getTime(time, seconds);
	}

	public static String formatTime(HecTime time) {
		return formatTime(time, false);
	}

	public static String formatDateTime(HecTime time, boolean seconds) {
		// Gives exactly what formatTime gives for the same arguments.
		return formatTime(time, seconds);
	}

	public static String formatDateTime(HecTime time) {
		return formatTime(time, false);
	}

	public static String formatDate(HecTime time) {
		// Only the date, with no comma or time of day, e.g. "01Jan2000"; a null or undefined time
		// gives "".
		if (time == null || !time.isDefined()) {
			return "";
		}
		return time.date(4);
	}

	/** The date and the time of day, as formatTime gives them; with seconds the time is "00:00:00". */
	public static String formatDate(HecTime time, boolean seconds) {
		return formatTime(time, seconds);
	}

	public static String getDate(HecTime time) {
		// Same as the one-argument formatDate: the date alone, with no time of day.
		return formatDate(time);
	}

	/** The time of day as "HH:mm", or "HH:mm:ss" with seconds. */
	public static String getTime(HecTime time, boolean seconds) {
		if (time == null || !time.isDefined()) {
			return "";
		}
		String hhmm = time.hourMinutes();
		// The colon goes in after the first two characters, so a value such as "0930" becomes
		// "09:30".
		hhmm = hhmm.substring(0, 2) + ":" + hhmm.substring(2);
		if (seconds) {
			// Seconds come from the epoch milliseconds; e.g. 90,500 ms gives 90 s, and 90 % 60 =
			// 30.
			long s = (time.getTimeInMillis() / 1000L) % 60L;
			if (s < 0) {
				// Java's % keeps the sign of the dividend, so a time before the epoch can give a
				// negative remainder; e.g. -1,500 ms gives -1 s, -1 % 60 = -1, and adding 60
				// yields 59.
				s += 60L;
			}
			// Pads one-digit seconds, so 7 becomes ":07" while 42 stays ":42".
			hhmm = hhmm + (s < 10 ? ":0" : ":") + s;
		}
		return hhmm;
	}

	/** Reads "date, time" text such as "01Jan2000, 12:00"; the result is undefined if it can't. */
	public static HecTime parseTime(String text) {
		HecTime time = new HecTime();
		if (text == null) {
			// With null text the time is returned exactly as constructed, with nothing set on it.
			return time;
		}
		String date = text.trim();
		String clock = "";
		// Only the first comma splits date from clock; e.g. "01Jan2000, 12:00" gives date
		// "01Jan2000" and clock "12:00", which are joined with one space as "01Jan2000 12:00".
		int comma = date.indexOf(',');
		if (comma >= 0) {
			clock = date.substring(comma + 1).trim();
			date = date.substring(0, comma).trim();
		}
		// Text with no comma, or nothing after it, goes to set as the date alone; e.g.
		// "01Jan2000," trims down to "01Jan2000".
		time.set(clock.length() == 0 ? date : date + " " + clock);
		return time;
	}

	/** The formats are built on each call, so there is nothing held here to drop. */
	public static void clearTimeCache() {
	}

	// ---- folders

	private static String projectDirectory() {
		// The project is looked up on each call rather than held, so every folder getter below
		// follows whichever project is open now; with none, user.dir stands in.
		Project project = DataManager.getProject();
		if (project == null) {
			return System.getProperty("user.dir");
		}
		return project.projectDirectory();
	}

	private static String projectFolder(String name) {
		// Names a subfolder of the current project folder through StringUtil.resolvePath; nothing
		// here creates the folder.
		return StringUtil.resolvePath(projectDirectory(), name);
	}

	public static String getProjectDirectory() {
		return projectDirectory();
	}

	/** The gage and paired-data files lie in the project folder, where the data manager also removes them. */
	public static String getDataDirectory() {
		return projectDirectory();
	}

	/** Forecast files lie beside the project's other model files, in the project folder. */
	public static String getForecastDirectory() {
		return projectDirectory();
	}

	public static String getMonteCarloDirectory() {
		// A "montecarlo" folder under the project folder; getDataVariantDirectory nests "variants"
		// inside it.
		return projectFolder("montecarlo");
	}

	public static String getDataVariantDirectory() {
		return StringUtil.resolvePath(getMonteCarloDirectory(), "variants");
	}

	/** Optimization trial files lie in the project folder too. */
	public static String getOptimizerDirectory() {
		return projectDirectory();
	}

	public static String getStateDirectory() {
		// A "basinStates" folder under the project folder, resolved the same way as the Monte
		// Carlo folder.
		return projectFolder("basinStates");
	}

	/** Depth-area results files lie in the project folder, beside the other results files. */
	public static String getAnalysisDirectory() {
		return projectDirectory();
	}

	public static String getResultsDirectory() {
		Project project = DataManager.getProject();
		// An open project chooses its own results folder; only when none is open is it "results"
		// under user.dir.
		return project == null ? projectFolder("results") : project.resultDirectory();
	}

	/** The folder a task reads and writes in: the one set by setWorkingPath, else the project's. */
	public static String getWorkingDirectory() {
		return workingPath != null ? workingPath : projectDirectory();
	}

	public static void setWorkingPath(String path) {
		// A path naming an existing file is cut back to its parent folder. A folder, or a path
		// that does not exist yet, is stored as given, and null makes getWorkingDirectory fall
		// back to the project folder.
		if (path != null && new File(path).isFile()) {
			path = new File(path).getParent();
		}
		workingPath = path;
	}

	public static String getDefaultDirectory() {
		// Serves getLastDirectory until a folder has been set with setLastDirectory.
		return System.getProperty("user.home");
	}

	public static String getLastDirectory() {
		return lastDirectory != null ? lastDirectory : getDefaultDirectory();
	}

	public static void setLastDirectory(String directory) {
		// Stored as given, with no check that it exists; null brings back the home-folder default.
		lastDirectory = directory;
	}

	public static String getTempDirectory() {
		return System.getProperty("java.io.tmpdir");
	}

	public static String getLogDirectory() {
		File dir = new File(System.getProperty("user.home"));
		// Falls back to the temp folder when user.home does not name an existing directory.
		return dir.isDirectory() ? dir.getPath() : getTempDirectory();
	}

	// ---- the run being computed and its DSS file

	public static String getDssFile() {
		return dssFile;
	}

	public static void setDssFile(String fileName) {
		// A relative name is resolved against the project folder at the time of this call, so the
		// stored path stays fixed if the project changes later; null clears it.
		if (fileName != null && !new File(fileName).isAbsolute()) {
			fileName = StringUtil.resolvePath(projectDirectory(), fileName);
		}
		dssFile = fileName;
	}

	public static void closeDssFiles() {
		// Only forgets the stored name; getDssFile gives null afterward.
		dssFile = null;
	}

	public static Object getCurrentRun() {
		return currentRun;
	}

	public static void setCurrentRun(Object run) {
		currentRun = run;
	}

	public static void clearCurrentRun() {
		currentRun = null;
	}

	/** Ends a compute: the run, its DSS file and its working folder are let go. */
	public static void endRun() {
		// Leaves the locale and the last-used folder alone and resets only the per-compute state,
		// so getWorkingDirectory returns to the project folder.
		currentRun = null;
		dssFile = null;
		workingPath = null;
	}

	// ---- DSS path parts

	public static String getPrecipIncParameter() {
		// Each getter below returns a fixed text, and several share one. getPrecipIncParameter,
		// getPrecipitationParameter, getPrecipName, getIncrementalPrecipPart and
		// getPerCumulativePartA all give "PRECIP-INC", so a series written under one name is found
		// under any of them.
		return "PRECIP-INC";
	}

	public static String getPrecipCumParameter() {
		return "PRECIP-CUM";
	}

	public static String getFlowParameter() {
		return "FLOW";
	}

	public static String getTemperatureParameter() {
		return "TEMPERATURE";
	}

	public static String getCropCoefficientParameter() {
		return "CROP COEFFICIENT";
	}

	public static String getSolarRadiationParameter() {
		return "SOLAR RADIATION";
	}

	public static String getSunshineParameter() {
		return "SUNSHINE";
	}

	public static String getStageParameter() {
		return "STAGE";
	}

	public static String getSweParameter() {
		return "SWE";
	}

	public static String getWindspeedParameter() {
		// Not the same text as getWindSpeedParameter ("SPEED-WIND"), so these two names do not
		// reach the same series.
		return "WINDSPEED";
	}

	public static String getConcentrationParameter() {
		return "CONC";
	}

	public static String getSedimentLoadParameter() {
		return "LOAD";
	}

	public static String getAirPressureParameter() {
		// Same text as getPressureParameter and getPressureUnit.
		return "PRESSURE";
	}

	public static String getHumidityParameter() {
		return "HUMIDITY";
	}

	public static String getAltitudeParameter() {
		return "ALTITUDE";
	}

	public static String getPercentParameter() {
		return "PERCENT";
	}

	public static String getEtParameter() {
		return "ET-POTENTIAL";
	}

	public static String getVelocityParameter() {
		return "VELOCITY";
	}

	public static String getAreaParameter() {
		return "AREA";
	}

	public static String getElevationParameter() {
		return "ELEVATION";
	}

	public static String getStorageParameter() {
		return "STORAGE";
	}

	public static String getObservedElevationParameter() {
		return "ELEVATION-OBSERVED";
	}

	public static String getResidualElevationParameter() {
		return "ELEVATION-RESIDUAL";
	}

	public static String getMainTailwaterStageParameter() {
		return "STAGE-TAILWATER";
	}

	public static String getAuxiliaryTailwaterStageParameter() {
		return "STAGE-TAILWATER-AUX";
	}

	public static String getSnowAlbedoParameter() {
		return "ALBEDO";
	}

	public static String getLiquidWaterParameter() {
		return "LIQUID WATER";
	}

	public static String getWindSpeedParameter() {
		return "SPEED-WIND";
	}

	public static String getPrecipitationParameter() {
		return "PRECIP-INC";
	}

	public static String getFractionParameter() {
		return "SNOW FRACTION";
	}

	public static String getAirTemperatureParameter() {
		return "TEMPERATURE-AIR";
	}

	public static String getSnowDensityParameter() {
		return "SNOW DENSITY";
	}

	public static String getSnowDepthParameter() {
		return "SNOW DEPTH";
	}

	public static String getSurfaceAlbedoParameter() {
		return "ALBEDO-SURFACE";
	}

	public static String getLiquidContentParameter() {
		return "LIQUID CONTENT";
	}

	public static String getMeltParameter() {
		return "MELT";
	}

	public static String getPrecipitationInstParameter() {
		return "PRECIP-INST";
	}

	public static String getSurfaceTemperatureParameter() {
		return "TEMPERATURE-SURFACE";
	}

	public static String getPackTemperatureParameter() {
		return "TEMPERATURE-PACK";
	}

	public static String getPressureParameter() {
		return "PRESSURE";
	}

	public static String getWindSpeedMphParameter() {
		return "SPEED-WIND-MPH";
	}

	public static String getIncomingShortwaveParameter() {
		return "RADIATION-SHORT-IN";
	}

	public static String getNetShortwaveParameter() {
		return "RADIATION-SHORT-NET";
	}

	public static String getOutgoingShortwaveParameter() {
		return "RADIATION-SHORT-OUT";
	}

	public static String getLongwaveParameter() {
		return "RADIATION-LONG";
	}

	public static String getNetLongwaveParameter() {
		return "RADIATION-LONG-NET";
	}

	public static String getIncomingLongwaveParameter() {
		return "RADIATION-LONG-IN";
	}

	public static String getOutgoingLongwaveParameter() {
		return "RADIATION-LONG-OUT";
	}

	public static String getPackEnergyParameter() {
		return "ENERGY-PACK";
	}

	public static String getEnergyFluxParameter() {
		return "ENERGY FLUX";
	}

	public static String getShortWaveParameter() {
		return "RADIATION-SHORT";
	}

	public static String getLongWaveParameter() {
		return "RADIATION-LONG";
	}

	public static String getSnowAlbedoType() {
		// The *Type getters repeat texts from the *Parameter getters; e.g. getSnowAlbedoType and
		// getSnowAlbedoParameter both give "ALBEDO".
		return "ALBEDO";
	}

	public static String getSnowLiquidWaterType() {
		return "LIQUID WATER";
	}

	public static String getSnowPackEnergyType() {
		return "ENERGY-PACK";
	}

	public static String getSnowPackTemperatureType() {
		return "TEMPERATURE-PACK";
	}

	public static String getSnowDepthType() {
		return "SNOW DEPTH";
	}

	public static String getSweType() {
		return "SWE";
	}

	public static String getSnowSurfaceTemperatureType() {
		return "TEMPERATURE-SURFACE";
	}

	public static String getAirTemperatureType() {
		return "TEMPERATURE-AIR";
	}

	public static String getLwassType() {
		// Same text as getLwassName; the cumulative getters add "-CUM" to it.
		return "LIQUID WATER AT SOIL SURFACE";
	}

	public static String getCumulativeLwassType() {
		return "LIQUID WATER AT SOIL SURFACE-CUM";
	}

	public static String getPrecipName() {
		return "PRECIP-INC";
	}

	public static String getColdContentName() {
		return "COLD CONTENT";
	}

	public static String getColdContentAtiName() {
		return "COLD CONTENT ATI";
	}

	public static String getSnowLiquidWaterName() {
		return "LIQUID WATER";
	}

	public static String getLwassName() {
		return "LIQUID WATER AT SOIL SURFACE";
	}

	public static String getMeltRateAtiName() {
		return "MELTRATE ATI";
	}

	public static String getSweName() {
		return "SWE";
	}

	public static String getAirTempName() {
		return "TEMPERATURE-AIR";
	}

	public static String getCumulativeLwassName() {
		return "LIQUID WATER AT SOIL SURFACE-CUM";
	}

	public static String getInterceptionPartName() {
		return "INTERCEPTION";
	}

	public static String getColdContentPartName() {
		return "COLD CONTENT";
	}

	public static String getColdContentAtiPartName() {
		return "COLD CONTENT ATI";
	}

	public static String getLiquidWaterPartName() {
		return "LIQUID WATER";
	}

	public static String getMeltRatePartName() {
		return "MELTRATE";
	}

	public static String getMeltRateAtiPartName() {
		return "MELTRATE ATI";
	}

	public static String getSwePartName() {
		return "SWE";
	}

	public static String getAirTemperaturePart() {
		return "TEMPERATURE-AIR";
	}

	public static String getAirTempPartName() {
		return "TEMPERATURE-AIR";
	}

	public static String getObservedSweName() {
		return "SWE-OBSERVED";
	}

	public static String getResidualSweName() {
		return "SWE-RESIDUAL";
	}

	public static String getTemperatureUnit() {
		// Gives a C-part text like its neighbors, the same one as getAirTemperatureType and
		// getAirTempName.
		return "TEMPERATURE-AIR";
	}

	public static String getPressureUnit() {
		return "PRESSURE";
	}

	public static String getDewPointUnit() {
		return "TEMPERATURE-DEWPOINT";
	}

	public static String getHumidityUnit() {
		return "HUMIDITY";
	}

	public static String getWindSpeedUnit() {
		return "SPEED-WIND";
	}

	public static String airTemperatureCPart() {
		return "TEMPERATURE-AIR";
	}

	public static String getIncrementalPrecipPart() {
		return "PRECIP-INC";
	}

	public static String getCumulativePrecipPart() {
		return "PRECIP-CUM";
	}

	public static String getPrecipLossName() {
		// Per-period loss and excess texts pair with cumulative forms that end in "-CUM", e.g.
		// "PRECIP-LOSS" and "PRECIP-LOSS-CUM".
		return "PRECIP-LOSS";
	}

	public static String getPrecipExcessName() {
		return "PRECIP-EXCESS";
	}

	public static String getCumulativeLossName() {
		return "PRECIP-LOSS-CUM";
	}

	public static String getCumulativeExcessName() {
		return "PRECIP-EXCESS-CUM";
	}

	public static String getPeriodLossPart() {
		return "PRECIP-LOSS";
	}

	public static String getInstantLossPart() {
		return "PRECIP-LOSS-CUM";
	}

	public static String getCumulativePart() {
		return "INFILTRATION";
	}

	public static String getCumPart() {
		return "CUMULATIVE";
	}

	public static String getInstPart() {
		return "INSTANTANEOUS";
	}

	public static String getPerCumulativePartA() {
		// The PerCumulative parts A to C give the per-period texts for precipitation, loss and
		// excess, and the InstCumulative parts A to C give their cumulative forms in the same
		// order.
		return "PRECIP-INC";
	}

	public static String getPerCumulativePartB() {
		return "PRECIP-LOSS";
	}

	public static String getPerCumulativePartC() {
		return "PRECIP-EXCESS";
	}

	public static String getInstCumulativePartA() {
		return "PRECIP-CUM";
	}

	public static String getInstCumulativePartB() {
		return "PRECIP-LOSS-CUM";
	}

	public static String getInstCumulativePartC() {
		return "PRECIP-EXCESS-CUM";
	}

	public static String getMoistureDeficitLabel() {
		return "MOISTURE DEFICIT";
	}

	public static String getMoistureDeficitPart() {
		return "MOISTURE DEFICIT";
	}

	public static String getPercolationLabel() {
		return "PERCOLATION";
	}

	public static String getPercolationPart() {
		return "PERCOLATION";
	}

	public static String getSaturationFractionLabel() {
		return "SATURATION FRACTION";
	}

	public static String getSaturationFractionPart() {
		return "SATURATION FRACTION";
	}

	public static String getSoilStorageName() {
		return "STORAGE-SOIL";
	}

	public static String getSoilPercName() {
		return "PERC-SOIL";
	}

	public static String getSoilSaturationName() {
		// Same text as getSoilSaturationCPart, getSaturationFractionPart and
		// getSaturationFractionLabel.
		return "SATURATION FRACTION";
	}

	public static String getGwStorageName() {
		return "STORAGE-GW";
	}

	public static String getGwPercName() {
		return "PERC-GW";
	}

	public static String getGwReleaseName() {
		return "FLOW-GW";
	}

	public static String getSoilStorageCPart() {
		// The soil and groundwater *CPart getters mirror the *Name getters above; e.g.
		// getStorageCPart and getGwStorageName both give "STORAGE-GW".
		return "STORAGE-SOIL";
	}

	public static String getSoilPercolationCPart() {
		return "PERC-SOIL";
	}

	public static String getSoilSaturationCPart() {
		return "SATURATION FRACTION";
	}

	public static String getPercolationCPart() {
		return "PERC-GW";
	}

	public static String getReleaseCPart() {
		return "FLOW-GW";
	}

	public static String getStorageCPart() {
		return "STORAGE-GW";
	}

	public static String getDimensionlessPart() {
		return "DIMENSIONLESS";
	}

	public static String getDepthPart() {
		return "DEPTH";
	}

	public static String getStdDevPart() {
		return "STANDARD DEVIATION";
	}

	public static String getEtDssPart() {
		return "ET";
	}

	public static String getStorageDssPart() {
		return "STORAGE";
	}

	public static String surfaceEtParameter() {
		return "ET-SURFACE";
	}

	public static String surfaceStorageParameter() {
		return "STORAGE-SURFACE";
	}

	public static String getExcessDataType() {
		return "EXCESS-CANOPY";
	}

	public static String getCanopyEtDataType() {
		return "ET-CANOPY";
	}

	public static String getPotentialEtDataType() {
		return "ET-POTENTIAL";
	}

	public static String getStorageDataType() {
		return "STORAGE-CANOPY";
	}

	/** C part of an element's observed-flow series, apart from its computed FLOW. */
	public static String getFlowCPart() {
		return "FLOW-OBSERVED";
	}

	public static String getFlowPart() {
		return "FLOW";
	}

	/** C part of the simulated flow that a blend keeps beside the blended FLOW. */
	public static String getFlowPathnamePart() {
		return "FLOW-SIMULATED";
	}

	public static String getFlowPatternPart() {
		return "FLOW-PATTERN";
	}

	public static String getLocalFlowPart() {
		return "FLOW-LOCAL";
	}

	public static String getSimulatedLocalFlowPart() {
		return "FLOW-LOCAL-SIMULATED";
	}

	public static String getCombinedFlowCPart() {
		return "FLOW-COMBINE";
	}

	public static String getResidualFlowCPart() {
		return "FLOW-RESIDUAL";
	}

	public static String getDiversionCPart() {
		return "FLOW-DIVERSION";
	}

	public static String getStageCPart() {
		return "STAGE";
	}

	public static String getStageResidualCPart() {
		return "STAGE-RESIDUAL";
	}

	public static String getStageFlowCPart() {
		return "STAGE-FLOW";
	}

	public static String getPairedCPart() {
		return "PAIRED DATA";
	}

	public static String getElevationAreaCPart() {
		return "ELEVATION-AREA";
	}

	public static String getElevationStorageCPart() {
		return "ELEVATION-STORAGE";
	}

	public static String getStorageOutflowCPart() {
		return "STORAGE-FLOW";
	}

	public static String getUnitGraphCPart() {
		// getUnitGraphCPart and getUnitHydrographCPart give the same text.
		return "FLOW-UNIT GRAPH";
	}

	public static String getUnitHydrographCPart() {
		return "FLOW-UNIT GRAPH";
	}

	public static String damTopCPart() {
		return "ELEVATION-LENGTH";
	}

	public static String tailwaterPart() {
		return "FLOW-TAILWATER";
	}

	public static String channelPart() {
		return "FLOW-CHANNEL";
	}

	public static String tailwaterStagePart() {
		return "STAGE-TAILWATER";
	}

	public static String channelStagePart() {
		return "STAGE-CHANNEL";
	}

	public static String getSedimentCPart() {
		return "SEDIMENT";
	}

	public static String getSedimentLoadCPart() {
		return "SEDIMENT-LOAD";
	}

	public static String getSedimentResidualCPart() {
		return "SEDIMENT-RESIDUAL";
	}

	public static String getCombinedSedimentCPart() {
		return "SEDIMENT-COMBINE";
	}

	public static String getConcentrationPart() {
		// These add "-SED", so they differ from getConcentrationParameter ("CONC") and
		// getSedimentLoadParameter ("LOAD").
		return "CONC-SED";
	}

	public static String getSedimentPart() {
		return "LOAD-SED";
	}

	public static String getBottomSedimentPart() {
		return "SEDIMENT-BOTTOM";
	}

	public static String getSuspendedSedimentPart() {
		// Same text as getSuspendedCPart.
		return "SEDIMENT-SUSPENDED";
	}

	public static String getAuxiliarySedimentPart() {
		return "SEDIMENT-AUX";
	}

	public static String getActiveBedCPart() {
		return "SEDIMENT-ACTIVE BED";
	}

	public static String getInactiveBedCPart() {
		return "SEDIMENT-INACTIVE BED";
	}

	public static String getTotalBedCPart() {
		return "SEDIMENT-TOTAL BED";
	}

	public static String getSuspendedCPart() {
		return "SEDIMENT-SUSPENDED";
	}

	public static String getNitriteCPart() {
		return "NITRITE";
	}

	public static String getNitrateCPart() {
		return "NITRATE";
	}

	public static String getAmmoniaCPart() {
		return "AMMONIUM";
	}

	public static String getOrganicNitrogenCPart() {
		return "ORGANIC NITROGEN";
	}

	public static String getOrganicPhosphorusCPart() {
		return "ORGANIC PHOSPHORUS";
	}

	public static String getInorganicPhosphorusCPart() {
		return "INORGANIC PHOSPHORUS";
	}

	public static String getChlorophyllACPart() {
		return "CHLOROPHYLL A";
	}

	public static String getDissolvedOxygenCPart() {
		return "DISSOLVED OXYGEN";
	}

	public static String getCarbonBodCPart() {
		// getCarbonBodCPart, getCarbonBODCPart and cbodIdentifierA all give "CBOD".
		return "CBOD";
	}

	public static String getCarbonBODCPart() {
		return "CBOD";
	}
	public static String getDefaultBPart() {
		// The default getters do not share one text. Depending on the name they give
		// "ET-POTENTIAL", "FLOW", "SEDIMENT", "EVAPORATION", "CONC-SED" or "STORAGE-FLOW", so each
		// caller needs the one that matches its kind of series.
		return "ET-POTENTIAL";
	}

	public static String getDefaultCPart() {
		return "FLOW";
	}

	public static String getDefaultPart() {
		return "SEDIMENT";
	}

	public static String getDefaultPathPart() {
		return "FLOW";
	}

	public static String defaultPathPart() {
		return "ET-POTENTIAL";
	}

	public static String getDefaultDataType() {
		return "EVAPORATION";
	}

	public static String getDefaultSource() {
		return "CONC-SED";
	}

	public static String getDefaultType() {
		return "FLOW";
	}

	public static String getCPart() {
		return "STORAGE-FLOW";
	}

	public static String defaultCPart() {
		return "FLOW";
	}

	public static String no2IdentifierA() {
		// Each water-quality family has five identifiers, A to E. A is the base text and B to E
		// add "-COMBINED", "-DIVERTED", "-AUXILIARY" and "-POOL"; the A text equals that family's
		// CPart getter, e.g. "NITRITE".
		return "NITRITE";
	}

	public static String no2IdentifierB() {
		return "NITRITE-COMBINED";
	}

	public static String no2IdentifierC() {
		return "NITRITE-DIVERTED";
	}

	public static String no2IdentifierD() {
		return "NITRITE-AUXILIARY";
	}

	public static String no2IdentifierE() {
		return "NITRITE-POOL";
	}

	public static String no3IdentifierA() {
		return "NITRATE";
	}

	public static String no3IdentifierB() {
		return "NITRATE-COMBINED";
	}

	public static String no3IdentifierC() {
		return "NITRATE-DIVERTED";
	}

	public static String no3IdentifierD() {
		return "NITRATE-AUXILIARY";
	}

	public static String no3IdentifierE() {
		return "NITRATE-POOL";
	}

	public static String nh4IdentifierA() {
		// The nh4 family uses the same five-step pattern on "AMMONIUM", the text getAmmoniaCPart
		// gives.
		return "AMMONIUM";
	}

	public static String nh4IdentifierB() {
		return "AMMONIUM-COMBINED";
	}

	public static String nh4IdentifierC() {
		return "AMMONIUM-DIVERTED";
	}

	public static String nh4IdentifierD() {
		return "AMMONIUM-AUXILIARY";
	}

	public static String nh4IdentifierE() {
		return "AMMONIUM-POOL";
	}

	public static String organicNitrogenIdentifierA() {
		return "ORGANIC NITROGEN";
	}

	public static String organicNitrogenIdentifierB() {
		return "ORGANIC NITROGEN-COMBINED";
	}

	public static String organicNitrogenIdentifierC() {
		return "ORGANIC NITROGEN-DIVERTED";
	}

	public static String organicNitrogenIdentifierD() {
		return "ORGANIC NITROGEN-AUXILIARY";
	}

	public static String organicNitrogenIdentifierE() {
		return "ORGANIC NITROGEN-POOL";
	}

	public static String organicPhosphorusIdentifierA() {
		return "ORGANIC PHOSPHORUS";
	}

	public static String organicPhosphorusIdentifierB() {
		return "ORGANIC PHOSPHORUS-COMBINED";
	}

	public static String organicPhosphorusIdentifierC() {
		return "ORGANIC PHOSPHORUS-DIVERTED";
	}

	public static String organicPhosphorusIdentifierD() {
		return "ORGANIC PHOSPHORUS-AUXILIARY";
	}

	public static String organicPhosphorusIdentifierE() {
		return "ORGANIC PHOSPHORUS-POOL";
	}

	public static String inorganicPhosphorusIdentifierA() {
		return "INORGANIC PHOSPHORUS";
	}

	public static String inorganicPhosphorusIdentifierB() {
		return "INORGANIC PHOSPHORUS-COMBINED";
	}

	public static String inorganicPhosphorusIdentifierC() {
		return "INORGANIC PHOSPHORUS-DIVERTED";
	}

	public static String inorganicPhosphorusIdentifierD() {
		return "INORGANIC PHOSPHORUS-AUXILIARY";
	}

	public static String inorganicPhosphorusIdentifierE() {
		return "INORGANIC PHOSPHORUS-POOL";
	}

	public static String chlorophyllAIdentifierA() {
		// Matches getChlorophyllACPart; as in every family, the four identifiers after it add the
		// suffixes to this base.
		return "CHLOROPHYLL A";
	}

	public static String chlorophyllAIdentifierB() {
		return "CHLOROPHYLL A-COMBINED";
	}

	public static String chlorophyllAIdentifierC() {
		return "CHLOROPHYLL A-DIVERTED";
	}

	public static String chlorophyllAIdentifierD() {
		return "CHLOROPHYLL A-AUXILIARY";
	}

	public static String chlorophyllAIdentifierE() {
		return "CHLOROPHYLL A-POOL";
	}

	public static String cbodIdentifierA() {
		return "CBOD";
	}

	public static String cbodIdentifierB() {
		return "CBOD-COMBINED";
	}

	public static String cbodIdentifierC() {
		return "CBOD-DIVERTED";
	}

	public static String cbodIdentifierD() {
		return "CBOD-AUXILIARY";
	}

	public static String cbodIdentifierE() {
		return "CBOD-POOL";
	}

	public static String dissolvedOxygenIdentifierA() {
		// Matches getDissolvedOxygenCPart; B to E below follow the same suffix order as the other
		// families.
		return "DISSOLVED OXYGEN";
	}

	public static String dissolvedOxygenIdentifierB() {
		return "DISSOLVED OXYGEN-COMBINED";
	}

	public static String dissolvedOxygenIdentifierC() {
		return "DISSOLVED OXYGEN-DIVERTED";
	}

	public static String dissolvedOxygenIdentifierD() {
		return "DISSOLVED OXYGEN-AUXILIARY";
	}

	public static String dissolvedOxygenIdentifierE() {
		return "DISSOLVED OXYGEN-POOL";
	}
}
