package hms.model;

import hms.AppVersion;
import hms.Messages;
import hms.ParameterValue;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ProjectSettings;
import hms.util.PropertyRecord;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Class which contains all of the program settings.
 */
public class ProgramSettings {

	/**
	 * Set by the copy constructor and by setters that change a value; cleared by loadSettings and
	 * writeSettings. Setters return early on an unchanged value, and only some of them notify
	 * listeners.
	 */
	private boolean modified;  // Indicates if model has been modified after loading / saving to disk.

	protected boolean displayWarningChangingMethods;
	protected boolean displayWarningDeletingElement;
	/**
	 * Stored and saved as a bare integer. loadSettings keeps the old value if the text does not
	 * parse.
	 */
	protected int mapDisplayTooltip;  // map display tooltips
	protected int computeTooltip;
	protected boolean displayResultsOutsideDesktop;
	protected boolean displayEditorsOutsideDesktop;
	protected boolean alwaysComputeAllComponents;
	protected boolean computeResultsAfterApply;
	protected boolean checkResultsExistence;
	protected boolean useMinimumMemory;
	protected boolean autoCloseProgress;
	protected boolean keepSelectedElementInView;
	protected boolean storeSupplementalResults;
	protected boolean storeGriddedResults;
	protected boolean useIncrementalPrecipInPlots;
	protected boolean automaticCalibrationCompute;
	protected int arrayBufferLength;
	protected int latitudeLongitudeDisplay;  // DegMinSec or DecimalDegrees
	protected int flowDigits;
	protected int volumeDigits;
	protected int elevationDigits;
	protected int depthDigits;
	protected int areaDigits;
	protected int temperatureDigits;
	protected int concentrationDigits;
	protected int loadDigits; 
	/**
	 * 0 means no separator has been chosen yet.
	 */
	protected int decimalSeparator;  // 1=comma 2=period
	protected boolean useSoundForNote;
	protected boolean useSoundForWarning;
	protected boolean useSoundForError;
	protected Color textColorForNote;
	protected Color textColorForWarning;
	protected Color textColorForError;
	protected Color mapHighlightColor;
	protected Color compPointHighlightColor;
	protected Color mapGridlineColor;
	protected boolean displayToolbarFile;
	protected boolean displayToolbarElements;
	protected boolean displayToolbarResults;
	protected int defaultSortOrder;
	/** The time interval (minutes) that the host program gives the controls of a project it creates; 0 when none. */
	protected int timeInterval;
	protected int defaultUnitSystem;
	protected CanopyMethod defaultCanopyMethod;
	protected SurfaceMethod defaultSurfaceMethod;
	protected LossRateMethod defaultLossMethod;
	protected TransformMethod defaultTransformMethod;
	protected BaseflowMethod defaultBaseflowMethod;
	protected ErosionMethod defaultErosionMethod;
	protected RouteMethod defaultRouteMethod;
	protected ChannelLossMethod defaultGainLossMethod;
	protected SedimentRouteMethod defaultSedimentMethod;
	protected PrecipMethod defaultPrecipMethod;
	protected EvapotransMethod defaultEvapotransMethod;
	protected SnowMethod defaultSnowMethod;
	protected Locale locale;
	protected boolean licenseAgreement;
	/**
	 * Only loadSettings sets this. writeSettings saves the larger of this and the running build.
	 */
	protected int buildVersion;
	protected boolean openLastProject;
	protected String projectsHome;
	protected String lastDirectory;
	/**
	 * Holds ModelListener2 instances. Every access locks on the list itself.
	 */
	protected List listeners;


	/**
	 * Create a new instance with default values.
	 */
	public ProgramSettings() {

		// These are the values in effect for any setting that loadSettings finds no record for.
		displayWarningChangingMethods = true;
		displayWarningDeletingElement = true;
		autoCloseProgress = false;
		useIncrementalPrecipInPlots = true;
		automaticCalibrationCompute = true;
		keepSelectedElementInView = true;
		storeSupplementalResults = true;
		storeGriddedResults = false;
		mapDisplayTooltip = 0;
		computeTooltip = 3;
		displayResultsOutsideDesktop = false;
		displayEditorsOutsideDesktop = false;
		alwaysComputeAllComponents = true;
		computeResultsAfterApply = false;
		checkResultsExistence = false;
		useMinimumMemory = false;
		arrayBufferLength = 500000;
		latitudeLongitudeDisplay = 0; // 0=DegMinSec, 1=DecimalDegrees
		flowDigits = 1;
		volumeDigits = 1;
		elevationDigits = 1;
		depthDigits = 2;
		areaDigits = 1;
		temperatureDigits = 1;
		concentrationDigits = 2;
		loadDigits = 1;
		// 0 is saved as Hydrologic and 1 as Alphabetic.
		defaultSortOrder = 0;
		// 2 is saved as Metric; any other code is saved as English.
		defaultUnitSystem = 2;
		defaultCanopyMethod = CanopyMethod.NONE;
		defaultSurfaceMethod = SurfaceMethod.NONE;
		defaultLossMethod = LossRateMethod.INITIAL_CONSTANT;
		defaultTransformMethod = TransformMethod.CLARK;
		defaultBaseflowMethod = BaseflowMethod.RECESSION;
		defaultErosionMethod = ErosionMethod.NONE;
		defaultRouteMethod = RouteMethod.LAG;
		defaultGainLossMethod = ChannelLossMethod.NONE;
		defaultSedimentMethod = SedimentRouteMethod.UNSPECIFIED;
		defaultPrecipMethod = PrecipMethod.SPECIFIED_AVERAGE;
		defaultEvapotransMethod = EvapotransMethod.NONE_EVAPOTRANS;
		defaultSnowMethod = SnowMethod.UNDEFINED;
		useSoundForNote = false;
		useSoundForWarning = false;
		useSoundForError = true;
		textColorForNote = Color.black;
		textColorForWarning = Color.black;
		textColorForError = Color.red;
		mapHighlightColor = Color.lightGray;
		compPointHighlightColor = Color.red;
		mapGridlineColor = Color.lightGray;
		displayToolbarFile = true;
		displayToolbarElements = true;
		displayToolbarResults = true;
		licenseAgreement = false;
		openLastProject = false;
		// Empty rather than null, so that the setters' compareTo calls work. getProjectsHome
		// resolves an empty home from system properties when it is asked.
		projectsHome = "";
		lastDirectory = "";
		// 0 is neither comma (1) nor period (2). No separator is pushed to ParameterValue and none
		// is written until one is chosen. setDecimalSeparator rejects 0, so the value cannot
		// return to it.
		decimalSeparator = 0;
		// Taken from the JVM at construction. setLocale calls equals on this field, so it must not
		// be null.
		locale = Locale.getDefault();

		// The defaults do not count as unsaved changes.
		modified = false;
		listeners = new ArrayList();
	}


	/**
	 * Create a new instance, copying the attributes from another.
	 */
	public ProgramSettings(ProgramSettings source) {

		// Colors, strings and the locale are immutable, so sharing the references is enough.
		displayWarningChangingMethods = source.displayWarningChangingMethods;
		displayWarningDeletingElement = source.displayWarningDeletingElement;
		autoCloseProgress = source.autoCloseProgress;
		useIncrementalPrecipInPlots = source.useIncrementalPrecipInPlots;
		automaticCalibrationCompute = source.automaticCalibrationCompute;
		keepSelectedElementInView = source.keepSelectedElementInView;
		storeSupplementalResults = source.storeSupplementalResults;
		storeGriddedResults = source.storeGriddedResults;
		mapDisplayTooltip = source.mapDisplayTooltip;
		computeTooltip = source.computeTooltip;
		displayResultsOutsideDesktop = source.displayResultsOutsideDesktop;
		displayEditorsOutsideDesktop = source.displayEditorsOutsideDesktop;
		alwaysComputeAllComponents = source.alwaysComputeAllComponents;
		computeResultsAfterApply = source.computeResultsAfterApply;
		checkResultsExistence = source.checkResultsExistence;
		useMinimumMemory = source.useMinimumMemory;
		arrayBufferLength = source.arrayBufferLength;
		latitudeLongitudeDisplay = source.latitudeLongitudeDisplay;
		flowDigits = source.flowDigits;
		volumeDigits = source.volumeDigits;
		elevationDigits = source.elevationDigits;
		areaDigits = source.areaDigits;
		temperatureDigits = source.temperatureDigits;
		concentrationDigits = source.concentrationDigits;
		loadDigits = source.loadDigits;
		depthDigits = source.depthDigits;
		defaultUnitSystem = source.defaultUnitSystem;
		defaultSortOrder = source.defaultSortOrder;
		defaultCanopyMethod = source.defaultCanopyMethod;
		defaultSurfaceMethod = source.defaultSurfaceMethod;
		defaultLossMethod = source.defaultLossMethod;
		defaultTransformMethod = source.defaultTransformMethod;
		defaultBaseflowMethod = source.defaultBaseflowMethod;
		defaultErosionMethod = source.defaultErosionMethod;
		defaultRouteMethod = source.defaultRouteMethod;
		defaultGainLossMethod = source.defaultGainLossMethod;
		defaultSedimentMethod = source.defaultSedimentMethod;
		defaultPrecipMethod = source.defaultPrecipMethod;
		defaultEvapotransMethod = source.defaultEvapotransMethod;
		defaultSnowMethod = source.defaultSnowMethod;
		useSoundForNote = source.useSoundForNote;
		useSoundForWarning = source.useSoundForWarning;
		useSoundForError = source.useSoundForError;
		textColorForNote = source.textColorForNote;
		textColorForWarning = source.textColorForWarning;
		textColorForError = source.textColorForError;
		mapHighlightColor = source.mapHighlightColor;
		compPointHighlightColor = source.compPointHighlightColor;
		mapGridlineColor = source.mapGridlineColor;
		displayToolbarFile = source.displayToolbarFile;
		displayToolbarElements = source.displayToolbarElements;
		displayToolbarResults = source.displayToolbarResults;
		licenseAgreement = source.licenseAgreement;
		openLastProject = source.openLastProject;
		projectsHome = source.projectsHome;
		lastDirectory = source.lastDirectory;
		decimalSeparator = source.decimalSeparator;
		locale = source.locale;

		// A copy counts as unsaved until it is written or loaded over.
		modified = true;
		// Listeners stay with the source; the copy starts with none.
		listeners = new ArrayList();
	}


