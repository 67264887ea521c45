package hms.model;

/**
 * One card of a HEC-1 input file while it is imported: the card text and whether an import pass
 * has taken it.
 */
class CardLine {
	final ParameterTable owner;
	String text = "";
	boolean processed = false;

	CardLine(ParameterTable owner) {
		this.owner = owner;
	}
}
