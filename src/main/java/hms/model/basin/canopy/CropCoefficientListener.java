package hms.model.basin.canopy;

/**
 * Observer of a crop coefficient that is told to refresh and when its gage
 * changes. The default implementations do nothing.
 */
public class CropCoefficientListener extends CanopyObserver2 {
    /**
     * Constructs this listener for the given crop coefficient.
     */
    public CropCoefficientListener(CropCoefficientBase owner) {
        super(owner);
    }

    /**
     * Reloads crop coefficient data source.
     */
    public void refresh() {
    }

    /**
     * Called with the new name after the gage name changes; it may be empty or null.
     */
    public void onGageChanged(String gageName) {
    }
}
