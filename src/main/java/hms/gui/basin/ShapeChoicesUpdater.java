/*
 * Rebuilds the shape choice list of a KwCollectPanel, creating its ChoiceBox first when the panel
 * has none yet. The four shape labels are always gathered; the deep label is added only when the
 * panel's transform does not exclude it. The list is sorted by name before it replaces the box's
 * model.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class ShapeChoicesUpdater implements Runnable {
    final KwCollectPanel owner;

    ShapeChoicesUpdater(KwCollectPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.shapeCombo == null) {
            owner.shapeCombo = new ChoiceBox(DataTypes.CHOICE.id());
        }
        Vector values = new Vector();
        values.add(Messages.getString("TKW_Collect_Circle_L"));
        values.add(Messages.getString("TKW_Collect_Rect_L"));
        values.add(Messages.getString("TKW_Collect_Trap_L"));
        values.add(Messages.getString("TKW_Collect_Trian_L"));
        if (!owner.transform.excludesDeepShape()) {
            values.add(Messages.getString("TKW_Collect_Deep_L"));
        }
        Collections.sort(values, DataUtil.getNameComparator());
        owner.shapeCombo.setModel(new DefaultComboBoxModel(values));
    }
}
