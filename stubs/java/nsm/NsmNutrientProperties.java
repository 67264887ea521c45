// Stands in for the nutrient properties of the nutrient simulation module (plain stand-in).
package nsm;

import hms.model.basin.waterquality.ChemicalProperties;

/**
 * Keeps the chemical properties a water quality element hands in. The stand-in keeps every
 * species dissolved, so it reads none of them.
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
}
