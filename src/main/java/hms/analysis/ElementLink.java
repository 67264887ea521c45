package hms.analysis;

/**
 * Stores a name and an enabled flag for its owning element.
 */
public class ElementLink {
	final BasinElement owner;
	boolean enabled;
	String name;
	/**
	 * New links start with an empty name and disabled. Only the static helpers below change either
	 * value from outside this class.
	 */
	ElementLink(BasinElement owner) {
		this.owner = owner;
		this.name = "";
		this.enabled = false;
	}
/**
 * Returns the name of this link.
 */
public String getName() {
	return this.name;
}
/**
 * Sets the name of this link.
 */
private void setName(String name) {
	this.name = name;
}
/**
 * Indicates whether or not this link is enabled.
 */
public boolean isEnabled() {
	return this.enabled;
}
/**
 * Sets a value indicating whether or not this link is enabled.
 */
private void setEnabled(boolean enabled) {
	this.enabled = enabled;
}

static void access$000(ElementLink link, String name) {
	link.setName(name);
}

static void access$100(ElementLink link, boolean enabled) {
	link.setEnabled(enabled);
}

}
