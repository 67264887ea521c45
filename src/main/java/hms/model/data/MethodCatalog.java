package hms.model.data;

/**
 * The size of a method choice box.
 */
public class MethodCatalog {
	public static final DataTypes DEFAULT = DataTypes.MethodCatalog;

	private MethodCatalog() {
	}
}
