/*
 * Holds the identity of one computed time series for the results views: its compute type, four
 * naming strings and its TimeSeriesType, along with flags for selection and expiry. Display text
 * comes from the TimeSeriesType, with the modifier appended if asked. getSeriesCategory sorts the
 * type into one of 27 graph groups, numbered 0 to 26, and toGroupIndex turns a group into a
 * group-vector index. matches decides whether two instances name the same series from the compute
 * type, the four strings and the type, ignoring the flags. getDataFlavor builds a flavor whose
 * MIME type moves objects by reference within the same JVM.
 */
package hms.gui.results;

import hms.Messages;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeModifierEnum;
import hms.model.project.ComputeType;

import java.awt.datatransfer.DataFlavor;

/**
 * Equality between instances is only tested through matches. equals and hashCode keep Object's
 * identity behaviour, so hash-based collections treat every instance as distinct.
 */
public class DataDisplayInfo
{
	/**
	 * Compared first in matches through its getter. A null value here makes matches throw, because
	 * equals is called on it.
	 */
	private ComputeType computeType;
	/**
	 * This field and description, units and source are each compared with equals in matches, so
	 * none of the four may be null in the instance on which matches is called.
	 */
	private String name;
	private String description;
	private String units;
	private String source;
	/**
	 * Feeds the display string, the series category and getSeriesType. Each of these dereferences
	 * it without a check, so it must be non-null before they run.
	 */
	private TimeSeriesType timeSeriesType;
	/**
	 * Starts false from the constructor and changes only through setSelected. It plays no part in
	 * matches.
	 */
	private boolean selected;
	private boolean visible;
	/**
	 * Not assigned in the constructor, so it starts at Java's default of false until setExpired is
	 * called.
	 */
	private boolean expired;

	//*********************************************************/
	// Constructor
	//********************************************************/
	public DataDisplayInfo(ComputeType computeType, String name, String description, String units, String source, TimeSeriesType timeSeriesType)
	{
		// All six values are stored as passed, with no null checks. matches, buildDisplayString
		// and getDisplayGroup later call methods on them directly.
		this.computeType = computeType;
		this.name        = name;
		this.description = description;
		this.units       = units;
		this.source      = source;
		this.timeSeriesType = timeSeriesType;

		// A new instance starts unselected. Because the flags are outside matches, two instances
		// can match while their flags differ.
		this.selected = false;
		this.visible = false;
	}

	//********************************************************/
	// Setters
	//********************************************************/
	public void setComputeType(ComputeType computeType)
	{
		// Changing the compute type after construction changes the result of matches against other
		// instances.
		this.computeType = computeType;
	}

