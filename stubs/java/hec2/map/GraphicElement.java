// Stand-in for a type of the watershed host program: a named element drawn on the host's map.
package hec2.map;

public class GraphicElement {
	private String name;
	private String description;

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
}
