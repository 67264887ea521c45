package hms.model.data;

/**
 * A data source whose data is kept in one definition: manual entry and external DSS sources.
 */
public interface StandardDataSource {
	/** The variant that holds the source's data. */
	public ModelVariant getDefinition();
}
