/*
 * Refreshes one subbasin's rows in a panel's editable table from that subbasin's initial-constant
 * loss values: initial loss, constant loss rate and percent impervious go into columns 1 to 3. The
 * runnable looks up the element by name in the owner's basin, then scans the table rows for the
 * first matching label. A kinematic wave element is matched on its Plane 1 label, and the row
 * right after it is treated as Plane 2. Those Plane 2 cells are filled and made editable, or
 * blanked and locked, depending on the Plane 2 area. Matching stops at the first hit, and the
 * table is repainted.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.InitialConstantState;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;

/**
 * Updates the table rows that belong to one subbasin (identified at construction) with the
 * current initial and constant loss values of that subbasin.
 */
class LossRateRowUpdater implements Runnable
{
    /**
     * Used for the element lookup and, for subbasins that are not kinematic wave, compared
     * directly with each row's column 0 label.
     */
    private final String subbasinName;
    /**
     * Panel whose disposed flag, basinComponent and table are read on every run.
     */
    final GlobalTablePanel owner;

    /**
     * Only stores the panel and name; the element is looked up when run executes, so run works on
     * the basin as it is at that moment.
     */
    LossRateRowUpdater (GlobalTablePanel panel, String name)
    {
        this.owner = panel;
        this.subbasinName = name;
    }

