// Stand-in for a type of the forecast host program: the settings of a forecast alternative passed to the host.
package wcds.hfp.model;

public class HfpAlternativeDataContainer {
	private String name;
	private String description;
	private String basinModelName;
	private String lossZoneConfigName;
	private String transformZoneConfigName;
	private String baseflowZoneConfigName;
	private int computationTimeStep;
	private long lastModifiedTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBasinModelName() {
		return basinModelName;
	}

	public void setBasinModelName(String basinModelName) {
		this.basinModelName = basinModelName;
	}

	public String getLossZoneConfigName() {
		return lossZoneConfigName;
	}

	public void setLossZoneConfigName(String name) {
		lossZoneConfigName = name;
	}

	public String getTransformZoneConfigName() {
		return transformZoneConfigName;
	}

	public void setTransformZoneConfigName(String name) {
		transformZoneConfigName = name;
	}

	public String getBaseflowZoneConfigName() {
		return baseflowZoneConfigName;
	}

	public void setBaseflowZoneConfigName(String name) {
		baseflowZoneConfigName = name;
	}

	/** The compute time step in minutes. */
	public int getComputationTimeStep() {
		return computationTimeStep;
	}

	public void setComputationTimeStep(int minutes) {
		computationTimeStep = minutes;
	}

	/** When the alternative last changed, in milliseconds since 1970. */
	public long getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(long millis) {
		lastModifiedTime = millis;
	}
}
