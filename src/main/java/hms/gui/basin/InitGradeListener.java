/*
 * Listens to a gradation curve and, when its name changes, asks the target SedimentPanel to
 * refresh its initial gradation curve by calling updateInitGradeCurve(false).
 */
package hms.gui.basin;

import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.GradationCurve;

class InitGradeListener extends CurveListener {
    final SedimentPanel owner;
    private SedimentPanel target;

    public InitGradeListener(SedimentPanel owner, SedimentPanel target, GradationCurve curve) {
        super(curve);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        // Once target is null, later name changes throw a NullPointerException that the catch
        // below ignores.
        this.target = null;
    }

    @Override
    public void onNameChanged(String name) {
        try {
            this.target.updateInitGradeCurve(false);
        } catch (NullPointerException e) {
            ;
        }

    }
}
