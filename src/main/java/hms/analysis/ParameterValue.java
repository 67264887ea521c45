package hms.analysis;

/**
 * A sampled parameter read back from the results file: the element it belongs to, the parameter
 * name (kept as units), the value text and its units (kept as description).
 */
public class ParameterValue {
	private String name = "";
	private String units = "";
	private String value = "";
	private String description = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
