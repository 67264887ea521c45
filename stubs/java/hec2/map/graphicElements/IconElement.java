// Stand-in for a type of the watershed host program: an element drawn as an icon at a point, linked to the element downstream.
package hec2.map.graphicElements;

import hec.map.WorldPt;
import hec2.map.GraphicElement;

public class IconElement extends GraphicElement {
	private WorldPt point;
	private String type;
	private GraphicElement downstream;

	public WorldPt getPoint() {
		return point;
	}

	public void setPoint(WorldPt point) {
		this.point = point;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public GraphicElement getDownstream() {
		return downstream;
	}

	public void setDownstream(GraphicElement downstream) {
		this.downstream = downstream;
	}
}
