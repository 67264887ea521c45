/*
 * Describes a channel by an eight-point station and elevation cross section, with separate
 * Manning's n values for the left overbank, main channel and right overbank, and answers hydraulic
 * queries about it. Parameters arrive through the constructors, readParameters, the setters or
 * copyFrom. The station and elevation arrays are filled either from a named paired-data table
 * (setCrossSectionName, loadTable) or from inline property records, which createTable then saves
 * as a new table. Before any computation, computeTables copies the eight points into plain arrays,
 * scales each n by the ratio parameter and sets the prepared flag; anything that clears the flag
 * forces a recopy on the next call. computeSection is the shared core that integrates area, top
 * width, wetted perimeter and conveyance for a depth, and the top width, area, velocity, celerity
 * and depth methods all build on it.
 */
package hms.model.basin.routing;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.RouteMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Reuses the three inherited parameter slots of ChannelRouteParams: leftParam holds the reach
 * length, centerParam the energy slope and rightParam the main channel Manning's n, while the two
 * overbank n values and the ratio are extra fields.
 */
public class CrossSectionChannel extends ChannelRouteParams {

	/**
	 * Templates only; initParameters builds a new ModelParameter from each one for every instance,
	 * using the basin's unit system.
	 */
	private static final ModelParameter lengthDefault =
		new ModelParameter(
			ChannelParameterType.LENGTH,
			new ParameterValue(
				0.1,
				200000.0,
				4,
				DimensionType.LENGTH_MEDIUM,
				"M",
				"FT"));

	private static final ModelParameter energySlopeDefault =
		new ModelParameter(
			ChannelParameterType.ENERGY_SLOPE,
			new ParameterValue(
				0.00001,
				0.8,
				4,
				DimensionType.NON_DIMENSIONAL,
				"M/M",
				"FT/FT"));

	private static final ModelParameter leftManningsNDefault =
		new ModelParameter(
			ChannelParameterType.LEFT_MANNINGS_N,
			new ParameterValue(
				0.0001,
				1.0,
				4,
				DimensionType.NON_DIMENSIONAL,
				"",
				""));

	private static final ModelParameter manningsNDefault =
		new ModelParameter(
			ChannelParameterType.MANNINGS_N,
			new ParameterValue(
				0.0001,
				1.0,
				4,
				DimensionType.NON_DIMENSIONAL,
				"",
				""));

	private static final ModelParameter rightManningsNDefault =
		new ModelParameter(
			ChannelParameterType.RIGHT_MANNINGS_N,
			new ParameterValue(
				0.0001,
				1.0,
				4,
				DimensionType.NON_DIMENSIONAL,
				"",
				""));

	private static final ModelParameter nValueRatioDefault =
		new ModelParameter(
			ChannelParameterType.N_VALUE_RATIO,
			new ParameterValue(
				0.01,
				10.0,
				4,
				DimensionType.NON_DIMENSIONAL,
				"",
				""));

	/**
	 * Holds five of the six templates, in the order energy slope, length, left n, channel n, right
	 * n; the n value ratio template is not in the list.
	 */
	private static List defaultParameters = new ArrayList();
	static {
		defaultParameters.add(energySlopeDefault);
		defaultParameters.add(lengthDefault);
		defaultParameters.add(leftManningsNDefault);
		defaultParameters.add(manningsNDefault);
		defaultParameters.add(rightManningsNDefault);
	}

	/**
	 * Overbank roughness parameters; the channel n is not kept here but in the inherited
	 * rightParam, see getManningsN.
	 */
	private ModelParameter leftManningsN;
	private ModelParameter rightManningsN;

	/**
	 * Table values as loaded or read, in the table's own units; computeTables copies the first
	 * eight of each into stationValues and elevationValues.
	 */
	private HecDoubleArray stations = new HecDoubleArray();
	private HecDoubleArray elevations = new HecDoubleArray();

	// ratio applied to the left, channel and right Manning's n values
	private ModelParameter nValueRatio;

	/**
	 * Name of the distance-elevation paired-data table; an empty name means no table is assigned,
	 * which validate reports as an error.
	 */
	private String crossSectionName = "";

	// number of points in the station elevation table
	private int pointCount;

	/**
	 * Unit system code of the values in stations and elevations: loadTable takes it from the
	 * table, createTable from the basin, and computeTables uses it to decide whether to scale
	 * them.
	 */
	private int unitSystem;

	/**
	 * Builds a new eight-point channel from any channel parameter set: defaults come first, then
	 * the length, energy slope and channel n specs are copied from otherParams when it is given.
	 * No table is attached and pointCount starts at zero, so validate reports errors until a cross
	 * section is assigned.
	 */
	public CrossSectionChannel(RouteBase owner, ChannelRouteParams otherParams) {
		super(owner, otherParams);
		initParameters(owner.getBasin().getUnitSystem());

		if (otherParams != null) {
			leftParam.setValue(otherParams.getLeftSpec());
			centerParam.setValue(otherParams.getCenterSpec());
			rightParam.setValue(otherParams.getRightSpec());
		}
		pointCount = 0;
		distanceTable = null;
	}