	/**
	 * Determine if the settings have been modified.
	 */
	public boolean isModified() { return modified; }

	/**
	 * Add a listener to be notified when this model changes.
	 */
	public void addListener(ModelListener2 listener) {
		// The same listener may be added twice, and it is then called twice per change.
		synchronized(listeners) { listeners.add(listener); }
	}

	/**
	 * Remove an existing listener.
	 */
	public void removeListener(ModelListener2 listener) {
		// Removes one occurrence. A listener that was never added is ignored.
		synchronized(listeners) { listeners.remove(listener); }
	}

	/**
	 * Copy the settings from another ProgramSettings.
	 */
	public void copySettings(ProgramSettings source) {

		// Copying goes through the setters, so only values that differ mark this instance modified
		// and fire the matching listener callbacks; a source equal to this one changes nothing.
		// Digit counts outside 0 to 5 and a separator other than 1 or 2 are dropped, as the
		// setters rule. A null projects home or last directory in the source throws
		// NullPointerException from compareTo.
		setDisplayWarningChangingMethods(source.displayWarningChangingMethods);
		setDisplayWarningDeletingElement(source.displayWarningDeletingElement);
		setAutoCloseProgress(source.autoCloseProgress);
		setUseIncrementalPrecipInPlots(source.useIncrementalPrecipInPlots);
		setAutomaticCalibrationCompute(source.automaticCalibrationCompute);
		setKeepSelectedElementInView(source.keepSelectedElementInView);
		setStoreSupplementalResults(source.storeSupplementalResults);
		setStoreGriddedResults(source.storeGriddedResults);
		setMapDisplayTooltip(source.mapDisplayTooltip);
		setComputeTooltip(source.computeTooltip);
		setDisplayResultsOutsideDesktop(source.displayResultsOutsideDesktop);
		setDisplayEditorsOutsideDesktop(source.displayEditorsOutsideDesktop);
		setAlwaysComputeAllComponents(source.alwaysComputeAllComponents);
		setComputeResultsAfterApply(source.computeResultsAfterApply);
		setCheckResultsExistence(source.checkResultsExistence);
		setUseMinimumMemory(source.useMinimumMemory);
		setArrayBufferLength(source.arrayBufferLength);
		setLatitudeLongitudeDisplay(source.latitudeLongitudeDisplay);
		setFlowDigits(source.flowDigits);
		setVolumeDigits(source.volumeDigits);
		setElevationDigits(source.elevationDigits);
		setAreaDigits(source.areaDigits);
		setTemperatureDigits(source.temperatureDigits);
		setConcentrationDigits(source.concentrationDigits);
		setLoadDigits(source.loadDigits);
		setDepthDigits(source.depthDigits);
		setDefaultUnitSystem(source.defaultUnitSystem);
		setDefaultSortOrder(source.defaultSortOrder);
		setDefaultCanopyMethod(source.defaultCanopyMethod);
		setDefaultSurfaceMethod(source.defaultSurfaceMethod);
		setDefaultLossMethod(source.defaultLossMethod);
		setDefaultTransformMethod(source.defaultTransformMethod);
		setDefaultBaseflowMethod(source.defaultBaseflowMethod);
		if (!defaultErosionMethod.equals(source.defaultErosionMethod)) {
			defaultErosionMethod = source.defaultErosionMethod;
			modified = true;
		}
		setDefaultRouteMethod(source.defaultRouteMethod);
		setDefaultGainLossMethod(source.defaultGainLossMethod);
		setDefaultSedimentMethod(source.defaultSedimentMethod);
		setDefaultPrecipMethod(source.defaultPrecipMethod);
		setDefaultEvapotransMethod(source.defaultEvapotransMethod);
		setDefaultSnowMethod(source.defaultSnowMethod);
		setUseSoundForNote(source.useSoundForNote);
		setUseSoundForWarning(source.useSoundForWarning);
		setUseSoundForError(source.useSoundForError);
		setTextColorForNote(source.textColorForNote);
		setTextColorForWarning(source.textColorForWarning);
		setTextColorForError(source.textColorForError);
		setMapHighlightColor(source.mapHighlightColor);
		setCompPointHighlightColor(source.compPointHighlightColor);
		setMapGridlineColor(source.mapGridlineColor);
		setDisplayToolbarFile(source.displayToolbarFile);
		setDisplayToolbarElements(source.displayToolbarElements);
		setDisplayToolbarResults(source.displayToolbarResults);
		setLicenseAgreement(source.licenseAgreement);
		setOpenLastProject(source.openLastProject);
		setProjectsHome(source.projectsHome);
		setLastDirectory(source.lastDirectory);
		// A source separator of 0 is rejected by the setter, so this instance keeps its own
		// separator.
		setDecimalSeparator(source.decimalSeparator);
		// The locale is set last so that its step sees the separator copied just above and gives
		// ParameterValue the matching character.
		setLocale(source.locale);
	}


	/**
	 * Create a ProjectSettings object from the program settings.
	 */
	public ProjectSettings toProjectMethods() {

		// Each call builds a new ProjectSettings, so later changes here do not reach one already
		// returned.
		ProjectSettings projectSettings = new ProjectSettings();
		projectSettings.setPrecisionDigits(defaultUnitSystem);
		projectSettings.setCanopyMethod(defaultCanopyMethod);
		projectSettings.setSurfaceMethod(defaultSurfaceMethod);
		projectSettings.setLossRateMethod(defaultLossMethod);
		projectSettings.setTransformMethod(defaultTransformMethod);
		projectSettings.setBaseflowMethod(defaultBaseflowMethod);
		projectSettings.setErosionMethod(defaultErosionMethod);
		projectSettings.setRouteMethod(defaultRouteMethod);
		projectSettings.setChannelLossMethod(defaultGainLossMethod);
		projectSettings.setSedimentRouteMethod(defaultSedimentMethod);
		projectSettings.setPrecipMethod(defaultPrecipMethod);
		projectSettings.setEvapotransMethod(defaultEvapotransMethod);
		projectSettings.setSnowMethod(defaultSnowMethod);

		return projectSettings;
	}


	/** Set the program locale. */
	public void setLocale(Locale locale) {

		// Returns before any side effect when the locale is unchanged, leaving ParameterValue and
		// listeners alone. Like the other setters, this one marks the settings modified. A null
		// locale is stored, and the next call then throws NullPointerException.
		if (this.locale.equals(locale)) return;

		this.locale = locale;
		modified = true;

		// Set the locale in the DataUtil and ParameterValue classes.
		DataUtil.setLocale(this.locale);
		// With the constructor's separator 0, neither branch runs and ParameterValue keeps its
		// current symbols.
		if (getDecimalSeparator() == 2)
			ParameterValue.setLocaleSymbols(this.locale, '.');
		else if (getDecimalSeparator() == 1)
			ParameterValue.setLocaleSymbols(this.locale, ',');

		// Listeners are told only after DataUtil and ParameterValue hold the new locale, so they
		// can already format with it.
		notifyLocaleChanged(this.locale);
	}


	/** Set the latitude/longitude format. */
	public void setLatitudeLongitudeDisplay(int value) {

		// Any int is accepted here, but only 0 and 1 survive a save and reload.
		if (latitudeLongitudeDisplay == value)
			return;

		latitudeLongitudeDisplay = value;
		modified = true;

		notifyLatitudeLongitudeDisplayChanged(latitudeLongitudeDisplay);
	}

