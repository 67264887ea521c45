// Stand-in for a type of the watershed host program: a reservoir drawn at a reference point.
package hec2.map.graphicElements;

import hec.map.WorldPt;
import hec2.map.GraphicElement;

public class ReservoirElement extends GraphicElement {
	private WorldPt referencePt;

	public WorldPt getReferencePt() {
		return referencePt;
	}

	public void setReferencePt(WorldPt referencePt) {
		this.referencePt = referencePt;
	}
}
