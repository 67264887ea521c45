/*
 * Holds one reach's settings for the NSM nutrient water quality model and moves the modelled
 * species through a chain of segment cells during a run. Settings change through paired string and
 * HecDouble setters that return early when nothing changes and otherwise mark the basin changed
 * and notify listeners; readRecords, printReport and validate read, print and check the same
 * settings. A run calls setRouting, initialize, initConcentrations and initSegments in that order,
 * then updateSegment with the routing already positioned, advance once per interval, and finishRun
 * at the end. The routing element is a shared cursor moved with setIndex, and the segment array,
 * dispersion table and species series carry state from one interval to the next. createSegments
 * resets and finishRun releases static NsmChannelCell state.
 */
package hms.model.basin.waterquality;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.Reach;
import hms.model.basin.routing.DispersionCoefficientOption;
import hms.model.basin.routing.RouteFormulas;
import hms.model.basin.routing.RoutingElement;
import hms.model.basin.routing.SubreachChannel;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.ElementVector;
import hms.model.basin.sediment.GrainType;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import nsm.NsmAquaticEnvironment;
import nsm.NsmChannelCell;
import nsm.NsmMetEnvironment;
import nsm.NsmNutrientProperties;
import nsm.NsmSedimentEnvironment;

/*
 * states and behavior for the NSM water quality model
 */
public class NsmQuality extends WaterQualityComponent2
{
	/**
	 * Shared cursor over the routed subreaches. Methods here move it with setIndex, where index 1
	 * is the first subreach, and read the geometry of whatever subreach it points at, so every
	 * read depends on the last setIndex call. initSegments, updateSegment and advance all read it,
	 * so it must be assigned through setRouting before any of them run.
	 */
	private RoutingElement routing;	// the hydraulic routing model
	
	// aquatic and chemical properties
	private boolean useBasinChemical;
	/**
	 * Either the basin settings' own object or a private copy, depending on useBasinChemical;
	 * chemicalListener is re-created for whichever object this field holds each time it is
	 * replaced.
	 */
	private ChemicalProperties chemicalProperties;
	/**
	 * Created on the first initialize and refilled from chemicalProperties on every later
	 * initialize, so a run uses the chemical settings as they were when it started.
	 */
	private NsmNutrientProperties nutrientProperties;
	
	// aquatic parameters
	private NsmAquaticEnvironment aquaticEnvironment;
	/**
	 * Rebuilt on every initialize, so nothing from a previous run carries over into the next one.
	 */
	private NsmMetEnvironment metEnvironment;
	/**
	 * One cohesive flag per sediment grade of the reach, set in initialize; clay and silt grades
	 * are cohesive and every other grain type is not.
	 */
	private NsmSedimentEnvironment sedimentEnvironment;
	/**
	 * Loaded from the reach's water quality control in initConcentrations and resampled onto the
	 * run's times. advance reads the boundary levels from it at offsets after each interval index,
	 * and initSegments takes its first value as the starting level when inflow concentrations are
	 * used.
	 */
	private SpeciesSeries basinSpecies;     // inflow concentrations
	/**
	 * Result series: entry 0 holds the starting levels and entry k + 1 the last segment's levels
	 * after advance(k). finishRun resamples it to the project interval and copies it into the
	 * control.
	 */
	private SpeciesSeries speciesOutput;
	
	// aquatic properties
	private boolean useBasinAquatic;
	/**
	 * Same sharing rule as chemicalProperties: the basin's object while useBasinAquatic is true,
	 * otherwise a private copy owned by this model.
	 */
	private AquaticProperties aquaticProperties;
	/**
	 * Attached to the current aquaticProperties; it has to be detached before the properties are
	 * replaced, which resetAquaticListener and dispose do.
	 */
	private ProjectNotifier aquaticListener;
	
	/**
	 * Listener on chemicalProperties; setChemicalProperties detaches and replaces it and dispose
	 * detaches it for good.
	 */
	private SedimentEventRelay chemicalListener;
	
	// inflow concentration from basin or file
	private boolean useInflowConcentration;
	
	// nutrient concentration parameters
	private ParameterValue nitrite; 
	/**
	 * Like nitrite above, this and the following concentrations are read only when
	 * useInflowConcentration is false; initSegments then starts each species at its own parameter.
	 */
	private ParameterValue nitrate;
	private ParameterValue ammonia;
	private ParameterValue organicNitrogen;
	private ParameterValue organicPhosphorus;
	private ParameterValue inorganicPhosphorus; 
	private ParameterValue dissolvedOxygen; 
	private ParameterValue carbonBod;
	private ParameterValue chlorophyllA;
	
	// meteorologic parameters
	private ParameterValue airTemperature;
	/**
	 * When true, air temperature comes from the named gage through airTemperatureSeries; otherwise
	 * the airTemperature parameter is used as one constant for the whole run.
	 */
	private boolean useAirTemperatureGage;
	/**
	 * Starts empty; an empty name with the gage option on is counted as an error by validate.
	 */
	private String airTemperatureGage;
	/**
	 * Looked up only in validate, and read by interpolateAirTemperature when the gage option is
	 * on, so validate has to run before the simulation uses the gage.
	 */
	private TimeSeriesGage airTemperatureSeries; // the temperature gage
	/**
	 * Watches the named gage while it exists in the data manager; rebuilt by
	 * updateAirTemperatureListener on each name change and released by dispose.
	 */
	private BasinChangeWatcher airTemperatureGageListener;
	
	/**
	 * Constant used when no wind gage is chosen; interpolateWindSpeed scales its SI value by a
	 * fixed factor before use.
	 */
	private ParameterValue windSpeed; 
	private boolean useWindSpeedGage;
	private String windSpeedGage;
	/**
	 * Like airTemperatureSeries, filled in only by validate and read by interpolateWindSpeed when
	 * the gage option is on.
	 */
	private TimeSeriesGage windSpeedSeries; 
	/**
	 * Same life cycle as airTemperatureGageListener: rebuilt on each wind gage name change and
	 * released by dispose.
	 */
	private BasinChangeWatcher windSpeedGageListener;
	
	// dispersion parameters
	private SubreachChannel dispersionTable;  // dispersion coefficients
	/**
	 * Segment cells in index order; the last one supplies the reach output. Built by
	 * createSegments, each is linked to the one before it, and segment 0 to an extra cell outside
	 * the array.
	 */
	private ReachWaterQuality[] segments;
	/**
	 * Chooses how updateSegment sets each coefficient: computed and clamped to the bounds, one
	 * fixed value, or zero.
	 */
	private DispersionCoefficientOption dispersionOption;
	/**
	 * Used only with FIXED_DISPERSION; like the two bounds below it is read in SI units at run
	 * time whatever system it is displayed in.
	 */
	private ParameterValue dispersionCoefficient;
	/**
	 * Lower clamp for computed coefficients, and the bound finishRun compares the smallest
	 * unclamped value against.
	 */
	private ParameterValue minimumDispersion;
	/**
	 * Upper clamp for computed coefficients, and the bound finishRun compares the largest
	 * unclamped value against.
	 */
	private ParameterValue maximumDispersion;
	/**
	 * Largest unclamped computed coefficient since initialize, which sets it to 0; only
	 * COMPUTED_DISPERSION in updateSegment changes it.
	 */
	private double computedMaxDispersion;
	/**
	 * Smallest unclamped computed coefficient since initialize, which sets it to 1.0E10 so the
	 * first computed value replaces it.
	 */
	private double computedMinDispersion;
	
	// working variables
	private double stepDuration;  // number of seconds between basin resets
	/**
	 * Reset to zero by initialize and again by advance each time it passes stepDuration.
	 */
	private double elapsedTime;   // number of seconds since last reset
	/**
	 * Created by initialize and closed by finishRun; advance writes one record per segment per
	 * sub-step into it.
	 */
	private QualityReportWriter outputBuffer;

	/* Constructor */	
	public NsmQuality(Reach basin)
	{
		// Builds a model that shares the basin's aquatic and chemical properties, takes inflow
		// concentrations from the basin, uses no gages and zero dispersion, and holds default air
		// temperature and wind speed in the basin's unit system.
		super(basin);
		
		// The temperature, wind and dispersion parameters are created in this system, and system 1
		// also triggers a conversion of the two defaults below.
		int sys = basin.getUnitSystem();
		
		// aquatic and chemical properties
		useBasinAquatic = true;
		// Shares the basin settings' object rather than copying it, so edits to the basin's
		// aquatic properties are seen here.
		aquaticProperties = basin.getSettings().getAquaticProperties();
		// Listener on the shared object; dispose, or switching to private properties, detaches it.
		aquaticListener = new ProjectNotifier(this, aquaticProperties);
		
		useBasinChemical = true;
		chemicalProperties = basin.getSettings().getChemicalProperties();
		chemicalListener = new SedimentEventRelay(this, chemicalProperties);
		
		// nutrient parameters
		useInflowConcentration = true;
		nitrite = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
		nitrate = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
		ammonia = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
		organicNitrogen = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
		organicPhosphorus = new ParameterValue(Constants.PHOSPHORUS_CONCENTRATION);
		inorganicPhosphorus = new ParameterValue(Constants.PHOSPHORUS_CONCENTRATION);
		dissolvedOxygen = new ParameterValue(Constants.DISSOLVED_OXYGEN_CONCENTRATION);
		carbonBod = new ParameterValue(Constants.CBOD_CONCENTRATION);
		chlorophyllA = new ParameterValue(Constants.CHLOROPHYLL_A_CONCENTRATION);
	
		// temperature parameters
		airTemperature = new ParameterValue(Constants.AIR_TEMPERATURE, sys);
		// The default is 20.0 before conversion; the library call converts the one-element array
		// in place, with the count argument 1, for unit system 1 only.
		double[] temp = new double[] { 20.0 };
		if (sys == 1)
		{
			HecDataConversion.convertDoubleUnits(temp, 1, 130, 230);
		}
		// Stored after any conversion, so the parameter holds the default in the basin's own
		// system.
		airTemperature.setValueWithPrecision(temp[0], 1);
		useAirTemperatureGage = false;
		airTemperatureGage = "";
		airTemperatureSeries = null;
		airTemperatureGageListener = null;
		
		// wind speed parameters
		windSpeed = new ParameterValue(Constants.WIND_SPEED, sys);
		// Wind starts at 0.0 and goes through the same in-place conversion path for unit system 1.
		double[] wind = new double[] { 0.0 };
		if (sys == 1)
		{
			HecDataConversion.convertDoubleUnits(wind, 1, 103, 203);
		}
		windSpeed.setValueWithPrecision(wind[0], 1);
		useWindSpeedGage = false;
		windSpeedGage = "";
		windSpeedSeries = null;
		windSpeedGageListener = null;
	
		// dispersion parameters
		dispersionOption = DispersionCoefficientOption.ZERO_DISPERSION;
		// The three dispersion parameters are created alike and each is switched to the basin's
		// unit system right after construction.
		dispersionCoefficient = new ParameterValue(0.0, 1.0E6, 2,
			DimensionType.AREA_SMALL, "M2/S", "FT2/S");
		dispersionCoefficient.setSystem(sys);
		
		minimumDispersion = new ParameterValue(0.0, 1.0E6, 2,
			DimensionType.AREA_SMALL, "M2/S", "FT2/S");
		minimumDispersion.setSystem(sys);
		
		maximumDispersion = new ParameterValue(0.0, 1.0E6, 2,
			DimensionType.AREA_SMALL, "M2/S", "FT2/S");
		maximumDispersion.setSystem(sys);
	}
	
