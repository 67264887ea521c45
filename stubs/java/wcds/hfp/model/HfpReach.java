// Stand-in for a type of the forecast host program: a reach of a basin model as the host sees it.
package wcds.hfp.model;

public class HfpReach extends HfpBasinElement {
	public HfpReach(String name) {
		super(name);
	}
}
