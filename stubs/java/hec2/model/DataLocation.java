// Stand-in for a type of the watershed host program: a place where a model alternative writes a result series.
package hec2.model;

import hec2.plugin.model.ModelAlternative;

public class DataLocation {
	private final ModelAlternative alternative;
	private final String name;
	private final String parameter;
	private String dssPath;
	private GeoLocation geoLocation;

	public DataLocation(ModelAlternative alternative, String name, String parameter) {
		this.alternative = alternative;
		this.name = name;
		this.parameter = parameter;
	}

	public ModelAlternative getModelAlternative() {
		return alternative;
	}

	public String getName() {
		return name;
	}

	public String getParameter() {
		return parameter;
	}

	public String getDssPath() {
		return dssPath;
	}

	public void setDssPath(String dssPath) {
		this.dssPath = dssPath;
	}

	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}
}
