/*
 * Runs the energy-budget snow method for one subbasin. It holds a lapse rate, an index
 * precipitation and a list of elevation bands, and reads and writes its gage names for air
 * temperature, pressure, wind speed, dew point and humidity on the subbasin. validateState checks
 * the gages, lapse rate and band percentages before a run. startRun then caches gage elevations
 * and reference heights, and computeSnowGrids uses them each step to carry gage readings to a
 * reference elevation and then to each grid cell's elevation, setting the results on the cell's
 * band model. setList loads properties, band blocks included, and the notify methods pass changes
 * on to SnowStateAdapter listeners.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement3;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.AirProperties;
import hms.model.met.MetComponentType;
import hms.model.met.MetGageType;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressure;
import hms.model.met.VaporPressureCalculationType;
import hms.model.met.WaterSurfaceType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Gage names are stored on the subbasin, not in this object; the TimeSeriesGage fields below only
 * cache the series found for those names.
 */
public class EnergyBudgetSnow extends EnergyBudgetSnow2
		implements SnowListener2, SnowMetParams {
	/**
	 * Read through getLapseRate, which hands out a copy; the setters change it in place and then
	 * notify listeners.
	 */
	private ParameterValue lapseRate;
	private ParameterValue indexPrecipitation;
	/**
	 * Holds SnowElevationBand objects. getBands hands out a copy, while the methods in this class
	 * work on this live list through getBandList.
	 */
	private List bands;

	/**
	 * Filled lazily by the matching get...Series method and kept once found; a lookup that finds
	 * nothing leaves null, so the next call tries again.
	 */
	private TimeSeriesGage airTemperatureGage;
	private TimeSeriesGage windSpeedGage;
	private TimeSeriesGage airPressureGage;
	private TimeSeriesGage dewPointGage;
	private TimeSeriesGage humidityGage;

	/**
	 * Elevations are set in SI units by startRun and read by computeSnowGrids on every step; each
	 * stays 0.0 until the first startRun sets it.
	 */
	private double airTemperatureElevation;
	private double airPressureElevation;
	private double dewPointElevation;
	private double humidityElevation;

	/**
	 * Reference heights in SI units, cached by startRun and copied onto every cell's band model in
	 * computeSnowGrids.
	 */
	private double airTemperatureHeight;
	private double dewPointHeight;
	private double humidityHeight;
	private double windSpeedHeight;

	/**
	 * Created against the host subbasin in both constructors, and unregistered and set to null by
	 * release.
	 */
	private SnowState state;

	/**
	 * Starts with no bands; the lapse rate and index precipitation start as ParameterValue
	 * defaults for the given unit system.
	 */
	public EnergyBudgetSnow(int unitSystem, Subbasin parent, EnergyBudgetSnowController controller) {
		super(unitSystem, parent, controller);
		state = new SnowState(parent, this);

		lapseRate = new ParameterValue(Constants.LAPSE_RATE, unitSystem);
		indexPrecipitation = new ParameterValue(Constants.INDEX_PRECIPITATION, unitSystem);

		bands = new ArrayList();
	}

	/**
	 * create a copy of the given energy budget element.
	 *
	 * @param other the energy budget snow method to copy.
	 * @param subbasin the subbasin that will host the copy.
	 * @param controller the controller of the copy.
	 */
	public EnergyBudgetSnow(EnergyBudgetSnow other, Subbasin subbasin, EnergyBudgetSnowController controller) {
		super(other, subbasin, controller);
		state = new SnowState(subbasin, this);
		lapseRate = new ParameterValue(other.lapseRate);
		indexPrecipitation = new ParameterValue(other.getIndexPrecipitation());

		bands = new ArrayList();
		// Each band is copied with this object as its owner, so the copy and other never share a
		// band object.
		int count = other.bands.size();
		for (int i = 0; i < count; i++) {
			SnowElevationBand band = (SnowElevationBand) other.bands.get(i);
			bands.add(new SnowElevationBand(band, this));
		}
	}

	/**
	 * Bring this object to a state that will ensure all object are disconnected from things that are being released.
	 */
	@Override
	public void release() {
		// The null check lets release run a second time without unregistering the state again.
		if (state != null) {
			state.unregister();
			state = null;
		}
		// Bands are released and the list emptied before super.release, so nothing here is left
		// pointing at a released band.
		List modList = getBandList();
		int count = modList.size();
		for (int i = 0; i < count; i++) {
			((SnowElevationBand) modList.get(i)).release();
		}
		modList.clear();
		modList = null;
		super.release();
	}

	@Override
	public SnowMethod getSnowMethod() {
		return SnowMethod.ENERGY_BUDGET;
	}

	@Override
	public MetComponentType getComponentType() {
		return MetComponentType.energyBudgetSnow;
	}

	@Override
	public Set getMethods() {
		Set methods = new HashSet();
		methods.add(MetGageType.AIR_TEMPERATURE);
		methods.add(MetGageType.ATMOSPHERIC_PRESSURE);
		// Any vapor pressure type other than dew point asks for a humidity gage, so exactly four
		// gage types are returned.
		if (getVaporPressureType().equals(VaporPressureCalculationType.DEW_POINT)) {
			methods.add(MetGageType.DEW_POINT_TEMPERATURE);
		}
		else {
			methods.add(MetGageType.HUMIDITY);
		}
		methods.add(MetGageType.WIND_SPEED);
		return methods;
	}

	@Override
	public boolean isGridded() {
		return true;
	}

	/**
	 * Suggests the next default label from the band count, e.g. 3 bands give "Band 4", or the
	 * next one after it that no band has.
	 */
	public synchronized String getBandLabel(){
		int count = getBandList().size();
		while (getBand("Band " + (count + 1)) != null) count++;
		return "Band " + (count + 1);
	}
	
	/**
	 * Returns the band whose name matches, or appends a new one. The \d{1,9} pattern allows at
	 * most nine digits, which keeps parseInt within int range, since 999999999 is below
	 * 2147483647.
	 */
	public synchronized SnowElevationBand getOrAddBand(String name) {
		List modList = getBandList();
		// first, check to see if the band already exists
		int count = modList.size();
		// Names are compared with DataUtil's name comparator, the same rule that getBand and
		// removeBand use.
		for (int i = 0; i < count; i++) {
			SnowElevationBand current = (SnowElevationBand) modList.get(i);
			if (DataUtil.getNameComparator().equals(current.getName(), name)) {
				return current;
			}
		}

		// create and add.

		SnowElevationBand band = new SnowElevationBand(this);
		// A band's name is "Band " and its index, so a requested "Band N" is given index N; any
		// other name gets the next index after the list length.
		band.setIndex(name.matches("Band \\d{1,9}") ? Integer.parseInt(name.substring(5)) : count + 1);
		// The new band goes to the end of the list; the parent model, if any, is told its name;
		// and notifyModified is called only on this path, not when an existing band is returned.
		modList.add(band);
		if (getParentModel() != null) {
			getParentModel().addBandItem(getSubbasin(), band.getName());
		}
		notifyModified();
		return band;
	}

	public synchronized SnowElevationBand getBand(String name) {
		List modList = getBandList();
		int count = modList.size();
		for (int i = 0; i < count; i++) {
			SnowElevationBand current = (SnowElevationBand) modList.get(i);
			if (DataUtil.getNameComparator().equals(current.getName(), name)) {
				return current;
			}
		}

		return null;
	}

	public synchronized List getBandNames() {
		List modList = getBandList();
		// Returns null, not an empty list, when there are no bands, so callers must check for
		// null.
		if (modList == null || (modList != null && modList.size() == 0)) {
			return null;
		}
		//make list of just names;
		List names = new Vector();
		for (int i = 0; i < modList.size(); i++) {
			SnowElevationBand band = (SnowElevationBand) modList.get(i);
			names.add(band.getName());
		}

		return names;
	}

	@Override
	synchronized public List getBands() {
		// A shallow copy: callers may add to or remove from it without touching this object's
		// list, but the band objects are shared.
		return new ArrayList(bands);
	}

	synchronized private List getBandList() {
		return bands;
	}

	/**
	 * Removes only the first band whose name matches. When nothing matches, the parent model is
	 * not told and no modification is reported.
	 */
	synchronized public void removeBand(String name) {
		SnowElevationBand selectedBand = null;
		List modList = getBandList();
		int count = modList.size();
		for (int i = 0; i < count; i++) {
			SnowElevationBand current = (SnowElevationBand) modList.get(i);
			if (DataUtil.getNameComparator().equals(current.getName(), name)) {
				selectedBand = current;
				break;
			}
		}

		// remove only if found.
		if (selectedBand != null) {
			modList.remove(selectedBand);
			if (getParentModel() != null) {
				// The parent model gets the name as passed in, not the stored band's own name.
				getParentModel().removeBandItem(getSubbasin(), name);
			}
			notifyModified();
		}
	}

	//
	//	local methods
	//
	public VaporPressureCalculationType getVaporPressureType() {
		// The vapor pressure type lives on the subbasin, so getMethods, validateState, startRun
		// and computeSnowGrids all read it from there.
		return getSubbasin().getVaporPressureType();
	}

	public void setVaporPressureType(VaporPressureCalculationType note) {
		getSubbasin().setVaporPressureType(note);
	}

	@Override
	public int validateState() {
		// Each failed check reports one error to the display list and adds one, while a gage's or
		// band's own validate adds its full count. The result is super's count plus everything
		// found here.
		int problems = super.validateState();

		String anID = getAirTemperatureGage();
		if (anID == null || anID.length() == 0) {
			Object data[] = {getDisplayName()};
			ErrorProcessor.notifyError(22150, data,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			problems++;
		}
		else { //we have something, does it point to a real thing?
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(anID, TimeSeriesGageType.TEMPERATURE_GAGE);
			if (gage == null) {
				Object data[] = {anID, getDisplayName()};
				ErrorProcessor.notifyError(22151, data,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				problems++;
			}
			else {
				int subProblems = gage.validate();
				if (subProblems > 0) {
					Object data[] = {getDisplayName()};
					ErrorProcessor.notifyError(22152, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems += subProblems;
				}

				// An elevation must be defined and pass checkStatus. A reference height must be
				// defined and lie between 0 and 50 inclusive, so 50.0 passes and 50.1 fails.
				ParameterValue value = gage.getElevation();
				if (! value.isDefined()) {
					Object data[] = {anID, getDisplayName()};
					ErrorProcessor.notifyError(22170, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
				else if (value.checkStatus() != 0) {
					Object data[] = {anID, getDisplayName()};
					ErrorProcessor.notifyError(22171, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}

				 value = gage.getReferenceHeight();
				if (! value.isDefined()) {
					Object data[] = {gage.getGageName(), getDisplayName()};
					ErrorProcessor.notifyError(22176, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
				else if (value.getValue().value() < 0.0) {
					Object data[] = {gage.getGageName(), getDisplayName()};
					ErrorProcessor.notifyError(22177, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
				else if (value.getValue().value() > 50.0) {
					//reference heights above 50 are rejected
					Object data[] = {gage.getGageName(), getDisplayName()};
					ErrorProcessor.notifyError(22178, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
			}
		}

		//wind speed
		anID = getWindSpeedGage();
		// Wind speed gages are checked for reference height only, not for elevation.
		if (anID == null || anID.length() == 0) {
			Object data[] = {getDisplayName()};
			ErrorProcessor.notifyError(22155, data,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			problems++;
		}
		else { //we have something, does it point to a real thing?
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(anID, TimeSeriesGageType.WINDSPEED);
			if (gage == null) {
				Object data[] = {anID, getDisplayName()};
				ErrorProcessor.notifyError(22156, data,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				problems++;
			}
			else {
				int subProblems = gage.validate();
				if (subProblems > 0) {
					Object data[] = {getDisplayName()};
					ErrorProcessor.notifyError(22152, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems += subProblems;
				}

				ParameterValue value = gage.getReferenceHeight();
				if (! value.isDefined()) {
					Object data[] = {gage.getGageName(), getDisplayName()};
					ErrorProcessor.notifyError(22165, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
				else if (value.getValue().value() < 0.0) {
					Object data[] = {gage.getGageName(), getDisplayName()};
					ErrorProcessor.notifyError(22166, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
				else if (value.getValue().value() > 50.0) {
					//reference heights above 50 are rejected
					Object data[] = {gage.getGageName(), getDisplayName()};
					ErrorProcessor.notifyError(22167, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
			}
		}

		//air pressure
		anID = getAirPressureGage();
		// Air pressure gages are checked for elevation only; startRun reads no height from them.
		if (anID == null || anID.length() == 0) {
			Object data[] = {getDisplayName()};
			ErrorProcessor.notifyError(22159, data,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			problems++;
		}
		else { //we have something, does it point to a real thing?
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(anID, TimeSeriesGageType.AIR_PRESSURE);
			if (gage == null) {
				Object data[] = {anID, getDisplayName()};
				ErrorProcessor.notifyError(22160, data,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				problems++;
			}
			else {
				int subProblems = gage.validate();
				if (subProblems > 0) {
					Object data[] = {getDisplayName()};
					ErrorProcessor.notifyError(22152, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems += subProblems;
				}

				ParameterValue value = gage.getElevation();
				if (! value.isDefined()) {
					Object data[] = {anID, getDisplayName()};
					ErrorProcessor.notifyError(22168, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
				else if (value.checkStatus() != 0) {
					Object data[] = {anID, getDisplayName()};
					ErrorProcessor.notifyError(22169, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
			}
		}

		// Only the gage for the active vapor pressure type is checked; for any other type neither
		// the dew point nor the humidity gage is checked.
		VaporPressureCalculationType aType = getVaporPressureType();
		if (aType.equals(VaporPressureCalculationType.DEW_POINT)) {


			anID = getDewPointGage();
			if (anID == null || anID.length() == 0) {
				Object data[] = {getDisplayName()};
				ErrorProcessor.notifyError(22161, data,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				problems++;
			}
			else { //we have something, does it point to a real thing?
				// Dew point gages are looked up among temperature gages and get both the elevation
				// and the reference height checks.
				TimeSeriesGage gage = DataManager.findTimeSeriesGage(anID, TimeSeriesGageType.TEMPERATURE_GAGE);
				if (gage == null) {
					Object data[] = {anID, getDisplayName()};
					ErrorProcessor.notifyError(22162, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
				else {
					int subProblems = gage.validate();
					if (subProblems > 0) {
						Object data[] = {getDisplayName()};
						ErrorProcessor.notifyError(22152, data,
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						problems += subProblems;
					}

					ParameterValue value = gage.getElevation();
					if (! value.isDefined()) {
						Object data[] = {anID, getDisplayName()};
						ErrorProcessor.notifyError(22172, data,
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						problems++;
					}
					else if (value.checkStatus() != 0) {
						Object data[] = {anID, getDisplayName()};
						ErrorProcessor.notifyError(22173, data,
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						problems++;
					}

					value = gage.getReferenceHeight();
					if (! value.isDefined()) {
						Object data[] = {gage.getGageName(), getDisplayName()};
						ErrorProcessor.notifyError(22179, data,
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						problems++;
					}
					else if (value.getValue().value() < 0.0) {
						Object data[] = {gage.getGageName(), getDisplayName()};
						ErrorProcessor.notifyError(22180, data,
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						problems++;
					}
					else if (value.getValue().value() > 50.0) {
						//reference heights above 50 are rejected
						Object data[] = {gage.getGageName(), getDisplayName()};
						ErrorProcessor.notifyError(22181, data,
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						problems++;
					}
				}
			}
		}
		else if (aType.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
			//humidity
			anID = getHumidityGage();
			if (anID == null || anID.length() == 0) {
				Object data[] = {getDisplayName()};
				ErrorProcessor.notifyError(22163, data,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				problems++;
			}
			else { //we have something, does it point to a real thing?
				// Humidity gages get the elevation checks only.
				TimeSeriesGage gage = DataManager.findTimeSeriesGage(anID, TimeSeriesGageType.HUMIDITY);
				if (gage == null) {
					Object data[] = {anID, getDisplayName()};
					ErrorProcessor.notifyError(22164, data,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					problems++;
				}
				else {
					int subProblems = gage.validate();
					if (subProblems > 0) {
						Object data[] = {getDisplayName()};
						ErrorProcessor.notifyError(22152, data,
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						problems += subProblems;
					}

					ParameterValue value = gage.getElevation();
					if (! value.isDefined()) {
						Object data[] = {anID, getDisplayName()};
						ErrorProcessor.notifyError(22182, data,
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						problems++;
					}
					else if (value.checkStatus() != 0) {
						Object data[] = {anID, getDisplayName()};
						ErrorProcessor.notifyError(22183, data,
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						problems++;
					}
				}
			}
		}


		// The lapse rate must be defined and pass its own status check.
		if (! lapseRate.isDefined()) {
			Object data[] = {getDisplayName()};
			ErrorProcessor.notifyError(22157, data,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			problems++;
		}
		else if (lapseRate.checkStatus() != 0) {
			Object data[] = {getDisplayName()};
			ErrorProcessor.notifyError(22158, data,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			problems++;
		}

		List modList = getBandList();
		int count = modList.size();
		// With no bands this error is reported, and because the percent sum then stays 0, the 100
		// percent check below reports a second problem.
		if (count == 0) {
			Object data[] = {getDisplayName()};
			ErrorProcessor.notifyError(22153, data,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			problems++;
		}

		double pct = 0.0;
		for (int i = 0; i < count; i++) {
			SnowElevationBand current = (SnowElevationBand) modList.get(i);
			problems += current.validate();
			ParameterValue value = current.getPercentSubbasin();
			// A band whose percentage is undefined adds nothing, so it shows up as a shortfall
			// against 100.
			if (value.isDefined()) {
				pct += value.getValue2();
			}
		}

		// Band percentages must total 100 within 0.001. Bands of 50 and 49.9 total 99.9 and are
		// reported, while 60 and 40 pass.
		if (Math.abs(pct - 100.0) > 1e-3) {
			Object data[] = {getDisplayName()};
			ErrorProcessor.notifyError(22174, data,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			problems++;
		}
		return problems;
	}


	@Override
	public void startRun() {
		super.startRun();
		// Gage elevations and heights are cached once per run; this assumes the gages exist and
		// their values are set, as checked by validateState. Only the active vapor pressure
		// gage is read.
		airTemperatureElevation = getAirTemperatureSeries().getElevation().getSiValue().value();
		airTemperatureHeight = getAirTemperatureSeries().getReferenceHeight().getSiValue().value();
		airPressureElevation = getAirPressureSeries().getElevation().getSiValue().value();
		windSpeedHeight = getWindSpeedSeries().getReferenceHeight().getSiValue().value();
		// For any vapor pressure type other than these two, neither pair of fields is refreshed,
		// and each keeps its earlier or zero value.
		switch (getVaporPressureType()) {
			case DEW_POINT:
				dewPointElevation = getDewPointSeries().getElevation().getSiValue().value();
				dewPointHeight = getDewPointSeries().getReferenceHeight().getSiValue().value();
				break;
			case RELATIVE_HUMIDITY:
				humidityElevation = getHumiditySeries().getElevation().getSiValue().value();
				humidityHeight = getHumiditySeries().getReferenceHeight().getSiValue().value();
				break;
		}
	}

	private double getAirTemperatureElevation() {
		return airTemperatureElevation;
	}

	private double getAirPressureElevation() {
		return airPressureElevation;
	}

	private double getDewPointElevation() {
		return dewPointElevation;
	}

	private double getHumidityElevation() {
		return humidityElevation;
	}

	private double getAirTemperatureHeight() {
		return airTemperatureHeight;
	}

	private double getDewPointHeight() {
		return dewPointHeight;
	}

	private double getHumidityHeight() {
		return humidityHeight;
	}

	private double getWindSpeedHeight() {
		return windSpeedHeight;
	}

	/** Informs the MetRecord instance of the time it is to compute.
	 * <p> Nothing needs to be done here for this method.
	 *
	 * @param time the new time being set.
	 * @param calculate not used.
	 */
	@Override
	public void setTime(HecTime time, boolean calculate) {
	}

	/**
	 * Computes one step's weather once at a reference elevation, the elevation of the active vapor
	 * pressure gage, then adjusts it to every element's elevation. Returns -1 after reporting the
	 * first missing temperature, pressure, dew point, humidity, shortwave or longwave value, else
	 * 0. Every return of -1 comes before the element loop, so in that case no element is updated.
	 */
	@Override
	public int computeSnowGrids(List elements, int step, HecTime time, int projectInterval) {
		double elev = 0.0;
		double tempHeight;
		double windHeight;
		double refHeight;

		VaporPressureCalculationType type = getVaporPressureType();
		// With any other vapor pressure type elev stays 0.0, so the reference elevation is zero.
		switch (type) {
			case DEW_POINT:
				elev = getDewPointElevation();
				break;
			case RELATIVE_HUMIDITY:
				elev = getHumidityElevation();
				break;
		}

		// Only the time and the method name are filled in; every error reported below shares this
		// array.
		Object errorArgs[] = new Object[21];
		errorArgs[0] = time.dateAndTime();
		errorArgs[1] = getMethodName();

		// -3.4028234663852886E38 marks a missing value
		double temp = getAirTemperature(step);
		if (temp == -3.4028234663852886E38) {
			ErrorProcessor.notifyError(22185, errorArgs,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		double elevation = getAirTemperatureElevation();
		double lapse = getLapseRate().getSiValue().value();
		// The lapse rate is applied per 1000 elevation units. With a rate of -6.5, the temperature
		// gage at 500 and the reference at 1500, a reading of 10 becomes 10 + (-6.5 × 1000 / 1000)
		// = 3.5.
		temp += lapse * (elev - elevation) / 1000.0;
		tempHeight = getAirTemperatureHeight();

		double pressure = getAirPressure(step);
		if (pressure == -3.4028234663852886E38) {
			ErrorProcessor.notifyError(22184, errorArgs,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		// Pressure is carried from its gage's elevation to the reference elevation using the
		// adjusted temperature, so the temperature must be lapsed first.
		pressure = AirProperties.pressureAtElevation(pressure, getAirPressureElevation(),
				elev, temp, lapse);
		// These defaults of 50 percent humidity and height 10 stay in force only when the vapor
		// pressure type is neither case below.
		double rh = 50.0;
		refHeight = 10.0;
		switch (type) {
			case DEW_POINT:
				double vaporPressure = VaporPressure.surfaceVaporPressure(temp, pressure, WaterSurfaceType.ICE_SNOW);
				double dewPoint = getDewPointTemperature(step);
				if (dewPoint == -3.4028234663852886E38) {
					ErrorProcessor.notifyError(22188, errorArgs,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
				// Relative humidity is 100 times the ratio of the ice-surface vapor pressure at
				// the dew point to the one at the air temperature, so a dew point equal to the air
				// temperature gives 100.
				rh = 100.0 * (VaporPressure.surfaceVaporPressure(dewPoint, pressure, WaterSurfaceType.ICE_SNOW) /
						vaporPressure);
				refHeight = getDewPointHeight();
				break;
			case RELATIVE_HUMIDITY:
				rh = getRelativeHumidity(step);
				if (rh == -3.4028234663852886E38) {
					ErrorProcessor.notifyError(22189, errorArgs,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
				refHeight = getHumidityHeight();
				break;
		}

		// The mixing ratio fixes the air's moisture content at the reference elevation; each cell
		// below turns it back into a relative humidity for its own temperature and pressure.
		double mix = AirProperties.mixingRatio(temp, pressure, rh, WaterSurfaceType.ICE_SNOW);

		// From here rh holds the wind speed, which every element receives unchanged.
		rh = getWindSpeed(step);
		windHeight = getWindSpeedHeight();
		// Shortwave and longwave come from the last value of the subbasin's radiation series, not
		// from the step index.
		double shortWave = getShortWaveValue();
		if (shortWave == -3.4028234663852886E38) {
			ErrorProcessor.notifyError(22186, errorArgs,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		double longWave = getLongWaveValue();
		if (longWave == -3.4028234663852886E38) {
			ErrorProcessor.notifyError(22187, errorArgs,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		Iterator i = elements.iterator();
		while (i.hasNext()) {
			BasinElement3 element = (BasinElement3) i.next();
			// Each element's transform must be a BandModel, or the cast throws ClassCastException
			// partway through the loop.
			BandModel model = (BandModel) element.getTransform();
			// The cell quantity, in SI units, is used as the cell's elevation for the lapse and
			// pressure adjustments below.
			double lElevation = element.getCellQuantity().getSiValue().value();
			model.setWindSpeed(rh);
			model.setShortwaveRadiation(shortWave);
			model.setLongwaveRadiation(longWave);
			// Temperature is lapsed from the reference elevation to the cell: a cell 300 above the
			// reference with a rate of -6.5 gets temp minus 1.95.
			double lTemp = temp + lapse * (lElevation - elev) / 1000.0;
			model.setAirTemperature(lTemp);

			// deltaP is the reference pressure carried from elev to the cell's elevation with the
			// cell's own temperature, and it also feeds the cell's relative humidity.
			double deltaP = AirProperties.pressureAtElevation(pressure, elev, lElevation, lTemp, lapse);
			model.setVaporPressure(deltaP);
			model.setRelativeHumidity(AirProperties.relativeHumidityFromMixingRatio(
					lTemp, deltaP, mix, WaterSurfaceType.ICE_SNOW));

			// All three heights are the gage values cached by startRun and are the same for every
			// cell.
			model.setReferenceHeight(refHeight);
			model.setAirTempHeight(tempHeight);
			model.setWindHeight(windHeight);

		}
		return 0;
	}

	private double getAirTemperature(int step) {
		return getSubbasin().getAirTemperature(step);
	}

	private double getDewPointTemperature(int step) {
		return getSubbasin().getDewPointTemperature(step);
	}

	private double getWindSpeed(int step) {
		return getSubbasin().getWindSpeed(step);
	}

	private double getAirPressure(int step) {
		return getSubbasin().getAtmosphericPressure(step);
	}

	private double getRelativeHumidity(int step) {
		return getSubbasin().getRelativeHumidity(step);
	}

	private double getShortWaveValue() {
		return getSubbasin().getShortWaveRadiation().getLastValue();
	}

	private double getLongWaveValue() {
		return getSubbasin().getLongWaveRadiation().getLastValue();
	}

	private TimeSeriesGage getAirTemperatureSeries() {
		if (airTemperatureGage == null) {
			airTemperatureGage = DataManager.findTimeSeriesGage(getAirTemperatureGage(), TimeSeriesGageType.TEMPERATURE_GAGE);
		}
		return airTemperatureGage;
	}

	private TimeSeriesGage getWindSpeedSeries() {
		if (windSpeedGage == null) {
			windSpeedGage = DataManager.findTimeSeriesGage(getWindSpeedGage(), TimeSeriesGageType.WINDSPEED);
		}
		return windSpeedGage;
	}

	private TimeSeriesGage getAirPressureSeries() {
		if (airPressureGage == null) {
			airPressureGage = DataManager.findTimeSeriesGage(getAirPressureGage(), TimeSeriesGageType.AIR_PRESSURE);
		}
		return airPressureGage;
	}

	private TimeSeriesGage getDewPointSeries() {
		if (dewPointGage == null) {
			// The dew point series is looked up among temperature gages, matching the check in
			// validateState.
			dewPointGage = DataManager.findTimeSeriesGage(getDewPointGage(), TimeSeriesGageType.TEMPERATURE_GAGE);
		}
		return dewPointGage;
	}

	private TimeSeriesGage getHumiditySeries() {
		if (humidityGage == null) {
			humidityGage = DataManager.findTimeSeriesGage(getHumidityGage(), TimeSeriesGageType.HUMIDITY);
		}
		return humidityGage;
	}

	//passes the message down to the elevation bands
	@Override
	synchronized public void setMode(int outputMode) {
		// The output mode goes to each band as its precision after super has applied it.
		super.setMode(outputMode);
		List modList = getBandList();
		int max = modList.size();
		for (int i = 0; i < max; i++) {
			SnowElevationBand elb = (SnowElevationBand) modList.get(i);
			elb.setPrecision(outputMode);
		}
	}

	@Override
	public void sendMessage(String topic, String category, String level) {
		// Each band receives the same message after super has handled it.
		super.sendMessage(topic, category, level);
		List modList = getBandList();
		int max = modList.size();
		for (int i = 0; i < max; i++) {
			SnowElevationBand elb = (SnowElevationBand) modList.get(i);
			elb.sendMessage(topic, category, level);
		}
	}

	@Override
	public void sendTimes(HecTime start, HecTime stop, int intervalDays) {
		// Each band gets the same run window after super.
		super.sendTimes(start, stop, intervalDays);
		List modList = getBandList();
		int max = modList.size();
		for (int i = 0; i < max; i++) {
			SnowElevationBand elb = (SnowElevationBand) modList.get(i);
			elb.sendTimes(start, stop, intervalDays);
		}
	}

	@Override
	public synchronized int writeReport(PrintWriter out) {
		// A nonzero status from super is returned at once, and nothing from this method is
		// written.
		int status = super.writeReport(out);
		if (status != 0) {
			return status;
		}
		// Lapse rate and index precipitation lines appear only when defined, each with two
		// decimals.
		if (getLapseRate().isDefined())
			out.println("     Lapse Rate: " + getLapseRate().format(2));
		if (indexPrecipitation.isDefined())
			out.println("     Index Precipitation: " + indexPrecipitation.format(2));

		List modList = getBandList();
		int count = modList.size();
		for (int i = 0; i < count; i++) {
			SnowElevationBand child = (SnowElevationBand) modList.get(i);
			child.writeReport(out);
		}

		// The band reports come first, then a blank line, the snow parameters and the closing End
		// Snow line.
		out.println();
		getSnowParameters().writeParameters(out);
		out.println("     End Snow:");
		return status;
	}

	//
	//	property loading
	//
	@Override
	public void setList(List props) {
		// setLoading is set false before the records are applied and true again after the snow
		// parameters.
		setLoading(false);
		SnowElevationBand band = null;
		List bandProps = new Vector();
		// True between an elevationband record and its endelevationband record, while records are
		// being gathered for that band.
		boolean reading = false;
		ParameterValue parser = new ParameterValue();
		parser.setPrecision(2);

		int max = props.size();
		// Records already marked used are skipped, and each record handled here is marked used so
		// later readers skip it.
		for (int i = 0; i < max; i++) {
			PropertyRecord record = (PropertyRecord) props.get(i);
			if (record.used) {
				continue;
			}
			if (record.key.compareToIgnoreCase("AirTemperatureGage") == 0) {
				setAirTemperatureGage(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("AirPressureGage")) {
				setAirPressureGage(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("DewPointGage")) {
				setDewPointGage(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("HumidityGage")) {
				setHumidityGage(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("WindSpeedGage")) {
				setWindSpeedGage(record.value);
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("VaporPressureType") == 0) {
				setVaporPressureType(VaporPressureCalculationType.fromString(record.value));
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("lapserate") == 0) {
				// The parser uses precision 2; the parsed HecDouble goes to setLapseRate, which
				// notifies listeners only when the value differs.
				parser.parseValue(record.value);
				setLapseRate(parser.getValue());
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("elevationband") == 0) {
				// Starts a band block: the named band is found or created and the gathered record
				// list is reset.
				band = getOrAddBand(record.value);
				bandProps.clear();
				record.used = true;
				reading = true;
			}
			else if (record.key.compareToIgnoreCase("endelevationband") == 0) {
				record.used = true;
				// At the end of a block the gathered records go to the band; they were not marked
				// used here.
				if (band != null) {
					band.sendList(bandProps);
				}
				reading = false;
			}
			else if (reading) {
				bandProps.add(record);
			}
			else if (record.key.compareToIgnoreCase("indexprecipitation") == 0) {
				parser.parseValue(record.value);
				setIndexPrecipitation(parser.getValue());
				record.used = true;
			}
		}

		//snow
		getSnowParameters().applyParameterEntries(props);
		setLoading(true);
	}

	public synchronized String getAirTemperatureGage() {
		// Gage names are read from and written to the subbasin; these accessors keep no copy of
		// their own.
		return getSubbasin().getAirTemperatureGage();
	}

	public synchronized void setAirTemperatureGage(String gage) {
		getSubbasin().setAirTemperatureGage(gage);
	}

	public synchronized String getAirPressureGage() {
		return getSubbasin().getAtmosphericPressureGage();
	}

	public synchronized void setAirPressureGage(String gage) {
		getSubbasin().setAtmosphericPressureGage(gage);
	}

	public synchronized String getDewPointGage() {
		return getSubbasin().getDewPointGage();
	}

	public synchronized void setDewPointGage(String gage) {
		getSubbasin().setDewPointGage(gage);
	}

	public synchronized String getHumidityGage() {
		return getSubbasin().getRelativeHumidityGage();
	}

	public synchronized void setHumidityGage(String gage) {
		getSubbasin().setRelativeHumidityGage(gage);
	}

	public synchronized ParameterValue getLapseRate() {
		// Returns a copy, so changing it does not change the stored lapse rate.
		return new ParameterValue(lapseRate);
	}

	public synchronized int setLapseRate(String val) {
		// If the text is unchanged, compared ignoring case, this returns 0 with no notification.
		// Otherwise the parse code is returned and listeners are notified even when it is nonzero.
		if (lapseRate.toString().compareToIgnoreCase(val) == 0) {
			return 0;
		}
		int error = lapseRate.parseValue(val);
		notifyLapseRateChanged(lapseRate);
		return error;
	}

	public synchronized int setLapseRate(HecDouble rate) {
		// Unchanged values, compared with HecDouble.equals, return 0 without notifying listeners.
		if (lapseRate.getValue().equals(rate)) {
			return 0;
		}
		int error = lapseRate.setHecValue(rate);
		notifyLapseRateChanged(lapseRate);
		return error;
	}

	@Override
	public synchronized ParameterValue getIndexPrecipitation() {
		return new ParameterValue(indexPrecipitation);
	}

	public synchronized int setIndexPrecipitation(String val) {
		// Works like setLapseRate(String): the same case-insensitive text check and the same
		// notification after every parse.
		if (indexPrecipitation.toString().compareToIgnoreCase(val) == 0) {
			return 0;
		}
		int error = indexPrecipitation.parseValue(val);
		notifyIndexPrecipitationChanged(indexPrecipitation);
		return error;
	}

	public synchronized int setIndexPrecipitation(HecDouble val) {
		if (indexPrecipitation.getValue().equals(val)) {
			return 0;
		}
		int error = indexPrecipitation.setHecValue(val);
		notifyIndexPrecipitationChanged(indexPrecipitation);
		return error;
	}

	public synchronized String getWindSpeedGage() {
		return getSubbasin().getWindSpeedGage();
	}

	public synchronized void setWindSpeedGage(String gage) {
		getSubbasin().setWindSpeedGage(gage);
	}

	//
	//	listener notification
	//
	protected void notifyLapseRateChanged(ParameterValue value) {
		notifyTaskBegin();
		List current;
		// Listeners are copied under their lock so the callbacks run without it. A listener that
		// is not a SnowStateAdapter fails the cast and is skipped; every notify method below
		// follows this pattern.
		synchronized (listeners) {
			current = new ArrayList(listeners);
		}
		// Listeners get a copy, so changes they make to it do not reach the stored lapse rate.
		ParameterValue lapseRateCopy = new ParameterValue(value);
		Iterator i = current.iterator();
		while (i.hasNext()) {
			try {
				((SnowStateAdapter) i.next()).lapseRateChanged(lapseRateCopy);
			}
			catch (ClassCastException ignore) {
			}
		}
	}

	private void notifyIndexPrecipitationChanged(ParameterValue value) {
		super.notifyTaskBegin();
		List current;
		synchronized (listeners) {
			current = new ArrayList(listeners);
		}
		// Here listeners receive the stored index precipitation object itself rather than a copy.
		Iterator i = current.iterator();
		while (i.hasNext()) {
			try {
				((SnowStateAdapter) i.next()).indexPrecipitationChanged(value);
			}
			catch (ClassCastException ignore) {
			}
		}
	}

	protected void notifyAirTemperatureGageChanged(String newName) {
		notifyTaskBegin();
		List current;
		synchronized (listeners) {
			current = new ArrayList(listeners);
		}
		Iterator i = current.iterator();
		while (i.hasNext()) {
			try {
				((SnowStateAdapter) i.next()).airTemperatureGageChanged(newName);
			}
			catch (ClassCastException ignore) {
			}
		}
	}

	protected void notifyAirPressureGageChanged(String newName) {
		notifyTaskBegin();
		List current;
		synchronized (listeners) {
			current = new ArrayList(listeners);
		}
		Iterator i = current.iterator();
		while (i.hasNext()) {
			try {
				((SnowStateAdapter) i.next()).airPressureGageChanged(newName);
			}
			catch (ClassCastException ignore) {
			}
		}
	}

	protected void notifyWindSpeedGageChanged(String newName) {
		notifyTaskBegin();
		List current;
		synchronized (listeners) {
			current = new ArrayList(listeners);
		}
		Iterator i = current.iterator();
		while (i.hasNext()) {
			try {
				((SnowStateAdapter) i.next()).windSpeedGageChanged(newName);
			}
			catch (ClassCastException ignore) {
			}
		}
	}

	protected void notifyDewPointGageChanged(String newName) {
		notifyTaskBegin();
		List current;
		synchronized (listeners) {
			current = new ArrayList(listeners);
		}
		Iterator i = current.iterator();
		while (i.hasNext()) {
			try {
				((SnowStateAdapter) i.next()).dewPointGageChanged(newName);
			}
			catch (ClassCastException ignore) {
			}
		}
	}

	protected void notifyHumidityGageChanged(String newName) {
		notifyTaskBegin();
		List current;
		synchronized (listeners) {
			current = new ArrayList(listeners);
		}
		Iterator i = current.iterator();
		while (i.hasNext()) {
			try {
				((SnowStateAdapter) i.next()).humidityGageChanged(newName);
			}
			catch (ClassCastException ignore) {
			}
		}
	}

	protected void notifyVaporPressureTypeChanged(VaporPressureCalculationType value) {
		notifyTaskBegin();
		List current;
		synchronized (listeners) {
			current = new ArrayList(listeners);
		}
		Iterator i = current.iterator();
		while (i.hasNext()) {
			try {
				((SnowStateAdapter) i.next()).vaporPressureTypeChanged(value);
			}
			catch (ClassCastException ignore) {
			}
		}
	}


	/**
	 * public interface to add required data to the data collection table.
	 *
	 * @param table the table the pieces of data are to be placed into.
	 */
	@Override
	public void collectData(DataCollection table) {
		// Every non-empty gage name is added whatever the vapor pressure type, so dew point and
		// humidity gages are both collected when both are set; the dew point gage is added as a
		// temperature gage.
		super.collectData(table);

		String gageKey = getAirTemperatureGage();
		if (gageKey != null && gageKey.length() > 0) {
			table.add(new PairedDataReference(table, gageKey, TimeSeriesGageType.TEMPERATURE_GAGE));
		}
		gageKey = getWindSpeedGage();
		if (gageKey != null && gageKey.length() > 0) {
			table.add(new PairedDataReference(table, gageKey, TimeSeriesGageType.WINDSPEED));
		}
		gageKey = getDewPointGage();
		if (gageKey != null && gageKey.length() > 0) {
			table.add(new PairedDataReference(table, gageKey, TimeSeriesGageType.TEMPERATURE_GAGE));
		}

		gageKey = getHumidityGage();
		if (gageKey != null && gageKey.length() > 0) {
			table.add(new PairedDataReference(table, gageKey, TimeSeriesGageType.HUMIDITY));
		}
		gageKey = getAirPressureGage();
		if (gageKey != null && gageKey.length() > 0) {
			table.add(new PairedDataReference(table, gageKey, TimeSeriesGageType.AIR_PRESSURE));
		}
	}


	/** The same as getHumidityGage. */
	public String getRelativeHumidityGage() {
		return getHumidityGage();
	}

	/** The same as getAirPressureGage. */
	public String getAtmosphericPressureGage() {
		return getAirPressureGage();
	}
}