	/** Get the latitude/longitude format. */
	public int getLatitudeLongitudeDisplay() { return latitudeLongitudeDisplay; }


	/** Set the minimum length of the array buffer. */
	public void setArrayBufferLength(int value) {

		if (arrayBufferLength == value)
			return;

		arrayBufferLength = value;
		modified = true;

		notifyArrayBufferLengthChanged(arrayBufferLength);
	}

	/** Get the length of the array buffer. */
	public int getArrayBufferLength() { return arrayBufferLength; }


	/** Set the last directory path accessed during a save or open. */
	public void setLastDirectory(String value) {

		// value must not be null, because compareTo throws NullPointerException on a null
		// argument. The same happens if the stored path is null.
		if (lastDirectory.compareTo(value) == 0) return;

		lastDirectory = value;

		modified = true;
	}

	/** Get the last directory path accessed during a save or open. */
	public String getLastDirectory() {

		// A null path falls back first to DataUtil's default directory and then to the projects
		// home. The result is stored without marking the settings modified. An empty path counts
		// as set and is returned as it is.
		if (lastDirectory == null) {
			lastDirectory = DataUtil.getDefaultDirectory();
			// Returns early, so the projects home is not consulted when DataUtil supplies a
			// directory.
			if (lastDirectory != null)
				return lastDirectory;
		}

		if (lastDirectory == null)
			lastDirectory = getProjectsHome();

		return lastDirectory;
	}


	/** Set the projects home path. */
	public void setProjectsHome(String value) {

		// value must not be null, for the same reason as in setLastDirectory.
		if (projectsHome.compareTo(value) == 0) return;

		projectsHome = value;

		modified = true;
	}

	/** Get the projects home path. */
	public String getProjectsHome() {

		// Only a null home consults the property named with a leading dollar sign. The steps below
		// also treat an empty home as unset. Whatever is found is stored, so later calls skip the
		// lookups.
		if (projectsHome == null) {
			projectsHome = System.getProperty("$HMSPROJHOME");
		}

		// An empty home, as left by the constructor, skips the dollar-sign lookup and starts here.
		if (projectsHome == null || projectsHome.length() == 0) {
			projectsHome = System.getProperty("HMSPROJHOME");
		}

		if (projectsHome == null || projectsHome.length() == 0) {
			// The working directory is the last resort, so this getter never returns null or
			// empty.
			projectsHome = ".";
		}

		return projectsHome;
	}


	/** Set the open last project flag. */
	public void setOpenLastProject(boolean value) {

		if (openLastProject == value) return;

		openLastProject = value;

		modified = true;
	}

	/** Is the open last project flag true (to open last project on startup)? */
	public boolean isOpenLastProject() { return openLastProject; }


	/** Get the build version identifier. */
	public int getBuildVersion() { return buildVersion; }


	/** Set the license agreement flag. */
	public void setLicenseAgreement(boolean value) {

		if (licenseAgreement == value) return;

		licenseAgreement = value;

		modified = true;
	}

	/** Is the agreement flag set to true (user accepted)? */
	public boolean isLicenseAgreement() { return licenseAgreement; }


	/** Set the default unit system (metric or english). */
	public void setDefaultUnitSystem(int value) {

		if (defaultUnitSystem == value) return;

		defaultUnitSystem = value;

		modified = true;
	}

	/** Get the default unit system (metric or english). */
	public int getDefaultUnitSystem() { return defaultUnitSystem; }


	/** Set the default sort order (hydrologic or alphabetic). */
	public void setDefaultSortOrder(int value) {

		if (defaultSortOrder == value) return;

		defaultSortOrder = value;

		modified = true;
	}

	/** Get the default sort order (hydrologic or alphabetic). */
	public int getDefaultSortOrder() { return defaultSortOrder; }

	/** Set the time interval (minutes) of the controls created from now on. */
	public void setTimeInterval(int minutes) { timeInterval = minutes; }

	public int getTimeInterval() { return timeInterval; }


	/** Get the default canopy loss method. */
	public CanopyMethod getDefaultCanopyMethod() { return defaultCanopyMethod; }

	/** Set the default canopy loss method. */
	public void setDefaultCanopyMethod(CanopyMethod method) {

		// The stored method must not be null. A null argument is stored, and the next call then
		// throws NullPointerException. The same holds for every method setter and color setter
		// below.
		if (defaultCanopyMethod.equals(method))
			return;

		defaultCanopyMethod = method;

		modified = true;
	}


	/** Get the default surface loss method. */
	public SurfaceMethod getDefaultSurfaceMethod() { return defaultSurfaceMethod; }

	/** Set the default surface loss method. */
	public void setDefaultSurfaceMethod(SurfaceMethod method) {

		if (defaultSurfaceMethod.equals(method))
			return;

		defaultSurfaceMethod = method;

		modified = true;
	}


	/** Get the default loss method. */
	public LossRateMethod getDefaultLossMethod() { return defaultLossMethod; }

	/** Set the default loss method. */
	public void setDefaultLossMethod(LossRateMethod method) {

		if (defaultLossMethod.equals(method))
			return;

		defaultLossMethod = method;

		modified = true;
	}


	/** Get the default transform method. */
	public TransformMethod getDefaultTransformMethod() { return defaultTransformMethod; }

	/** Set the default transform method. */
	public void setDefaultTransformMethod(TransformMethod method) {

		if (defaultTransformMethod.equals(method))
			return;

		defaultTransformMethod = method;

		modified = true;
	}


	/** Get the default baseflow method. */
	public BaseflowMethod getDefaultBaseflowMethod() { return defaultBaseflowMethod; }

	/** Set the default baseflow method. */
	public void setDefaultBaseflowMethod(BaseflowMethod method) {

		if (defaultBaseflowMethod.equals(method))
			return;

		defaultBaseflowMethod = method;

		modified = true;
	}


	/** Get the default erosion method. */
	public ErosionMethod getDefaultErosionMethod() { return defaultErosionMethod; }


	/** Get the default routing method. */
	public RouteMethod getDefaultRouteMethod() { return defaultRouteMethod; }

	/** Set the default routing method. */
	public void setDefaultRouteMethod(RouteMethod method) {

		if (defaultRouteMethod.equals(method))
			return;

		defaultRouteMethod = method;

		modified = true;
	}


	/** Get the default channel loss method. */
	public ChannelLossMethod getDefaultGainLossMethod() { return defaultGainLossMethod; }

	/** Set the default channel loss method. */
	public void setDefaultGainLossMethod(ChannelLossMethod method) {

		if (defaultGainLossMethod.equals(method))
			return;

		defaultGainLossMethod = method;

		modified = true;
	}


	/** Set the default sediment method. */
	public void setDefaultSedimentMethod(SedimentRouteMethod method) {

		if (defaultSedimentMethod.equals(method))
			return;

		defaultSedimentMethod = method;

		modified = true;
	}


	/** Get the default precip method. */
	public PrecipMethod getDefaultPrecipMethod() { return defaultPrecipMethod; }

	/** Set the default precip method. */
	public void setDefaultPrecipMethod(PrecipMethod method) {

		if (defaultPrecipMethod.equals(method))
			return;

		defaultPrecipMethod = method;

		modified = true;
	}


	/** Get the default evapotranspiration method. */
	public EvapotransMethod getDefaultEvapotransMethod() { return defaultEvapotransMethod; }

	/** Set the default evapotranspiration method. */
	public void setDefaultEvapotransMethod(EvapotransMethod method) {

		if (defaultEvapotransMethod.equals(method))
			return;

		defaultEvapotransMethod = method;

		modified = true;
	}


	/** Get the default snow method. */
	public SnowMethod getDefaultSnowMethod() { return defaultSnowMethod; }

	/** Set the default snow method. */
	public void setDefaultSnowMethod(SnowMethod defaultSnowMethod) {

		if (this.defaultSnowMethod.equals(defaultSnowMethod))
			return;

		this.defaultSnowMethod = defaultSnowMethod;

		modified = true;
	}


	/** Set the flag indicating if the dialog that warns user about changing incompatible methods
	 * should be displayed. */
	public void setDisplayWarningChangingMethods(boolean value) {

		if (this.displayWarningChangingMethods == value)
			return;

		this.displayWarningChangingMethods = value;

		modified = true;
	}

	/** Get the flag indicating if the dialog that warns user about changing incompatible methods
	 * should be displayed. */
	public boolean isDisplayWarningChangingMethods() { return displayWarningChangingMethods; }


	/** Set the flag indicating if incremental precip should be used in plots. */
	public void setUseIncrementalPrecipInPlots(boolean value) {

		if (this.useIncrementalPrecipInPlots == value)
			return;

		this.useIncrementalPrecipInPlots = value;

		modified = true;
	}

	/** Get the flag indicating if incremental precip should be used in plots. */
	public boolean isUseIncrementalPrecipInPlots() { return useIncrementalPrecipInPlots; }


