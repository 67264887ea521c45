package hms.model.basin.waterquality;

import hec.heclib.util.HecTime;

import hms.model.basin.routing.Section;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.ElementVector;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;

import nsm.NsmAquaticEnvironment;
import nsm.NsmAquaticSpecies;
import nsm.NsmChannelCell;
import nsm.NsmMetEnvironment;
import nsm.NsmSedimentEnvironment;

/**
 * This class represents the model's internal state for a single reach along
 * with some helper functions for advancing that state.
 */
public class ReachWaterQuality
{
	private NsmQuality model;
	private NsmChannelCell channelCell;
	private Section routing;
	private ElementVector sedimentInflow;
	private ElementVector sedimentStorage;
	Map speciesValues;
	ReachWaterQuality downstream;

	/**
	 * Class CTOR
	 *
	 * @param model NsmQuality
	 */
	protected ReachWaterQuality(NsmQuality model)
	{
		super();

		this.model = model;
		// The cell is built only here, so the setters, advance and routeSediment always act on the
		// same instance.
		channelCell = new NsmChannelCell();
		// Inflow and storage are built from the same channel element set. routeSediment adds them
		// element by element and relies on that shared layout.
		ElementSet elements = model.getReach().getSedimentParameters();
		sedimentInflow = new ElementVector(elements);
		sedimentStorage = new ElementVector(elements);
		speciesValues = new EnumMap(AquaticSpeciesType.class);
	}

	/**
	 * Return value of model
	 *
	 * @return NsmQuality
	 */
	private NsmQuality getModel()
	{
		return model;
	}

	/**
	 * Returns the sediment inflow element vector
	 *
	 * @return ElementVector
	 */
	private ElementVector getSedimentInflow()
	{
		return sedimentInflow;
	}

	/**
	 * Sets the sediment inflow element vector.
	 *
	 * @param value ElementVector
	 */
	protected void setSedimentInflow(ElementVector value)
	{
		// The field keeps its own vector. The argument is not stored; only its contents are taken
		// via copyFrom.
		sedimentInflow.copyFrom(value);
	}

	/**
	 * Returns the sediment storage element vector
	 *
	 * @return ElementVector
	 */
	private ElementVector getSedimentStorage()
	{
		return sedimentStorage;
	}

	/**
	 * Set the sediment storage element vector
	 *
	 * @param value ElementVector
	 */
	protected void setSedimentStorage(ElementVector value)
	{
		sedimentStorage.copyFrom(value);
	}

	/**
	 * Sets the cell flow.
	 *
	 * @param value double
	 */
	protected void setCellFlow(double value)
	{
		getChannelCell().a(value);
	}

	/**
	 * Sets the cell volume.
	 *
	 * @param value double
	 */
	protected void setCellVolume(double value)
	{
		getChannelCell().b(value);
	}

	/**
	 * Sets the cell value and the lower value in the routing.
	 *
	 * @param value double
	 */
	protected void setCellDepth(double value)
	{
		getChannelCell().c(value);
		// The cell and the routing's lower value get the same number. routeSediment reads depth
		// from the routing, so both must change together.
		getRouting().setLowerValue(value);
	}

	/**
	 * Return the channel cell value
	 *
	 * @return double
	 */
	protected double getCellValue()
	{
		return getChannelCell().c();
	}

	/**
	 * Return the nsmChannelCell value
	 *
	 * @return NsmChannelCell
	 */
	private NsmChannelCell getChannelCell()
	{
		return channelCell;
	}

	/**
	 * Get this reach's Section
	 *
	 * @return Section
	 */
	protected Section getRouting()
	{
		return routing;
	}

	/**
	 * Set this reach's routing up
	 *
	 * @param value Section
	 */
	protected void setRouting(Section value)
	{
		routing = value;
	}

