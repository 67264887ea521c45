/*
 * Copies one reach's kinematic-wave routing parameters from its router into the matching row of
 * the panel's editing table. The panel's disposed flag, basin component and table are read only
 * when run executes, so they reflect the panel's state at that moment, not at construction. The
 * method looks up the reach by name and finds the first row whose column 0 matches that name under
 * the data name comparator. It writes each parameter as both the row's original and current value.
 * The shape then decides which of columns 7 to 9 hold width and side slope, and which of them stay
 * editable.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.gui.table.IntervalValue;
import hms.model.basin.KWShape;
import hms.model.basin.Reach;
import hms.model.basin.routing.KinematicWaveRoute;
import hms.model.data.DataUtil;

/**
 * When a reach is selected or unselected in the GlobalTablePanel's 
 * tree, then this row updater class will carry out the related updates 
 * to the editing table.
 * 
 */
class KWaveRowUpdater implements Runnable {

    // the parent panel to work with
    final KWaveRoutingPanel panel;
    /**
     * Used twice: to find the reach element in the basin and to match the row name in column 0.
     */
    private final String reachName;

    /**
     * Constructor.
     * 
     * @param panel the panel to work with
     * @param reachName the reach selected or unselected
     */
    KWaveRowUpdater(KWaveRoutingPanel panel, String reachName) {
        // Only a reference is kept; the panel's fields are read later, when run executes.
        this.panel = panel;
        this.reachName = reachName;
    }