	/**
	 * Copy constructor for another eight-point channel; otherParams must not be null. Parameters
	 * are copied through the ModelParameter copy constructor, and the table is looked up again by
	 * name and wrapped in a new CrossSectionTable for this owner.
	 */
	public CrossSectionChannel(RouteBase owner, CrossSectionChannel otherParams) {
		super(owner, otherParams);
		leftManningsN = new ModelParameter(otherParams.getLeftManningsN());
		rightManningsN = new ModelParameter(otherParams.getRightManningsN());
		nValueRatio = new ModelParameter(otherParams.getNValueRatio());
		pointCount = otherParams.pointCount;

		//copy the table reference
		crossSectionName = otherParams.crossSectionName;
		distanceTable = null;
		if (crossSectionName != null && crossSectionName.length() > 0) {
			PairedDataTable foundData =
				DataManager.findPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION_TABLE);
			if (foundData != null) {
				distanceTable = new CrossSectionTable(getOwner(), foundData);
			}
		}
	}

	private void initParameters(int unitSystem) {

		// This mapping of inherited slots to meanings is relied on everywhere else, for example by
		// readParameters, setParameterValue and getParameterSpec.
		leftParam = new ModelParameter(lengthDefault, unitSystem);
		centerParam = new ModelParameter(energySlopeDefault, unitSystem);

		leftManningsN = new ModelParameter(leftManningsNDefault, unitSystem);

		rightParam = new ModelParameter(manningsNDefault, unitSystem);

		rightManningsN = new ModelParameter(rightManningsNDefault, unitSystem);

		nValueRatio = new ModelParameter(nValueRatioDefault, unitSystem);
		// The ratio starts at 1.0, so the n values are used unscaled until a ratio is set.
		nValueRatio.assignFromDouble(new HecDouble(1.0, 2));
	}

	/**
	 *  table with station/elevation data
	 */
	private CrossSectionTable distanceTable;

	/**
	 * Drops the wrapped table after the base initialization; only setCrossSectionName or the copy
	 * constructor builds it again.
	 */
	@Override
	public synchronized void initialize() {
		super.initialize();
		if (distanceTable != null) {
			distanceTable.release();
			distanceTable = null;
		}
	}

	/**
	 *  route method
	 */
	@Override
	public RoutingShape getRouteMethod() {
		// copyFrom tests for this value to recognise another CrossSectionChannel before casting.
		return RoutingShape.EIGHT_POINT;
	}

	/**
	 *  Get the leftManningsN attribute of the CrossSectionChannel object
	 *
	 */
	private synchronized ModelParameter getLeftManningsN() {
		return leftManningsN;
	}

	/**
	 *  Get the manningsN attribute of the CrossSectionChannel object
	 *
	 */
	public synchronized ModelParameter getManningsN() {
		// Because the channel n lives in the inherited right slot, reading or setting the base
		// class right spec reads or sets this value.
		return rightParam;
	}

	/**
	 *  Get the rightManningsN attribute of the CrossSectionChannel object
	 *
	 */
	private synchronized ModelParameter getRightManningsN() {
		return rightManningsN;
	}

	/**
	 *  Get the NValueRatio attribute of the CrossSectionChannel object
	 *
	 */
	private synchronized ModelParameter getNValueRatio() {
		return nValueRatio;
	}

	/**
	 *  Get a copy of the left overbank Manning's n value
	 *
	 */
	public synchronized ParameterValue getLeftManningsNValue() {
		return new ParameterValue(getLeftManningsN().getValue());
	}

	/**
	 *  Get a copy of the channel Manning's n value
	 *
	 */
	@Override
	public synchronized ParameterValue getRightSpecCopy() {
		return new ParameterValue(getManningsN().getValue());
	}

	/**
	 *  Get a copy of the right overbank Manning's n value
	 *
	 */
	public synchronized ParameterValue getRightManningsNValue() {
		return new ParameterValue(getRightManningsN().getValue());
	}

	/**
	 *  Get the cross section table name
	 *
	 */
	public synchronized String getCrossSectionName() {

		return crossSectionName;
	}

	/**
	 *  Get the nValueRatio object
	 *
	 */
	public ParameterValue getNValueRatioValue() {
		return getNValueRatio().getValue();
	}

	/**
	 *  Sets Station Elevation Values for cross sections
	 *
	 */
	public int setTableValues(HecDoubleArray sta, HecDoubleArray elev) {
		// Replaces the stored arrays and marks the basin changed, unless all eight stations and
		// all eight elevations already equal the new ones. nChanged counts matching entries, so 16
		// matches return early. prepared is not cleared here; readParameters follows this call
		// with createTable, whose markOwnerDirty clears it. The result is always 0.
		int result = 0;
		int i;

		int nChanged = 0;
		for (i = 0; i < 8; i++) {
			if (stations.element(i).value() == sta.element(i).value()) {
				++nChanged;
			}
			if (elevations.element(i).value() == elev.element(i).value()) {
				++nChanged;
			}
		}

		if (nChanged == 8 * 2) {
			return result;
		}

		stations.set(sta);
		elevations.set(elev);
		getOwner().getBasin().markChanged();

		return result;
	}

	/**
	 *  Set the crossSectionName
	 *
	 */
	public synchronized int setCrossSectionName(String crossSectionName) {

		// A name that compares equal under the data name comparator returns at once, so repeated
		// assignment neither reloads the table nor notifies the owner; a null on either side skips
		// this check.
		if (this.crossSectionName != null
			&& crossSectionName != null
			&& DataUtil.getNameComparator().compare(this.crossSectionName, crossSectionName) == 0) {
			return 0;
		}
		this.crossSectionName = crossSectionName;

		// The old wrapper is released before any replacement, and a new one is built only if a
		// table of that name exists.
		if (distanceTable != null) {
			distanceTable.release();
			distanceTable = null;
		}

		if (this.crossSectionName != null && this.crossSectionName.length() > 0) {
			PairedDataTable foundData =
				DataManager.findPairedDataTable(this.crossSectionName, PairedDataType.DISTANCE_ELEVATION_TABLE);
			if (foundData != null) {
				distanceTable = new CrossSectionTable(getOwner(), foundData);
			}
		}
		// loadTable refills the arrays from the named table or reports error 41047; its result is
		// not checked, and this method returns 0 either way.
		loadTable();
		getOwner().notifyValueChange();

		return 0;
	}

	/**
	 *  Set the leftManningsN attribute of the CrossSectionChannel object
	 *
	 */
	public synchronized int setLeftManningsN(String value) {
		// Each String and HecDouble setter delegates to the base helpers setParamString or
		// setParamValue with the matching parameter; the ratio has only a HecDouble setter.
		return setParamString(getLeftManningsN(), value);
	}

	/**
	 *  Sets the leftManningsN value of the CrossSectionChannel object
	 *
	 */
	public synchronized int setLeftManningsN(HecDouble val) {
		return setParamValue(getLeftManningsN(), val);
	}

	/**
	 *  Sets the manningsN attribute of the CrossSectionChannel object
	 *
	 */
	public synchronized int setManningsN(String value) {
		return setParamString(getManningsN(), value);
	}

	/**
	 *  Sets the manningsN value of the CrossSectionChannel object
	 *
	 */
	public synchronized int setManningsN(HecDouble val) {
		return setParamValue(getManningsN(), val);
	}

	/**
	 *  Sets the rightManningsN attribute of the CrossSectionChannel object
	 *
	 */
	public synchronized int setRightManningsN(String value) {
		return setParamString(getRightManningsN(), value);
	}

	/**
	 *  Sets the rightManningsN value of the CrossSectionChannel object
	 *
	 */
	public synchronized int setRightManningsN(HecDouble val) {
		return setParamValue(getRightManningsN(), val);
	}

	/**
	 *  Sets the nValueRatio attribute of the CrossSectionChannel object
	 *
	 */
	public int setNValueRatio(HecDouble val) {
		return setParamValue(getNValueRatio(), val);
	}

	/**
	 *  Allocate the parameter arrays
	 *
	 */
	@Override
	public synchronized void allocate(int count) {
		// Sizes the per-time-step storage of the three n parameters before the base class sizes
		// its own, then clears prepared so the next computation recopies the n values.
		getLeftManningsN().setTimeStep(count);
		getManningsN().setTimeStep(count);
		getRightManningsN().setTimeStep(count);
		super.allocate(count);

		setPrepared(false);
	}

	/**
	 *  Copy the parameters from another cross section channel
	 *
	 */
	@Override
	public synchronized void copyFrom(ChannelRouteParams other) {
		// Only another eight-point channel is copied; for any other route method nothing happens,
		// not even the base copy. The name is set last, and setCrossSectionName reloads the table
		// only when the name differs from the current one.
		if (other.getRouteMethod() == RoutingShape.EIGHT_POINT) {

			super.copyFrom(other);
			CrossSectionChannel otherCS = (CrossSectionChannel) other;
			setLeftManningsN(otherCS.getLeftManningsNValue().getValue());
			setRightManningsN(otherCS.getRightManningsNValue().getValue());
			setManningsN(otherCS.getRightSpecCopy().getValue());
			setNValueRatio(otherCS.getNValueRatioValue().getValue());
			setCrossSectionName(otherCS.getCrossSectionName());

			setPrepared(false);
		}
	}

	/**
	 *  Adds detailed information to a print writer
	 *
	 */
	@Override
	public synchronized void writeDetails(PrintWriter pw) {
		// The overbank n values follow the base details, and the name line is left out when no
		// table is assigned.
		super.writeDetails(pw);
		getLeftManningsN().writeValue(pw);

		getRightManningsN().writeValue(pw);

		if (crossSectionName != null && crossSectionName.length() > 0) {
			pw.println("     Cross Section Name: " + crossSectionName);
		}
	}

	/**
	 *  Read the routing parameters into an arraylist of property
	 *  records, setting the record parameter to true if a parameter is
	 *  processed
	 *
	 */
	@Override
	public void readParameters(List propList) {
		// Records already marked used are skipped, and each record handled here is marked used so
		// later readers ignore it. Keys are matched first against ChannelParameterType names
		// without blanks, then against the long key names below. Station and elevation records
		// fill the arrays in the order they appear.
		final String stationName = "station";
		final String elevationName = "elevation";
		int nStations = 0;
		int nElevations = 0;
		// These local arrays shadow the fields of the same name; setTableValues copies them into
		// the fields.
		HecDoubleArray stations = new HecDoubleArray();
		HecDoubleArray elevations = new HecDoubleArray();
		new ParameterValue().setSystem(2);
		int len = propList.size();
		for (int i = 0; i < len; ++i) {

			PropertyRecord rec = (PropertyRecord) propList.get(i);
			if (rec.used) {
				continue;
			}
			switch (ChannelParameterType.fromNoBlanksString(rec.key)) {
				case ENERGY_SLOPE :
					setCenterValue(ModelParameter.parseNumber(rec.value));
					rec.used = true;
					break;
				case LEFT_MANNINGS_N :
					setLeftManningsN(ModelParameter.parseNumber(rec.value));
					rec.used = true;
					break;
				case LENGTH :
					setLeftValue(ModelParameter.parseNumber(rec.value));
					rec.used = true;
					break;
				case MANNINGS_N :
					setManningsN(ModelParameter.parseNumber(rec.value));
					rec.used = true;
					break;
				case RIGHT_MANNINGS_N :
					setRightManningsN(ModelParameter.parseNumber(rec.value));
					rec.used = true;
					break;
				default :
					break;
			}
			// A record the switch already handled needs no further key checks.
			if (rec.used) {
				continue;
			}

			if (rec.key.equalsIgnoreCase("LeftOverbankManningsn")) {
				rec.used = true;
				setLeftManningsN(ModelParameter.parseNumber(rec.value));
			}
			else if (rec.key.equalsIgnoreCase("MainChannelManningsn")) {
				rec.used = true;
				setManningsN(ModelParameter.parseNumber(rec.value));
			}
			else if (rec.key.equalsIgnoreCase("RightOverbankManningsn")) {
				rec.used = true;
				setRightManningsN(ModelParameter.parseNumber(rec.value));
			}
			else if (rec.key.equalsIgnoreCase("CrossSectionName")) {
				rec.used = true;
				setCrossSectionName(rec.value);
			}
			else if (rec.key.compareToIgnoreCase(stationName) == 0) {
				rec.used = true;
				// nStations and nElevations advance independently, so station and elevation
				// records may be interleaved; the i-th station pairs with the i-th elevation.
				stations.element(nStations++).set(rec.value);
			}
			else if (rec.key.compareToIgnoreCase(elevationName) == 0) {
				rec.used = true;
				elevations.element(nElevations++).set(rec.value);
			}
		}

		// Inline points produce a fresh table with a new unique name, which replaces any
		// CrossSectionName read earlier in the list.
		if (nStations > 0 || nElevations > 0) {
			setTableValues(stations, elevations);
			createTable();
		}
	}

	@Override
	protected void markOwnerDirty() {
		// Clearing prepared first makes every parameter change visible to the next hydraulic
		// computation.
		setPrepared(false);
		super.markOwnerDirty();
	}

	//read the cross section information for computation later

	/**
	 *  Load the table cross section table values into arrays
	 *
	 */
	protected int loadTable() {
		// Reads the named table into the stations and elevations fields; pointCount becomes the
		// count readData returns, and unitSystem becomes the table's local unit system. Returns 0
		// on success and -1, with error 41047 naming the basin, when no table has that name;
		// prepared is cleared in both cases.
		int error = 0;

		PairedDataTable foundData =
			DataManager.findPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION_TABLE);
		setPrepared(false);
		if (foundData != null) {
			pointCount = foundData.readData(stations, elevations);
			unitSystem = foundData.getPairedData().localUnitSystem();
		}
		else {
			error = -1;

			Object[] objs = new Object[1];
			objs[0] = getOwner().getBasin().getName();

			ErrorProcessor.notifyError(
				41047,
				objs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
		}
		return error;
	}

	/**
	 *  Create a new table from the station and elevation values and
	 *  mark the owner dirty if successful
	 *
	 */
	protected int createTable() {
		// Saves the current arrays as a distance-elevation table and makes its name the
		// crossSectionName. The name comes from the store's uniqueName for the basin, and the
		// description is the basin name followed by its component type in parentheses. unitSystem
		// is set to the basin's, matching the unit labels written below. The result is always 0.
		int error = 0;

		unitSystem = getOwner().getBasin().getUnitSystem();

		PairedDataStore store = DataManager.getPairedDataManager();

		//get a new table name from the store
		crossSectionName = store.uniqueName(PairedDataType.DISTANCE_ELEVATION_TABLE,
			getOwner().getBasin().getName());

		String desc = getOwner().getBasin().getName()
			+ " ("
			+ getOwner().getBasin().getComponentType().name()
			+ ")";

		PairedDataTable newTable = DataManager.findPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION_TABLE);

		// An existing table of that name is reused; otherwise the store creates one.
		if (newTable == null) {
			//create the table if it does not exist yet
			newTable = store.getOrCreateTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION_TABLE);
		}
		if (newTable != null) {

			newTable.setDescription(desc);

			if (getOwner().getBasin().getUnitSystem() == 2) {
				newTable.setUnits("METERS", "METERS", false);
				newTable.setUseExternalDssFile(false);
				newTable.writeData(stations, elevations);
			}
			else {
				newTable.setUnits("FEET", "FEET", false);
				newTable.setUseExternalDssFile(false);
				newTable.writeData(stations, elevations);
			}
			// The store is saved before note 41073 is posted, and markOwnerDirty then clears
			// prepared so the new points are recopied.
			store.save();

			Object[] objs = new Object[3];
			objs[0] = newTable.getName();
			objs[1] = newTable.getType().toString();
			objs[2] = getOwner().getBasin().getName();

			ErrorProcessor.notifyError(
				41073,
				objs,
				ErrorLevel.NOTE,
				ErrorDestination.DISPLAYLIST);

			markOwnerDirty();
		}
		else {
			// Without a table the name is cleared, so validate reports that no cross section is
			// assigned.
			crossSectionName = "";
		}
		return error;
	}

	/**
	 *  the station and elevation values used in computation
	 */
	private double[] stationValues = new double[8];
	private double[] elevationValues = new double[8];

	/**
	 *  the Manning's n values for the left overbank, channel and right
	 *  overbank, scaled by the n value ratio
	 */
	private double[] manningFactors = new double[3];

	/**
	 *  copies the station, elevation and roughness values used in computation
	 *
	 */
	private int computeTables() {
		// Refreshes the working arrays and sets prepared; every caller tests isPrepared first, so
		// this runs once after each change that clears the flag. When unitSystem is not 2,
		// stations and elevations are multiplied by the factor HecDataConversion returns. Each n
		// is multiplied by the ratio: a channel n of 0.035 with a ratio of 1.2 gives a factor of
		// 0.042.
		int error = 0;

		if (unitSystem == 2) {
			for (int i = 0; i < 8; i++) {
				stationValues[i] = stations.element(i).value();
				elevationValues[i] = elevations.element(i).value();
			}
		}
		else {
			final double conversionFactor = HecDataConversion.conversionFactor(200, 100);
			for (int i = 0; i < 8; i++) {
				stationValues[i] = stations.element(i).value() * conversionFactor;
				elevationValues[i] = elevations.element(i).value() * conversionFactor;
			}
		}

		// manningFactors holds the left overbank, channel and right overbank in indexes 0, 1 and
		// 2, the same order as the subsections in computeSection.
		double leftN = getLeftManningsN().getValue().getValue2();
		manningFactors[0] =
			nValueRatio.getValue().getValue2() * leftN;

		double channelN = getManningsN().getValue().getValue2();
		manningFactors[1] =
			nValueRatio.getValue().getValue2() * channelN;

		double rightN = getRightManningsN().getValue().getValue2();
		manningFactors[2] =
			nValueRatio.getValue().getValue2() * rightN;

		setPrepared(true);

		return error;
	}

	/**
	 *  Flag telling whether the computation arrays are up to date
	 */
	private boolean prepared = false;

	/**
	 *  Whether the computation arrays are up to date
	 *
	 */
	private boolean isPrepared() {
		return prepared;
	}

	/**
	 *  Set whether the computation arrays are up to date
	 *
	 */
	private void setPrepared(boolean newprep) {
		prepared = newprep;
	}

	/**
	 *  Validate the parameters and the cross section table
	 *
	 */
	@Override
	public int validate() {
		// Adds each problem found to the base class count and reports it through ErrorProcessor.
		// Table checks run in order: missing name, then point count, and only with at least eight
		// points the value and ordering checks. Each n value is then checked first for being
		// defined and then for its status.
		int nErrors = 0;
		nErrors += super.validate();
		Object[] objs = new Object[1];
		objs[0] = getOwner().getBasin().getName();

		if (crossSectionName.length() == 0) {
			ErrorProcessor.notifyError(
				41040,
				objs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		// pointCount is set by loadTable or copied from another channel; zero or less means no
		// points are loaded.
		if (pointCount <= 0) {

			ErrorProcessor.notifyError(
				41066,
				objs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		//fewer than eight points in the table
		else if (pointCount < 8) {

			Object[] subs = new Object[2];
			subs[0] = crossSectionName;
			subs[1] = getOwner().getBasin().getName();
			ErrorProcessor.notifyError(
				41068,
				subs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else {
			// Stations and elevations are counted separately, so a point with both values bad adds
			// two to nInvalid, yet the whole table adds only one to nErrors.
			int nInvalid = 0;

			//count undefined or negative stations and elevations
			for (int i = 0; i < pointCount; ++i) {
				if (stations.element(i).value() == -3.4028234663852886E38
					|| stations.element(i).value() < 0.0) {
					++nInvalid;
				}
				if (elevations.element(i).value() == -3.4028234663852886E38
					|| elevations.element(i).value() < 0.0) {
					++nInvalid;
				}
			}
			if (nInvalid > 0) {
				Object[] subs = null;
				subs = new Object[3];
				subs[0] = crossSectionName;
				subs[1] = getOwner().getBasin().getName();
				subs[2] = Integer.toString(nInvalid);

				ErrorProcessor.notifyError(
					41069,
					subs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++nErrors;
			}

			//if data is out of order
			boolean ok = true;
			// The table's own validation count is added to nErrors, and isOrdered decides whether
			// error 41067 follows.
			if (crossSectionName != null && crossSectionName.length() > 0) {
				PairedDataTable foundData =
					DataManager.findPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION_TABLE);
				try {
					nErrors += foundData.validate();
					ok = foundData.isOrdered(2, 0);
				}
				catch (NullPointerException ex) {
				}
			}

			if (!ok) {
				Object[] subs = null;
				subs = new Object[2];
				subs[0] = crossSectionName;
				subs[1] = getOwner().getBasin().getName();

				ErrorProcessor.notifyError(
					41067,
					subs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
		}

		//left overbank Manning's n
		ParameterValue val = getLeftManningsN().getValue();
		// The undefined error takes precedence, and the status check runs only on a defined value,
		// so each n adds at most one error.
		if (!val.isDefined()) {

			ErrorProcessor.notifyError(
				41041,
				objs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else
			if (val.checkStatus() != 0) {

				ErrorProcessor.notifyError(
					41042,
					objs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++nErrors;
			}

		//channel Manning's n
		val = getManningsN().getValue();
		if (!val.isDefined()) {

			ErrorProcessor.notifyError(
				41043,
				objs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else
			if (val.checkStatus() != 0) {

				ErrorProcessor.notifyError(
					41044,
					objs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++nErrors;
			}

		//right overbank Manning's n
		val = getRightManningsN().getValue();
		if (!val.isDefined()) {

			ErrorProcessor.notifyError(
				41045,
				objs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else
			if (val.checkStatus() != 0) {

				ErrorProcessor.notifyError(
					41046,
					objs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
		return nErrors;
	}

	/**
	 *  Compute the top width of the cross section for a depth
	 *
	 */
	@Override
	public double computeTopWidth(double waterLevel) {
		// Depths of zero or less return 0 without preparing the arrays; otherwise computeSection
		// gives the summed width of all wetted segments.
		double ret = 0.0;
		if (waterLevel <= 0.0) {
		}
		else {
			if (!isPrepared()) {
				computeTables();
			}

			PeakValues peakValues = new PeakValues();

			computeSection(waterLevel, peakValues);
			ret = peakValues.topWidth;
		}
		return ret;
	}

	/**
	 * Compute the wetted perimeter of the cross section for a depth
	 *
	 */
	@Override
	public double computeWettedPerimeter(double waterLevel) {
		// Same pattern as computeTopWidth, returning the summed wetted perimeter of the three
		// subsections.
		double ret = 0.0;
		if (waterLevel <= 0.0) {
		}
		else {
			if (!isPrepared()) {
				computeTables();
			}
			PeakValues peakValues = new PeakValues();

			computeSection(waterLevel, peakValues);
			ret = peakValues.wettedPerimeter;
		}
		return ret;
	}

	/**
	 * Compute the change of flow with area (dQ/dA) for a depth by a
	 * finite difference
	 *
	 */
	@Override
	public double computeCelerity(double waterLevel) {
		// Approximates dQ/dA by a difference over 0.01 of depth, where flow is conveyance times
		// the square root of getCenterManningsValue(); the result is the slope between the two
		// (area, flow) points.
		double ret = 0.0;
		if (waterLevel <= 0.0) {
		}
		else {
			if (!isPrepared()) {
				computeTables();
			}

			final double minElevation = getMinElevation();

			PeakValues peakValues = new PeakValues();

			computeSection(waterLevel, peakValues);
			final double q2 =
				peakValues.conveyance
					* Math.sqrt(
						getCenterManningsValue());
			final double a2 = peakValues.area;
			// If a point elevation lies between the current surface and the stepped-up one, the
			// step goes down so that the difference does not straddle that point. For example,
			// with a lowest elevation of 100, a depth of 2.0 and a point at 102.005, the test
			// 102.0 <= 102.005 <= 102.01 holds and dH becomes 1.99. Point 0 is not tested.
			double dH = waterLevel + 0.01;
			// step down instead when the step up would cross a point elevation
			for (int j = 1; j < 8; ++j) {
				if ((waterLevel + minElevation <= elevationValues[j])
					&& (dH + minElevation >= elevationValues[j])) {
					dH = waterLevel - 0.01;
				}
			}

			computeSection(dH, peakValues);
			ret =
				(peakValues.conveyance
					* Math.sqrt(
						getCenterManningsValue())
					- q2)
					/ (peakValues.area - a2);
		}
		return ret;
	}

	/**
	 * Compute the mean velocity (flow over area) for a depth
	 *
	 */
	@Override
	public double computeVelocity(double waterLevel) {
		// Mean velocity is flow over area, with flow again being conveyance times the square root
		// of getCenterManningsValue().
		double ret = 0.0;
		if (waterLevel <= 0.0) {
		}
		else {
			if (!isPrepared()) {
				computeTables();
			}

			PeakValues peakValues = new PeakValues();
			computeSection(waterLevel, peakValues);

			ret =
				(peakValues.conveyance
					* Math.sqrt(
						getCenterManningsValue()))
					/ peakValues.area;
		}
		return ret;
	}

	/**
	 *  Compute the flow area of the cross section for a depth
	 *
	 */
	@Override
	public double computeArea(double waterLevel) {
		// Same pattern as computeTopWidth, returning the summed flow area.
		double ret = 0.0;
		if (waterLevel <= 0.0) {
		}
		else {
			if (!isPrepared()) {
				computeTables();
			}
			PeakValues peakValues = new PeakValues();
			computeSection(waterLevel, peakValues);
			ret = peakValues.area;
		}
		return ret;
	}

	/**
	 *  Compute the depth for a flow by secant iteration
	 *
	 *@param discharge  the flow
	 *
	 */
	@Override
	public double computeDepth(double discharge) {

		// Solves for the depth whose flow, conveyance times the square root of
		// getCenterManningsValue(), equals discharge. The residual at a depth is discharge minus
		// that flow; the search keeps two depths, dH and d2, with residuals q2 and q3. It stops
		// when a new estimate lies within 0.001 of either depth, or after 20 passes.
		final double tolerance = 0.001;

		if (!isPrepared()) {
			computeTables();
		}

		//  no flow gives zero depth
		if (discharge < 1.e-6) {
			return 0.0;
		}
		final int maxIterations = 20;

		// first estimate from the width between the bank stations
		double dH = discharge / 1.5 / Math.max(stationValues[5] - stationValues[2], 1.0);
		int i = 0;

		PeakValues peakValues = new PeakValues();

		computeSection(dH, peakValues);
		double q2 =
			discharge - peakValues.conveyance
				* Math.sqrt(
					getCenterManningsValue());

		double d2 = 1.1 * dH;
		computeSection(d2, peakValues);
		double q3 =
			discharge - peakValues.conveyance
				* Math.sqrt(
					getCenterManningsValue());

		double depth = 0.0;
		double accuracy = 0.0;
		while (i < maxIterations) {
			++i;
			// Bisection needs both a sign change between q2 and q3 and a ratio above 2 between the
			// two depths; every other case takes the secant step through (dH, q2) and (d2, q3).
			if ((q2 * q3) < 0.0 && (dH > 2.0 * d2 || d2 > 2.0 * dH)) {
				// bisect a wide bracket
				depth = 0.5 * (dH + d2);
			}
			else {
				depth = d2 - q3 * (d2 - dH) / (q3 - q2);
			}
			// accuracy is the distance from the new estimate to the nearer current depth, so
			// convergence is judged on step size, not on the residual.
			accuracy = Math.min(
				Math.abs(depth - dH), Math.abs(depth - d2));
			if (accuracy < tolerance) {
				break;
			}

			computeSection(depth, peakValues);

			final double q4 =
				discharge - peakValues.conveyance
					* Math.sqrt(
						getCenterManningsValue());

			// When the new residual changes sign against q3, a bracket is kept: if dH and d2
			// already bracketed the root, dH moves to the new depth; if not, whichever of the two
			// has the smaller absolute residual becomes dH and d2 becomes the new depth.
			if ((q3 * q4) < 0.) {
				if ((q2 * q3) < 0.) {
					dH = depth;
					q2 = q4;
					continue;
				}
				if (Math.abs(q2) > Math.abs(q3)) {
					dH = d2;
					q2 = q3;
				}
				d2 = depth;
				q3 = q4;
				continue;
			}
			// No sign change against q3 but an existing bracket: d2 is replaced, so the root stays
			// bracketed. With no bracket at all, the better of the two depths is kept and the
			// other gives way to the new estimate.
			if ((q2 * q3) < 0.) {
				d2 = depth;
				q3 = q4;
				continue;
			}
			if (Math.abs(q2) > Math.abs(q3)) {
				dH = d2;
				q2 = q3;
			}
			d2 = depth;
			q3 = q4;
		}
		// When i reaches 20, the call is counted in activeCount, the largest final accuracy so far
		// is kept in accumulatedValue, and the last estimate is still returned.
		if (i == maxIterations) {
			++activeCount;
			if (accuracy > accumulatedValue)
				accumulatedValue = accuracy;
		}
		if (depth < 0.0) {
			depth = 0.0;
		}
		return depth;
	}

	/**
	 *  Get the minElevation attribute of the CrossSectionChannel object
	 *
	 */
	double getMinElevation() {

		// Lowest of the eight working elevations; computeSection and computeCelerity add it to a
		// depth to get a water surface elevation.
		if (!isPrepared()) {
			computeTables();
		}
		double minElev = elevationValues[0];
		for (int i = 1; i < 8; ++i) {
			minElev = Math.min(minElev, elevationValues[i]);
		}
		return minElev;
	}

	/**
	 *  Computes area, top width, wetted perimeter and conveyance of the
	 *  left overbank, channel and right overbank for a depth
	 *
	 *@param       waterElev  the depth above the lowest elevation
	 */
	void computeSection(double waterElev, PeakValues peakValues) {

		final double manningConstant = 1.0;
		double effWaterElev;
		if (!isPrepared()) {
			computeTables();
		}

		final double minElevation = getMinElevation();
		// waterElev is a depth above the lowest point; adding the minimum elevation gives the
		// surface that is compared against each point elevation.
		effWaterElev = waterElev + minElevation;

		double area[] = new double[3];
		double discharge[] = new double[3];
		double leftAreaPerimeter[] = new double[3];
		for (int i = 0; i < 3; ++i) {
			area[i] = 0.;
			discharge[i] = 0.;
			leftAreaPerimeter[i] = 0.;
		}

		// The caller's PeakValues is reset first, so one object can be reused across calls, as
		// computeDepth does.
		peakValues.depth = waterElev;
		peakValues.topWidth = 0.0;
		peakValues.area = 0.0;
		peakValues.conveyance = 0.0;
		peakValues.wettedPerimeter = 0.0;

		double leftWetPerim = 0;
		double xLeft = stationValues[0];
		double xRight = stationValues[0];
		double yLeft = elevationValues[0];
		double yRight = elevationValues[0];

		int iBank = 0;
		// Each pass takes the segment from point i-1 to point i. If both ends are below the
		// surface, the whole segment is used. If only the left end is below, the right edge is
		// where the surface crosses the segment, and if only the right end is below, the left edge
		// is. A dry segment adds nothing.
		for (int i = 1; i < 8; ++i) {
			double wsLeft = 0.;
			double wsRight = 0.;
			double xWetted = 0.;
			if (effWaterElev > elevationValues[i - 1]) {
				xLeft = stationValues[i - 1];
				yLeft = elevationValues[i - 1];
				wsLeft = effWaterElev - yLeft;
				if (effWaterElev > elevationValues[i]) {
					xRight = stationValues[i];
					yRight = elevationValues[i];
					wsRight = effWaterElev - yRight;
				}
				else {
					// This branch runs only with point i-1 below the surface and point i at or
					// above it, so the divisor is never zero; for example from (0, 0) to (10, 10)
					// with the surface at 5, xRight = 0 + 10 * 5 / 10 = 5.
					xRight =
						stationValues[i - 1]
							+ ((stationValues[i]
								- stationValues[i - 1])
								* (effWaterElev - elevationValues[i - 1])
								/ (elevationValues[i] - elevationValues[i - 1]));
					yRight = effWaterElev;
				}
				xWetted = Math.abs(xRight - xLeft);
			}
			else if (effWaterElev > elevationValues[i]) {
				// Mirror case; from (0, 10) to (10, 0) with the surface at 5, xLeft = 10 - 10 * (0
				// - 5) / (0 - 10) = 5, so the wetted part runs from station 5 to 10 with a depth
				// of 5 at its right end.
				xLeft =
					stationValues[i]
						- ((stationValues[i]
							- stationValues[i - 1])
							* (elevationValues[i] - effWaterElev)
							/ (elevationValues[i] - elevationValues[i - 1]));
				yLeft = effWaterElev;
				xRight = stationValues[i];
				yRight = elevationValues[i];
				wsRight = effWaterElev - yRight;
				xWetted = Math.abs(xRight - xLeft);
			}
			// The area is a trapezoid with the two water depths as parallel sides; the previous
			// example adds 0.5 * (0 + 5) * 5 = 12.5. The perimeter adds the straight length of the
			// wetted part of the segment.
			if (wsLeft + wsRight > 0.0) {
				area[iBank] += 0.5 * (wsLeft + wsRight) * xWetted;
				double dx = xLeft - xRight;
				double dy = yLeft - yRight;
				leftWetPerim += Math.sqrt((dx * dx)
					+ (dy * dy));
				peakValues.topWidth += xWetted;
			}
			// points 2, 5 and 7 end the left overbank, channel and right overbank
			if (i == 2 || i == 5 || i == 7) {
				// At each subsection end its perimeter is stored and Manning's formula gives its
				// conveyance, (1/n) * A * (A/P)^(2/3), with n from manningFactors. A subsection
				// with no wetted perimeter keeps zero conveyance instead of dividing by zero. The
				// perimeter then restarts for the next subsection.
				leftAreaPerimeter[iBank] = leftWetPerim;
				if (leftWetPerim > 0.0) {
					discharge[iBank] =
						manningConstant / manningFactors[iBank]
							* area[iBank]
							* Math.pow(
								(area[iBank] / leftWetPerim), 2.0 / 3.0);
				}
				++iBank;
				leftWetPerim = 0.0;
			}
		}

		// Area, conveyance and perimeter are totals over the three subsections; top width was
		// already summed segment by segment.
		peakValues.conveyance = 0.0;
		for (int i = 0; i < 3; ++i) {
			peakValues.conveyance += discharge[i];
			peakValues.area += area[i];
			peakValues.wettedPerimeter += leftAreaPerimeter[i];
		}
	}

	/**
	 *  Add the referenced data to the collection
	 *
	 */
	@Override
	public void setDataRecord(DataCollection dataSet) {
		// The table reference is added after the base references, and only when a name is
		// assigned.
		super.setDataRecord(dataSet);
		if (crossSectionName != null && crossSectionName.length() > 0) {
			dataSet.add(
				new PairedDataReference(
					dataSet,
					crossSectionName,
					PairedDataType.DISTANCE_ELEVATION_TABLE));
		}
	}

	/**
	 *  Replace the cross section table name when it matches
	 *
	 */
	@Override
	public int setNamedPairedData(String paramName, String pN, PairedDataType type) {
		// Renames the table reference when paramName matches the current name under the data name
		// comparator; error works as a count of updates, one more than the base class reports for
		// that rename.
		int error = super.setNamedPairedData(paramName, pN, type);
		if (type.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
			if (DataUtil.getNameComparator().equals(paramName, getCrossSectionName())) {
				setCrossSectionName(pN);
				++error;
			}
		}
		return error;
	}

	/**
	 *  Clears a by name PairedData for name
	 *
	 */
	@Override
	public int setPairedData(String paramName, PairedDataType type) {
		// A matching name is cleared through setCrossSectionName, which also releases the wrapped
		// table, and the returned count grows by one.
		int error = super.setPairedData(paramName, type);
		if (type.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
			if (DataUtil.getNameComparator().equals(paramName, getCrossSectionName())) {
				setCrossSectionName("");
				++error;
			}
		}
		return error;
	}

	@Override
	protected void applyParameter(ModelParameter modelParam) {

		// Each channel parameter type goes to a different owner broadcast; the ratio has none and
		// only marks the basin changed. Types outside ChannelParameterType are ignored.
		if (modelParam.getType() instanceof ChannelParameterType) {
			ChannelParameterType parm =
				(ChannelParameterType) modelParam.getType();

			switch (parm) {
				case ENERGY_SLOPE:
					getOwner().broadcastDataInsert(modelParam);
					break;
				case LEFT_MANNINGS_N:
					getOwner().broadcastDataSwap(modelParam);
					break;
				case LENGTH:
					getOwner().broadcastDataEdit(modelParam);
					break;
				case MANNINGS_N:
					getOwner().broadcastDataSwap(modelParam);
					break;
				case N_VALUE_RATIO:
					getOwner().getBasin().markChanged();
					break;
				case RIGHT_MANNINGS_N:
					getOwner().broadcastDataSwap(modelParam);
					break;
				default :
					break;
			}
		}
	}

	@Override
	public int setParameterValue(ModelParameter modelParam, HecDouble paramValue) {
		int error = 0;

		// Returns 1 when one of the five handled types is set and 0 for types outside
		// ChannelParameterType; any other channel type throws IllegalArgumentException.
		if (modelParam.getType() instanceof ChannelParameterType) {
			ChannelParameterType parm =
				(ChannelParameterType) modelParam.getType();

			switch (parm) {
				case ENERGY_SLOPE:
					setCenterValue(paramValue);
					++error;
					break;
				case LEFT_MANNINGS_N:
					setLeftManningsN(paramValue);
					++error;
					break;
				case LENGTH:
					setLeftValue(paramValue);
					++error;
					break;
				case MANNINGS_N:
					setManningsN(paramValue);
					++error;
					break;
				case RIGHT_MANNINGS_N:
					setRightManningsN(paramValue);
					++error;
					break;
				default :
					//shoud never be here
					throw new IllegalArgumentException(
						"parameter type = "
							+ parm);
			}
		}
		return error;
	}

	/**
	 *  Set the route method on the overbank Manning's n parameters
	 *
	 */
	@Override
	protected synchronized void applyRouteMethod(RouteMethod rm) {

		// The base class handles its inherited parameters first; the overbank n types then get the
		// same route method.
		super.applyRouteMethod(rm);
		((ChannelParameterType) leftManningsN.getType()).setRouteMethod(rm);
		((ChannelParameterType) rightManningsN.getType()).setRouteMethod(rm);
	}

	@Override
	public ParameterValue getParameterSpec(ModelParameter parameter) {
		// Returns the spec for one of the five handled types, an empty ParameterValue for a type
		// outside ChannelParameterType, and throws for any other channel type.
		ParameterValue spec = new ParameterValue();
		if (parameter.getType() instanceof ChannelParameterType) {
			ChannelParameterType parm =
				(ChannelParameterType) parameter.getType();

			switch (parm) {
				case ENERGY_SLOPE :
					spec = getCenterSpec();
					break;
				case LEFT_MANNINGS_N :
					spec = getLeftManningsNValue();
					break;
				case LENGTH :
					spec = getLeftSpec();
					break;
				case MANNINGS_N :
					spec = getRightSpecCopy();
					break;
				case RIGHT_MANNINGS_N :
					spec = getRightManningsNValue();
					break;
				default :
					//shoud never be here
					throw new IllegalArgumentException("parameter type = " + parm);
			}
		}
		return spec;
	}

	@Override
	public List getLeafComponents() {
		// Both this list and getCenterAndRightComponents hold the three n parameters in left,
		// channel, right order, while getRightComponents holds only the ratio.
		List leafComponents = new ArrayList();
		leafComponents.add(getLeftManningsN());
		leafComponents.add(getManningsN());
		leafComponents.add(getRightManningsN());
		return leafComponents;
	}

	@Override
	public List getCenterAndRightComponents() {
		List components = new ArrayList();
		components.add(getLeftManningsN());
		components.add(getManningsN());
		components.add(getRightManningsN());
		return components;
	}

	@Override
	public List getRightComponents() {
		List components = new ArrayList();
		components.add(getNValueRatio());
		return components;
	}

}