	/**
	 * Set the species amount
	 *
	 * @param type AquaticSpeciesType
	 * @param value double
	 */
	protected void setSpeciesValue(AquaticSpeciesType type, double value)
	{
		getChannelCell().a(type, value);
		// Routing slots are indexed by enum ordinal, so the order of AquaticSpeciesType fixes
		// which slot each species uses.
		getRouting().setValue(type.ordinal(), value);
	}

	/**
	 * Set the species amount
	 *
	 * @param type AquaticSpeciesType
	 * @param value double
	 */
	protected void setSpeciesAmount(AquaticSpeciesType type, double value)
	{
		getChannelCell().b(type, value);
	}

	/**
	 * Put the species value
	 *
	 * @param type AquaticSpeciesType
	 * @param value double
	 */
	private void putSpeciesValue(AquaticSpeciesType type, double value)
	{
		speciesValues.put(type, Double.valueOf(value));
	}

	/**
	 * Get species value
	 *
	 * @param type AquaticSpeciesType
	 * @return double
	 */
	protected double getSpeciesValue(AquaticSpeciesType type)
	{
		// Only types stored by routeSediment have an entry. Any other lookup unboxes null and
		// throws.
		return ((Double) speciesValues.get(type)).doubleValue();
	}

	/**
	 * Get The upstream load based on AquaticSpeciesType index value
	 *
	 * @param type AquaticSpeciesType
	 * @return double
	 */
	private double getUpstreamLoad(AquaticSpeciesType type)
	{
		int index = type.ordinal();

		// Each exchange counts once, on one side, decided by its sign. Example: upstream 5,
		// upstream table -2 and second table 3 give 5 + 2 + 3 = 10.
		double result = getRouting().getUpstreamValue(index);

		double value = getRouting().getUpstreamTableValue(index);
		if (value < 0.0D)
		{
			result -= value;
		}

		value = getRouting().getTableSecondValue(index);
		if (value > 0.0D)
		{
			result += value;
		}

		return result;
	}

	/**
	 * Get the downstream load based on AquaticSpeciesType index value
	 *
	 * @param type AquaticSpeciesType
	 * @return double
	 */
	private double getDownstreamLoad(AquaticSpeciesType type)
	{
		int index = type.ordinal();

		// Mirror of getUpstreamLoad. Example: table 4, upstream table 2 and second table -1 give 4
		// + 2 + 1 = 7. A zero exchange counts on neither side.
		double result = getRouting().getTableValue(index);

		double value = getRouting().getUpstreamTableValue(index);
		if (value > 0.0D)
		{
			result += value;
		}

		value = getRouting().getTableSecondValue(index);
		if (value < 0.0D)
		{
			result -= value;
		}

		return result;
	}

	/**
	 * Returns this models NsmAquaticEnvironment object
	 *
	 * @return NsmAquaticEnvironment
	 */
	private NsmAquaticEnvironment getAquaticEnvironment()
	{
		return getModel().getAquaticEnvironment();
	}

	/**
	 * Sets the downstream ReachWaterQuality
	 *
	 * @param value ReachWaterQuality
	 */
	protected void setDownstream(ReachWaterQuality value)
	{
		downstream = value;
	}

	/**
	 * Returns the downstream ReachWaterQuality
	 *
	 * @return ReachWaterQuality
	 */
	protected ReachWaterQuality getDownstream()
	{
		return downstream;
	}

