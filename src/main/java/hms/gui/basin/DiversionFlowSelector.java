/*
 * Selects a connected flow name in connectionBox and records it as the saved item. The
 * no-connected-flow entry is used instead when the name is empty, or when the box reports no
 * selection after trying the name.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Selects the connected flow in the connection combo box.
 */
class DiversionFlowSelector implements Runnable {

    final DiversionElementPanel owner;
    private final String flowName;

    DiversionFlowSelector(DiversionElementPanel parent, String flow) {

        owner = parent;
        flowName = flow;

    }

    @Override
    public void run() {

        if (owner.closed != false) {
            return;
        }

        // flowName must not be null, since length() is called on it. An empty name goes straight
        // to the no-flow entry.
        if (flowName.length() > 0) {
            owner.connectionBox.setSelectedItem(flowName);
            owner.connectionBox.setSavedItem(flowName);
            // The fallback overwrites both the selection and the saved item just set to flowName.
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
    }
}
