/*
 * Brings the panel's sedMethodBox into line with a given reservoir sediment method in two steps.
 * The current label is first mapped to a ReservoirSedimentMethod. If that matches the given
 * method, only the saved item is written; otherwise both the selection and the saved item switch
 * to the method's label. A closed panel is left untouched.
 */
package hms.gui.basin;

import hms.model.basin.reservoir.ReservoirSedimentMethod;

class SedimentMethodUpdater implements Runnable {

    final ReservoirEditPanel owner;

    private final ReservoirSedimentMethod method;

    SedimentMethodUpdater(final ReservoirEditPanel owner, final ReservoirSedimentMethod method) {
        this.owner = owner;
        this.method = method;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // Labels outside the four matched below map to UNSPECIFIED.
        ReservoirSedimentMethod reservoirSedimentMethod = ReservoirSedimentMethod.UNSPECIFIED;
        final String selected = (String) owner.sedMethodBox.getSelectedItem();
        if (selected.compareTo(hms.Messages.getString("ElementReservoir_SedMethod_Specified")) == 0) {
            reservoirSedimentMethod = ReservoirSedimentMethod.SPECIFIED_RELEASE;
        } else if (selected.compareTo(hms.Messages.getString("ElementReservoir_SedMethod_AllTrapped")) == 0) {
            reservoirSedimentMethod = ReservoirSedimentMethod.ZERO;
        } else if (selected.compareTo(hms.Messages.getString("ElementReservoir_SedMethod_PassThrough")) == 0) {
            reservoirSedimentMethod = ReservoirSedimentMethod.PASS_THROUGH;
        } else if (selected.compareTo(hms.Messages.getString("ElementReservoir_SedMethod_SteadyState")) == 0) {
            reservoirSedimentMethod = ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP;
        }
        // Example: the box shows the AllTrapped label and method is ZERO, so only setSavedItem
        // runs with that label. When method is UNSPECIFIED, neither branch has a case for it, so
        // the box is not changed at all.
        if (method.equals(reservoirSedimentMethod)) {
            if (method.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
                owner.sedMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_SedMethod_Specified"));
            } else if (method.equals(ReservoirSedimentMethod.ZERO)) {
                owner.sedMethodBox.setSavedItem(
                        hms.Messages.getString("ElementReservoir_SedMethod_AllTrapped"));
            } else if (method.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
                owner.sedMethodBox.setSavedItem(
                        hms.Messages.getString("ElementReservoir_SedMethod_PassThrough"));
            } else if (method.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
                owner.sedMethodBox.setSavedItem(
                        hms.Messages.getString("ElementReservoir_SedMethod_SteadyState"));
            }
        } else {
            // Example: the box shows the PassThrough label and method is
            // STEADY_STATE_VARIABLE_TRAP, so the SteadyState label is selected and saved. Only the
            // four listed methods have labels here; any other value leaves the selection and the
            // saved item as they were.
            if (method.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
                owner.sedMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_SedMethod_Specified"));
                owner.sedMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_SedMethod_Specified"));
            } else if (method.equals(ReservoirSedimentMethod.ZERO)) {
                owner.sedMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_SedMethod_AllTrapped"));
                owner.sedMethodBox.setSavedItem(
                        hms.Messages.getString("ElementReservoir_SedMethod_AllTrapped"));
            } else if (method.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
                owner.sedMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_SedMethod_PassThrough"));
                owner.sedMethodBox.setSavedItem(
                        hms.Messages.getString("ElementReservoir_SedMethod_PassThrough"));
            } else if (method.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
                owner.sedMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_SedMethod_SteadyState"));
                owner.sedMethodBox.setSavedItem(
                        hms.Messages.getString("ElementReservoir_SedMethod_SteadyState"));
            }
        }
    }

}
