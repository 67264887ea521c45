/*
 * Brings a KwCollectPanel's shape choice in line with a given KWShape by selecting the matching
 * localized label and recording it as the saved item. It does nothing once the panel is closed,
 * and a shape outside the five it checks leaves the box as it is.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.KWShape;

class ShapeComboSyncer implements Runnable {
    final KwCollectPanel owner;

    private final KWShape kShape;

    private final boolean rectangular;

    ShapeComboSyncer(KwCollectPanel owner, KWShape newKShape, boolean newRectangular) {
        super();
        this.owner = owner;
        this.kShape = newKShape;
        this.rectangular = newRectangular;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // Read first so that each branch can skip setSelectedItem when the box already shows the
        // target label. The box must have a selection here, since every branch except the
        // rectangular deep one calls compareTo on it.
        String currentSelectable = (String) owner.shapeCombo.getSelectedItem();
        if (kShape.equals(KWShape.CIRCULAR)) {
            String sel = Messages.getString("TKW_Collect_Circle_L");
            if (currentSelectable.compareTo(sel) != 0) {
                owner.shapeCombo.setSelectedItem(sel);
            }
            owner.shapeCombo.setSavedItem(sel);
        } else if (kShape.equals(KWShape.DEEP)) {
            // A deep shape flagged as rectangular shows the rectangle label instead of the deep
            // label, and this branch sets the selection without comparing it first.
            if (rectangular) {
                owner.shapeCombo.setSelectedItem(Messages.getString("TKW_Collect_Rect_L"));
                owner.shapeCombo.setSavedItem(Messages.getString("TKW_Collect_Rect_L"));
            } else {
                String sel = Messages.getString("TKW_Collect_Deep_L");
                if (currentSelectable.compareTo(sel) != 0) {
                    owner.shapeCombo.setSelectedItem(sel);
                }
                owner.shapeCombo.setSavedItem(sel);
            }
        } else if (kShape.equals(KWShape.TRAPEZOID)) {
            String sel = Messages.getString("TKW_Collect_Trap_L");
            if (currentSelectable.compareTo(sel) != 0) {
                owner.shapeCombo.setSelectedItem(sel);
            }
            owner.shapeCombo.setSavedItem(sel);
        } else if (kShape.equals(KWShape.TRIANGLE)) {
            String sel = Messages.getString("TKW_Collect_Trian_L");
            if (currentSelectable.compareTo(sel) != 0) {
                owner.shapeCombo.setSelectedItem(sel);
            }
            owner.shapeCombo.setSavedItem(sel);
        } else if (kShape.equals(KWShape.RECTANGLE)) {
            String sel = Messages.getString("TKW_Collect_Rect_L");
            if (currentSelectable.compareTo(sel) != 0) {
                owner.shapeCombo.setSelectedItem(sel);
            }
            owner.shapeCombo.setSavedItem(sel);
        }
    }
}
