// Stands in for a channel cell of the nutrient simulation module (first-order kinetics of our own).
package nsm;

import hms.ParameterValue;
import hms.model.basin.waterquality.AquaticProperties;
import hms.model.basin.waterquality.AquaticSpeciesType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the flow, volume and depth of a channel cell and, per species, its concentration, its
 * amount and its rate of change. The rates of change come from first-order kinetics on the basin's
 * aquatic properties; with sediment, each species is shared out by linear sorption onto the
 * cohesive elements (its sorption coefficient from the basin's chemical properties).
 */
public class NsmChannelCell
{
	private double flow;
	private double volume;
	private double depth;
	private double days;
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

	/** Returns the cell volume, which the amounts are over. */
	public double c()
	{
		return volume;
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

	/**
	 * Computes each species' rate of change for the step, in amount a second (the amount is the
	 * concentration times c()), from the aquatic properties, each rate taken per day and corrected
	 * to the water temperature T by theta^(T-20): organic nitrogen hydrolyses to ammonium (beta 3)
	 * and settles (sigma 4), ammonium oxidizes to nitrite (beta 1) and nitrite to nitrate (beta 2),
	 * organic phosphorus decays to inorganic phosphorus (beta 4) and settles (sigma 5), CBOD decays
	 * (K1) and settles (K3), algae (chlorophyll a over alpha 0) grow at mu limited by nitrogen and
	 * phosphorus (Michaelis-Menten; no light is handed in), take up nitrogen (alpha 1, from ammonium
	 * by the ammonia preference) and phosphorus (alpha 2), respire (rho) to organic nitrogen and
	 * phosphorus and settle (sigma 1), and dissolved oxygen is reaerated toward saturation (K2),
	 * made and used by algae (alpha 3, alpha 4) and used by CBOD decay, nitrification (alpha 5,
	 * alpha 6) and the bed (K4). The bed sources (sigma 3 nitrogen, sigma 2 phosphorus) and K4 are
	 * in g/m2/day over the depth. A first-order loss is the step's mean of the exact decay.
	 */
	public void a(NsmMetEnvironment met, NsmAquaticEnvironment aquatic)
	{
		AquaticProperties p = aquatic.properties;
		double t = temperature(met);
		days = met.stepDays;
		double orgN = at(AquaticSpeciesType.ORGANIC_NITROGEN), nh4 = at(AquaticSpeciesType.NH4);
		double no2 = at(AquaticSpeciesType.NO2), no3 = at(AquaticSpeciesType.NO3);
		double orgP = at(AquaticSpeciesType.ORGANIC_PHOSPHORUS);
		double inP = at(AquaticSpeciesType.INORGANIC_PHOSPHORUS);
		double bod = at(AquaticSpeciesType.CBOD), oxygen = at(AquaticSpeciesType.DISSOLVED_OXYGEN);
		double chlorophyll = value(p.getAlpha0());
		double algae = chlorophyll > 0.0 ? at(AquaticSpeciesType.CHLOROPHYLL_A) / chlorophyll : 0.0;
		double depth = depth() > 0.0 ? depth() : Double.POSITIVE_INFINITY;

		double hydrolysis = rate(p.getBeta3(), p.getBetaTemperatureCorrect3(), t);
		double nSettling = rate(p.getSigma4(), p.getSigmaTemperatureCorrect4(), t);
		double nitrite = rate(p.getBeta1(), p.getBetaTemperatureCorrect1(), t);
		double nitrate = rate(p.getBeta2(), p.getBetaTemperatureCorrect2(), t);
		double pDecay = rate(p.getBeta4(), p.getBetaTemperatureCorrect4(), t);
		double pSettling = rate(p.getSigma5(), p.getSigmaTemperatureCorrect5(), t);
		double bodDecay = rate(p.getK1(), p.getKTemperatureCorrect1(), t);
		double bodSettling = rate(p.getK3(), p.getKTemperatureCorrect3(), t);
		double respiration = rate(p.getAlgaeRho(), p.getAlgaeRhoTemperatureCorrect(), t);
		double algaeSettling = rate(p.getSigma1(), p.getSigmaTemperatureCorrect1(), t);
		double growth = rate(p.getAlgaeMu(), p.getAlgaeMuTemperatureCorrect(), t) * algae * Math.min(
			limit(nh4 + no3, p.getMichaelisMentonNitrogen()), limit(inP, p.getMichaelisMentonPhosphorus()));
		double preference = value(p.getAmmoniaPreference()) * nh4;
		double ammoniumShare = preference > 0.0
			? preference / (preference + (1.0 - value(p.getAmmoniaPreference())) * no3) : 0.0;

		double hydrolysed = lost(orgN, hydrolysis, hydrolysis + nSettling);
		double nitrified = lost(nh4, nitrite, nitrite);
		double nitrated = lost(no2, nitrate, nitrate);
		double mineralized = lost(orgP, pDecay, pDecay + pSettling);
		double oxidized = lost(bod, bodDecay, bodDecay + bodSettling);
		double respired = lost(algae, respiration, respiration + algaeSettling);
		double algaeLost = lost(algae, respiration + algaeSettling, respiration + algaeSettling);
		double reaerating = rate(p.getK2(), p.getKTemperatureCorrect2(), t);
		double reaeration = lost(saturation(t) - oxygen, reaerating, reaerating);
		double uptake = value(p.getAlpha1()) * growth;

		change(AquaticSpeciesType.ORGANIC_NITROGEN,
			value(p.getAlpha1()) * respired - lost(orgN, hydrolysis + nSettling, hydrolysis + nSettling));
		change(AquaticSpeciesType.NH4,
			hydrolysed - nitrified + value(p.getSigma3()) / depth - ammoniumShare * uptake);
		change(AquaticSpeciesType.NO2, nitrified - nitrated);
		change(AquaticSpeciesType.NO3, nitrated - (1.0 - ammoniumShare) * uptake);
		change(AquaticSpeciesType.ORGANIC_PHOSPHORUS,
			value(p.getAlpha2()) * respired - lost(orgP, pDecay + pSettling, pDecay + pSettling));
		change(AquaticSpeciesType.INORGANIC_PHOSPHORUS,
			mineralized + value(p.getSigma2()) / depth - value(p.getAlpha2()) * growth);
		change(AquaticSpeciesType.CHLOROPHYLL_A, chlorophyll * (growth - algaeLost));
		change(AquaticSpeciesType.CBOD, -lost(bod, bodDecay + bodSettling, bodDecay + bodSettling));
		change(AquaticSpeciesType.DISSOLVED_OXYGEN, reaeration + value(p.getAlpha3()) * growth
			- value(p.getAlpha4()) * respired - oxidized - value(p.getAlpha5()) * nitrified
			- value(p.getAlpha6()) * nitrated - value(p.getK4()) / depth);
	}

	/** Returns the water temperature: a channel takes the air temperature of the step. */
	double temperature(NsmMetEnvironment met)
	{
		return met.airTemperature;
	}

	/** Returns the depth of the cell. */
	double depth()
	{
		return depth;
	}

	/** Returns the concentration of a species, none below zero (undefined values included). */
	private double at(AquaticSpeciesType type)
	{
		return Math.max(0.0, d(type));
	}

	/** Sets the rate of change of a species from its change in concentration a day. */
	private void change(AquaticSpeciesType type, double perDay)
	{
		species.get(type)[2] = perDay * c() / 86400.0;
	}

	/**
	 * Returns the share k of the mean loss a day, over the step, of x decaying at the first-order
	 * rate total: x (1 - exp(-total days)) / days.
	 */
	private double lost(double x, double k, double total)
	{
		if (total <= 0.0)
		{
			return 0.0;
		}
		double mean = days > 0.0 ? x * (1.0 - Math.exp(-total * days)) / days : x * total;
		return mean * k / total;
	}

	/** Returns a rate a day corrected to temperature t by its theta. */
	private static double rate(ParameterValue rate, ParameterValue theta, double t)
	{
		return value(rate) * (theta.isDefined() ? Math.pow(theta.getValue().value(), t - 20.0) : 1.0);
	}

	/** Returns the Michaelis-Menten limit x / (half + x) of a nutrient. */
	private static double limit(double x, ParameterValue half)
	{
		return x > 0.0 ? x / (value(half) + x) : 0.0;
	}

	private static double value(ParameterValue parameter)
	{
		return parameter.isDefined() ? parameter.getValue().value() : 0.0;
	}

	/** Returns the oxygen saturation (mg/l) of fresh water at t degrees C (APHA equation). */
	private static double saturation(double t)
	{
		double k = t + 273.15;
		return Math.exp(-139.34411 + 1.575701e5 / k - 6.642308e7 / (k * k) + 1.243800e10 / (k * k * k)
			- 8.621949e11 / (k * k * k * k));
	}

	/**
	 * Computes how each species shares out between the water and the sediment elements (see
	 * NsmAquaticSpecies): clay and silt, the cohesive elements, sorb; sand and gravel do not.
	 */
	public void a(NsmNutrientProperties nutrients, NsmSedimentEnvironment sediment)
	{
		for (Map.Entry<AquaticSpeciesType, NsmAquaticSpecies> entry : properties.entrySet())
		{
			entry.getValue().setSediment(nutrients.sorption(entry.getKey()), sediment);
		}
	}
}
