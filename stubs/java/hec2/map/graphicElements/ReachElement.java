// Stand-in for a type of the watershed host program: a reach drawn as a line.
package hec2.map.graphicElements;

import hec.map.WorldLine;
import hec2.map.GraphicElement;

public class ReachElement extends GraphicElement {
	private WorldLine line;

	public WorldLine getLine() {
		return line;
	}

	public void setLine(WorldLine line) {
		this.line = line;
	}
}