	/* Copy constructor */
	public NsmQuality(NsmQuality source, Reach basin)
	{
		// Copies a model for the given basin. Parameter values are rebuilt through
		// ParameterValue's copy constructor, while gage series and gage watchers are left unset.
		super(source, basin);
		
		// aquatic properties
		useBasinAquatic = source.isUseBasinAquatic();
		// A source that shares basin properties gives a copy sharing the new basin's properties,
		// not the source basin's; a source with private properties gives a copy with its own
		// duplicate.
		if (useBasinAquatic)
			aquaticProperties = basin.getSettings().getAquaticProperties();
		else
			aquaticProperties = new AquaticProperties(source.getAquaticProperties());
		aquaticListener = new ProjectNotifier(this, aquaticProperties);
		
		useBasinChemical = source.isUseBasinChemical();
		if (useBasinChemical)
			chemicalProperties = basin.getSettings().getChemicalProperties();
		else
			chemicalProperties = new ChemicalProperties(source.chemicalProperties);
		chemicalListener = new SedimentEventRelay(this, chemicalProperties);
		
		// nutrient parameters
		useInflowConcentration = source.isUseInflowConcentration();
		nitrite = new ParameterValue(source.nitrite);
		nitrate = new ParameterValue(source.nitrate);
		ammonia = new ParameterValue(source.ammonia);
		organicNitrogen = new ParameterValue(source.organicNitrogen);
		organicPhosphorus = new ParameterValue(source.organicPhosphorus);
		inorganicPhosphorus = new ParameterValue(source.inorganicPhosphorus);
		dissolvedOxygen = new ParameterValue(source.dissolvedOxygen);
		carbonBod = new ParameterValue(source.carbonBod);
		chlorophyllA = new ParameterValue(source.chlorophyllA);
	
		airTemperature = new ParameterValue(source.airTemperature);
		useAirTemperatureGage = source.isUseAirTemperatureGage();
		// The name is assigned directly rather than through setAirTemperatureGage, so no gage
		// watcher is attached and no listener is told until a different name is set.
		airTemperatureGage = source.getAirTemperatureGage();
		airTemperatureSeries = null;
		airTemperatureGageListener = null;
		
		windSpeed = new ParameterValue(source.windSpeed);
		useWindSpeedGage = source.isUseWindSpeedGage();
		// Assigned directly for the same reason as the air temperature gage name, so the wind gage
		// watcher also stays unset.
		windSpeedGage = source.getWindSpeedGage();
		windSpeedSeries = null;
		windSpeedGageListener = null;
		
		// dispersion parameters
		dispersionOption = source.getDispersionCoefficientOption();
		dispersionCoefficient = new ParameterValue(source.getDispersionCoefficient());
		minimumDispersion = new ParameterValue(source.getMinimumDispersion());
		maximumDispersion = new ParameterValue(source.getMaximumDispersion());
	}
	
	/* Disposes of resources */
	@Override
	public void dispose()
	{
		// Each listener is detached or released and then nulled, so a second dispose call skips
		// it; the base class is disposed last.
		if (aquaticListener != null)
		{
			aquaticListener.detach();
			aquaticListener = null;
		}
		
		if (chemicalListener != null)
		{
			chemicalListener.detach();
			chemicalListener = null;
		}
		
		if (airTemperatureGageListener != null)
		{
			airTemperatureGageListener.release();
			airTemperatureGageListener = null;
		}
		
		if (windSpeedGageListener != null)
		{
			windSpeedGageListener.release();
			windSpeedGageListener = null;
		}
		
		super.dispose();
	}
	
	/* Retrieves the model identifier */
	@Override
	public WaterQualityMethod getModelType()
	{
		return WaterQualityMethod.NSM;
	}
	
	/* Retrieves the basin model */
	@Override
	public Reach getBasin3()
	{
		// Narrows the base class basin to Reach; the reach-specific calls in this class go through
		// this cast.
		return (Reach)getBasin();
	}
	
	/* Specifies the number of time step in a simulation  */
	@Override
	public int computeTimeStepCount()
	{
		// use fixed values for number of 10-minute time steps
		int numMin = 10;  
		// Counts ten-minute steps over the whole run with integer division: 100 project steps of
		// 60 minutes give 100 * 60 / 10 = 600 steps, while 5 steps of 3 minutes give 15 / 10 = 1
		// and the remainder is dropped.
		int tsCount = getProject().getTimeSteps() * getProject().getTimeStep() / numMin;
		// The basin reset period is 600 times the project step, in seconds; a 60-minute step gives
		// 36000 seconds, which advance compares with the accumulated interval time.
		setStepDuration((double) (numMin * 60 * getProject().getTimeStep()));
		return tsCount;
	}
	
	/* sets the number of seconds between basin resets */
	private void setStepDuration(double seconds) { stepDuration = seconds; }
	
	/* retrieves the number of seconds between basin resets */
	private double getStepDuration() { return stepDuration; }
	
	/* sets the elapsed time since the last reset */
	private void setElapsedTime(double seconds) { elapsedTime = seconds; }
	
	/* retrieves the elapsed time since the last reset */
	private double getElapsedTime() { return elapsedTime; }
	
	/* adds the specified seconds to the elapsed time */
	private void addElapsedTime(double seconds) { elapsedTime += seconds; }
	
	/* Assigns the routing element for this water quality */
	public void setRouting(RoutingElement routing)
	{
		// Needed before initSegments, updateSegment and advance, which all read this element
		// without a null check.
		this.routing = routing;
	}
	
	/* Initializes the model to prepare for a simulation run */
	public void initialize()
	{
		// create the NSM environments
		createMetEnvironment();
		// The environments are built from the properties as they are now, so later edits to
		// aquatic or chemical properties take effect only at the next initialize. This must also
		// precede advance and finishRun, which use the output buffer created here.
		createAquaticEnvironment();
		applyChemicalProperties(chemicalProperties);
		// Takes the grade list from the reach's sediment parameters, so the cohesive flags match
		// the reach's grades at run start.
		initSedimentEnvironment(getBasin3().getSedimentParameters());
		
		// initialize the working variables
		computedMinDispersion = 1.0E10;
		computedMaxDispersion = 0.0;
		setElapsedTime(0.0);
		
		// create the output buffer
		outputBuffer = new QualityReportWriter(getBasin3().getName());
	}
	
	/* creates the aquatic environment */
	private void createAquaticEnvironment()
	{
		// Reads the properties at call time, whether they are the basin's shared object or the
		// private copy.
		aquaticEnvironment = new NsmAquaticEnvironment(getAquaticProperties());
	}
	
	/* retrieves the aquatic environment */
	protected NsmAquaticEnvironment getAquaticEnvironment()
	{
		return aquaticEnvironment;
	}
	
	/* creates the meteorological environment */
	private void createMetEnvironment()
	{
		// start with some model defaults
		metEnvironment = new NsmMetEnvironment();
	}
	
	/* retrieves the meteorological environment */
	protected NsmMetEnvironment getMetEnvironment()
	{
		return metEnvironment;
	}
	
	/* creates the sediment environment */
	private void initSedimentEnvironment(ElementSet elementSet)
	{
		// Grades are matched by index: grade i of the set fills slot i of the environment, which
		// is sized to the grade count.
		int count = elementSet.getGradeCount();
		sedimentEnvironment = new NsmSedimentEnvironment(count);
		for (int i = 0; i < count; i++)
		{
			GrainType t = elementSet.getGrade(i).getGrainType();
			switch (t)
			{
			// Clay and silt fall through to the same branch; any other grain type is marked
			// non-cohesive.
			case CLAY:
			case SILT:
				sedimentEnvironment.setCohesive(i, true);
				break;
			default:
				sedimentEnvironment.setCohesive(i, false);
			}
		}
	}
	
	/* retrieves the sediment environment */
	protected NsmSedimentEnvironment getSedimentEnvironment()
	{
		return sedimentEnvironment;
	}
	
	/* sets up the inflow and output species series */
	public void initConcentrations(double[] times)
	{
		// create the new species series objects
		DiversionWaterQualityControl control = getBasin3().getWaterQualityControl();
		// Loads the inflow levels from the reach's control and resamples them onto the supplied
		// times, which become the grid that advance indexes into.
		basinSpecies = new SpeciesSeries();
		basinSpecies.loadFrom(control);
		basinSpecies.changeToIrregularInterval2(times);
		
		// The output uses the same times and holds instantaneous values; its first entry is seeded
		// from the inflow series here and may be overwritten by initSegments.
		speciesOutput = new SpeciesSeries();
		speciesOutput.setDataTypeFromString(DssDataType.INST_VAL.toString());
		speciesOutput.setTimes(times);
		for (AquaticSpeciesType spc : EnumSet.allOf(AquaticSpeciesType.class))
		{
			// Every species gets a value at entry 0, taken from the first inflow value.
			double initVal = basinSpecies.getValue(spc, 0);
			speciesOutput.setValue(spc, 0, initVal);
		}
	}
	
