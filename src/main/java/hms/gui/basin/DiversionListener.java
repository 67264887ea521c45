/*
 * Forwards lateral weir diverter notifications to a LateralWeirPanel. Coefficient, elevation and
 * length changes call the matching refresh method, and diverter or tailwater table changes refresh
 * that table with false. After detach clears the target, every callback throws a
 * NullPointerException that is caught, so later notifications have no effect.
 */
package hms.gui.basin;

class DiversionListener extends hms.model.basin.diversion.DiversionObserver {
    private LateralWeirPanel target;

    /**
     * The first panel is kept as owner and the second as the target that gets the refreshes; the
     * diverter goes to the base class.
     */
    public DiversionListener(LateralWeirPanel ro1, LateralWeirPanel ro2, hms.model.basin.diversion.LateralWeirDiverter diverter) {
        super(diverter);
        owner = ro1;
        target = ro2;
    }

    @Override
    public void detach() {
        super.detach();
        target = null;
    }

    @Override
    public void onCoefficientChanged(hms.ParameterValue parametervalue) {
        try {
            target.refreshCoefficient();
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void onElevationChanged(hms.ParameterValue parametervalue) {
        try {
            target.refreshElevation();
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void onLengthChanged(hms.ParameterValue parametervalue) {
        try {
            target.refreshLength();
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void onDiverterTableChanged(String s) {
        try {
            target.refreshDiverterTable(false);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void onTailwaterTableChanged(String s) {
        try {
            target.refreshTailwaterTable(false);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    final LateralWeirPanel owner;
}