    /**
     * Execute the row updating.
     * 
     */
    @Override
    public void run() {
    	
        // A disposed panel may no longer have a usable table, so the update is skipped entirely.
        if (panel.disposed) {
            return;
        }
        
        // get associated route
        Reach reach = (Reach) panel.basinComponent.getElement(reachName);
        // A name that no longer resolves to an element leaves every row unchanged.
        if (reach == null) {
            return;
        }
        
        // find the row with a matching name
        EditableTableModel model = (EditableTableModel) panel.table.getModel();
        // Rows are scanned in model order, not view order, because values are written through the
        // model.
        int rows = model.getRowCount();
        for (int index = 0; index < rows; index++) {
            
            // retrieve reach name from table
            String rowName = (String) model.getValueAt(index, 0);
            
            // Matching uses the data name comparator rather than String.equals, so the rule for
            // equal names is the comparator's.
            if (DataUtil.getNameComparator().compare(rowName, reachName) == 0) {
                // The cast assumes the reach is routed by kinematic wave; any other router type
                // throws ClassCastException here.
                KinematicWaveRoute router = (KinematicWaveRoute) reach.getRouter();
                
                // a value without content is shown as an empty string,
                // falling back to the value's own text if the cell stays empty
                if (router.getLength().isDefined()) {
                    // Setting the original and current cells to the same text gives the row a
                    // fresh starting point for change tracking.
                    model.setOriginalValue(router.getLength().toString(), index, 1);
                    model.setValueAt(router.getLength().toString(), index, 1);
                } else {
                    model.setOriginalValue(new String(), index, 1);
                    model.setValueAt(new String(), index, 1);
                }
                // A cell left empty, as in the undefined branch, gets the value's own text as its
                // current value while the original stays empty; a defined value with non-empty
                // text is left alone.
                if ((((String) model.getValueAt(index, 1))).length() < 1) {
                    model.setValueAt(router.getLength().toString(), index, 1);
                }

                if (router.getEnergySlope().isDefined()) {
                    model.setOriginalValue(router.getEnergySlope().toString(), index, 2);
                    model.setValueAt(router.getEnergySlope().toString(), index, 2);
                } else {
                    model.setOriginalValue(new String(), index, 2);
                    model.setValueAt(new String(), index, 2);
                }
                if ((((String) model.getValueAt(index, 2))).length() < 1) {
                    model.setValueAt(router.getEnergySlope().toString(), index, 2);
                }
                
                if (router.getManningsN().isDefined()) {
                    model.setOriginalValue(router.getManningsN().toString(), index, 3);
                    model.setValueAt(router.getManningsN().toString(), index, 3);
                } else {
                    model.setOriginalValue(new String(), index, 3);
                    model.setValueAt(new String(), index, 3);
                }
                if ((((String) model.getValueAt(index, 3))).length() < 1) {
                    model.setValueAt(router.getManningsN().toString(), index, 3);
                }

                // count defaults to 1 unless a larger value is set
                int temp = 1;
                if (router.getNumberSteps().isDefined()) {
                    if (router.getNumberSteps().getIntValue() > 1) {
                        temp = router.getNumberSteps().getIntValue();
                    }
                }
                // Original and current values each get their own IntervalValue, so the two cells
                // share no instance.
                model.setOriginalValue(new IntervalValue(temp), index, 4);
                model.setValueAt(new IntervalValue(temp), index, 4);

                // Invert elevation follows the same defined, empty and fallback rule as length,
                // slope and roughness.
                if (router.getInvertElevation().isDefined() ) {
                    model.setOriginalValue(router.getInvertElevation().toString(), index, 5);
                    model.setValueAt(router.getInvertElevation().toString(), index, 5);
                } else {
                    model.setOriginalValue(new String(), index, 5);
                    model.setValueAt(new String(), index, 5);
                }
                if ((((String) model.getValueAt(index, 5))).length() < 1) {
                    model.setValueAt(router.getInvertElevation().toString(), index, 5);
                }

                // shape column, then enable only the columns used by the shape
                if (router.getShape().equals(KWShape.CIRCULAR)) {
                    model.setOriginalValue(Messages.get("Global_KWave_Circle"), index, 6);
                    model.setValueAt(Messages.get("Global_KWave_Circle"), index, 6);
                    // A circular section keeps its width in column 7, which no other shape uses.
                    if (router.getWidth().isDefined()) {
                        model.setOriginalValue(router.getWidth().toString(), index, 7);
                        model.setValueAt(router.getWidth().toString(), index, 7);
                    } else {
                        model.setOriginalValue(new String(), index, 7);
                        model.setValueAt(new String(), index, 7);
                    }
                    if ((((String) model.getValueAt(index, 7))).length() < 1) {
                        model.setValueAt(router.getWidth().toString(), index, 7);
                    }
                    // Columns 8 and 9 are blanked in both the original and current values before
                    // being locked, so stale values from another shape do not linger.
                    model.setEditable(true, index, 7);
                    model.setOriginalValue("", index, 8);
                    model.setValueAt("", index, 8);
                    model.setEditable(false, index, 8);
                    model.setOriginalValue("", index, 9);
                    model.setValueAt("", index, 9);
                    model.setEditable(false, index, 9);
                } else if (router.getShape().equals(KWShape.DEEP)) {
                    model.setOriginalValue(Messages.get("Global_KWave_Deep"), index, 6);
                    model.setValueAt(Messages.get("Global_KWave_Deep"), index, 6);

                    if (router.getWidth().isDefined()) {
                        model.setOriginalValue(router.getWidth().toString(), index, 8);
                        model.setValueAt(router.getWidth().toString(), index, 8);
                    } else {
                        model.setOriginalValue(new String(), index, 8);
                        model.setValueAt(new String(), index, 8);
                    }                    
                    if ((((String) model.getValueAt(index, 8))).length() < 1) {
                        model.setValueAt(router.getWidth().toString(), index, 8);
                    }

                    model.setEditable(true, index, 8);
                    model.setOriginalValue("", index, 7);
                    model.setValueAt("", index, 7);
                    model.setEditable(false, index, 7);
                    model.setOriginalValue("", index, 9);
                    model.setValueAt("", index, 9);
                    model.setEditable(false, index, 9);
                } else if (router.getShape().equals(KWShape.RECTANGLE)) {
                    model.setOriginalValue(Messages.get("Global_KWave_Rectangle"), index, 6);
                    model.setValueAt(Messages.get("Global_KWave_Rectangle"), index, 6);

                    if (router.getWidth().isDefined()) {
                        model.setOriginalValue(router.getWidth().toString(), index, 8);
                        model.setValueAt(router.getWidth().toString(), index, 8);
                    } else {
                        model.setOriginalValue(new String(), index, 8);
                        model.setValueAt(new String(), index, 8);
                    }
                    if ((((String) model.getValueAt(index, 8))).length() < 1) {
                        model.setValueAt(router.getWidth().toString(), index, 8);
                    }
                    model.setEditable(true, index, 8);
                    model.setOriginalValue("", index, 7);
                    model.setValueAt("", index, 7);
                    model.setEditable(false, index, 7);
                    model.setOriginalValue("", index, 9);
                    model.setValueAt("", index, 9);
                    model.setEditable(false, index, 9);
                } else if (router.getShape().equals(KWShape.TRAPEZOID)) {
                    model.setOriginalValue(Messages.get("Global_KWave_Trapezoid"), index, 6);
                    model.setValueAt(Messages.get("Global_KWave_Trapezoid"), index, 6);

                    if (router.getWidth().isDefined()) {
                        model.setOriginalValue(router.getWidth().toString(), index, 8);
                        model.setValueAt(router.getWidth().toString(), index, 8);
                    } else {
                        model.setOriginalValue(new String(), index, 8);
                        model.setValueAt(new String(), index, 8);
                    }
                    if ((((String) model.getValueAt(index, 8))).length() < 1) {
                        model.setValueAt(router.getWidth().toString(), index, 8);
                    }

                    // Side slope uses the same defined, empty and fallback rule, here in column 9.
                    if (router.getSideSlope().isDefined()) {
                        model.setOriginalValue(router.getSideSlope().toString(), index, 9);
                        model.setValueAt(router.getSideSlope().toString(), index, 9);
                    } else {
                        model.setOriginalValue(new String(), index, 9);
                        model.setValueAt(new String(), index, 9);
                    }
                    if ((((String) model.getValueAt(index, 9))).length() < 1) {
                        model.setValueAt(router.getSideSlope().toString(), index, 9);
                    }

                    model.setEditable(true, index, 8);
                    model.setEditable(true, index, 9);
                    model.setOriginalValue("", index, 7);
                    model.setValueAt("", index, 7);
                    model.setEditable(false, index, 7);
                } else {
                    model.setOriginalValue(Messages.get("Global_KWave_Triangle"), index, 6);
                    model.setValueAt(Messages.get("Global_KWave_Triangle"), index, 6);

                    if (router.getSideSlope().isDefined()) {
                        model.setOriginalValue(router.getSideSlope().toString(), index, 9);
                        model.setValueAt(router.getSideSlope().toString(), index, 9);
                    } else {
                        model.setOriginalValue(new String(), index, 9);
                        model.setValueAt(new String(), index, 9);
                    }
                    if ((((String) model.getValueAt(index, 9))).length() < 1) {
                        model.setValueAt(router.getSideSlope().toString(), index, 9);
                    }

                    model.setEditable(true, index, 9);
                    model.setOriginalValue("", index, 7);
                    model.setValueAt("", index, 7);
                    model.setEditable(false, index, 7);
                    model.setOriginalValue("", index, 8);
                    model.setValueAt("", index, 8);
                    model.setEditable(false, index, 8);
                }
                
                // The table is repainted only after the whole row is written, once per update.
                panel.table.repaint();
                // Returning after the first match means that a later row with an equal name is
                // never updated.
                return;
            }
        }
    }
}