	/**
	 * Converts the species concentrations to amounts and advances the channel
	 * cell with the meteorological conditions of the time step.
	 *
	 * @param elapsedSeconds double
	 * @param s HecTime
	 * @param e HecTime
	 * @return int
	 */
	public int advance(double elapsedSeconds, HecTime s, HecTime e)
	{
		int result = 0;

		NsmChannelCell cell = getChannelCell();

		double depth = cell.c();

		Section r = getRouting();

		//
		// Convert species concentrations to amounts

		EnumSet set = EnumSet.allOf(AquaticSpeciesType.class);
		Iterator it = set.iterator();

		Map map = new EnumMap(AquaticSpeciesType.class);

		while (it.hasNext())
		{
			AquaticSpeciesType type = (AquaticSpeciesType) it.next();

			double concentration = cell.d(type);
			// Example: concentration 2.0 at depth 1.5 gives amount 3.0.
			double amount = concentration * depth;

			cell.b(type, amount);
			map.put(type, Double.valueOf(amount));

			int index = type.ordinal();
			// The routing keeps the concentration, not the amount.
			r.setValue(index, concentration);
		}

		NsmQuality model = getModel();
		NsmMetEnvironment metEnv = model.getMetEnvironment();

		double temp = model.interpolateAirTemperature(s, e);
		double wind = model.interpolateWindSpeed(s, e);

		// Seconds to days: 3600 s gives 0.0416667.
		metEnv.a(elapsedSeconds / 86400.0D);
		metEnv.b(temp);
		metEnv.c(wind);

		// The met environment must be filled before the cell advances with it.
		cell.a(metEnv, getAquaticEnvironment());

		return result;
	}

	/**
	 * Applies the sediment inflow and storage to the channel cell and updates
	 * the species amounts and concentrations for the time step.
	 *
	 * @param elapsedSeconds double
	 */
	public void routeSediment(double elapsedSeconds)
	{
		NsmQuality nm = getModel();

		Section r = getRouting();

		ElementVector vector1 = getSedimentStorage();

		ElementVector sedvec = new ElementVector(getSedimentInflow());
		sedvec.add(vector1);

		// Kept equal to the cell's value by setCellDepth. It must be nonzero, or the divisions
		// below give infinite or NaN values.
		double depth = r.getLowerValue();

		NsmSedimentEnvironment sEnv = nm.getSedimentEnvironment();

		int count = sedvec.getCount();
		for (int i = 0; i < count; ++i)
		{
			double value = sedvec.getValue(i);
			// Example: 0.002 at depth 2 gives 0.002 * 1000000 / 2 = 1000.
			value *= 1000000.0D;
			value /= depth;
			sEnv.a(i, value);
		}

		NsmChannelCell cell = getChannelCell();

		cell.a(0);

		// sEnv is filled for every element above before this call uses it.
		cell.a(nm.getNutrientProperties(), sEnv);

		//
		// Update species values
		//
		EnumSet set = EnumSet.allOf(AquaticSpeciesType.class);
		Iterator it = set.iterator();

		while (it.hasNext())
		{
			AquaticSpeciesType type = (AquaticSpeciesType) it.next();

			double amount = cell.d(type);
			amount *= depth;

			NsmAquaticSpecies species = cell.a(type);
			double fraction = species.b();

			double upstreamLoad = getUpstreamLoad(type);
			double downstreamLoad = getDownstreamLoad(type);

			if (fraction < 1.0D)
			{
				downstreamLoad *= fraction;

				for (int i = 0; i < count; ++i)
				{
					double value = sedvec.getValue(i);

					// Elements with no combined sediment are skipped, which avoids dividing by
					// zero. Example: storage 3 of combined 4 adds 0.75 of that element's term.
					if (value > 0.0D)
					{
						value = vector1.getValue(i) / value * species.a(i) *
							amount;
						downstreamLoad += value;
					}
				}
			}

			double strategyLoss = downstreamLoad / (r.getTableFirstTotal() *
				r.getTableSecondTotal() * elapsedSeconds);

			double change = (upstreamLoad - downstreamLoad) +
				(cell.b(type) * elapsedSeconds);
			// Clamped at zero, so an outflow larger than the amount held never leaves a negative
			// amount.
			amount = Math.max(0.0D, cell.c(type) + change);

			cell.b(type, amount);

			// Turned back into a concentration before it goes to the cell, the routing and
			// speciesValues.
			amount /= depth;

			cell.a(type, amount);
			r.setValue(type.ordinal(), amount);
			putSpeciesValue(type, amount);
		}
	}
}
