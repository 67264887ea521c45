// Stand-in for a type of the forecast host program: an element of a basin model as the host sees it.
package wcds.hfp.model;

public class HfpBasinElement {
	private final String name;
	private boolean observedHydrographAvailable;

	public HfpBasinElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isObservedHydrographAvailable() {
		return observedHydrographAvailable;
	}

	public void setObservedHydrographAvailable(boolean available) {
		observedHydrographAvailable = available;
	}
}
