package hms.model.data;

/**
 * Base class listener for changes to a data source.
 */
public class VariantListener2 extends DataSourceListener {

    public VariantListener2(DataSource2 source) {
        super(source);
    }

    /**
     * No-op defaults, so subclasses override only the events they need.
     */
    public void onVariantAdded(ModelVariant mv) {}
    public void onVariantsReset() {}
}