	/* specifies the number of segments in the reach */
	public void initSegments(int segCount)
	{
		// determine the number of aquatic species
		EnumSet<AquaticSpeciesType> spcSet = EnumSet.allOf(AquaticSpeciesType.class);
		
		// populate the dispersion coefficient table
		dispersionTable = new SubreachChannel();
		// Sized for segCount segments and every species; index -1 is the slot handed to the extra
		// cell in front of segment 0.
		dispersionTable.setup(segCount, spcSet.size());
		
		// createSegments also stores the array in the field and resets the static channel cells,
		// so this call must come before anything reads the segments.
		segments = createSegments(segCount);
		// The upstream boundary cell is the inner leading section and takes its inflow depth from
		// subreach 0 (routing index 1) before the loop below assigns subreaches to the segments.
		routing.setIndex(1);
		segments[0].getDownstream().setRouting(dispersionTable.getSubreach(-1));
		segments[0].getDownstream().setCellDepth(routing.getDownstreamDepth());
		// Segment i reads routing index i + 1, so with three segments the routing visits 1, 2 and
		// 3 and is left at 3; each volume is mean area times subreach length.
		for (int i = 0; i < segCount; i++)
		{
			ReachWaterQuality cell = segments[i];
			cell.setRouting(dispersionTable.getSubreach(i));
			
			routing.setIndex(i + 1);
			cell.setCellDepth(routing.getMeanDepth());
			cell.setCellVolume(routing.getMeanArea() * routing.getReachLength());
		}
		
		// apply the initial aquatic species levels from the basin or from parameters
		for (AquaticSpeciesType spc : spcSet)
		{
			double initVal;
			// With inflow concentrations every species starts at the first inflow value; otherwise
			// it starts at the matching parameter, read through getValue rather than getSiValue as
			// the meteorologic and dispersion values are.
			if (isUseInflowConcentration())
				initVal = basinSpecies.getValue(spc, 0);
			else
			{
				switch (spc)
				{
				case NO2:
					initVal = nitrite.getValue().value(); break;
				case NO3:
					initVal = nitrate.getValue().value(); break;
				case NH4:
					initVal = ammonia.getValue().value(); break;
				case ORGANIC_NITROGEN:
					initVal = organicNitrogen.getValue().value(); break;
				case ORGANIC_PHOSPHORUS:
					initVal = organicPhosphorus.getValue().value(); break;
				case INORGANIC_PHOSPHORUS:
					initVal = inorganicPhosphorus.getValue().value(); break;
				case CHLOROPHYLL_A:
					initVal = chlorophyllA.getValue().value(); break;
				case CBOD:
					initVal = carbonBod.getValue().value(); break;
				case DISSOLVED_OXYGEN:
					initVal = dissolvedOxygen.getValue().value(); break;
				default:
					// Any species outside the nine listed gets this fixed value instead of a
					// parameter.
					initVal = -3.4028234663852886E38;
				}
			}
				
			// Every segment starts at the same level; its amount is that level times the cell's
			// getCellValue, read after the depth and volume were set in the loop above.
			for (int i = 0; i < segCount; i++)
			{
				ReachWaterQuality cell = segments[i];
				cell.setSpeciesValue(spc, initVal);
				cell.setSpeciesAmount(spc, initVal * cell.getCellValue());
			}
		
			// Overwrites the value initConcentrations put at entry 0, so the output starts at the
			// level the segments actually start with.
			speciesOutput.setValue(spc, 0, initVal);
		}
	}
	
	/* set the properties for the chemicals model */
	private void applyChemicalProperties(ChemicalProperties chemicals)
	{
		// Made once and then reused by later runs, being refilled from the given properties each
		// time.
		if (nutrientProperties == null)
			nutrientProperties = new NsmNutrientProperties();
		nutrientProperties.setProperties(chemicals);
	}
	
	/* retrieves the properties for the chemicals model */
	protected NsmNutrientProperties getNutrientProperties()
	{
		return nutrientProperties;
	}
	
	/* Returns -1 for this model */
	@Override
	public int apply()
	{
		// Does no computation; the transport for this model runs in advance.
		return -1;
	}
	
	/* set the desired attribute values for a segment */
	public void setSegmentSediment(int segment, ElementVector inflow, ElementVector outflow)
	{
		// The index is not range checked here; it must lie within the segments built by
		// initSegments, or the array access throws.
		segments[segment].setSedimentInflow(inflow);
		segments[segment].setSedimentStorage(outflow);
	}
	
	/* sets the value of a segment */
	public void setSegmentValue(int segment, double value)
	{
		// Only the flow is set here; depth and volume come from updateSegment.
		segments[segment].setCellFlow(value);
	}
	
	/* applies the calculated routing attributes to the segment */
	public void updateSegment(int index)
	{
		// The routing is not repositioned here. The caller must point it at the subreach matching
		// index before calling.
		// A segment holds concentration times its water volume, as the table's fluxes move area
		// times velocity times the step times concentration.
		double length = routing.getReachLength();
		// A mean area of 20 and a subreach length of 500 give a volume of 10000, which is passed
		// to the table together with the length for this index.
		double volume = routing.getMeanArea() * length;
		double meanDepth = routing.getMeanDepth();
		segments[index].setCellDepth(meanDepth);
		segments[index].setCellVolume(volume);
		
		// specify the dispersion coefficients
		dispersionTable.setSubreachValues(index, volume, length);
		
		// All three options pass the mean area and velocity to the table; only the coefficient
		// differs. The index 0 segment additionally gets an interior entry in each option.
		switch(getDispersionCoefficientOption())
		{
		case COMPUTED_DISPERSION:
			// calculate the dispersion coefficient
			double area = routing.getMeanArea();
			double velocity = routing.getMeanVelocity();
			double endDepth = routing.getDownstreamDepth();
			double topWidth = routing.getMeanTopWidth();
			// The energy slope from the routing is what goes in as the fourth argument of the
			// factor formula.
			double sinuosity = routing.getEnergySlope();
			double minConst = getMinimumDispersion().getSiValue().value();
			double maxConst = getMaximumDispersion().getSiValue().value();
			
			// The unclamped value feeds the running extremes before the clamp: with bounds 1 and
			// 50, a value of 80 raises computedMaxDispersion to 80 while the table gets 50. If the
			// minimum exceeds the maximum the minimum wins, because the outer max is applied last.
			double calcDisp = RouteFormulas.computeRouteFactor(
				endDepth, velocity, topWidth, sinuosity);
			computedMinDispersion = Math.min(computedMinDispersion, calcDisp);
			computedMaxDispersion = Math.max(computedMaxDispersion, calcDisp);
			calcDisp = Math.max(minConst, Math.min(maxConst, calcDisp));
			dispersionTable.setCoefficients(index, area, velocity, calcDisp);
			
			// Only the first segment also gets interior coefficients, built from the upstream end
			// of the routing (its flow area and velocity carry the inflow).
			if (index == 0)
			{
				// The interior entry receives the routing's upstream area and travel factor; its
				// coefficient is computed from the upstream depth, travel factor, upstream top
				// width and energy slope, then tracked and clamped like the mean one.
				double fssDepth = routing.getUpstreamArea();
				double fssArea = routing.getTravelFactor();
				calcDisp = RouteFormulas.computeRouteFactor(
					routing.getUpstreamDepth(), fssArea, 
					routing.getUpstreamTopWidth(), routing.getEnergySlope());
				computedMinDispersion = Math.min(computedMinDispersion, calcDisp);
				computedMaxDispersion = Math.max(computedMaxDispersion, calcDisp);
				calcDisp = Math.max(minConst, Math.min(maxConst, calcDisp));
				dispersionTable.setInteriorCoefficients(index, fssDepth, fssArea, calcDisp);
			}
			
			break;
		case FIXED_DISPERSION:
			// area and velocity reuse the locals declared in the computed case, since all cases of
			// a Java switch share one scope.
			area = routing.getMeanArea();
			velocity = routing.getMeanVelocity();
			// The same fixed SI value serves every segment and the interior entry, with no
			// clamping and no effect on the computed extremes.
			double fixedConst = getDispersionCoefficient().getSiValue().value();
			dispersionTable.setCoefficients(index, area, velocity, fixedConst);
			
			if (index == 0)
			{
				double fssDepth = routing.getUpstreamArea();
				double fssArea = routing.getTravelFactor();
				dispersionTable.setInteriorCoefficients(index, fssDepth, fssArea, fixedConst);
			}
			
			break;
		case ZERO_DISPERSION:
			area = routing.getMeanArea();
			velocity = routing.getMeanVelocity();
			// A zero coefficient goes through the same two table calls as the other options.
			double zeroVal = 0.0;
			dispersionTable.setCoefficients(index, area, velocity, zeroVal);
			
			if (index == 0)
			{
				double fssDepth = routing.getUpstreamArea();
				double fssArea = routing.getTravelFactor();
				dispersionTable.setInteriorCoefficients(index, fssDepth, fssArea, zeroVal);
			}
			
			break;
		}
	}
	
