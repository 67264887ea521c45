/*
 * Copies the controlled-outflow settings of the owner's reservoir element into the panel's
 * structure widgets: four count spinners and four yes/no boxes for dam break, seepage, additional
 * release and evaporation. It acts only when the route method box shows the Structures label and
 * the storage type box shows the ES or EA label, and not at all once the panel is closed. A widget
 * is changed only when it disagrees with the route, but every yes/no box also gets its saved item
 * written.
 */
package hms.gui.basin;

import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirRouteMethod;

import javax.swing.SpinnerNumberModel;

class StructureParamsUpdater implements Runnable {

    final ReservoirEditPanel owner;

    StructureParamsUpdater(final ReservoirEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // Both checks compare localized label text, so they depend on the strings returned by
        // hms.Messages and not on any enum value.
        final String routeMethod = (String) owner.routeMethodBox.getSelectedItem();
        if (routeMethod.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Structures")) == 0) {
            final String storeType = (String) owner.storageTypeBox.getSelectedItem();
            if (storeType.compareTo(hms.Messages.getString("ElementReservoir_Store_ES")) == 0
                    || storeType.compareTo(hms.Messages.getString("ElementReservoir_Store_EA")) == 0) {
                // The element is cast to ReservoirElement and the created route to
                // ControlledOutflowRoute; its counts and flags are the values every widget below
                // is compared against.
                final ControlledOutflowRoute route = (ControlledOutflowRoute) ((ReservoirElement) owner.element)
                        .createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
                // Replace a spinner model only when its value differs from the route
                final int outletCount = route.getOutflowControlCount();
                // Example: the route reports 3 outlets and the spinner shows 2, so the spinner
                // gets a new model with value 3, minimum 0, maximum 20 and step 1; if it already
                // shows 3, its model is kept.
                final int shownOutlets = (int) owner.outletCountSpinner.getModel().getValue();
                if (outletCount != shownOutlets) {
                    // SpinnerNumberModel throws IllegalArgumentException when the value lies
                    // outside its bounds, so each count must be between 0 and 20 for the
                    // replacement to succeed.
                    owner.outletCountSpinner.setModel(new SpinnerNumberModel(outletCount, 0, 20, 1));
                }
                // Spillway, dam-top and pump counts follow the same compare-then-replace pattern
                // with the same 0 to 20 bounds.
                final int spillwayCount = route.getSpillwayCount();
                final int shownSpillways = (int) owner.spillwayCountSpinner.getModel().getValue();
                if (spillwayCount != shownSpillways) {
                    owner.spillwayCountSpinner.setModel(new SpinnerNumberModel(spillwayCount, 0, 20, 1));
                }
                final int damTopCount = route.getDamTopCount();
                final int shownDamTops = (int) owner.damTopCountSpinner.getModel().getValue();
                if (damTopCount != shownDamTops) {
                    owner.damTopCountSpinner.setModel(new SpinnerNumberModel(damTopCount, 0, 20, 1));
                }
                final int pumpCount = route.getPumpCount();
                final int shownPumps = (int) owner.pumpCountSpinner.getModel().getValue();
                if (pumpCount != shownPumps) {
                    owner.pumpCountSpinner.setModel(new SpinnerNumberModel(pumpCount, 0, 20, 1));
                }
                // Each yes/no box is set from the matching route flag. The selection changes only
                // when it shows the other label, but setSavedItem is called in every case, so the
                // saved item always reflects the route.
                final String damBreakSelection = (String) owner.damBreakBox.getSelectedItem();
                // Example: the route has a breach and the box shows the No label, so Yes is
                // selected and saved; had it already shown Yes, only the saved item would be
                // written.
                if (route.hasBreach()) {
                    if (!damBreakSelection.equals(hms.Messages.getString("ElementReservoir_DamBreak_Yes"))) {
                        owner.damBreakBox.setSelectedItem(hms.Messages.getString("ElementReservoir_DamBreak_Yes"));
                    }
                    owner.damBreakBox.setSavedItem(hms.Messages.getString("ElementReservoir_DamBreak_Yes"));
                } else if (!route.hasBreach()) {
                    if (!damBreakSelection.equals(hms.Messages.getString("ElementReservoir_DamBreak_No"))) {
                        owner.damBreakBox.setSelectedItem(hms.Messages.getString("ElementReservoir_DamBreak_No"));
                    }
                    owner.damBreakBox.setSavedItem(hms.Messages.getString("ElementReservoir_DamBreak_No"));
                }
                // Seepage, additional release and evaporation below use the same rule, with their
                // own Yes and No labels and the hasSeepage, hasGageRelease and
                // hasMonthlyEvaporation flags.
                final String damSeepageSelection = (String) owner.seepageBox.getSelectedItem();
                if (route.hasSeepage()) {
                    if (!damSeepageSelection.equals(hms.Messages.getString("ElementReservoir_DamSeepage_Yes"))) {
                        owner.seepageBox.setSelectedItem(hms.Messages.getString("ElementReservoir_DamSeepage_Yes"));
                    }
                    owner.seepageBox.setSavedItem(hms.Messages.getString("ElementReservoir_DamSeepage_Yes"));
                } else if (!route.hasSeepage()) {
                    if (!damSeepageSelection.equals(hms.Messages.getString("ElementReservoir_DamSeepage_No"))) {
                        owner.seepageBox.setSelectedItem(hms.Messages.getString("ElementReservoir_DamSeepage_No"));
                    }
                    owner.seepageBox.setSavedItem(hms.Messages.getString("ElementReservoir_DamSeepage_No"));
                }
                final String additionalReleaseSelection = (String) owner.addReleaseBox.getSelectedItem();
                if (route.hasGageRelease()) {
                    if (!additionalReleaseSelection.equals(hms.Messages.getString("ElementReservoir_AddRelease_Yes"))) {
                        owner.addReleaseBox.setSelectedItem(hms.Messages.getString("ElementReservoir_AddRelease_Yes"));
                    }
                    owner.addReleaseBox.setSavedItem(hms.Messages.getString("ElementReservoir_AddRelease_Yes"));
                } else if (!route.hasGageRelease()) {
                    if (!additionalReleaseSelection.equals(hms.Messages.getString("ElementReservoir_AddRelease_No"))) {
                        owner.addReleaseBox.setSelectedItem(hms.Messages.getString("ElementReservoir_AddRelease_No"));
                    }
                    owner.addReleaseBox.setSavedItem(hms.Messages.getString("ElementReservoir_AddRelease_No"));
                }
                final String evaporationSelection = (String) owner.evaporationBox.getSelectedItem();
                if (route.hasMonthlyEvaporation()) {
                    if (!evaporationSelection.equals(hms.Messages.getString("ElementReservoir_Evaporation_Yes"))) {
                        owner.evaporationBox.setSelectedItem(hms.Messages.getString("ElementReservoir_Evaporation_Yes"));
                    }
                    owner.evaporationBox.setSavedItem(hms.Messages.getString("ElementReservoir_Evaporation_Yes"));
                } else if (!route.hasMonthlyEvaporation()) {
                    if (!evaporationSelection.equals(hms.Messages.getString("ElementReservoir_Evaporation_No"))) {
                        owner.evaporationBox.setSelectedItem(hms.Messages.getString("ElementReservoir_Evaporation_No"));
                    }
                    owner.evaporationBox.setSavedItem(hms.Messages.getString("ElementReservoir_Evaporation_No"));
                }
            }
        }
    }

}