	/** Set the automatic calibration compute flag. */
	public void setAutomaticCalibrationCompute(boolean value) {

		if (this.automaticCalibrationCompute == value)
			return;

		this.automaticCalibrationCompute = value;

		modified = true;

		notifyAutomaticCalibrationComputeChanged(this.automaticCalibrationCompute);
	}

	/** Is the automatic calibration compute flag set? */
	public boolean isAutomaticCalibrationCompute() { return automaticCalibrationCompute; }


	/** Set flag indicating the progress window should automatically close after computations. */
	public void setAutoCloseProgress(boolean value) {

		if (this.autoCloseProgress == value)
			return;

		this.autoCloseProgress = value;

		modified = true;
	}

	/** Should the progress window automatically close after computations? */
	public boolean isAutoCloseProgress() { return autoCloseProgress; }


	/** Set flag indicating the selected element should be kept in view in the map panel. */
	public void setKeepSelectedElementInView(boolean value) {

		if (keepSelectedElementInView == value)
			return;

		keepSelectedElementInView = value;

		modified = true;
	}

	/** Should the selected element be kept in view in the map panel? */
	public boolean isKeepSelectedElementInView() { return keepSelectedElementInView; }


	/** Set the flag indicating if supplemental computation results should be stored. */
	public void setStoreSupplementalResults(boolean value) {

		if (this.storeSupplementalResults == value)
			return;

		this.storeSupplementalResults = value;
		
		modified = true;

		notifyStoreSupplementalResultsChanged(this.storeSupplementalResults);
	}

	/** Should supplemental computation results be stored? */
	public boolean isStoreSupplementalResults() { return storeSupplementalResults; }


	/** Set the flag indicating that gridded computation results should be stored. */
	public void setStoreGriddedResults(boolean value) {

		if (this.storeGriddedResults == value)
			return;

		this.storeGriddedResults = value;
		
		modified = true;

		notifyStoreGriddedResultsChanged(this.storeGriddedResults);
	}

	/** Should gridded computation results be stored? */
	public boolean isStoreGriddedResults() { return storeGriddedResults; }



	/** Set the flag indicating if the dialog that warns user about deleting elements
	 * should be displayed. */
	public void setDisplayWarningDeletingElement(boolean value) {

		if (this.displayWarningDeletingElement == value)
			return;

		this.displayWarningDeletingElement = value;

		modified = true;
	}

	/** Get the flag indicating if the dialog that warns user about deleting elements
	 * should be displayed. */
	public boolean isDisplayWarningDeletingElement() {
		return displayWarningDeletingElement;
	}


	/** Set the flag indicating if the computation results should be displayed in a 
	 * stand alone window, outside the desktop. */
	public void setDisplayResultsOutsideDesktop(boolean value) {
		if (this.displayResultsOutsideDesktop == value)
			return;

		this.displayResultsOutsideDesktop = value;
		modified = true;
	}

	/** Get the flag indicating if the computation results should be displayed in a
	 * stand alone window, outside the desktop. */
	public boolean isDisplayResultsOutsideDesktop() {
		return displayResultsOutsideDesktop;
	}


	/** Set the flag indicating if the component editors should be displayed in a 
	 * stand alone window, outside the desktop. */
	public void setDisplayEditorsOutsideDesktop(boolean value) {

		if (this.displayEditorsOutsideDesktop == value)
			return;

		this.displayEditorsOutsideDesktop = value;
		modified = true;
	}

	/** Get the flag indicating if the component editors should be displayed in a 
	 * stand alone window, outside the desktop. */
	public boolean isDisplayEditorsOutsideDesktop() {
		return displayEditorsOutsideDesktop;
	}


	/** Set the flag indicating if all components should always be computed. */
	public void setAlwaysComputeAllComponents(boolean value) {

		if (this.alwaysComputeAllComponents == value)
			return;

		this.alwaysComputeAllComponents = value;
		modified = true;
	}

	/** Get the flag indicating if all components should always be computed. */
	public boolean isAlwaysComputeAllComponents() {
		return alwaysComputeAllComponents;
	}


	/** Set the flag indicating that all results should be computed after any methods are applied. */
	public void setComputeResultsAfterApply(boolean value) {

		if (this.computeResultsAfterApply == value)
			return;

		this.computeResultsAfterApply = value;
		modified = true;

		notifyComputeResultsAfterApplyChanged(this.computeResultsAfterApply);
	}

	/** Are all results computed after any methods are applied? */
	public boolean isComputeResultsAfterApply() {
		return computeResultsAfterApply;
	}


	/** Set the map display tooltip setting. */
	public void setMapDisplayTooltip(int value) {

		if (this.mapDisplayTooltip == value)
			return;

		this.mapDisplayTooltip = value;
		modified = true;

		notifyMapDisplayTooltipChanged(this.mapDisplayTooltip);
	}

	/** Get the map display tooltip setting. */
	public int getMapDisplayTooltip() { return mapDisplayTooltip; }


	/** Set the number of digits displayed for flow. */
	public void setFlowDigits(int value) {

		// The unchanged check runs first. After it, values outside 0 to 5 are dropped without
		// notice and without marking the settings modified. Every digits setter below follows the
		// same rule.
		if (this.flowDigits == value) return;

		// Limit to 5 digits.
		if (value < 0 || value > 5) return;

		this.flowDigits = value;
		modified = true;
	}

	/** Get the number of digits displayed for flow. */
	public int getFlowDigits() { return flowDigits; }


	/** Set the number of digits displayed for area. */
	public void setAreaDigits(int value) {

		if (areaDigits == value) return;

		// Limit to 5 digits.
		if (value < 0 || value > 5) return;

		areaDigits = value;
		modified = true;
	}

	/** Get the number of digits displayed for area. */
	public int getAreaDigits() { return areaDigits; }


	/** Set the number of digits displayed for temperature. */
	public void setTemperatureDigits(int value) {

		if (temperatureDigits == value) return;

		// Limit to 5 digits.
		if (value < 0 || value > 5) return;

		temperatureDigits = value;
		modified = true;
	}

	/** Get the number of digits displayed for temperature. */
	public int getTemperatureDigits() { return temperatureDigits; }


	/** Set the number of digits displayed for concentration. */
	public void setConcentrationDigits(int value) {

		if (this.concentrationDigits == value) return;

		// Limit to 5 digits.
		if (value < 0 || value > 5) return;

		this.concentrationDigits = value;
		modified = true;
	}

	/** Get the number of digits displayed for concentration. */
	public int getConcentrationDigits() { return concentrationDigits; }


	/** Set the number of digits displayed for load. */
	public void setLoadDigits(int value) {

		if (this.loadDigits == value) return;

		// Limit to 5 digits.
		if (value < 0 || value > 5) return;

		this.loadDigits = value;
		modified = true;
	}

	/** Get the number of digits displayed for load. */
	public int getLoadDigits() { return loadDigits; }


	/** Set the number of digits displayed for depth. */
	public void setDepthDigits(int value) {

		if (this.depthDigits == value) return;

		// Limit to 5 digits.
		if (value < 0 || value > 5) return;

		this.depthDigits = value;
		modified = true;
	}

	/** Get the number of digits displayed for depth. */
	public int getDepthDigits() { return depthDigits; }


	/** Set the number of digits displayed for volume. */
	public void setVolumeDigits(int value) {

		if (this.volumeDigits == value) return;

		// Limit to 5 digits.
		if (value < 0 || value > 5) return;

		this.volumeDigits = value;
		modified = true;
	}

	/** Get the number of digits displayed for volume. */
	public int getVolumeDigits() { return volumeDigits; }


	/** Set the number of digits displayed for elevation. */
	public void setElevationDigits(int value) {

		if (this.elevationDigits == value) return;

		// Limit to 5 digits.
		if (value < 0 || value > 5) return;

		this.elevationDigits = value;
		modified = true;
	}

	/** Get the number of digits displayed for elevation. */
	public int getElevationDigits() { return elevationDigits; }


	/** Set the number decimal separator (1=comma, 2=period). */
	public void setDecimalSeparator(int value) {

		// 0 is rejected as well, so once a separator is chosen it cannot be cleared.
		if (decimalSeparator == value) return;

		// Limit to two known values.
		if (value != 1 && value != 2) return;

		decimalSeparator = value;

		// ParameterValue gets the character before listeners hear the code, so the new separator
		// is already in effect when they react.
		if (decimalSeparator == 2)
			ParameterValue.setDecimalSeparator('.');
		else if (decimalSeparator == 1)
			ParameterValue.setDecimalSeparator(',');

		modified = true;

		notifyDecimalSeparatorChanged(decimalSeparator);
	}

	/** Get the number decimal separator (1=comma, 2=period). */
	public int getDecimalSeparator() { return decimalSeparator; }


	/** Set the flag indicating that the check results existence option is enabled. */
	public void setCheckResultsExistence(boolean value) {

		if (this.checkResultsExistence == value)
			return;

		this.checkResultsExistence = value;

		modified = true;
	}