	public ComputeType getComputeType()
	{
		return computeType;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * The same field backs getComputeName, so a rename shows there too and affects matches.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	//********************************************************/
	// Getters
	//********************************************************/
	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public String getUnits()
	{
		return units;
	}

	public String getSource()
	{
		return source;
	}

	public TimeSeriesType getTimeSeriesType()
	{
		return timeSeriesType;
	}

	// The constructor's name, description, units and source hold the compute, forecast,
	// depth-area and element names of the series; these read them under those names.
	public String getComputeName()
	{
		return name;
	}

	public String getForecastName()
	{
		return description;
	}

	public String getDepthAreaName()
	{
		return units;
	}

	public String getElementName()
	{
		return source;
	}

	/** The series type in the text form of TimeSeriesType.toString. */
	public String getSeriesType()
	{
		return timeSeriesType.toString();
	}

	public String getTimeSeriesName()
	{
		// Same text as getDisplayString, so the modifier is never part of it.
		return getDisplayString();
	}

	/** Marks the results of this series as older than the last change of their inputs. */
	public void setExpired(boolean expired)
	{
		this.expired = expired;
	}

	public boolean isExpired()
	{
		return expired;
	}

	/** The display group of the series: its category, see getSeriesCategory. */
	public int getDisplayGroup()
	{
		// Returns -1 for a type outside every category; run the result through toGroupIndex before
		// indexing a group vector. Example: a STAGE series yields 1, and toGroupIndex keeps it as
		// index 1.
		return getSeriesCategory(timeSeriesType);
	}

	/**
	 * The index of a display group in the list of 27 group vectors of a graph, or -1 for a group
	 * that has no viewport.
	 */
	public static int toGroupIndex(int group)
	{
		// Values 0 through 26 pass through unchanged and anything else maps to -1. For example, 26
		// gives 26, 27 gives -1, and the -1 of an uncategorised type stays -1.
		return (group >= 0 && group < 27) ? group : -1;
	}

	//********************************************************/
	// Utilities
	//********************************************************/
	public String getDisplayString()
	{
		// Passes false, so the text is always the bare type display string, whatever the modifier
		// is.
		return buildDisplayString(false);
	}

	/**
	 * Starts from the type's display string. Only when includeModifier is true and the modifier is
	 * anything but UNMODIFIED does it append a space and the modifier's display string. For a type
	 * showing "A" with a modifier showing "B", true gives "A B" and false gives "A".
	 */
	public String buildDisplayString(boolean includeModifier)
	{
		// Assign default string
		String displayString = timeSeriesType.displayString();

		// Add modified string
		if(includeModifier && !timeSeriesType.getModifierEnum().equals(TimeSeriesTypeModifierEnum.UNMODIFIED))
		{
			// concat returns a new String, so the reassignment is what keeps the appended text.
			displayString = displayString.concat(" " + timeSeriesType.getModifierEnum().displayString());
		}

		// Return string
		return displayString;
	}

	/**
	 * True only when all six identifying values are equal by equals, checked in declaration order
	 * with short-circuiting. computeType is read through the getter; the other fields are read
	 * straight from the argument's private fields, which Java allows inside the same class. A null
	 * argument, or a null field in this instance, throws NullPointerException. A null field
	 * present only in the argument just makes the result false.
	 */
	public boolean matches(DataDisplayInfo inputDisplayInfo)
	{
		//Comparing entire DisplayInfo Classes as all values are important
		if(this.computeType.equals(inputDisplayInfo.getComputeType()) &&
				this.name.equals(inputDisplayInfo.name) &&
				this.description.equals(inputDisplayInfo.description) &&
				this.units.equals(inputDisplayInfo.units) &&
				this.source.equals(inputDisplayInfo.source) &&
				this.timeSeriesType.equals(inputDisplayInfo.timeSeriesType))
		{
			//All of it matched, return true
			return true;
		}
		else
		{
			//Nope, something was different return false!
			return false;
		}
	}

	/**
	 * Each call builds a new DataFlavor, so flavors from separate calls are distinct objects.
	 * Compare them with DataFlavor.equals, which looks at MIME type and representation class,
	 * rather than with ==.
	 */
	public static DataFlavor getDataFlavor()
	{
		// The JVM-local object-reference MIME type, with its class parameter set to this class's
		// fully qualified name, lets a transfer hand over the DataDisplayInfo instance itself
		// rather than a serialized copy.
		String jvmLocalObject = "application/x-java-jvm-local-objectref;class=" + DataDisplayInfo.class.getName();
		DataFlavor dataDisplayInfoFlavor = null;

		try
		{
			// The DataFlavor constructor loads the class named in the class parameter and throws
			// ClassNotFoundException if that class cannot be loaded.
			dataDisplayInfoFlavor = new DataFlavor(jvmLocalObject);
		}
		catch (ClassNotFoundException e)
		{

			System.out.println("Could Not Create DataDisplayInfo Data Flavor");
		}

		// Null here means construction failed; only a line on standard output records it, and the
		// caller receives no flavor.
		return dataDisplayInfoFlavor;
	}

	/**
	 * Walks one if-else chain, and the first test that holds sets the category, so a type that
	 * could satisfy several tests gets the earliest. Most tests compare getTypeEnum with a single
	 * constant. Seven tests instead compare the display string, ignoring case, with text from
	 * Messages. Twelve test whether it starts with a sediment enum's default display string.
	 * Anything unmatched returns -1. The argument must be non-null.
	 */
	public static int getSeriesCategory(TimeSeriesType tst)
	{
		// Assign default
		int seriesCategory = -1;

		// Runoffs
		if(tst.getTypeEnum().equals(TimeSeriesTypeEnum.OUTFLOW))
		{
			seriesCategory = 0;

		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.OBSERVED_FLOW))
		{
			// Observed flow leaves the simulated flows' group 0 and takes the last group, 26.
			seriesCategory = 26;

		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.COMBINED_INFLOW))
		{
			seriesCategory = 0;

		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.DIRECT_RUNOFF))
		{
			seriesCategory = 0;

		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.AUXILIARY_FLOW))
		{
			seriesCategory = 0;

		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.BASEFLOW))
		{
			seriesCategory = 0;

		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.LOCAL_FLOW))
		{
			seriesCategory = 0;

		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SIMULATED_LOCAL_FLOW))
		{
			seriesCategory = 0;

		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SIMULATED_FLOW))
		{
			seriesCategory = 0;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.DIVERTED_FLOW))
		{
			seriesCategory = 0;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.RESIDUAL_FLOW))
		{
			seriesCategory = 0;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.CHANNEL_LOSS))
		{
			seriesCategory = 0;
		}
		else if (tst.displayString().equalsIgnoreCase(Messages.getString("PE3_D_Spillway")))
		{
			// These seven tests run only after every flow enum test above has failed. They match
			// on the text Messages returns for their keys, so changing that text changes which
			// series land here. Each one places the series in group 0 with the flows.
			seriesCategory = 0;
		}
		else if (tst.displayString().equalsIgnoreCase(Messages.getString("PE3_D_Outlet")))
		{
			seriesCategory = 0;
		}

		else if (tst.displayString().equalsIgnoreCase(Messages.getString("PE3_D_OverTop")))
		{
			seriesCategory = 0;
		}
		else if (tst.displayString().equalsIgnoreCase(Messages.getString("PE3_D_Pump")))
		{
			seriesCategory = 0;
		}
		else if (tst.displayString().equalsIgnoreCase(Messages.getString("PE3_D_Breach")))
		{
			seriesCategory = 0;
		}
		else if (tst.displayString().equalsIgnoreCase(Messages.getString("PE3_D_Release")))
		{
			seriesCategory = 0;
		}
		else if (tst.displayString().equalsIgnoreCase(Messages.getString("PE3_D_DamSeepage")))
		{
			seriesCategory = 0;
		}

		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.FLOW_VELOCITY))
		{
			// Velocity gets its own group, 18, apart from flow in 0 and stage in 1.
			seriesCategory = 18;

		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.STAGE))
		{
			// Seven stage variants share group 1: plain, simulated, tailwater, channel, observed,
			// residual and auxiliary tailwater.
			seriesCategory = 1;

		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.STAGE_SIM))
		{
			seriesCategory = 1;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.TAILWATER_STAGE))
		{
			seriesCategory = 1;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.CHANNEL_STAGE))
		{
			seriesCategory = 1;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.OBSERVED_STAGE))
		{
			seriesCategory = 1;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.RESIDUAL_STAGE))
		{
			seriesCategory = 1;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.AUX_TAILWATER_STAGE))
		{
			seriesCategory = 1;
		}

		// Precipitation
		else if(tst.getTypeEnum().equals(TimeSeriesTypeEnum.INCREMENTAL_PRECIP))
		{
			// These four incremental series share group 2, while their cumulative forms below go
			// to group 17, so incremental values and running totals end up in separate groups.
			seriesCategory = 2;

		}
		else if(tst.getTypeEnum().equals(TimeSeriesTypeEnum.PRECIP_EXCESS))
		{
			seriesCategory = 2;
		}
		else if(tst.getTypeEnum().equals(TimeSeriesTypeEnum.PRECIP_LOSS))
		{
			seriesCategory = 2;
		}
		else if(tst.getTypeEnum().equals(TimeSeriesTypeEnum.LWASS))
		{
			seriesCategory = 2;
		}

		// Cumulative
		else if(tst.getTypeEnum().equals(TimeSeriesTypeEnum.CUMULATIVE_PRECIP))
		{
			seriesCategory = 17;
		}
		else if(tst.getTypeEnum().equals(TimeSeriesTypeEnum.CUMULATIVE_EXCESS))
		{
			seriesCategory = 17;
		}
		else if(tst.getTypeEnum().equals(TimeSeriesTypeEnum.CUMULATIVE_LOSS))
		{
			seriesCategory = 17;
		}
		else if(tst.getTypeEnum().equals(TimeSeriesTypeEnum.CUMULATIVE_LWASS))
		{
			seriesCategory = 17;
		}

		//Storage
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.STORAGE))
		{
			// Reservoir evaporation shares group 3 with storage instead of joining the
			// evapotranspiration group 7.
			seriesCategory = 3;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.RESERVOIR_EVAPORATION))
		{
			seriesCategory = 3;
		}

		// Area
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.RESERVOIR_AREA))
		{
			// Area takes group 4 alone. Elevation takes group 5, which the observed and residual
			// elevations also join.
			seriesCategory = 4;
		}

		// Elevation
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.RESERVOIR_ELEVATION))
		{
			seriesCategory = 5;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION))
		{
			seriesCategory = 5;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.RESIDUAL_RESERVOIR_ELEVATION))
		{
			seriesCategory = 5;
		}

		// Deficit Loss
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.MOISTURE_DEFICIT))
		{
			// Moisture deficit and deficit recovery share group 6.
			seriesCategory = 6;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.DEFICIT_RECOVERY))
		{
			seriesCategory = 6;
		}

		// ET
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.POTENTIAL_ET))
		{
			seriesCategory = 7;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.CANOPY_ET))
		{
			seriesCategory = 7;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SURFACE_ET))
		{
			seriesCategory = 7;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SOIL_ET))
		{
			seriesCategory = 7;
		}

		// Excess
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.CANOPY_EXCESS))
		{
			// Canopy excess, infiltration and soil percolation share group 8, separate from the
			// groundwater percolation group 10 further down.
			seriesCategory = 8;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.INFILTRATION))
		{
			seriesCategory = 8;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SOIL_PERCOLATION))
		{
			seriesCategory = 8;
		}

		//  Storage
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.CANOPY_STORAGE))
		{
			// Group 9 gathers canopy, surface, soil and both groundwater-layer storages, distinct
			// from the reservoir storage group 3 above.
			seriesCategory = 9;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SURFACE_STORAGE))
		{
			seriesCategory = 9;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SOIL_STORAGE))
		{
			seriesCategory = 9;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.GW1_STORAGE))
		{
			seriesCategory = 9;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.GW2_STORAGE))
		{
			seriesCategory = 9;
		}

		//  Percolation
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.GW1_PERCOLATION))
		{
			// Percolation into the two groundwater layers shares group 10; their releases share
			// group 11.
			seriesCategory = 10;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.GW2_PERCOLATION))
		{
			seriesCategory = 10;
		}

		//  Release
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.GW1_RELEASE))
		{
			seriesCategory = 11;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.GW2_RELEASE))
		{
			seriesCategory = 11;
		}

		//  Temperature
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.TEMPERATURE))
		{
			// COLD_CONTENT_ATI sits in the temperature group 12, whereas COLD_CONTENT goes to the
			// snow group 13 below.
			seriesCategory = 12;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.AIR_TEMPERATURE))
		{
			seriesCategory = 12;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.COLD_CONTENT_ATI))
		{
			seriesCategory = 12;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_PACK_TEMPERATURE))
		{
			seriesCategory = 12;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_SURFACE_TEMPERATURE))
		{
			seriesCategory = 12;
		}

		// Snow
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SWE))
		{
			// Snow water equivalent, its observed and residual forms, cold content, liquid water
			// and condensation all share group 13.
			seriesCategory = 13;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.OBSERVED_SWE))
		{
			seriesCategory = 13;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.RESIDUAL_SWE))
		{
			seriesCategory = 13;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.COLD_CONTENT))
		{
			seriesCategory = 13;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_LIQUID_WATER))
		{
			seriesCategory = 13;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_PACK_CONDENSATION))
		{
			seriesCategory = 13;
		}

		// Fraction / Albedo
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SOIL_SATURATION_FRACTION))
		{
			// Soil saturation fraction joins the snow albedo and fraction series in group 14.
			seriesCategory = 14;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_ALBEDO))
		{
			seriesCategory = 14;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_EFFECTIVE_ALBEDO))
		{
			seriesCategory = 14;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_LIQUID_FRACTION))
		{
			seriesCategory = 14;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_PACK_SATURATION_FRACTION))
		{
			seriesCategory = 14;
		}

		// Radiation
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.NET_RADIATION))
		{
			// Radiation terms and the snow heat fluxes share group 19.
			seriesCategory = 19;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.LONG_WAVE_RADIATION))
		{
			seriesCategory = 19;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SHORT_WAVE_RADIATION))
		{
			seriesCategory = 19;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_LATENT_HEAT_FLUX))
		{
			seriesCategory = 19;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_MELT_HEAT_FLUX))
		{
			seriesCategory = 19;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_NET_SHORT_WAVE))
		{
			seriesCategory = 19;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_SENSIBLE_HEAT_FLUX))
		{
			seriesCategory = 19;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_EMITTED_LONG_WAVE))
		{
			seriesCategory = 19;
		}

		// Energy
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_PACK_ENERGY))
		{
			// Energy, porosity, density and depth each form a group of one member: 20, 21, 22 and
			// 25.
			seriesCategory = 20;
		}

		// Porosity
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_PACK_POROSITY))
		{
			seriesCategory = 21;
		}

		// Density
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_DENSITY))
		{
			seriesCategory = 22;
		}

		// Melt Rate
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.MELT_RATE_ATI))
		{
			// The two melt rates are kept apart: MELT_RATE_ATI gives 23 and SNOW_MELT_RATE gives
			// 24.
			seriesCategory = 23;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_MELT_RATE))
		{
			seriesCategory = 24;
		}

		// Depth
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SNOW_DEPTH))
		{
			seriesCategory = 25;
		}

		// Water Quality
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_NO2))
		{
			// Group 15 takes 45 water-quality enums, nine constituents in each of five variants
			// (plain, combined, pool, diverted, auxiliary), plus SEDIMENT_CONCENTRATION at the
			// end.
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_NO3))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_NH4))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_ORGANIC_NITROGEN))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_ORGANIC_PHOSPHORUS))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_INORGANIC_PHOSPHORUS))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_CHLOROPHYLL_A))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_CBOD))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_DISSOLVED_OXYGEN))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_COMBINED_NO2))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_COMBINED_NO3))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_COMBINED_NH4))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_COMBINED_ORGANIC_NITROGEN))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_COMBINED_ORGANIC_PHOSPHORUS))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_COMBINED_INORGANIC_PHOSPHORUS))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_COMBINED_CHLOROPHYLL_A))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_COMBINED_CBOD))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_COMBINED_DISSOLVED_OXYGEN))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_POOL_NO2))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_POOL_NO3))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_POOL_NH4))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_POOL_ORGANIC_NITROGEN))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_POOL_ORGANIC_PHOSPHORUS))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_POOL_INORGANIC_PHOSPHORUS))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_POOL_CHLOROPHYLL_A))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_POOL_CBOD))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_POOL_DISSOLVED_OXYGEN))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_DIVERTED_NO2))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_DIVERTED_NO3))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_DIVERTED_NH4))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_DIVERTED_ORGANIC_NITROGEN))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_DIVERTED_ORGANIC_PHOSPHORUS))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_DIVERTED_INORGANIC_PHOSPHORUS))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_DIVERTED_CHLOROPHYLL_A))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_DIVERTED_CBOD))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_DIVERTED_DISSOLVED_OXYGEN))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_AUXILIARY_NO2))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_AUXILIARY_NO3))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_AUXILIARY_NH4))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_AUXILIARY_ORGANIC_NITROGEN))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_AUXILIARY_ORGANIC_PHOSPHORUS))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_AUXILIARY_INORGANIC_PHOSPHORUS))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_AUXILIARY_CHLOROPHYLL_A))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_AUXILIARY_CBOD))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.WQ_AUXILIARY_DISSOLVED_OXYGEN))
		{
			seriesCategory = 15;
		}
		else if (tst.getTypeEnum().equals(TimeSeriesTypeEnum.SEDIMENT_CONCENTRATION))
		{
			// SEDIMENT_CONCENTRATION is matched by its enum here and joins group 15, ahead of the
			// sediment prefix tests below.
			seriesCategory = 15;
		}

		// Sediment
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.SEDIMENT_LOAD.defaultDisplayString()))
		{
			// From here on, matching uses the start of the display string, so a series whose text
			// begins with a sediment enum's default display string and goes on with further words
			// still lands in group 16.
			seriesCategory = 16;
		}
		
		// Sediment
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.COMBINED_SEDIMENT.defaultDisplayString()))
		{
			seriesCategory = 16;
		}
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.BOTTOM_SEDIMENT.defaultDisplayString()))
		{
			seriesCategory = 16;
		}
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.DIVERTED_SEDIMENT.defaultDisplayString()))
		{
			seriesCategory = 16;
		}
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.RETAINED_SEDIMENT.defaultDisplayString()))
		{
			seriesCategory = 16;
		}
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.AUXILIARY_SEDIMENT.defaultDisplayString()))
		{
			seriesCategory = 16;
		}
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.ACTIVE_BED_SEDIMENT.defaultDisplayString()))
		{
			seriesCategory = 16;
		}
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.INACTIVE_BED_SEDIMENT.defaultDisplayString()))
		{
			seriesCategory = 16;
		}
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.TOTAL_BED_SEDIMENT.defaultDisplayString()))
		{
			seriesCategory = 16;
		}
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.SUSPENDED_SEDIMENT.defaultDisplayString()))
		{
			seriesCategory = 16;
		}
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.OBSERVED_SEDIMENT.defaultDisplayString()))
		{
			seriesCategory = 16;
		}
		else if (tst.displayString().startsWith(TimeSeriesTypeEnum.RESIDUAL_SEDIMENT.defaultDisplayString()))
		{
			// This is the final test. A type still unmatched here leaves seriesCategory at its
			// starting -1, which toGroupIndex also maps to -1.
			seriesCategory = 16;
		}

		// Return
		return seriesCategory;
	}
}
