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
	ElementVector inflowSediment;
	ElementVector storedSediment;

	boolean sedimentEnabled;

	/**
	 * Both maps are keyed by AquaticSpeciesType and start empty. Unset species have no entry.
	 */
	Map speciesMassA = new EnumMap(AquaticSpeciesType.class);
	Map speciesMassB = new EnumMap(AquaticSpeciesType.class);

	double inflowLoad;
	double outflowLoad;
	double decayRate;
	double settlingRate;
}
