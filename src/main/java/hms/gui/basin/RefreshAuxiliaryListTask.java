/*
 * Repopulates the reservoir panel's auxiliary element combo box, then restores the earlier
 * selection and any typed text. A network component is listed only if all of these hold: the
 * element has no component of that name, the component is not a source, and it is either not a
 * sub-basin or a sub-basin using the kinematic wave transform. Names are sorted, and the localized
 * no-auxiliary entry is placed first. If the old selection cannot be restored, selection and saved
 * item fall back to that entry. Controls are then re-enabled through updateControlsEnabled(true).
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshAuxiliaryListTask implements Runnable {
    final ReservoirEditPanel panel;
    
    RefreshAuxiliaryListTask(ReservoirEditPanel owner) {
        panel = owner;
    } // end constructor
    
    @Override
    public void run() {
        // Nothing is done once the panel is closed, or while the combo box does not exist yet.
        if (panel.closed)
            return;
        if (panel.auxElementBox == null)
            return;
        // The selection and typed text are read before setModel replaces the model, so both
        // survive the rebuild.
        final String item =
            (String) panel.auxElementBox.getSelectedItem();
        final String typed = panel.auxElementBox.getSavedText();
        final List list =
            panel.network.getComponents(ComponentType.UNSPECIFIED);
        final Vector data = new Vector();
        BasinComponent comp;
        for (int i = 0; i < list.size(); i++) {
            comp = (BasinComponent)list.get(i);
            // The cast to BasinElement2 is reached only for sub-basins, because the ||
            // short-circuits for every other type.
            if (!panel.element.hasComponentNamed(comp.getName())
                && !comp.getComponentType().equals(ComponentType.SOURCE)
                // Only sub-basins using the kinematic wave transform are listed.
                && (!comp.getComponentType().equals(ComponentType.SUB_BASIN)
                    || ((BasinElement2)comp)
                        .getTransformMethod().equals(
                            TransformMethod.KINEMATIC_WAVE)) ) {
                data.add(comp.getName());
            }
        }
        data.sort(DataUtil.getNameComparator());
        // The entry is inserted after sorting so that it always stays at index 0.
        data.add(0, Messages.get("ElementReservoir_No_Auxiliary_Name"));
        panel.auxElementBox.setModel(new DefaultComboBoxModel(data));
        if (item != null && item.length() > 0) {
            panel.auxElementBox.setSelectedItem(item);
            if (panel.auxElementBox.getSelectedItem() == null) {
                panel.auxElementBox
                    .setSelectedItem(Messages
                        .get("ElementReservoir_No_Auxiliary_Name"));
                panel.auxElementBox
                    .setSavedItem(Messages.get("ElementReservoir_No_Auxiliary_Name"));
            }
        } else {
            panel.auxElementBox.setSelectedItem(Messages
                .get("ElementReservoir_No_Auxiliary_Name"));
            panel.auxElementBox.setSavedItem(Messages
                .get("ElementReservoir_No_Auxiliary_Name"));
        }
        // Non-empty typed text overrides the saved item written above, so it is the last value
        // stored.
        if (typed != null && typed.length() > 0) {
            panel.auxElementBox.setSavedItem(typed);
        }
        panel.updateControlsEnabled(true);
    } // public void run(...) ...
} // end RefreshAuxiliaryListTask
