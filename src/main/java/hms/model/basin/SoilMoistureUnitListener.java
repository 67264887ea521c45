package hms.model.basin;

/**
 * This class is the basis for applications to follow changes in
 * the Soil Moisture Units. This class can be overridden for a simplified
 * handler.
 */
public class SoilMoistureUnitListener {
    ///
    /// Attributes
    //
    protected SoilMoistureUnitList units;

    ///
    /// Ctors
    //
    public SoilMoistureUnitListener(SoilMoistureUnitList units) {
        super();
        this.units = units;
        // Registers with the list at construction, so units must not be null.
        this.units.addListener(this);
    }

    ///
    /// Misc Methods
    //
    public void detach() {
        try {
            // A second detach finds units null and the caught NullPointerException makes it a
            // no-op.
            this.units.removeListener(this);
            this.units = null;
        }
        catch (NullPointerException e) {
        }
    }

    ///
    /// Access Methods
    //
    public void onUnitChanged(SoilDataTable unit) {
    }

    public void onUnitSystemChanged(int unitSystem) {
    }
}
