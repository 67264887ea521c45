/*
 * A plain per-reach record of flow, geometry, temperature, start and end storage, inflow and
 * outflow, sediment vectors, and loads and rates.
 */
package hms.model.basin.waterquality;

import hms.model.basin.sediment.ElementVector;

import java.util.EnumMap;
import java.util.Map;

class ReachState
{
	double flow;
	double volume;
	double width;
	double depth;
	double waterTemperature;
	double startStorage;
	double endStorage;
	double startInflow;
	double endInflow;
	double startOutflow;
	double endOutflow;
	ElementVector sedimentStart;
	ElementVector sedimentEnd;

	boolean sedimentEnabled;

	/**
	 * The keys must be AquaticSpeciesType, and the EnumMap iterates them in their declaration
	 * order.
	 */
	Map concentrations = new EnumMap(AquaticSpeciesType.class);
	Map newConcentrations = new EnumMap(AquaticSpeciesType.class);

	double inflowLoad;
	double outflowLoad;
	double decayRate;
	double settlingRate;
}
