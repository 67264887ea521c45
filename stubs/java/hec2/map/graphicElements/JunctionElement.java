// Stand-in for a type of the watershed host program: a junction drawn at a point.
package hec2.map.graphicElements;

public class JunctionElement extends IconElement {
}
