package hms.model;

/**
 * An element name on the HEC-1 junction stack, with whether its flow is picked up as the
 * outflow of the next element.
 */
class NamedFlag {
	final ParameterTable owner;
	String name = "";
	boolean flag = false;

	NamedFlag(ParameterTable owner) {
		this.owner = owner;
	}
}