    /**
     * Update whatever rows of the Table are associated with a particular sub-basin
     */
    public void run ()
    {
        // Once the panel is disposed, a pending run changes nothing.
        if (owner.disposed)
            return;

        // When the lookup yields null, the method ends without touching any row.
        BasinElement2 element = (BasinElement2) owner.basinComponent.getElement (subbasinName);
        if (element != null)
        {
            // The model must be an EditableTableModel, since setOriginalValue and setEditable are
            // called on it.
            EditableTableModel model = (EditableTableModel) owner.table.getModel ();

            // Rows are scanned top to bottom; both branches return after the first matching row,
            // so later rows with the same label are left alone.
            int rowCount = model.getRowCount ();
            for (int index = 0; index < rowCount; ++index)
            {
                // Column 0 holds the row label that is compared below.
                String localName = (String) model.getValueAt (index, 0);
                // The transform method is rechecked on each row; for kinematic wave elements the
                // plain subbasin name is never matched, only the Plane 1 label.
                if (element.getTransformMethod ().equals (TransformMethod.KINEMATIC_WAVE))
                {
                    // For an element named "Sub1" this is "Sub1", a space, then the Plane 1 label
                    // text.
                    String planeName = element.getName() + " " + Messages.getString ("Global_Plane1");
                    // The name comparator returns 0 for labels it treats as equal.
                    int compare = DataUtil.getNameComparator ().compare (localName, planeName);
                    if (compare == 0)
                    {
                        // Kinematic wave element: this row is its Plane 1.

                        // Plane 1 (INITIAL CONSTANT)
                        InitialConstantState displayState = (InitialConstantState) element.getLossRate (LossRateMethod.INITIAL_CONSTANT);

                        // Each cell gets the same text as original and current value, or empty
                        // text for both when the parameter is undefined.
                        if (displayState.getInitialLoss ().getValue().isDefined ())
                        {
                            model.setOriginalValue (displayState.getInitialLoss ().toString (), index, 1);
                            model.setValueAt (displayState.getInitialLoss ().toString (), index, 1);
                        }
                        else
                        {
                            model.setOriginalValue (new String (), index, 1);
                            model.setValueAt (new String (), index, 1);
                        }
                        // If the cell is still empty, only the displayed value is replaced by the
                        // parameter's toString; the original value stays empty, so an undefined
                        // loss still shows whatever toString yields.
                        if (((String) model.getValueAt (index, 1)).length () < 1)
                            model.setValueAt (displayState.getInitialLoss ().toString (), index, 1);

                        if (displayState.getConstantLossRate ().getValue ().isDefined ())
                        {
                            model.setOriginalValue (displayState.getConstantLossRate ().toString (), index, 2);
                            model.setValueAt (displayState.getConstantLossRate ().toString (), index, 2);
                        }
                        else
                        {
                            model.setOriginalValue (new String (), index, 2);
                            model.setValueAt (new String (), index, 2);
                        }
                        if (((String) model.getValueAt (index, 2)).length () < 1)
                            model.setValueAt (displayState.getConstantLossRate ().toString (), index, 2);

                        // Percent impervious is tested with isDefined on the parameter itself,
                        // while the two loss values test getValue().isDefined().
                        if (displayState.getPercentImpervious ().isDefined ())
                        {
                            model.setOriginalValue (displayState.getPercentImpervious ().toString (), index, 3);
                            model.setValueAt (displayState.getPercentImpervious ().toString (), index, 3);
                        }
                        else
                        {
                            model.setOriginalValue (new String (), index, 3);
                            model.setValueAt (new String (), index, 3);
                        }
                        if (((String) model.getValueAt (index, 3)).length () < 1)
                            model.setValueAt (displayState.getPercentImpervious ().toString (), index, 3);


                        // Plane 2 (INITIAL CONSTANT)
                        // The kinematic wave tells whether Plane 2 is modeled.

                        KinematicWaveTransform kw = (KinematicWaveTransform) element.getTransform ();

                        // Only a Plane 2 area strictly above 0.0 enables the Plane 2 cells; zero
                        // or negative area leaves them disabled.
                        boolean enableState = false;
                        if (kw.getPlane (2).getArea ().getValue2() > 0.0)
                            enableState = true;

                        // The Plane 2 values are written to index + 1, the row following Plane 1,
                        // using the element's Plane 2 loss state rather than its main one.
                        if (enableState)
                        {
                            // About to show Plane 2, so populate those cells completely.
                            displayState = (InitialConstantState) element.getPlane2LossRate (LossRateMethod.INITIAL_CONSTANT);

                            // Same pattern as Plane 1: original and current set together, then an
                            // empty display falls back to toString.
                            if (displayState.getInitialLoss ().getValue().isDefined ())
                            {
                                model.setOriginalValue (displayState.getInitialLoss ().toString (), index + 1, 1);
                                model.setValueAt (displayState.getInitialLoss ().toString (), index + 1, 1);
                            }
                            else
                            {
                                model.setOriginalValue (new String (), index + 1, 1);
                                model.setValueAt (new String (), index + 1, 1);
                            }
                            if (((String) model.getValueAt (index + 1, 1)).length () < 1)
                                model.setValueAt (displayState.getInitialLoss ().toString (), index + 1, 1);
                            // Editability is set per cell, so these Plane 2 cells can differ from
                            // the rest of their column.
                            model.setEditable (true, index + 1, 1);

                            if (displayState.getConstantLossRate ().getValue ().isDefined ())
                            {
                                model.setOriginalValue (displayState.getConstantLossRate ().toString (), index + 1, 2);
                                model.setValueAt (displayState.getConstantLossRate ().toString (), index + 1, 2);
                            }
                            else
                            {
                                model.setOriginalValue (new String (), index + 1, 2);
                                model.setValueAt (new String (), index + 1, 2);
                            }
                            if (((String) model.getValueAt (index + 1, 2)).length () < 1)
                                model.setValueAt (displayState.getConstantLossRate ().toString (), index + 1, 2);
                            model.setEditable (true, index + 1, 2);

                            if (displayState.getPercentImpervious ().isDefined ())
                            {
                                model.setOriginalValue (displayState.getPercentImpervious ().toString (), index + 1, 3);
                                model.setValueAt (displayState.getPercentImpervious ().toString (), index + 1, 3);
                            }
                            else
                            {
                                model.setOriginalValue (new String (), index + 1, 3);
                                model.setValueAt (new String (), index + 1, 3);
                            }
                            if (((String) model.getValueAt (index + 1, 3)).length () < 1)
                                model.setValueAt (displayState.getPercentImpervious ().toString (), index + 1, 3);
                            model.setEditable (true, index + 1, 3);
                        }
                        else
                        {
                            // Plane 2 is not modeled (enableState is false);
                            // its cells are blank and disabled.
                            model.setOriginalValue ("", index + 1, 1);
                            // Both original and current are cleared, so the row keeps no values
                            // from an earlier refresh, and each cell is locked.
                            model.setValueAt ("", index + 1, 1);
                            model.setEditable (false, index + 1, 1);
                            model.setOriginalValue ("", index + 1, 2);
                            model.setValueAt ("", index + 1, 2);
                            model.setEditable (false, index + 1, 2);
                            model.setOriginalValue ("", index + 1, 3);
                            model.setValueAt ("", index + 1, 3);
                            model.setEditable (false, index + 1, 3);
                        }

                        // Repaint after the model changes, then stop scanning.
                        owner.table.repaint ();
                        return;
                    }
                }
                else
                {
                    // Here the stored subbasinName is compared, not element.getName().
                    int compare = DataUtil.getNameComparator ().compare (localName, subbasinName);
                    if (compare == 0)
                    {
                        // The element's initial-constant loss state must be an
                        // InitialConstantState, or this cast throws.
                        InitialConstantState displayState = (InitialConstantState) element.getLossRate (LossRateMethod.INITIAL_CONSTANT);

                        if (displayState.getInitialLoss ().getValue().isDefined ())
                        {
                            model.setOriginalValue (displayState.getInitialLoss ().toString (), index, 1);
                            model.setValueAt (displayState.getInitialLoss ().toString (), index, 1);
                        }
                        else
                        {
                            model.setOriginalValue (new String (), index, 1);
                            model.setValueAt (new String (), index, 1);
                        }
                        if (((String) model.getValueAt (index, 1)).length () < 1)
                            model.setValueAt (displayState.getInitialLoss ().toString (), index, 1);

                        if (displayState.getConstantLossRate ().getValue ().isDefined ())
                        {
                            model.setOriginalValue (displayState.getConstantLossRate ().toString (), index, 2);
                            model.setValueAt (displayState.getConstantLossRate ().toString (), index, 2);
                        }
                        else
                        {
                            model.setOriginalValue (new String (), index, 2);
                            model.setValueAt (new String (), index, 2);
                        }
                        if (((String) model.getValueAt (index, 2)).length () < 1)
                            model.setValueAt (displayState.getConstantLossRate ().toString (), index, 2);

                        if (displayState.getPercentImpervious ().isDefined ())
                        {
                            model.setOriginalValue (displayState.getPercentImpervious ().toString (), index, 3);
                            model.setValueAt (displayState.getPercentImpervious ().toString (), index, 3);
                        }
                        else
                        {
                            model.setOriginalValue (new String (), index, 3);
                            model.setValueAt (new String (), index, 3);
                        }
                        if (((String) model.getValueAt (index, 3)).length () < 1)
                            model.setValueAt (displayState.getPercentImpervious ().toString (), index, 3);

                        // One matching row is enough; repaint and leave.
                        owner.table.repaint ();
                        return;
                    }
                }
            }
        }
    }
}
