// Stand-in for a type of the forecast host program: how forecast flows are blended with observed flows at one location.
package wcds.hfp.model;

public class BlendLocation {
	private String name;
	private String blendMethod;
	private double taperTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBlendMethod() {
		return blendMethod;
	}

	public void setBlendMethod(String method) {
		blendMethod = method;
	}

	/** The taper length in hours. */
	public double getTaperTime() {
		return taperTime;
	}

	public void setTaperTime(double hours) {
		taperTime = hours;
	}
}
