package hms.model.basin;

/**
 * This class is the basis for applications to follow changes in
 * a SoilDataTable. This class can be overridden for a simplified
 * handler.
 */
public class SoilMoistureUnitWatcher {
    ///
    /// Attributes
    //
    protected SoilDataTable unit;

    ///
    /// Ctors
    //
    public SoilMoistureUnitWatcher(SoilDataTable unit) {
        super();
        this.unit = unit;
        // Registers with the unit at construction, so unit must not be null.
        this.unit.addListener(this);
    }

    ///
    /// Misc Methods
    //
    public void detach() {
        try {
            // A second detach finds unit null and the caught NullPointerException makes it a
            // no-op.
            this.unit.removeListener(this);
            this.unit = null;
        }
        catch (NullPointerException e) {
        }
    }

    ///
    /// Access Methods
    //
    public void onValueChanged(String nameVal) {
    }

    public void onUnitRemoved() {
    }
}