	/* Transports water quality mass and condition change from one time step to another */
	public void advance(int index, double interval, 
		HecTime startTime, HecTime endTime)
	{
		// At least one segment must exist, since the last one supplies the output after the
		// sub-steps.
		int numSegs = segments.length;
		
		// determine the quality attribute values at the upstream and downstream ends
		EnumSet<AquaticSpeciesType> species = EnumSet.allOf(AquaticSpeciesType.class);
		// Boundary arrays are indexed by species ordinal, so their order follows the enum
		// declaration.
		double[] start = new double[species.size()];
		double[] end = new double[species.size()];
		
		// Defaults used when the routing has no positive mean velocity: half and one and a half
		// intervals, for example 300 and 900 for a 600-second interval.
		double key1 = 0.5 * interval;
		double key2 = 1.5 * interval;
		
		// Velocity and length come from wherever the routing was last positioned; nothing here
		// moves it.
		double waveSpeed = routing.getMeanVelocity();
		// Only a positive velocity replaces the defaults, so a zero or negative velocity is never
		// divided by. With a subreach length of 1200 and a velocity of 4, the offsets become 150
		// and 450.
		if (waveSpeed > 0.0)
		{
			double fssArea = routing.getReachLength();
			key1 = 0.5 * fssArea / waveSpeed;
			key2 = 1.5 * fssArea / waveSpeed;
		}
		
		for (AquaticSpeciesType spc : species)
		{
			// Both ends are sampled from the inflow series relative to this interval index, key1
			// giving the start value and key2 the end value.
			start[spc.ordinal()] = basinSpecies.getValueAtOffset(spc, index, key1);
			end[spc.ordinal()] = basinSpecies.getValueAtOffset(spc, index, key2);
		}
		dispersionTable.setBoundaryValues(start, end);
		
		// determine the number of subintervals to use
		int iterations = dispersionTable.computeStepCount(interval);
		double dt = interval / iterations;
		
		// transport aquatic species through the subreach segments
		for (int k = 0; k < iterations; k++)
		{
			// The table is updated before the segments move, and the segments then advance in
			// array order within the same sub-step.
			dispersionTable.update(dt);
			
			for (int i = 0; i < numSegs; i++)
			{
				ReachWaterQuality seg = segments[i];
				// Each segment advances its species and then routes its sediment over the same dt;
				// the record written afterwards holds the levels after both.
				seg.advance(dt, startTime, endTime);
				seg.routeSediment(dt);
				outputBuffer.writeRecord(i, seg.speciesValues);
			}
		}
		
		// apply the update to the internal and external data
		ReachWaterQuality lastSeg = segments[numSegs - 1];
		for (AquaticSpeciesType spc : species)
		{
			double value = lastSeg.getSpeciesValue(spc);
			speciesOutput.setValue(spc, index + 1, value);
		}
		
		// With a 36000-second period and 3600-second intervals, elapsed time reaches 36000 after
		// ten calls, which is not greater than the period, so the basin reset happens on the
		// eleventh call at 39600 and the count restarts from zero without carrying the excess.
		addElapsedTime(interval);
		if (getElapsedTime() > getStepDuration())
		{
			getBasin3().reset();
			setElapsedTime(0.0);
		}
	}
       
