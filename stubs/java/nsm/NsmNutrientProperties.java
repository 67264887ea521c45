// Stands in for the nutrient properties of the nutrient simulation module (plain stand-in).
package nsm;

import hms.ParameterValue;
import hms.model.basin.waterquality.AquaticSpeciesType;
import hms.model.basin.waterquality.ChemicalProperties;

/**
 * Keeps the chemical properties a water quality element hands in. The share-out of
 * NsmChannelCell reads each species' sorption coefficient; the transfer rates are not read.
 */
public class NsmNutrientProperties
{
	private ChemicalProperties properties;

	public NsmNutrientProperties()
	{
	}

	/** Sets the chemical properties. */
	public void a(ChemicalProperties properties)
	{
		this.properties = properties;
	}

	/** Sets the chemical properties. */
	public void setProperties(ChemicalProperties properties)
	{
		this.properties = properties;
	}

	/**
	 * Returns the sorption coefficient of a species in m3/kg (l/g), 0 for a species with none
	 * (algae, CBOD, oxygen) or without properties.
	 */
	double sorption(AquaticSpeciesType type)
	{
		ParameterValue value = null;
		if (properties != null)
		{
			switch (type)
			{
			case NO2: value = properties.getNitriteSorption(); break;
			case NO3: value = properties.getNitrateSorption(); break;
			case NH4: value = properties.getAmmoniumSorption(); break;
			case ORGANIC_NITROGEN: value = properties.getOrganicNitrogenSorption(); break;
			case INORGANIC_PHOSPHORUS: value = properties.getDissolvedPhosphorusSorption(); break;
			case ORGANIC_PHOSPHORUS: value = properties.getOrganicPhosphorusSorption(); break;
			default: break;
			}
		}
		return value != null && value.isDefined() ? value.getValue().value() : 0.0;
	}
}
