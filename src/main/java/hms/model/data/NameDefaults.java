package hms.model.data;

/**
 * The size of a name field, under the names the data classes and the editors use for it: the
 * longest name a component may have.
 */
public class NameDefaults {
	public static final DataTypes DEFAULT = DataTypes.NAME;
	public static final DataTypes NAME = DataTypes.NAME;

	private NameDefaults() {
	}
}
