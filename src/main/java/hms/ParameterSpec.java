package hms;

/**
 * Parameter specifications for a parameter type (Constants).
 */
public class ParameterSpec 
{
	// The parameter type possessing this ParameterSpec
	private Constants parent;
	// Minimum value for this parameter
	private double minimum;
	// Maximum value for this parameter
	private double maximum;
	// Format order for this value
	private int order;
	// Index value
	private int index;
	// Unit system
	private DimensionType dimension;
	// Descriptive strings (e.g., name, tooltip)
	private String name;
	private String description;
	
	
	//Constructs a new ParamaterSpec; a negative order is stored as 0.
	ParameterSpec(Constants p, double min, double max, int ord, 
				 DimensionType sys, String name, String descript)
	{
		  // Package-private, so only classes in hms can build a spec. min and max are stored as
		  // given, and nothing here checks that min <= max.
		  parent = p; 
		  minimum = min;
		  maximum = max;
		  if (ord < 0)
		  	order = 0;
		  else
		  	order = ord;
		  // index starts at -1, and no method in this class changes it.
		  index = -1;
		  dimension = sys;
		  // name and descript must be non-null, because new String throws on null.
		  this.name = new String(name);
		  description = new String(descript);
	}

	//Accessor Methods
	public Constants getParent()
	{
		return parent;
	}

	/**
	 * Returns the DimensionType of this parameter.
	 * @return the DimensionType of this parameter.
	 */
	public DimensionType getDimension()
	{
		return dimension;
	}

	/**
	 * Returns the minimum value for this parameter.
	 * @return the minimum value for this parameter.
	 */
	public double getMinimum()
	{
		return minimum;
	}

	/**
	 * Returns the maximum value for this parameter.
	 * @return the maximum value for this parameter.
	 */
	public double getMaximum()
	{
		return maximum;
	}

	/**
	 * Returns a brief description of this parameter.
	 * @return a brief description of this parameter.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Returns the name of this parameter.
	 * @return the name of this parameter.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns the format order of this parameter.
	 * @return the format order of this parameter.
	 */
	public int getOrder()
	{
		return order;
	}
}
