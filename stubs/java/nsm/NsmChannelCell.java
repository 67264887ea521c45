// Stands in for a channel cell of the nutrient simulation module (plain stand-in, no reactions).
package nsm;

import hms.model.basin.waterquality.AquaticSpeciesType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the flow, volume and depth of a channel cell and, per species, its concentration, its
 * amount and its rate of change. The stand-in computes no kinetics: every rate of change is zero
 * and every species stays dissolved, so the species are carried as conservative substances.
 */
public class NsmChannelCell
{
	private double flow;
	private double volume;
	private double depth;
	private final Map<AquaticSpeciesType, double[]> species =
		new EnumMap<AquaticSpeciesType, double[]>(AquaticSpeciesType.class);
	private final Map<AquaticSpeciesType, NsmAquaticSpecies> properties =
		new EnumMap<AquaticSpeciesType, NsmAquaticSpecies>(AquaticSpeciesType.class);

	public NsmChannelCell()
	{
		for (AquaticSpeciesType type : AquaticSpeciesType.values())
		{
			// concentration, amount, rate of change
			species.put(type, new double[3]);
			properties.put(type, new NsmAquaticSpecies());
		}
	}

	/** Frees the cells of a run; the stand-in keeps no shared cells. */
	public static void releaseCells()
	{
	}

	/** Clears the cells for a new run; the stand-in keeps no shared cells. */
	public static void resetCells()
	{
	}

	/** Sets the flow through the cell. */
	public void a(double value)
	{
		flow = value;
	}

	/** Sets the cell volume. */
	public void b(double value)
	{
		volume = value;
	}

	/** Sets the cell depth. */
	public void c(double value)
	{
		depth = value;
	}

	/** Returns the cell depth. */
	public double c()
	{
		return depth;
	}

	/** Sets the concentration of a species. */
	public void a(AquaticSpeciesType type, double value)
	{
		species.get(type)[0] = value;
	}

	/** Returns the concentration of a species. */
	public double d(AquaticSpeciesType type)
	{
		return species.get(type)[0];
	}

	/** Sets the amount of a species. */
	public void b(AquaticSpeciesType type, double value)
	{
		species.get(type)[1] = value;
	}

	/** Returns the amount of a species. */
	public double c(AquaticSpeciesType type)
	{
		return species.get(type)[1];
	}

	/** Returns the rate of change of a species from its reactions. */
	public double b(AquaticSpeciesType type)
	{
		return species.get(type)[2];
	}

	/** Returns the sediment properties of a species. */
	public NsmAquaticSpecies a(AquaticSpeciesType type)
	{
		return properties.get(type);
	}

	/** Selects the layer the next sediment exchange works on; the stand-in has one layer. */
	public void a(int layer)
	{
	}

	/** Computes each species' rate of change for the step: none in the stand-in. */
	public void a(NsmMetEnvironment met, NsmAquaticEnvironment aquatic)
	{
		for (double[] values : species.values())
		{
			values[2] = 0.0;
		}
	}

	/** Computes how each species shares out among the sediment elements: all stays dissolved. */
	public void a(NsmNutrientProperties nutrients, NsmSedimentEnvironment sediment)
	{
		for (NsmAquaticSpecies value : properties.values())
		{
			value.setSediment(sediment.getCount());
		}
	}
}
