// Stand-in for a type of the watershed host program: a diversion drawn at a reference point with a line to where it diverts.
package hec2.map.graphicElements;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec2.map.GraphicElement;

public class DiversionElement extends GraphicElement {
	private WorldPt referencePt;
	private WorldLine line;

	public WorldPt getReferencePt() {
		return referencePt;
	}

	public void setReferencePt(WorldPt referencePt) {
		this.referencePt = referencePt;
	}

	public WorldLine getLine() {
		return line;
	}

	public void setLine(WorldLine line) {
		this.line = line;
	}
}