	/* performs the model termination tasks */
	public void finishRun()
	{
		// store the calculated concentrations in the diversion control
		double intervalSeconds = 60 * getProject().getTimeStep();
		// The output was built on the run's irregular times; resampling to the project step in
		// seconds gives the regular series stored in the control.
		speciesOutput.changeToRegularInterval(intervalSeconds);
		// Each species series of this control receives the output values, and the whole control is
		// then written to DSS in the basin's unit system.
		DiversionWaterQualityControl control = getBasin3().getWaterQualityParameters();
		for (AquaticSpeciesType spc : EnumSet.allOf(AquaticSpeciesType.class))
		{
			control.getSeries(spc).setValues(speciesOutput.getValues(spc));
		}
		
		control.writeToDss(getBasin3().getUnitSystem());
		
		// The range notes are issued only for computed coefficients, since only that option
		// updates the extremes.
		if (getDispersionCoefficientOption().equals(
			DispersionCoefficientOption.COMPUTED_DISPERSION))
		{
			Object[] temp = new Object[4];
			 temp[0] = getBasin3().getName();
		        
			 // Unit system 2 reports the SI extremes unchanged in m2/s; any other system
			 // multiplies them by the library factor and labels them ft2/s.
			 if (getBasin3().getUnitSystem() == 2)
			 {
				 temp[1] = computedMinDispersion;
				 temp[2] = computedMaxDispersion;
				 temp[3] = "m2/s";
			 }
			 else
			 {
				 double conv = HecDataConversion.conversionFactor(110, 210);
				 temp[1] = computedMinDispersion * conv;
				 temp[2] = computedMaxDispersion * conv;
				 temp[3] = "ft2/s";
			 }
			 
			 ErrorProcessor.notifyError(44434,
			 	temp, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		        
			// A second note lists the clamp bounds when any computed value fell outside them; with
			// bounds 1 and 50 and an observed maximum of 80 it is issued. The same array is
			// reused, so entry 0 still holds the reach name.
			if (computedMinDispersion < getMinimumDispersion().getSiValue().value() ||
				computedMaxDispersion > getMaximumDispersion().getSiValue().value())
		    {
		    	if (getBasin3().getUnitSystem() == 2)
		    	{
		    		temp[1] = getMinimumDispersion().getSiValue().value();
		    		temp[2] = getMaximumDispersion().getSiValue().value();
		    		temp[3] = "m2/s";
		    	}
		    	else
		    	{
		    		double conv = HecDataConversion.conversionFactor(110, 210);
		    		temp[1] = getMinimumDispersion().getSiValue().value() * conv;
		    		temp[2] = getMaximumDispersion().getSiValue().value() * conv;
		    		temp[3] = "ft2/s";
		    	}
		            
		        ErrorProcessor.notifyError(44435, 
		        	temp, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		    }
		}
		
		// Static channel cells are released after the output is written, and the output buffer is
		// closed last.
		releaseChannelCells();
		outputBuffer.close();
	}
	
	/* releases the memory and references of the channel cells */
	private void releaseChannelCells()
	{
		// A static call on NsmChannelCell, so its effect is not tied to this instance's segments.
		NsmChannelCell.releaseCells();
	}
	
	/* creates the segments for the subreach */
	private ReachWaterQuality[] createSegments(int segments)
	{
		// Stores the new array in the field as well as returning it.
		this.segments = new ReachWaterQuality[segments];
		for (int i = 0; i < segments; i++)
		{
			// Each cell receives this model, which it can use to reach the environments and the
			// interpolation methods.
			this.segments[i] = new ReachWaterQuality(this);
		}
		
		// create the upstream cell
		ReachWaterQuality upstream = new ReachWaterQuality(this);
		this.segments[0].setDownstream(upstream);
		for (int i = 1; i < segments; i++)
		{
			// Segment i is linked through setDownstream to segment i - 1, so every segment after
			// the first points back to its predecessor.
			this.segments[i].setDownstream(this.segments[i - 1]);
		}
		
		// reset the aquatic channel cells
		NsmChannelCell.resetCells();
		
		return this.segments;
	}
		
	/* returns the interpolated air temperature */
	protected double interpolateAirTemperature(HecTime start, HecTime end)
	{
		double value;
		
		// The gage branch reads airTemperatureSeries, which only validate fills in; the parameter
		// branch returns the SI value as it is.
		if (isUseAirTemperatureGage())
		{
			// Arguments for the gage read: a precision setting of 2 and a list increment of 1,
			// with the result returned through the container.
			int optPrec = 2;
			int listInc = 1;
			doubleContainer temperature = new doubleContainer();
			airTemperatureSeries.readValue(start, end, optPrec, listInc, temperature);
			value = temperature.value;
		}
		else
			value = airTemperature.getSiValue().value();
		
		return value;
	}
	
	/* returns the interpolated wind speed */
	protected double interpolateWindSpeed(HecTime start, HecTime end)
	{
		double value;
		
		// The gage branch asks for the value in m/s, while the parameter branch multiplies the SI
		// value by the fixed factor below instead of returning it as the temperature branch does.
		if (isUseWindSpeedGage())
		{
			doubleContainer speed = new doubleContainer();
			int listInc = 1;
			windSpeedSeries.readValue(start, end, "m/s", listInc, speed);
			value = speed.value;
		}
		else
			value = windSpeed.getSiValue().value() * 
				0.2777777777777778;
		
		return value;
	}
		
	/* Changes the unit system (passed as precision) of all parameters */
	@Override
	public void setPrecision(int precision)
	{
		// Private property copies follow the new system; shared basin properties are left to the
		// basin's own settings.
		if (!isUseBasinAquatic())
			getAquaticProperties().setPrecision(precision);

		if (!isUseBasinChemical())
			getChemicalProperties().setPrecision(precision);
		
		nitrite.setSystem(precision);
		nitrate.setSystem(precision);
		ammonia.setSystem(precision);
		organicNitrogen.setSystem(precision);
		inorganicPhosphorus.setSystem(precision);
		organicPhosphorus.setSystem(precision);
		carbonBod.setSystem(precision);
		chlorophyllA.setSystem(precision);
		dissolvedOxygen.setSystem(precision);
		
		airTemperature.setSystem(precision);
		
		windSpeed.setSystem(precision);

		dispersionCoefficient.setSystem(precision);
		minimumDispersion.setSystem(precision);
		maximumDispersion.setSystem(precision);
	}
	
	/* Validates the completeness of the water quality data */
	@Override
	public int validate()
	{
		// Returns the number of problems found. Each single-valued parameter is checked for being
		// defined first and for status only if defined, so each one adds at most one error.
		int errorCount = 0;
		
		// A reach without sediment enabled counts one error for this model.
		if (!getBasin3().isSedimentEnabled())
		{
			Object[] temp = new Object[1];
		    temp[0] = getBasin3().getName();
		    ErrorProcessor.notifyError(44426, temp, 
		    	ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		    
		    errorCount++;
		}
		
		// nutrient concentrations
		if (!isUseInflowConcentration())
		{
			// The nine concentrations are checked only when inflow concentrations are off, since
			// only then does initSegments read them.
			Object[] temp = new Object[1];
			temp[0] = getBasin3().getName();
			
			if (!nitrite.isDefined())
		    {
		    	ErrorProcessor.notifyError(44436, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		    	errorCount++;
		    }
			else if (nitrite.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44437, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			
			if (!nitrate.isDefined())
		    {
		    	ErrorProcessor.notifyError(44402, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		    	errorCount++;
		    }
			else if (nitrate.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44403, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			
			if (!ammonia.isDefined())
			{
		    	ErrorProcessor.notifyError(44404, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		    	errorCount++;
			}
			else if (ammonia.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44405, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			
			if (!organicNitrogen.isDefined())
			{
		    	ErrorProcessor.notifyError(44406, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		    	errorCount++;
			}
			else if (organicNitrogen.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44407, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			
			if (!inorganicPhosphorus.isDefined())
			{
				ErrorProcessor.notifyError(44408, temp, 
	    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    		errorCount++;
			}
			else if (inorganicPhosphorus.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44409, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			
			if (!organicPhosphorus.isDefined())
			{
		    	ErrorProcessor.notifyError(44410, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		    	errorCount++;
			}
			else if (organicPhosphorus.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44411, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			
			if (!carbonBod.isDefined())
		    {
		    	ErrorProcessor.notifyError(44412, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		    	errorCount++;
		    }
			else if (carbonBod.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44413, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			
			if (!chlorophyllA.isDefined())
		    {
		    	ErrorProcessor.notifyError(44414, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		    	errorCount++;
		    }
			else if (chlorophyllA.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44415, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			
			if (!dissolvedOxygen.isDefined())
		    {
		    	ErrorProcessor.notifyError(44416, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		    	errorCount++;
		    }
			else if (dissolvedOxygen.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44417, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}
		
		// check the aquatic properties
		if (!isUseBasinAquatic())
		{
			// Aquatic warnings are reported but not counted; errors add their full count, so three
			// errors raise errorCount by three.
			intContainer warnings = new intContainer();
			intContainer errors = new intContainer();
		    getAquaticProperties().validate(warnings, errors);
		    if (warnings.value > 0)
		    {
		        Object[] temp = new Object[2];
		        temp[0] = Integer.toString(warnings.value);
		        temp[1] = getBasin3().getName();
		        ErrorProcessor.notifyError(44427, temp, 
		        	ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		    }

		    if (errors.value > 0)
		    {
		    	Object[] temp = new Object[2];
		    	temp[0] = Integer.toString(errors.value);
		    	temp[1] = getBasin3().getName();
		    	ErrorProcessor.notifyError(44400, temp, 
		    		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		    	errorCount += errors.value;
		    }
		}
		
		// check the chemical properties
		if (!isUseBasinChemical())
		{
			// Chemical problems add their whole count, checked only when the model holds its own
			// copy.
			int count = getChemicalProperties().validate();
			if (count > 0)
			{
				Object[] temp = new Object[2];
			    temp[0] = Integer.toString(count);
			    temp[1] = getBasin3().getName();
			    ErrorProcessor.notifyError(44401, temp, 
			    	ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			    errorCount += count;
			}
		}
		
		// check the air temperature
		if (isUseAirTemperatureGage())
		{
			// An empty name is an error; otherwise the lookup also stores the series that
			// interpolateAirTemperature reads during the run, and a missing gage leaves it null
			// and counts one error.
			String id = getAirTemperatureGage();
			if (id == null || id.length() == 0)
			{
				Object[] temp = new Object[1];
				temp[0] = getBasin3().getName();
				ErrorProcessor.notifyError(44418,temp, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else
			{
				// attempt to retrieve the specified gage
				airTemperatureSeries = 
					DataManager.findTimeSeriesGage(id, 
						TimeSeriesGageType.TEMPERATURE_GAGE);
				
				if (airTemperatureSeries == null)
				{
					Object[] temp = new Object[1];
					temp[0] = id;
					ErrorProcessor.notifyError(44419, 
						temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
		}
		else
		{
			// Without the gage, the constant temperature must be defined and pass its status
			// check.
			Object[] temp = new Object[1];
			temp[0] = getBasin3().getName();
			if (!airTemperature.isDefined())
			{
				ErrorProcessor.notifyError(44420, 
					temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (airTemperature.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44421, 
					temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}
		
		// check the wind speed
		if (isUseWindSpeedGage())
		{
			// Same two checks as the air temperature gage, and the lookup stores the series that
			// interpolateWindSpeed reads.
			String id = getWindSpeedGage();
			if (id == null || id.length() == 0)
			{
				Object[] temp = new Object[1];
				temp[0] = getBasin3().getName();
				ErrorProcessor.notifyError(44422,temp, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else
			{
				// attempt to retrieve the specified gage
				windSpeedSeries = 
					DataManager.findTimeSeriesGage(id, TimeSeriesGageType.WINDSPEED);
				
				if (windSpeedSeries == null)
				{
					Object[] temp = new Object[1];
					temp[0] = id;
					ErrorProcessor.notifyError(44423, 
						temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
		}
		else
		{
			Object[] temp = new Object[1];
			temp[0] = getBasin3().getName();
			if (!windSpeed.isDefined())
			{
				ErrorProcessor.notifyError(44424, 
					temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (windSpeed.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44425, 
					temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}
		
		// check the dispersion specification
		ParameterValue value;
		Object[] temp = new Object[1];
		temp[0] = getBasin3().getName();
		
		// ZERO_DISPERSION has no case and adds no checks; computed needs both bounds and fixed
		// needs the single coefficient.
		switch (getDispersionCoefficientOption())
		{
		case COMPUTED_DISPERSION:
			value = getMinimumDispersion();
			if (!value.isDefined())
			{
				ErrorProcessor.notifyError(44428, 
					temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (value.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44429, 
					temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			
			value = getMaximumDispersion();
			if (!value.isDefined())
			{
				ErrorProcessor.notifyError(44430, 
					temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (value.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44431, 
					temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
				
			break;
		case FIXED_DISPERSION:
			value = getDispersionCoefficient();
			if (!value.isDefined())
			{
				ErrorProcessor.notifyError(44432, 
					temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (value.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(44433, 
					temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
				
			break;
		}

		return errorCount;
	}
       
	/* Reads the water quality data from the property records */
	@Override
	public void readRecords(List records)
	{
		// Walks the records from the start, skipping ones already marked used, and stops after
		// EndWaterQuality; records with other keys are left unmarked.
		int recordCount = records.size();
		
		// read the records until the end code is found
		ParameterValue value = new ParameterValue();
		// One parse buffer is shared by all numeric keys: each key parses into it and passes the
		// result to the matching setter.
		value.setParseMode(2);
		
		for (int i = 0; i < recordCount; i++)
		{
			PropertyRecord record = (PropertyRecord)records.get(i);
			if (record.used)
				continue;
			
			// The use flag is applied as it is met: a property block read while the flag is still
			// true is parsed and dropped. A later Yes flag after a kept private block switches
			// back to the basin's properties.
			if (record.key.equalsIgnoreCase("UseBasinAquaticProperties"))
			{
				// Reading goes through the public setters, so each changed value marks the basin
				// changed and notifies listeners.
				this.setUseBasinAquatic(record.value.equalsIgnoreCase("Yes"));
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("AquaticProperties"))
			{
				AquaticProperties aquatics = new AquaticProperties();
				record.used = true;
				
				// The loader receives the whole list, not only the records after this one.
				aquatics.loadProperties(records);
				if (!this.isUseBasinAquatic())
					this.setAquaticProperties(aquatics);
			}
			else if (record.key.equalsIgnoreCase("UseBasinChemicalProperties"))
			{
				this.setUseBasinChemical(record.value.equalsIgnoreCase("Yes"));
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("ChemicalProperties"))
			{
				ChemicalProperties chemicals = new ChemicalProperties();
				record.used = true;
				
				// Parsed whether or not it is kept; only a model already set to private chemical
				// properties stores it.
				chemicals.readProperties(records);
				if (!this.isUseBasinChemical())
					this.setChemicalProperties(chemicals);
			}
			else if (record.key.equalsIgnoreCase("UseInflowConcentration"))
			{
				// Any value other than Yes, in any case, turns inflow concentrations off.
				this.setUseInflowConcentration(record.value.equalsIgnoreCase("Yes"));
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("InitialNitriteConcentration"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setNitrite(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("InitialNitrateConcentration"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setNitrate(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("InitialAmmoniaConcentration"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setAmmonia(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("InitialOrganicNitrogenConcentration"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setOrganicNitrogen(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("InitialInorganicPhosphorusConcentration"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setInorganicPhosphorus(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("InitialOrganicPhosphorusConcentration"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setOrganicPhosphorus(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("InitialCarbonBODConcentration"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setCarbonBod(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("InitialChlorophyllAConcentration"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setChlorophyllA(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("InitialDissolvedOxygenConcentration"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setDissolvedOxygen(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("UseAirTemperatureGage"))
			{
				record.used = true;
				this.setUseAirTemperatureGage(record.value.equalsIgnoreCase("Yes"));
			}
			else if (record.key.equalsIgnoreCase("AirTemperatureGageName"))
			{
				record.used = true;
				// Setting the name also looks up the gage and attaches a watcher when the data
				// manager has it.
				this.setAirTemperatureGage(record.value);
			}
			else if (record.key.equalsIgnoreCase("AverageAirTemperature"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setAirTemperature(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("UseWindSpeedGage"))
			{
				record.used = true;
				this.setUseWindSpeedGage(record.value.equalsIgnoreCase("Yes"));
			}
			else if (record.key.equalsIgnoreCase("WindSpeedGageName"))
			{
				record.used = true;
				this.setWindSpeedGage(record.value);
			}
			else if (record.key.equalsIgnoreCase("AverageWindSpeed"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setWindSpeed(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("DispersionCoefficientOption"))
			{
				record.used = true;
				// The text is turned into an option by fromString and applied only when it differs
				// from the current one.
				this.setDispersionCoefficientOption(
					DispersionCoefficientOption.fromString(record.value));
			}
			else if (record.key.equalsIgnoreCase("DispersionCoefficient"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setDispersionCoefficient(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("MinimumDispersionCoefficient"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setMinimumDispersion(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("MaximumDispersionCoefficient"))
			{
				record.used = true;
				value.parseValue(record.value);
				this.setMaximumDispersion(value.getValue());
			}
			else if (record.key.equalsIgnoreCase("EndWaterQuality"))
			{
				// Records after the end marker are left for other readers.
				record.used = true;
				break;
			}
		}
	}
	
	/* Prints the current model parameters */
	@Override
	public void printReport(PrintWriter writer)
	{
		// Parameters that are not defined are omitted, and the initial concentrations appear only
		// when inflow concentrations are off.
		writer.println();
		
		writer.println("     Water Quality: " + this.getModelType().toString());
		writer.println("     Use Basin Aquatic Properties: " + 
			(isUseBasinAquatic() ? "Yes" : "No"));
		if (!isUseBasinAquatic())
			getAquaticProperties().writeProperties(writer);
		
		writer.println("     Use Basin Chemical Properties: " + 
			(isUseBasinChemical() ? "Yes" : "No"));
		if (!isUseBasinChemical())
			chemicalProperties.writeProperties(writer);
		
		writer.println("     Use Inflow Concentration: " + 
			(isUseInflowConcentration() ? "Yes" : "No"));
		
		if (!isUseInflowConcentration())
		{
			if (nitrite.isDefined())
				writer.println("     Initial Nitrite Concentration: " + 
					nitrite.format(2));
			
			if (nitrate.isDefined())
				writer.println("     Initial Nitrate Concentration: " + 
					nitrate.format(2));
			
			if (ammonia.isDefined())
				writer.println("     Initial Ammonia Concentration: " + 
					ammonia.format(2));
			
			if (organicNitrogen.isDefined())
				writer.println("     Initial Organic Nitrogen Concentration: " + 
					organicNitrogen.format(2));
			
			if (inorganicPhosphorus.isDefined())
				writer.println("     Initial Inorganic Phosphorus Concentration: " + 
					inorganicPhosphorus.format(2));
			
			if (organicPhosphorus.isDefined())
				writer.println("     Initial Organic Phosphorus Concentration: " + 
					organicPhosphorus.format(2));
			
			if (carbonBod.isDefined())
				writer.println("     Initial Carbon BOD Concentration: " + 
					carbonBod.format(2));
			
			if (chlorophyllA.isDefined())
				writer.println("     Initial Chlorophyll A Concentration: " + 
					chlorophyllA.format(2));
			
			if (dissolvedOxygen.isDefined())
				writer.println("     Initial Dissolved Oxygen Concentration: " + 
					dissolvedOxygen.format(2));
		}
		
		writer.println("     Use Air Temperature Gage: " + 
			(isUseAirTemperatureGage() ? "Yes" : "No"));
		
		// Only the setting in effect is printed: the gage name when the gage is used, otherwise
		// the constant.
		if (isUseAirTemperatureGage())
			writer.println("     Air Temperature Gage Name: " + 
				getAirTemperatureGage());
		else if (airTemperature.isDefined())
			writer.println("     Average Air Temperature: " + 
				airTemperature.format(2));
		
		writer.println("     Use Wind Speed Gage: " + 
			(isUseWindSpeedGage() ? "Yes" : "No"));
		
		if (isUseWindSpeedGage())
			writer.println("     Wind Speed Gage Name: " + getWindSpeedGage());
		else if (getWindSpeed().isDefined())
			writer.println("     Average Wind Speed: " + 
				getWindSpeed().format(2));
		
		writer.println("     Dispersion Coefficient Option: " + getDispersionCoefficientOption());
		// ZERO_DISPERSION prints only the option line.
		switch (getDispersionCoefficientOption())
		{
		case COMPUTED_DISPERSION:
			ParameterValue value = getMinimumDispersion();
			if (value.isDefined())
				writer.println("     Minimum Dispersion Coefficient: " + value.format(2));
			
			value = getMaximumDispersion();
			if (value.isDefined())
				writer.println("     Maximum Dispersion Coefficient: " + value.format(2));
			break;
		case FIXED_DISPERSION:
			value = getDispersionCoefficient();
			if (value.isDefined())
				writer.println("     Dispersion Coefficient: " + value.format(2));
			break;
		}
		
		writer.println("     End Water Quality: ");
	}
	
	/* Returns the using basin aquatic properties */
	public synchronized boolean isUseBasinAquatic() { return useBasinAquatic; }
	
	/* Sets the using basin aquatic properties */
	public synchronized void setUseBasinAquatic(boolean useAquatics)
	{
		// Returns without notifying when the flag is unchanged. Switching to private properties
		// copies the current basin object, so the copy starts with the basin's values; switching
		// back drops the private copy.
		if (useBasinAquatic == useAquatics)
			return;
		
		useBasinAquatic = useAquatics;
		if (useBasinAquatic)
			setAquaticProperties(getBasin3().getSettings().getAquaticProperties());
		else
			setAquaticProperties(new AquaticProperties(aquaticProperties));
		
		notifyUseAquaticChanged();
	}
	
	/* Returns the current aquatic properties */
	public synchronized AquaticProperties getAquaticProperties()
	{
		return aquaticProperties;
	}
	
	/* Sets the current aquatic properties (reader) */
	private synchronized void setAquaticProperties(AquaticProperties newProperties)
	{
		aquaticProperties = newProperties;
		// Replacing the properties re-attaches the listener to the new object.
		resetAquaticListener(aquaticProperties);
	}
	
	/* resets the aquatic properties listener */
	private void resetAquaticListener(AquaticProperties aquatics)
	{
		// The old listener is detached first so it stops reacting to the previous object.
		if (aquaticListener != null)
			aquaticListener.detach();
		
		aquaticListener = new ProjectNotifier(this, aquatics);
	}

	/* Returns the use basin chemical transport properties */
	public synchronized boolean isUseBasinChemical() { return useBasinChemical; }
	
	/* Sets the use basin chemical transport properties */
	public synchronized void setUseBasinChemical(boolean flag)
	{
		// Same switch as the aquatic flag: private means a copy of the current object, basin means
		// the basin settings' object.
		if (useBasinChemical == flag)
			return;
		
		useBasinChemical = flag;
		if (useBasinChemical)
			setChemicalProperties(getBasin3().getSettings().getChemicalProperties());
		else
			setChemicalProperties(new ChemicalProperties(chemicalProperties));
		
		notifyUseChemicalChanged();
	}
	
	/* Returns the current chemical association properties */
	public synchronized ChemicalProperties getChemicalProperties()
	{
		return chemicalProperties;
	}
	
	/* Sets the current chemical properties (batch reader) */
	private void setChemicalProperties(ChemicalProperties properties)
	{
		chemicalProperties = properties;
		
		// The old listener is detached before a new one is attached to the replacement object.
		if (chemicalListener != null)
			chemicalListener.detach();
		
		chemicalListener = new SedimentEventRelay(this, chemicalProperties);
	}

	/* Returns the use inflow concentration */
	public synchronized boolean isUseInflowConcentration()
	{
		return useInflowConcentration;
	}
	
	/* Sets the use inflow concentration */
	public synchronized void setUseInflowConcentration(boolean flag)
	{
		// Listeners hear only about a real change.
		if (useInflowConcentration == flag)
			return;
		
		useInflowConcentration = flag;
		notifyUseInflowChanged();
	}
	
	/* Returns the initial concentration of carbonaceous BOD */
	public synchronized ParameterValue getCarbonBod()
	{
		// Returns a new ParameterValue built from the field rather than the field itself, unlike
		// the air temperature, wind speed and dispersion getters below.
		return new ParameterValue(carbonBod);
	}
	
	/* Returns the initial concentration of dissolved oxygen */
	public synchronized ParameterValue getDissolvedOxygen() 
	{
		return new ParameterValue(dissolvedOxygen);
	}
	
	/* Returns the initial concentration of chlorophyll A */
	public synchronized ParameterValue getChlorophyllA()
	{
		return new ParameterValue(chlorophyllA);
	}
	
	/* Returns the initial concentration of nitrite */
	public synchronized ParameterValue getNitrite()
	{
		return new ParameterValue(nitrite);
	}
	
	/* Returns the initial concentration of nitrate */
	public synchronized ParameterValue getNitrate()
	{
		return new ParameterValue(nitrate);
	}
	
	/* Returns the initial concentration of ammonia */
	public synchronized ParameterValue getAmmonia()
	{
		return new ParameterValue(ammonia);
	}
	
	/* Returns the initial concentration of organic nitrogen */
	public synchronized ParameterValue getOrganicNitrogen()
	{
		return new ParameterValue(organicNitrogen);
	}
	
	/* Returns the initial concentration of organic phosphorus */
	public synchronized ParameterValue getOrganicPhosphorus()
	{
		return new ParameterValue(organicPhosphorus);
	}
	
	/* Returns the initial concentration of inorganic phosphorus */
	public synchronized ParameterValue getInorganicPhosphorus()
	{
		return new ParameterValue(inorganicPhosphorus);
	}
	
	/* Sets the initial concentration of carbonaceous BOD (batch reader) */
	public synchronized int setCarbonBod(String newValue)
	{
		int errorCount = 0;
		// Text equal to the stored text, ignoring case, returns 0 without parsing or notifying.
		// Otherwise the parse result is returned and listeners are notified even when parsing
		// reports errors.
		if (carbonBod.toString().compareToIgnoreCase(newValue) == 0)
			return errorCount;
		
		errorCount += carbonBod.parseValue(newValue);
		notifyCarbonBodChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of carbonaceous BOD */ 
	public synchronized int setCarbonBod(HecDouble newValue)
	{
		int errorCount = 0;
		// An equal value returns 0 with no notification; otherwise the set result is returned and
		// listeners are told.
		HecDouble tempDouble = carbonBod.getValue();
		if (tempDouble.equals(newValue))
			return errorCount;
		
		errorCount += carbonBod.setHecValue(newValue);
		notifyCarbonBodChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of dissolved oxygen (batch reader) */ 
	public synchronized int setDissolvedOxygen(String newValue)
	{
		int errorCount = 0;
		// Same early return on equal text as the other string setters.
		if (dissolvedOxygen.toString().compareToIgnoreCase(newValue) == 0)
			return errorCount;
		
		errorCount += dissolvedOxygen.parseValue(newValue);
		notifyDissolvedOxygenChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of dissolved oxygen */ 
	public synchronized int setDissolvedOxygen(HecDouble newValue)
	{
		int errorCount = 0;
		HecDouble tempDouble = dissolvedOxygen.getValue();
		if (tempDouble.equals(newValue))
			return errorCount;
		
		errorCount += dissolvedOxygen.setHecValue(newValue);
		notifyDissolvedOxygenChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of chlorophyll A (batch reader) */
	public synchronized int setChlorophyllA(String newValue)
	{
		int errorCount = 0;
		// Same pattern: equal text returns 0, otherwise parse, notify and return the parse count.
		if (chlorophyllA.toString().compareToIgnoreCase(newValue) == 0)
			return errorCount;
		
		errorCount += chlorophyllA.parseValue(newValue);
		notifyChlorophyllAChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of chlorophyll A */
	public synchronized int setChlorophyllA(HecDouble newValue)
	{
		int errorCount = 0;
		HecDouble tempDouble = chlorophyllA.getValue();
		if (tempDouble.equals(newValue))
			return errorCount;
		
		errorCount += chlorophyllA.setHecValue(newValue);
		notifyChlorophyllAChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of nitrite (batch reader) */ 
	public synchronized int setNitrite(String newValue)
	{
		int errorCount = 0;
		// Equal text returns 0 and skips the notification.
		if (nitrite.toString().compareToIgnoreCase(newValue) == 0)
			return errorCount;
		
		errorCount += nitrite.parseValue(newValue);
		notifyNitriteChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of nitrite */ 
	public synchronized int setNitrite(HecDouble newValue)
	{
		int errorCount = 0;
		HecDouble tempDouble = nitrite.getValue();
		if (tempDouble.equals(newValue))
			return errorCount;
		
		errorCount += nitrite.setHecValue(newValue);
		notifyNitriteChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of nitrate (batch reader) */
	public synchronized int setNitrate(String newValue)
	{
		int errorCount = 0;
		// Same pattern as the other concentration string setters.
		if (nitrate.toString().compareToIgnoreCase(newValue) == 0)
			return errorCount;
		
		errorCount += nitrate.parseValue(newValue);
		notifyNitrateChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of nitrate */
	public synchronized int setNitrate(HecDouble newValue)
	{
		int errorCount = 0;
		HecDouble tempDouble = nitrate.getValue();
		if (tempDouble.equals(newValue))
			return errorCount;
		
		errorCount += nitrate.setHecValue(newValue);
		notifyNitrateChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of ammonia (batch reader) */
	public synchronized int setAmmonia(String newValue)
	{
		int errorCount = 0;
		// Same pattern as the other concentration string setters.
		if (ammonia.toString().compareToIgnoreCase(newValue) == 0)
			return errorCount;
		
		errorCount += ammonia.parseValue(newValue);
		notifyAmmoniaChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of ammonia */
	public synchronized int setAmmonia(HecDouble newValue)
	{
		int errorCount = 0;
		HecDouble tempDouble = ammonia.getValue();
		if (tempDouble.equals(newValue))
			return errorCount;
		
		errorCount += ammonia.setHecValue(newValue);
		notifyAmmoniaChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of organic nitrogen (batch reader) */
	public synchronized int setOrganicNitrogen(String newValue)
	{
		int errorCount = 0;
		// Same pattern as the other concentration string setters.
		if (organicNitrogen.toString().compareToIgnoreCase(newValue) == 0)
			return errorCount;
		
		errorCount += organicNitrogen.parseValue(newValue);
		notifyOrganicNitrogenChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of organic nitrogen */
	public synchronized int setOrganicNitrogen(HecDouble newValue)
	{
		int errorCount = 0;
		HecDouble tempDouble = organicNitrogen.getValue();
		if (tempDouble.equals(newValue))
			return errorCount;
		
		errorCount += organicNitrogen.setHecValue(newValue);
		notifyOrganicNitrogenChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of organic phosphorus (batch reader) */
	public synchronized int setOrganicPhosphorus(String newValue)
	{
		int errorCount = 0;
		// Same pattern as the other concentration string setters.
		if (organicPhosphorus.toString().compareToIgnoreCase(newValue) == 0)
			return errorCount;
		
		errorCount += organicPhosphorus.parseValue(newValue);
		notifyOrganicPhosphorusChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of organic phosphorus */
	public synchronized int setOrganicPhosphorus(HecDouble newValue)
	{
		int errorCount = 0;
		HecDouble tempDouble = organicPhosphorus.getValue();
		if (tempDouble.equals(newValue))
			return errorCount;
		
		errorCount += organicPhosphorus.setHecValue(newValue);
		notifyOrganicPhosphorusChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of inorganic phosphorus (batch reader) */
	public synchronized int setInorganicPhosphorus(String newValue)
	{
		int errorCount = 0;
		// Same pattern as the other concentration string setters.
		if (inorganicPhosphorus.toString().compareToIgnoreCase(newValue) == 0)
			return errorCount;
		
		errorCount += inorganicPhosphorus.parseValue(newValue);
		notifyInorganicPhosphorusChanged();
		
		return errorCount;
	}
	
	/* Sets the initial concentration of inorganic phosphorus */
	public synchronized int setInorganicPhosphorus(HecDouble newValue)
	{
		int errorCount = 0;
		HecDouble tempDouble = inorganicPhosphorus.getValue();
		if (tempDouble.equals(newValue))
			return errorCount;
		
		errorCount += inorganicPhosphorus.setHecValue(newValue);
		notifyInorganicPhosphorusChanged();
		
		return errorCount;
	}
	
	/* Returns the name of the air temperature gage */
	public synchronized String getAirTemperatureGage()
	{
		return airTemperatureGage;
	}
	
	/* Sets the name of the air temperature gage */
	public synchronized int setAirTemperatureGage(String name)
	{
		// A case-insensitive match returns 0 with no change; otherwise the name is stored, the
		// gage watcher rebuilt for it and listeners notified. This setter always returns 0.
		if (airTemperatureGage.compareToIgnoreCase(name) == 0)
			return 0;
		
		int errorCount = 0;
		airTemperatureGage = name;
		updateAirTemperatureListener(airTemperatureGage);
		notifyAirTemperatureGageChanged();
		
		return errorCount;
	}
	
	/* updates the air temperature gage listener */
	private void updateAirTemperatureListener(String gageName)
	{
		// free the existing listener
		if (airTemperatureGageListener != null)
		{
			airTemperatureGageListener.release();
			airTemperatureGageListener = null;
		}
		
		// An empty name, or one the data manager cannot find as a temperature gage, leaves no
		// watcher attached.
		if (gageName != null && gageName.length() > 0)
		{
			// search for the gage in the project controls
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(
				gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
			if (gage != null)
				airTemperatureGageListener = new BasinChangeWatcher(this, gage);
		}
	}
	
	/* Returns the use air temperature gage */
	public synchronized boolean isUseAirTemperatureGage()
	{
		return useAirTemperatureGage;
	}
	
	/* Sets the use air temperature gage */
	public synchronized int setUseAirTemperatureGage(boolean flag)
	{
		// Flips only the flag; the name and watcher are unchanged, and 0 is always returned.
		if (useAirTemperatureGage == flag)
			return 0;
		
		int errorCount = 0;
		useAirTemperatureGage = flag;
		notifyUseAirTemperatureGageChanged();
		
		return errorCount;
	}
	
	/* Returns the average air temperature */
	public synchronized ParameterValue getAirTemperature()
	{
		// Returns the stored object itself, so changes made through it skip the change
		// notifications.
		return airTemperature;
	}
	
	/* Sets the average air temperature (batch reader) */
	public synchronized int setAirTemperature(String newValue)
	{
		// Equal text returns 0; otherwise the parse count is returned after listeners are
		// notified.
		if (airTemperature.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		
		int errorCount = 0;
		errorCount += airTemperature.parseValue(newValue);
		notifyAirTemperatureChanged();
		
		return errorCount;
	}
	
	/* Sets the average air temperature */
	public synchronized int setAirTemperature(HecDouble newValue)
	{
		if (airTemperature.getValue().equals(newValue))
			return 0;
		
		int errorCount = 0;
		errorCount += airTemperature.setHecValue(newValue);
		notifyAirTemperatureChanged();
		
		return errorCount;
	}
	
	/* Returns the name of the wind speed gage */
	public synchronized String getWindSpeedGage()
	{
		return windSpeedGage;
	}
	
	/* Sets the name of the wind speed gage */
	public synchronized int setWindSpeedGage(String name)
	{
		// Same behavior as setAirTemperatureGage, using the wind speed gage type for the watcher;
		// it always returns 0.
		if (windSpeedGage.compareToIgnoreCase(name) == 0)
			return 0;
		
		int errorCount = 0;
		windSpeedGage = name;
		updateWindSpeedListener(windSpeedGage);
		notifyWindSpeedGageChanged();
		
		return errorCount;
	}
	
	/* updates the wind speed gage listener */
	private void updateWindSpeedListener(String gageName)
	{
		// free the existing listener
		if (windSpeedGageListener != null)
		{
			windSpeedGageListener.release();
			windSpeedGageListener = null;
		}
		
		// An empty name, or one the data manager cannot find as a wind speed gage, leaves no
		// watcher attached.
		if (gageName != null && gageName.length() > 0)
		{
			// search for the gage in the project controls
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(
				gageName, TimeSeriesGageType.WINDSPEED);
			if (gage != null)
				windSpeedGageListener = new BasinChangeWatcher(this, gage);
		}
	}
	
	/* Returns the use wind speed gage */
	public synchronized boolean isUseWindSpeedGage()
	{
		return useWindSpeedGage;
	}
	
	/* Sets the use wind speed gage */
	public synchronized int setUseWindSpeedGage(boolean flag)
	{
		// Flips only the flag and always returns 0.
		if (useWindSpeedGage == flag)
			return 0;
		
		int errorCount = 0;
		useWindSpeedGage = flag;
		notifyUseWindSpeedGageChanged();
		
		return errorCount;
	}
	
	/* Returns the average wind speed */
	public synchronized ParameterValue getWindSpeed() { return windSpeed; }
	
	/* Sets the average wind speed (batch reader) */
	public synchronized int setWindSpeed(String newValue)
	{
		// Equal text returns 0; otherwise the parse count is returned after listeners are
		// notified.
		if (windSpeed.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		
		int errorCount = 0;
		errorCount += windSpeed.parseValue(newValue);
		notifyWindSpeedChanged();
		
		return errorCount;
	}
	
	/* Sets the average wind speed */
	public synchronized int setWindSpeed(HecDouble newValue)
	{
		if (windSpeed.getValue().equals(newValue))
			return 0;
		
		int errorCount = 0;
		errorCount += windSpeed.setHecValue(newValue);
		notifyWindSpeedChanged();
		
		return errorCount;
	}

	/* Retrieves the dispersion coefficient option */
	public synchronized DispersionCoefficientOption getDispersionCoefficientOption()
	{
		return dispersionOption;
	}
	
	/* Sets the dispersion coefficient option */
	public synchronized void setDispersionCoefficientOption(DispersionCoefficientOption option)
	{
		// The same option returns without notifying.
		if (dispersionOption.equals(option))
			return;
		
		dispersionOption = option;
		notifyDispersionOptionChanged(dispersionOption);
	}
	
	/* Returns the fixed dispersion coefficient */
	public synchronized ParameterValue getDispersionCoefficient()
	{
		// Returns the stored object itself; the minimum and maximum getters do the same.
		return dispersionCoefficient;
	}
	
	/* Sets the fixed dispersion coefficient (batch reader) */
	public synchronized int setDispersionCoefficient(String newValue)
	{
		// Equal text returns 0; otherwise the parsed value is passed to listeners through the
		// notification.
		if (dispersionCoefficient.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		
		int errorCount = 0;
		errorCount += dispersionCoefficient.parseValue(newValue);
		notifyDispersionCoefficientChanged(dispersionCoefficient);
		
		return errorCount;
	}
	
	/* Sets the fixed dispersion coefficient */
	public synchronized int setDispersionCoefficient(HecDouble newValue)
	{
		if (dispersionCoefficient.getValue().equals(newValue))
			return 0;
		
		int errorCount = 0;
		errorCount += dispersionCoefficient.setHecValue(newValue);
		notifyDispersionCoefficientChanged(dispersionCoefficient);
		
		return errorCount;
	}
	
	/* Returns the minimum dispersion coefficient */
	public synchronized ParameterValue getMinimumDispersion()
	{
		return minimumDispersion;
	}
	
	/* Sets the minimum dispersion coefficient (batch reader) */
	public synchronized int setMinimumDispersion(String newValue)
	{
		// Same pattern as the fixed coefficient setter, for the lower clamp.
		if (minimumDispersion.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		
		int errorCount = 0;
		errorCount += minimumDispersion.parseValue(newValue);
		notifyMinimumDispersionChanged(minimumDispersion);
		
		return errorCount;
	}
	
	/* sets the minimum dispersion coefficient */
	public synchronized int setMinimumDispersion(HecDouble newValue)
	{
		if (minimumDispersion.getValue().equals(newValue))
			return 0;
		
		int errorCount = 0;
		errorCount += minimumDispersion.setHecValue(newValue);
		notifyMinimumDispersionChanged(minimumDispersion);
		
		return errorCount;
	}
	
	/* Returns the maximum dispersion coefficient */
	public synchronized ParameterValue getMaximumDispersion()
	{
		return maximumDispersion;
	}
	
	/* Sets the maximum dispersion coefficient (batch reader) */
	public synchronized int setMaximumDispersion(String newValue)
	{
		// Same pattern as the fixed coefficient setter, for the upper clamp.
		if (maximumDispersion.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		
		int errorCount = 0;
		errorCount += maximumDispersion.parseValue(newValue);
		notifyMaximumDispersionChanged(maximumDispersion);
		
		return errorCount;
	}
	
	/* sets the maximum dispersion coefficient */
	public synchronized int setMaximumDispersion(HecDouble newValue)
	{
		if (maximumDispersion.getValue().equals(newValue))
			return 0;
		
		int errorCount = 0;
		errorCount += maximumDispersion.setHecValue(newValue);
		notifyMaximumDispersionChanged(maximumDispersion);
		
		return errorCount;
	}
	
	/* Places the gages associated with the tool into a collection */
	@Override
	public void addTimeSeriesGages(DataCollection gages)
	{
		// Adds references for any non-empty gage names, whether or not the gage options are on.
		super.addTimeSeriesGages(gages);
		
		String id = getAirTemperatureGage();
		if (id != null && id.length() > 0)
		{
			gages.add(new PairedDataReference(gages, id, 
				TimeSeriesGageType.TEMPERATURE_GAGE));
		}
		
		id = getWindSpeedGage();
		if (id != null && id.length() > 0)
		{
			gages.add(new PairedDataReference(gages, id, 
				TimeSeriesGageType.WINDSPEED));
		}
	}
	
	/* Replaces an existing gage name with a different one */
	@Override
	public int lookupGage(String original, String replacement, 
		TimeSeriesGageType type)
	{
		// Adds to the base class count; only the gage kind matching the given type is checked, and
		// renaming goes through the setter so the watcher and listeners follow the new name.
		int lookups = super.lookupGage(original, replacement, type);
		
		if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
		{
			if (DataUtil.getNameComparator().equals(original, getAirTemperatureGage()))
			{
				setAirTemperatureGage(replacement);
				lookups++;
			}
		}
		else if (type.equals(TimeSeriesGageType.WINDSPEED))
		{
			if (DataUtil.getNameComparator().equals(original, getWindSpeedGage()))
			{
				setWindSpeedGage(replacement);
				lookups++;
			}
		}
		
		return lookups;
	}
	
	/* Clears a gage name that matches the removed gage */
	@Override
	public int lookupGage(String original, TimeSeriesGageType type)
	{
		// A matching name is cleared to empty through the setter, which also releases its gage
		// watcher.
		int lookups = super.lookupGage(original, type);
		
		if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
		{
			if (DataUtil.getNameComparator().equals(original, getAirTemperatureGage()))
			{
				setAirTemperatureGage("");
				lookups++;
			}
		}
		if (type.equals(TimeSeriesGageType.WINDSPEED))
		{
			if (DataUtil.getNameComparator().equals(original, getWindSpeedGage()))
			{
				setWindSpeedGage("");
				lookups++;
			}
		}
		
		return lookups;
	}
	
	// Listener notification
	private void notifyListenersPrepare()
	{
		// Marks the basin changed and sends onReset to every listener. Listeners are copied under
		// the lock so callbacks run without holding it, and any listener that is not a
		// NullWaterQualityAdapter is skipped through the ignored ClassCastException.
		getBasin().markChanged();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onReset();
			}
			catch (ClassCastException e) {}
		}
	}

	private void notifyUseAquaticChanged()
	{
		// Pattern shared by the notify methods below: a reset first, then one event carrying the
		// new setting.
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onBasinAquaticChanged(useBasinAquatic);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyUseChemicalChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onBasinChemicalChanged(useBasinChemical);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyUseInflowChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onInflowConcentrationChanged(useInflowConcentration);
			}
			catch (ClassCastException e) {}
		}
	}
	
	final void notifyAquaticPropertiesChanged()
	{
		// Unlike the other notifications, this one marks the basin changed without sending onReset
		// first.
		getBasin().markChanged();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).
					onAquaticProperties(getAquaticProperties());
			}
			catch (ClassCastException e) {}
		}
	}
	
	final void notifyChemicalPropertiesChanged()
	{
		// Chemical changes do send onReset first, unlike the aquatic properties notice above.
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).
					onChemicalProperties(getChemicalProperties());
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyNitriteChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// One new ParameterValue is built from the field and the same object is handed to every
		// listener.
		ParameterValue newValue = new ParameterValue(nitrite);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventA(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyNitrateChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern as the nitrite notice, delivered through onEventB.
		ParameterValue newValue = new ParameterValue(nitrate);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventB(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyAmmoniaChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventC.
		ParameterValue newValue = new ParameterValue(ammonia);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventC(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyOrganicNitrogenChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventD.
		ParameterValue newValue = new ParameterValue(organicNitrogen);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventD(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyInorganicPhosphorusChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventE.
		ParameterValue newValue = new ParameterValue(inorganicPhosphorus);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventE(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyOrganicPhosphorusChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventF.
		ParameterValue newValue = new ParameterValue(organicPhosphorus);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventF(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyCarbonBodChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventG2.
		ParameterValue newValue = new ParameterValue(carbonBod);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventG2(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyDissolvedOxygenChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventH2.
		ParameterValue newValue = new ParameterValue(dissolvedOxygen);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventH2(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyChlorophyllAChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventI2.
		ParameterValue newValue = new ParameterValue(chlorophyllA);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventI2(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyAirTemperatureChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventJ2.
		ParameterValue newValue = new ParameterValue(airTemperature);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventJ2(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyUseAirTemperatureGageChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).
					onUseAirTemperatureGage(useAirTemperatureGage);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyAirTemperatureGageChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			// The air temperature gage name goes out through onNameChanged, while the wind gage
			// name uses onGageNameChanged.
			try
			{
				((NullWaterQualityAdapter)li.next()).onNameChanged(airTemperatureGage);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyWindSpeedChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventK2.
		ParameterValue newValue = new ParameterValue(windSpeed);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onEventK2(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyUseWindSpeedGageChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).
					onUseWindSpeedGage(useWindSpeedGage);
			}
			catch (ClassCastException e) {}
		}
	}

	private void notifyWindSpeedGageChanged()
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).onGageNameChanged(windSpeedGage);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyDispersionOptionChanged(DispersionCoefficientOption option)
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).
					onDispersionOptionChanged(option);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyDispersionCoefficientChanged(ParameterValue coeff)
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Built from the argument, which the setters pass as the dispersion field itself.
		ParameterValue newValue = new ParameterValue(coeff);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).
					onEventL2(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyMinimumDispersionChanged(ParameterValue min)
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventM2.
		ParameterValue newValue = new ParameterValue(min);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).
					onEventM2(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
	
	private void notifyMaximumDispersionChanged(ParameterValue max)
	{
		notifyListenersPrepare();
		
		List listenerList;
		synchronized(listeners)
		{
			listenerList = new ArrayList(listeners);
		}
		
		// Same pattern, delivered through onEventN2.
		ParameterValue newValue = new ParameterValue(max);
		Iterator li = listenerList.iterator(); 
		while(li.hasNext())
		{
			try
			{
				((NullWaterQualityAdapter)li.next()).
					onEventN2(newValue);
			}
			catch (ClassCastException e) {}
		}
	}
}
