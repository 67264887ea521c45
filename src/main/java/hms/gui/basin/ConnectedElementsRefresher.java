/*
 * Rebuilds the diversion panel's connectionBox from the network, keeping the user's choice where
 * it can. The previous selection and saved text are captured first. Then every fetched element is
 * filtered: one already named as a component of the diversion is dropped, and so is a source or a
 * sub-basin whose transform is not kinematic wave. The remaining names are sorted, and the
 * no-connected-flow entry is put in front. After the new model is installed, the old name is
 * reselected, falling back to the no-flow entry. The saved text captured at the start is put back
 * last.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Rebuilds the connectionBox combo with the latest network components.
 */
class ConnectedElementsRefresher implements Runnable {

    final DiversionElementPanel owner;

    ConnectedElementsRefresher(DiversionElementPanel parent) {

        owner = parent;

    }

    @Override
    public void run() {

        if (owner.closed != false) {
            return;
        }

        if (owner.connectionBox == null) {
            return;
        }

        // Both values are read before setModel replaces the items and the selection they depend
        // on.
        String s = (String) owner.connectionBox.getSelectedItem();
        String savedDisplay = owner.connectionBox.getSavedText();

        List elements = owner.network.getElementsOfType(ComponentType.UNSPECIFIED);
        Vector names = new Vector();

        for (hms.model.basin.BasinComponent comp : (List<hms.model.basin.BasinComponent>) elements) {
            // exclude sources
            if (!((hms.model.basin.Diversion) owner.element).hasComponentNamed(comp.getName())
                    && !comp.getComponentType().equals(ComponentType.SOURCE)) {
                // Non-sub-basin types pass this test outright. A sub-basin passes only with the
                // KINEMATIC_WAVE transform, and the cast to BasinElement2 happens only on that
                // sub-basin path.
                if (!comp.getComponentType().equals(ComponentType.SUB_BASIN)
                        || ((hms.model.basin.BasinElement2) comp).getTransformMethod().equals(
                                TransformMethod.KINEMATIC_WAVE)) {
                    names.add(comp.getName());
                }
            }
        }

        Collections.sort(names, DataUtil.getNameComparator());
        // It is inserted after sorting, so the no-flow entry always stays at index 0 instead of
        // sorting in among the names.
        names.add(0, Messages.getString("ElementDiversion_No_Connected_Flow"));

        DefaultComboBoxModel model = new DefaultComboBoxModel(names);
        owner.connectionBox.setModel(model);

        if (s != null && s.length() > 0) {
            owner.connectionBox.setSelectedItem(s);
            // If the box reports no selection after trying the old name, both the selected and
            // saved items fall back to the no-flow entry.
            if (owner.connectionBox.getSelectedItem() == null) {
                owner.connectionBox.setSelectedItem(Messages
                        .getString("ElementDiversion_No_Connected_Flow"));
                owner.connectionBox.setSavedItem(Messages
                        .getString("ElementDiversion_No_Connected_Flow"));
            }
        } else {
            owner.connectionBox.setSelectedItem(Messages
                    .getString("ElementDiversion_No_Connected_Flow"));
            owner.connectionBox.setSavedItem(Messages
                    .getString("ElementDiversion_No_Connected_Flow"));
        }
        // A non-empty saved text from before the rebuild overrides the saved item set just above.
        if (savedDisplay != null && savedDisplay.length() > 0) {
            owner.connectionBox.setSavedItem(savedDisplay);
        }

        return;
    }
}