	/** Is the check results existence option enabled? */
	public boolean isCheckResultsExistence() {
		return checkResultsExistence;
	}


	/** Set the flag indicating that the minimum amount of memory should be used. */
	public void setUseMinimumMemory(boolean value) {

		if (this.useMinimumMemory == value)
			return;

		this.useMinimumMemory = value;

		modified = true;
	}

	/** Should the minimum amount of memory be used? */
	public boolean isUseMinimumMemory() {
		return useMinimumMemory;
	}


	/** Set the compute tooltip setting. */
	public void setComputeTooltip(int value) {

		if (this.computeTooltip == value)
			return;

		this.computeTooltip = value;

		modified = true;
	}

	/** Get the compute tooltip setting. */
	public int getComputeTooltip() {
		return computeTooltip;
	}


	/** Set the use sound for note messages. */
	public void setUseSoundForNote(boolean value) {

		if (useSoundForNote == value) return;

		useSoundForNote = value;

		modified = true;
	}

	/** Should sound be used for note messages? */
	public boolean isUseSoundForNote() { return useSoundForNote; }


	/** Set the use sound for warning messages. */
	public void setUseSoundForWarning(boolean value) {

		if (useSoundForWarning == value) return;

		useSoundForWarning = value;

		modified = true;
	}

	/** Should sound be used for warning messages? */
	public boolean isUseSoundForWarning() { return useSoundForWarning; }


	/** Set the use sound for error messages. */
	public void setUseSoundForError(boolean value) {

		if (useSoundForError == value) return;

		useSoundForError = value;

		modified = true;
	}

	/** Should sound be used for error messages? */
	public boolean isUseSoundForError() { return useSoundForError; }


	/** Set the color for notes. */
	public void setTextColorForNote(Color color) {

		if (textColorForNote.equals(color)) return;

		textColorForNote = color;

		modified = true;

		notifyColorsChanged();
	}

	/** Get the color for notes. */
	public Color getTextColorForNote() { return textColorForNote; }


	/** Set the color for warnings. */
	public void setTextColorForWarning(Color color) {

		if (textColorForWarning.equals(color)) return;

		textColorForWarning = color;

		modified = true;

		notifyColorsChanged();
	}

	/** Get the color for warnings. */
	public Color getTextColorForWarning() { return textColorForWarning; }


	/** Set the color for errors. */
	public void setTextColorForError(Color color) {

		if (textColorForError.equals(color)) return;

		textColorForError = color;

		modified = true;

		notifyColorsChanged();
	}

	/** Get the color for errors. */
	public Color getTextColorForError() { return textColorForError; }


	/** Set the flag to display the File toolbar. */
	public void setDisplayToolbarFile(boolean value) {

		if (displayToolbarFile == value) return;

		displayToolbarFile = value;

		modified = true;

		notifyDisplayToolbarFileChanged(displayToolbarFile);
	}

	/** Is the flag set to display the File toolbar? */
	public boolean isDisplayToolbarFile() { return displayToolbarFile; }


	/** Set the flag to display the Elements toolbar. */
	public void setDisplayToolbarElements(boolean value) {

		if (displayToolbarElements == value) return;

		displayToolbarElements = value;

		modified = true;

		notifyDisplayToolbarElementsChanged(displayToolbarElements);
	}

	/** Is the flag set to display the Elements toolbar? */
	public boolean isDisplayToolbarElements() { return displayToolbarElements; }


	/** Set the flag to display the Results toolbar. */
	public void setDisplayToolbarResults(boolean value) {

		if (displayToolbarResults == value) return;

		displayToolbarResults = value;

		modified = true;

		notifyDisplayToolbarResultsChanged(displayToolbarResults);
	}

	/** Is the flag set to display the Results toolbar? */
	public boolean isDisplayToolbarResults() { return displayToolbarResults; }


	/** Set the color used to highlight map elements. */
	public void setMapHighlightColor(Color color) {

		if (mapHighlightColor.equals(color)) return;

		mapHighlightColor = color;

		modified = true;

		notifyMapHighlightColorChanged(mapHighlightColor);
	}

	/** Get the color used to highlight map elements. */
	public Color getMapHighlightColor() { return mapHighlightColor; }


	/** Set the color used to highlight comp points. */
	public void setCompPointHighlightColor(Color color) {

		if (compPointHighlightColor.equals(color)) return;

		compPointHighlightColor = color;

		modified = true;

		notifyCompPointHighlightColorChanged(compPointHighlightColor);
	}

	/** Get the color used to highlight comp points. */
	public Color getCompPointHighlightColor() { return compPointHighlightColor; }


	/** Set the color used for map background grid lines. */
	public void setMapGridlineColor(Color color) {

		if (mapGridlineColor.equals(color)) return;

		mapGridlineColor = color;

		modified = true;

		notifyMapGridlineColorChanged(mapGridlineColor);
	}

	/** Get the color used for map background grid lines. */
	public Color getMapGridlineColor() { return mapGridlineColor; }




	/** Method to load the program settings from a list of property records. */
	public void loadSettings(List records) {

		// Records are applied by assigning fields directly. No listener hears these changes, and
		// the 0 to 5 limit of the digit setters is not applied here. DecimalSeparator is the one
		// key routed through its setter. Country, language and variant are only collected during
		// the loop and applied after it.
		String country = "";
		String language = "";
		String variant = "";

		for (int i = 0; i < records.size(); i++) {
			PropertyRecord rec = (PropertyRecord)records.get(i);
			// Records already marked used are skipped. Each record matched below is marked used,
			// and a key not recognized here stays unused. Keys compare without regard to case, and
			// when a key appears twice, the later record's value wins.
			if (rec.used) continue;

			// ProgramSettings
			if (rec.key.compareToIgnoreCase("ProgramSettings") == 0) {
				rec.used = true;
				continue;
			}

			// ProjectsHome
			if (rec.key.compareToIgnoreCase("ProjectsHome") == 0) {
				// The path is taken as written. An empty value is resolved later by
				// getProjectsHome.
				projectsHome = rec.value;
				rec.used = true;
				continue;
			}

			// LastDirectory
			if (rec.key.compareToIgnoreCase("LastDirectory") == 0) {
				lastDirectory = rec.value;
				rec.used = true;
				continue;
			}

			// LicenseAgreement
			if (rec.key.compareToIgnoreCase("LicenseAgreement") == 0) {
				// Only an exact yes or no, in any case, changes this flag; any other text leaves
				// the current value. OpenLastProject follows the same rule.
				if (rec.value.equalsIgnoreCase("yes"))
					licenseAgreement = true;
				else if (rec.value.equalsIgnoreCase("no"))
					licenseAgreement = false;
				rec.used = true;
				continue;
			}

			// BuildVersion
			if (rec.key.compareToIgnoreCase("BuildVersion") == 0) {
				// A value that is not a plain integer throws NumberFormatException out of
				// loadSettings. Records handled before it stay applied, the locale step after the
				// loop is skipped, and modified keeps its earlier state. The same holds for every
				// Integer.parseInt below that has no catch.
				buildVersion = Integer.parseInt(rec.value);
				rec.used = true;
				continue;
			}

			// OpenLastProject
			if (rec.key.compareToIgnoreCase("OpenLastProject") == 0) {
				if (rec.value.equalsIgnoreCase("yes"))
					openLastProject = true;
				else if (rec.value.equalsIgnoreCase("no"))
					openLastProject = false;
				rec.used = true;
				continue;
			}

			// DisplayWarningChangingMethods
			if (rec.key.compareToIgnoreCase("DisplayWarningChangingMethods") == 0) {
				// Any value other than Yes, in any case, including an empty one, clears this flag.
				// Every key below that compares against Yes follows the same rule.
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					displayWarningChangingMethods = true;
					rec.used = true;
				} else {
					displayWarningChangingMethods = false;
					rec.used = true;
				}
				continue;
			}

			// DisplayWarningDeletingElement
			if (rec.key.compareToIgnoreCase("DisplayWarningDeletingElement") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					displayWarningDeletingElement = true;
					rec.used = true;
				} else {
					displayWarningDeletingElement = false;
					rec.used = true;
				}
				continue;
			}

			// UseIncrementalPrecipInPlots
			if (rec.key.compareToIgnoreCase("UseIncrementalPrecipInPlots") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					useIncrementalPrecipInPlots = true;
					rec.used = true;
				} else {
					useIncrementalPrecipInPlots = false;
					rec.used = true;
				}
				continue;
			}

			// AutomaticCalibrationCompute
			if (rec.key.compareToIgnoreCase("AutomaticCalibrationCompute") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					automaticCalibrationCompute = true;
					rec.used = true;
				} else {
					automaticCalibrationCompute = false;
					rec.used = true;
				}
				continue;
			}

			// AutoCloseProgress
			if (rec.key.compareToIgnoreCase("AutoCloseProgress") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					autoCloseProgress = true;
					rec.used = true;
				} else {
					autoCloseProgress = false;
					rec.used = true;
				}
				continue;
			}

			// KeepSelectedElementInView
			if (rec.key.compareToIgnoreCase("KeepSelectedElementInView") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					keepSelectedElementInView = true;
					rec.used = true;
				} else {
					keepSelectedElementInView = false;
					rec.used = true;
				}
				continue;
			}

			// StoreSupplementalResults
			if (rec.key.compareToIgnoreCase("StoreSupplementalResults") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					storeSupplementalResults = true;
					rec.used = true;
				} else {
					storeSupplementalResults = false;
					rec.used = true;
				}
				continue;
			}

			// StoreGriddedResults
			if (rec.key.compareToIgnoreCase("StoreGriddedResults") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					storeGriddedResults = true;
					rec.used = true;
				} else {
					storeGriddedResults = false;
					rec.used = true;
				}
				continue;
			}

			// UseMinimumMemory
			if (rec.key.compareToIgnoreCase("UseMinimumMemory") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					useMinimumMemory = true;
				} else {
					useMinimumMemory = false;
				}
				rec.used = true;
				continue;
			}

			// CheckResultsExistence
			if (rec.key.compareToIgnoreCase("CheckResultsExistence") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					checkResultsExistence = true;
					rec.used = true;
				} else {
					checkResultsExistence = false;
					rec.used = true;
				}
				continue;
			}

			// LatitudeLongitudeDisplay
			if (rec.key.compareToIgnoreCase("LatitudeLongitudeDisplay") == 0) {
				// An unknown format name leaves the current value. This matches writeSettings,
				// which writes a name only for 0 and 1.
				if (rec.value.compareToIgnoreCase("DegMinSec") == 0)
					latitudeLongitudeDisplay = 0;
				else if (rec.value.compareToIgnoreCase("DecimalDegrees") == 0)
					latitudeLongitudeDisplay = 1;
				rec.used = true;
				continue;
			}

			// ArrayBufferLength
			if (rec.key.compareToIgnoreCase("ArrayBufferLength") == 0) {
				// Any integer is accepted here, including zero or a negative value.
				arrayBufferLength = Integer.parseInt(rec.value);
				rec.used = true;
				continue;
			}

			// FlowDigits 
			if (rec.key.compareToIgnoreCase("FlowDigits") == 0) {
				flowDigits = Integer.parseInt(rec.value);
				rec.used = true;
				continue;
			}

			// AreaDigits 
			if (rec.key.compareToIgnoreCase("AreaDigits") == 0) {
				areaDigits = Integer.parseInt(rec.value);
				rec.used = true;
				continue;
			}

			// TemperatureDigits 
			if (rec.key.compareToIgnoreCase("TemperatureDigits") == 0) {
				temperatureDigits = Integer.parseInt(rec.value);
				rec.used = true;
				continue;
			}

			// DepthDigits
			if (rec.key.compareToIgnoreCase("DepthDigits") == 0) {
				depthDigits = Integer.parseInt(rec.value);
				rec.used = true;
				continue;
			}

			// VolumeDigits
			if (rec.key.compareToIgnoreCase("VolumeDigits") == 0) {
				volumeDigits = Integer.parseInt(rec.value);
				rec.used = true;
				continue;
			}

			// ElevationDigits
			if (rec.key.compareToIgnoreCase("ElevationDigits") == 0) {
				elevationDigits = Integer.parseInt(rec.value);
				rec.used = true;
				continue;
			}

			// ConcentrationDigits
			if (rec.key.compareToIgnoreCase("ConcentrationDigits") == 0) {
				concentrationDigits = Integer.parseInt(rec.value);
				rec.used = true;
				continue;
			}

			// LoadDigits
			if (rec.key.compareToIgnoreCase("LoadDigits") == 0) {
				loadDigits = Integer.parseInt(rec.value);
				rec.used = true;
				continue;
			}

			// DecimalSeparator 
			if (rec.key.compareToIgnoreCase("DecimalSeparator") == 0) {
				// This goes through the setter so that ParameterValue receives the separator
				// character and listeners are told. An unknown name leaves the separator as it
				// was.
				if (rec.value.compareToIgnoreCase("Period") == 0)
					setDecimalSeparator(2);
				else if (rec.value.compareToIgnoreCase("Comma") == 0)
					setDecimalSeparator(1);
				rec.used = true;
				continue;
			}

			// MapDisplayTooltip or MapDisplayToolTip
			if (rec.key.compareToIgnoreCase("MapDisplayTooltip") == 0) {
				// Unlike the other numeric keys, a tooltip number that does not parse is
				// swallowed. The previous value is kept, and the record is still marked used.
				try {
					mapDisplayTooltip = Integer.parseInt(rec.value);
				}
				catch (NumberFormatException e) {}
				rec.used = true;
				continue;
			}

			// ComputeTooltip or ComputeToolTip
			if (rec.key.compareToIgnoreCase("ComputeTooltip") == 0) {
				try {
					computeTooltip = Integer.parseInt(rec.value);
				}
				catch (NumberFormatException e) {}
				rec.used = true;
				continue;
			}

			// DisplayResultsOutsideDesktop
			if (rec.key.compareToIgnoreCase("DisplayResultsOutsideDesktop") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					displayResultsOutsideDesktop = true;
					rec.used = true;
				} else {
					displayResultsOutsideDesktop = false;
					rec.used = true;
				}
				continue;
			}

			// DisplayEditorsOutsideDesktop
			if (rec.key.compareToIgnoreCase("DisplayEditorsOutsideDesktop") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					displayEditorsOutsideDesktop = true;
					rec.used = true;
				} else {
					displayEditorsOutsideDesktop = false;
					rec.used = true;
				}
				continue;
			}

			// AlwaysComputeAllComponents
			if (rec.key.compareToIgnoreCase("AlwaysComputeAllComponents") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					alwaysComputeAllComponents = true;
					rec.used = true;
				} else {
					alwaysComputeAllComponents = false;
					rec.used = true;
				}
				continue;
			}

			// ComputeResultsAfterApply
			if (rec.key.compareToIgnoreCase("ComputeResultsAfterApply") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					computeResultsAfterApply = true;
					rec.used = true;
				} else {
					computeResultsAfterApply = false;
					rec.used = true;
				}
				continue;
			}

			// UseSoundForNote
			if (rec.key.compareToIgnoreCase("UseSoundForNote") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					useSoundForNote = true;
					rec.used = true;
				} else {
					useSoundForNote = false;
					rec.used = true;
				}
				continue;
			}

			// UseSoundForWarning
			if (rec.key.compareToIgnoreCase("UseSoundForWarning") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					useSoundForWarning = true;
					rec.used = true;
				} else {
					useSoundForWarning = false;
					rec.used = true;
				}
				continue;
			}

			// UseSoundForError
			if (rec.key.compareToIgnoreCase("UseSoundForError") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					useSoundForError = true;
					rec.used = true;
				} else {
					useSoundForError = false;
					rec.used = true;
				}
				continue;
			}

			// TextColorForNote
			if (rec.key.compareToIgnoreCase("TextColorForNote") == 0) {
				// writeSettings saves colors as getRGB, which includes the alpha byte, so the
				// stored values are usually negative; red is saved as -65536 (0xFFFF0000).
				// Color(int) reads only the low 24 bits, so the restored color is always opaque.
				textColorForNote = new Color(Integer.parseInt(rec.value));
				rec.used = true;
				continue;
			}

			// TextColorForWarning
			if (rec.key.compareToIgnoreCase("TextColorForWarning") == 0) {
				textColorForWarning = new Color(Integer.parseInt(rec.value));
				rec.used = true;
				continue;
			}

			// TextColorForError
			if (rec.key.compareToIgnoreCase("TextColorForError") == 0) {
				textColorForError = new Color(Integer.parseInt(rec.value));
				rec.used = true;
				continue;
			}

			// DisplayToolbarFile
			if (rec.key.compareToIgnoreCase("DisplayToolbarFile") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					displayToolbarFile = true;
					rec.used = true;
				} else {
					displayToolbarFile = false;
					rec.used = true;
				}
				continue;
			}

			// DisplayToolbarElements
			if (rec.key.compareToIgnoreCase("DisplayToolbarElements") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					displayToolbarElements = true;
					rec.used = true;
				} else {
					displayToolbarElements = false;
					rec.used = true;
				}
				continue;
			}

			// DisplayToolbarResults
			if (rec.key.compareToIgnoreCase("DisplayToolbarResults") == 0) {
				if (rec.value.compareToIgnoreCase("Yes") == 0) {
					displayToolbarResults = true;
					rec.used = true;
				} else {
					displayToolbarResults = false;
					rec.used = true;
				}
				continue;
			}

			// MapHighlightColor
			if (rec.key.compareToIgnoreCase("MapHighlightColor") == 0) {
				mapHighlightColor = new Color(Integer.parseInt(rec.value));
				rec.used = true;
				continue;
			}

			// CompPointHighlightColor
			if (rec.key.compareToIgnoreCase("CompPointHighlightColor") == 0) {
				compPointHighlightColor = new Color(Integer.parseInt(rec.value));
				rec.used = true;
				continue;
			}

			// MapGridlineColor
			if (rec.key.compareToIgnoreCase("MapGridlineColor") == 0) {
				mapGridlineColor = new Color(Integer.parseInt(rec.value));
				rec.used = true;
				continue;
			}

			// Country
			if (rec.key.compareToIgnoreCase("Country") == 0) {
				country = rec.value;
				rec.used = true;
				continue;
			}

			// Language
			if (rec.key.compareToIgnoreCase("Language") == 0) {
				language = rec.value;
				rec.used = true;
				continue;
			}

			// Variant
			if (rec.key.compareToIgnoreCase("Variant") == 0) {
				variant = rec.value;
				rec.used = true;
				continue;
			}

			// DefaultUnitSystem
			if (rec.key.compareToIgnoreCase("DefaultUnitSystem") == 0) {
				// Any text other than Metric, including an empty value, selects 1, which
				// writeSettings saves as English.
				if (rec.value.compareToIgnoreCase("Metric") == 0) {
					defaultUnitSystem = 2;
					rec.used = true;
				} else {
					defaultUnitSystem = 1;
					rec.used = true;
				}
				continue;
			}

			// DefaultSortOrder
			if (rec.key.compareToIgnoreCase("DefaultSortOrder") == 0) {
				// An unrecognized order name leaves the current value. Only 0 and 1 have names in
				// the settings file.
				if (rec.value.compareToIgnoreCase("Hydrologic") == 0)
					defaultSortOrder = 0;
				else if (rec.value.compareToIgnoreCase("Alphabetic") == 0)
					defaultSortOrder = 1;
				rec.used = true;
				continue;
			}

			// DefaultCanopyMethod
			if (rec.key.compareToIgnoreCase("DefaultCanopyMethod") == 0) {
				defaultCanopyMethod = CanopyMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultSurfaceMethod
			if (rec.key.compareToIgnoreCase("DefaultSurfaceMethod") == 0) {
				defaultSurfaceMethod = SurfaceMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultLossMethod
			if (rec.key.compareToIgnoreCase("DefaultLossMethod") == 0) {
				defaultLossMethod = LossRateMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultTransformMethod
			if (rec.key.compareToIgnoreCase("DefaultTransformMethod") == 0) {
				defaultTransformMethod = TransformMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultBaseflowMethod
			if (rec.key.compareToIgnoreCase("DefaultBaseflowMethod") == 0) {
				defaultBaseflowMethod = BaseflowMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultErosionMethod
			if (rec.key.compareToIgnoreCase("DefaultErosionMethod") == 0) {
				defaultErosionMethod = ErosionMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultRouteMethod
			if (rec.key.compareToIgnoreCase("DefaultRouteMethod") == 0) {
				defaultRouteMethod = RouteMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultGainLossMethod
			if (rec.key.compareToIgnoreCase("DefaultGainLossMethod") == 0) {
				defaultGainLossMethod = ChannelLossMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultSedimentMethod 
			if (rec.key.compareToIgnoreCase("DefaultSedimentMethod") == 0) {
				defaultSedimentMethod = SedimentRouteMethod.valueOf(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultPrecipMethod 
			if (rec.key.compareToIgnoreCase("DefaultPrecipMethod") == 0) {
				defaultPrecipMethod = PrecipMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultEvapotransMethod
			if (rec.key.compareToIgnoreCase("DefaultEvapotransMethod") == 0) {
				defaultEvapotransMethod = EvapotransMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}

			// DefaultSnowMethod
			if (rec.key.compareToIgnoreCase("DefaultSnowMethod") == 0) {
				defaultSnowMethod = SnowMethod.fromString(rec.value);
				rec.used = true;
				continue;
			}
		}

		// Set the program locale.
		if (language.length() > 0 || country.length() > 0) {
			Locale locale = new Locale(language, country, variant);
			setLocale(locale);
		}
		else {
			setLocale(Locale.getDefault());
		}

		// This is cleared last because setDecimalSeparator and the locale step above can both set
		// modified. Settings just read in count as unchanged.
		modified = false;
	}


	/** Write the program settings to a file. */
	public void writeSettings(PrintWriter out) {

		out.println("ProgramSettings:");
		// The field is printed as it stands. A home resolved by getProjectsHome is saved only if
		// that getter has already run.
		out.println("     Projects Home: " + projectsHome);
		out.println("     Last Directory: " + lastDirectory);

		// Write out newer build version.
		int appBuild = Integer.parseInt(AppVersion.getBuildNumber());
		if (appBuild >= buildVersion)
			out.println("     Build Version: " + AppVersion.getBuildNumber());
		else
			out.println("     Build Version: " + buildVersion);

		if (openLastProject)
			out.println("     Open Last Project: Yes");
		else
			out.println("     Open Last Project: No");

		if (licenseAgreement)
			out.println("     License Agreement: Yes");
		else
			out.println("     License Agreement: No");

		if (displayWarningChangingMethods)
			out.println("     Display Warning Changing Methods: Yes");
		else
			out.println("     Display Warning Changing Methods: No");

		if (displayWarningDeletingElement)
			out.println("     Display Warning Deleting Element: Yes");
		else
			out.println("     Display Warning Deleting Element: No");

		if (useIncrementalPrecipInPlots)
			out.println("     Use Incremental Precip In Plots: Yes");
		else
			out.println("     Use Incremental Precip In Plots: No");

		if (automaticCalibrationCompute)
			out.println("     Automatic Calibration Compute: Yes");
		else
			out.println("     Automatic Calibration Compute: No");

		if (autoCloseProgress)
			out.println("     Auto Close Progress: Yes");
		else
			out.println("     Auto Close Progress: No");

		if (keepSelectedElementInView)
			out.println("     Keep Selected Element In View: Yes");
		else
			out.println("     Keep Selected Element In View: No");

		if (storeSupplementalResults)
			out.println("     Store Supplemental Results: Yes");
		else
			out.println("     Store Supplemental Results: No");

		if (storeGriddedResults)
			out.println("     Store Gridded Results: Yes");
		else
			out.println("     Store Gridded Results: No");

		if (checkResultsExistence)
			out.println("     Check Results Existence: Yes");
		else
			out.println("     Check Results Existence: No");

		if (useMinimumMemory)
			out.println("     Use Minimum Memory: Yes");
		else
			out.println("     Use Minimum Memory: No");

		out.println("     Array Buffer Length: " + arrayBufferLength);

		// Values other than 0 and 1 write no line, so a later load leaves this setting at whatever
		// it already holds.
		if (latitudeLongitudeDisplay == 0)
			out.println("     Latitude Longitude Display: " + "DegMinSec");
		else if (latitudeLongitudeDisplay == 1)
			out.println("     Latitude Longitude Display: " + "DecimalDegrees");

		out.println("     Map Display Tooltip: " + mapDisplayTooltip);

		out.println("     Compute Tooltip: " + computeTooltip);

		if (displayResultsOutsideDesktop)
			out.println("     Display Results Outside Desktop: Yes");
		else
			out.println("     Display Results Outside Desktop: No");

		if (displayEditorsOutsideDesktop)
			out.println("     Display Editors Outside Desktop: Yes");
		else
			out.println("     Display Editors Outside Desktop: No");

		if (alwaysComputeAllComponents)
			out.println("     Always Compute All Components: Yes");
		else
			out.println("     Always Compute All Components: No");

		if (computeResultsAfterApply)
			out.println("     Compute Results After Apply: Yes");
		else
			out.println("     Compute Results After Apply: No");

		out.println("     Flow Digits: " + Integer.toString(flowDigits));
		out.println("     Volume Digits: " + Integer.toString(volumeDigits));
		out.println("     Elevation Digits: " + Integer.toString(elevationDigits));
		out.println("     Area Digits: " + Integer.toString(areaDigits));
		out.println("     Depth Digits: " + Integer.toString(depthDigits));
		out.println("     Temperature Digits: " + Integer.toString(temperatureDigits));
		out.println("     Concentration Digits: " + Integer.toString(concentrationDigits));
		out.println("     Load Digits: " + Integer.toString(loadDigits));

		// Empty language and country strings are written as empty values. On load, that leads to
		// the platform default locale.
		out.println("     Language: " + locale.getLanguage());
		out.println("     Country: " + locale.getCountry());
		out.println("     Variant: " + locale.getVariant());

		// The constructor's 0 writes no separator line. A later load then leaves the separator
		// unchosen, and setLocale passes no symbols to ParameterValue.
		if (decimalSeparator == 2)
			out.println("     Decimal Separator: Period");
		else if (decimalSeparator == 1)
			out.println("     Decimal Separator: Comma");

		if (useSoundForNote)
			out.println("     Use Sound For Note: Yes");
		else
			out.println("     Use Sound For Note: No");

		if (useSoundForWarning)
			out.println("     Use Sound For Warning: Yes");
		else
			out.println("     Use Sound For Warning: No");

		if (useSoundForError)
			out.println("     Use Sound For Error: Yes");
		else
			out.println("     Use Sound For Error: No");

		// getRGB includes the alpha byte. Black is written as -16777216 and read back by new
		// Color(int) as opaque black.
		out.println("     Text Color For Note: " + textColorForNote.getRGB());
		out.println("     Text Color For Warning: " + textColorForWarning.getRGB());
		out.println("     Text Color For Error: " + textColorForError.getRGB());

		if (displayToolbarFile)
			out.println("     Display Toolbar File: Yes");
		else
			out.println("     Display Toolbar File: No");

		if (displayToolbarElements)
			out.println("     Display Toolbar Elements: Yes");
		else
			out.println("     Display Toolbar Elements: No");

		if (displayToolbarResults)
			out.println("     Display Toolbar Results: Yes");
		else
			out.println("     Display Toolbar Results: No");

		out.println("     Map Highlight Color: " + mapHighlightColor.getRGB());
		out.println("     Comp Point Highlight Color: " + compPointHighlightColor.getRGB());
		out.println("     Map Gridline Color: " + mapGridlineColor.getRGB());

		// Every code except 2 is written as English, and loadSettings turns anything but Metric
		// back into 1.
		if (defaultUnitSystem == 2)
			out.println("     Default Unit System: Metric");
		else
			out.println("     Default Unit System: English");

		if (defaultSortOrder == 0) {
			out.println("     Default Sort Order: Hydrologic");
		} else if (defaultSortOrder == 1) {
			out.println("     Default Sort Order: Alphabetic");
		}

		// Methods are written with toString and read back through each type's fromString, so the
		// two must agree on the text. The sediment method is written by name and read back with
		// valueOf.
		out.println("     Default Canopy Method: " + defaultCanopyMethod.toString());
		out.println("     Default Surface Method: " + defaultSurfaceMethod.toString());
		out.println("     Default Loss Method: " + defaultLossMethod.toString());
		out.println("     Default Transform Method: " + defaultTransformMethod.toString());
		out.println("     Default Baseflow Method: " + defaultBaseflowMethod.toString());
		out.println("     Default Erosion Method: " + defaultErosionMethod.toString());
		out.println("     Default Route Method: " + defaultRouteMethod.toString());
		out.println("     Default Gain Loss Method: " + defaultGainLossMethod.toString());
		out.println("     Default Sediment Method: " + defaultSedimentMethod.name());
		out.println("     Default Precip Method: " + defaultPrecipMethod.toString());
		out.println("     Default Evapotrans Method: " + defaultEvapotransMethod.toString());
		out.println("     Default Snow Method: " + defaultSnowMethod.toString());

		// This uses print without a line break, so the output ends on this marker.
		out.print("End:");
		// Writing counts as saving, so the unsaved-changes flag is cleared here.
		modified = false;
	}


	/**
	 * Convert a color to a name that can be displayed in the user interface.
	 */
	public static String colorName(Color color) {

		// Colors compare by RGB and alpha, so new Color(255, 0, 0) is named Red. Any color not in
		// the list, including a saved color with no match, is named Black. The names come from
		// Messages and follow its current strings. A null color throws NullPointerException.
		String result = Messages.getString("Color_Black");
		if (color.equals(Color.BLUE)) result = Messages.getString("Color_Blue");
		else if (color.equals(Color.CYAN)) result = Messages.getString("Color_Cyan");
		else if (color.equals(Color.DARK_GRAY)) result = Messages.getString("Color_DarkGray");
		else if (color.equals(Color.GRAY)) result = Messages.getString("Color_Gray");
		else if (color.equals(Color.GREEN)) result = Messages.getString("Color_Green");
		else if (color.equals(Color.LIGHT_GRAY)) result = Messages.getString("Color_LightGray");
		else if (color.equals(Color.MAGENTA)) result = Messages.getString("Color_Magenta");
		else if (color.equals(Color.ORANGE)) result = Messages.getString("Color_Orange");
		else if (color.equals(Color.PINK)) result = Messages.getString("Color_Pink");
		else if (color.equals(Color.RED)) result = Messages.getString("Color_Red");
		else if (color.equals(Color.YELLOW)) result = Messages.getString("Color_Yellow");
		return result;
	}


	/**
	 * Convert a String name to a Color.
	 */
	public static Color colorFromName(String colorName) {

		// The comparison is exact and case sensitive against the same Messages strings that
		// colorName returns. A name in another language or an unknown name gives black, and a null
		// name throws NullPointerException.
		Color result = Color.BLACK;
		if (colorName.compareTo(Messages.getString("Color_Blue")) == 0)
			result = Color.BLUE;
		else if (colorName.compareTo(Messages.getString("Color_Cyan")) == 0)
			result = Color.CYAN;
		else if (colorName.compareTo(Messages.getString("Color_DarkGray")) == 0)
			result = Color.DARK_GRAY;
		else if (colorName.compareTo(Messages.getString("Color_Gray")) == 0)
			result = Color.GRAY;
		else if (colorName.compareTo(Messages.getString("Color_Green")) == 0)
			result = Color.GREEN;
		else if (colorName.compareTo(Messages.getString("Color_LightGray")) == 0)
			result = Color.LIGHT_GRAY;
		else if (colorName.compareTo(Messages.getString("Color_Magenta")) == 0)
			result = Color.MAGENTA;
		else if (colorName.compareTo(Messages.getString("Color_Orange")) == 0)
			result = Color.ORANGE;
		else if (colorName.compareTo(Messages.getString("Color_Pink")) == 0)
			result = Color.PINK;
		else if (colorName.compareTo(Messages.getString("Color_Red")) == 0)
			result = Color.RED;
		else if (colorName.compareTo(Messages.getString("Color_Yellow")) == 0)
			result = Color.YELLOW;
		return result;
	}


	private void notifyLocaleChanged(Locale value) {

		// The list is copied under the lock and walked outside it. A callback may therefore add or
		// remove listeners without a ConcurrentModificationException, and other threads are not
		// held while callbacks run. Every notify method below uses the same pattern.
		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onLocaleChanged(value);
		}
	}


	/**
	 * Each setting arrives on a callback of its own, and that is the only way a listener can tell
	 * them apart. The mapping is: separator code to onSizeChanged, buffer length to
	 * onPositionChanged, message colors to onRefresh, supplemental results to onEnabledChanged,
	 * latitude/longitude code to onIndexChanged, gridded results to onVisibleChanged, compute
	 * after apply to onActiveChanged, File toolbar to onSelectedChanged, Elements toolbar to
	 * onLockedChanged, Results toolbar to onExpandedChanged, map tooltip to onStyleChanged,
	 * calibration compute to onEditableChanged, map highlight to onForegroundChanged, comp point
	 * highlight to onBackgroundChanged, and gridline color to onHighlightChanged.
	 */
	private void notifyDecimalSeparatorChanged(int value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onSizeChanged(value);
		}
	}


	private void notifyArrayBufferLengthChanged(int value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onPositionChanged(value);
		}
	}


	/**
	 * All three message colors share this callback, which carries no value, so a listener must
	 * reread the colors it uses.
	 */
	private void notifyColorsChanged() {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onRefresh();
		}
	}


	private void notifyStoreSupplementalResultsChanged(boolean value) {
		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onEnabledChanged(value);
		}
	}


	private void notifyLatitudeLongitudeDisplayChanged(int index) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onIndexChanged(index);
		}
	}


	private void notifyStoreGriddedResultsChanged(boolean value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onVisibleChanged(value);
		}
	}


	private void notifyComputeResultsAfterApplyChanged(boolean value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onActiveChanged(value);
		}
	}


	private void notifyDisplayToolbarFileChanged(boolean value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onSelectedChanged(value);
		}
	}


	private void notifyDisplayToolbarElementsChanged(boolean value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onLockedChanged(value);
		}
	}


	private void notifyDisplayToolbarResultsChanged(boolean value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onExpandedChanged(value);
		}
	}


	private void notifyMapDisplayTooltipChanged(int value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onStyleChanged(value);
		}
	}


	private void notifyAutomaticCalibrationComputeChanged(boolean value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onEditableChanged(value);
		}
	}


	private void notifyMapHighlightColorChanged(Color value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onForegroundChanged(value);
		}
	}


	private void notifyCompPointHighlightColorChanged(Color value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onBackgroundChanged(value);
		}
	}


	private void notifyMapGridlineColorChanged(Color value) {

		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}

		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((ModelListener2)iter.next()).onHighlightChanged(value);
		}
	}

}
