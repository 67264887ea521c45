/*
 * Refreshes the Green-Ampt table rows of one basin element from the model, and is queued onto the
 * event thread by GreenAmptTable.selectComponent through SwingUtilities.invokeLater. It reads its
 * owner's suspended flag, basinComponent and table, so it does nothing while the owner has
 * suspended set during table building or write-back. It finds the row labelled for the element and
 * copies the five Green-Ampt parameters of its loss rate into columns 1 to 5. For a kinematic-wave
 * element it also rewrites the following second-plane row from the second loss rate, filling and
 * unlocking it or blanking and locking it by the second segment's width.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.GreenAmptLossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.data.DataUtil;

/**
 * Each instance carries one element name and reads the element, its loss rates and the table model
 * only when run executes, so it reflects the model as it stands then rather than when it was
 * queued.
 */
class BasinRowUpdater2 implements Runnable {
    /**
     * Used to look the element up in basinComponent and, for elements without a kinematic-wave
     * transform, matched against column 0 of each row.
     */
    private final String basinName;
    
    /**
     * Supplies the suspended flag, basinComponent and table that run reads and writes; the owner's
     * fields are read directly.
     */
    final GreenAmptTable owner;
    
    /**
     * No work happens here; reading the element waits until run.
     */
    BasinRowUpdater2(GreenAmptTable parent, String name) {
        owner = parent;
        basinName = name;
    }
    
    @Override
    public void run() {
        // Checked when the task runs, not when it was queued, so a task that comes up while
        // createTable or applyChanges has suspended set does nothing.
        if (owner.suspended) return;
        
        // The cast expects the element stored under basinName to be a BasinElement2.
        BasinElement2 element = ((BasinElement2) owner.basinComponent.getElement(basinName));
        // A name no longer found in basinComponent leaves the table untouched.
        if (element == null) return;

        // Columns 1 to 5 hold initial content, saturated content, wetting front suction, hydraulic
        // conductivity and percent impervious, the order createColumnNames and getRows use.
        EditableTableModel model = (EditableTableModel) owner.table.getModel();
        int rowCount = model.getRowCount();
        String id = null;
        String plane1 = null;

        // Scans rows top to bottom and stops at the first match; if no row matches, the loop ends
        // with no change and no repaint.
        for (int i = 0; i < rowCount; i++) {
            id = (String) model.getValueAt(i, 0);
            // The transform method picks the label searched for: a kinematic-wave element is
            // listed as two plane rows, any other element as one row under its plain name.
            if (element.getTransformMethod().equals(hms.model.basin.transform.TransformMethod.KINEMATIC_WAVE)) {
                // Built the way getRows builds the first-plane label: for an element named Sub-1
                // it is "Sub-1 " followed by the Global_Plane1 message text. It uses
                // element.getName(), while the other branch compares with basinName.
                plane1 = element.getName() + " " + Messages.get("Global_Plane1");
                // DataUtil's name comparator decides equality, and a result of 0 means the row
                // belongs to this element.
                if (DataUtil.getNameComparator().compare(id, plane1) == 0) {
                    // The cast expects the element's GREEN_AMPT loss rate to be a
                    // GreenAmptLossRate.
                    GreenAmptLossRate lossRate = (GreenAmptLossRate) element.lossRate(LossRateMethod.GREEN_AMPT);
                        // Original and displayed values are set to the same string, so after the
                        // refresh the cell holds the model's value as its baseline; an undefined
                        // value becomes the empty string in both.
                        if (lossRate.getInitialContentValue().isDefined()) {
                            model.setOriginalValue(lossRate.getInitialContentValue().toString(), i, 1);
                            model.setValueAt(lossRate.getInitialContentValue().toString(), i, 1);
                        }  else {
                            model.setOriginalValue("", i, 1);
                            model.setValueAt("", i, 1);
                        }
                        
                        // If the cell reads empty after the step above, only the displayed value
                        // is set to the value's toString, whether or not the value is defined; the
                        // original stays as it was set.
                        if (((String)model.getValueAt(i,1)).length() < 1) 
                            model.setValueAt(lossRate.getInitialContentValue().toString(), i, 1);


                        // Column 2, saturated content, follows the same set-original,
                        // set-displayed, then empty-check sequence as column 1.
                        if (lossRate.getSaturatedContentValue().isDefined()) {
                            model.setOriginalValue(lossRate.getSaturatedContentValue().toString(), i, 2);
                            model.setValueAt(lossRate.getSaturatedContentValue().toString(), i, 2);
                        }  else {
                            model.setOriginalValue("", i, 2);
                            model.setValueAt("", i, 2);
                        }
                        
                        if (((String)model.getValueAt(i,2)).length() < 1) 
                            model.setValueAt(lossRate.getSaturatedContentValue().toString(), i, 2);


                        // Columns 3 to 5 repeat that sequence for wetting front suction, hydraulic
                        // conductivity and percent impervious.
                        if (lossRate.getWettingFrontSuctionValue().isDefined()) {
                            model.setOriginalValue(lossRate.getWettingFrontSuctionValue().toString(), i, 3);
                            model.setValueAt(lossRate.getWettingFrontSuctionValue().toString(), i, 3);
                        }  else {
                            model.setOriginalValue("", i, 3);
                            model.setValueAt("", i, 3);  
                        }
                        
                        if (((String)model.getValueAt(i,3)).length() < 1) 
                            model.setValueAt(lossRate.getWettingFrontSuctionValue().toString(), i, 3);

        
                        if (lossRate.getHydraulicConductivityValue().isDefined()) {
                            model.setOriginalValue(lossRate.getHydraulicConductivityValue().toString(), i, 4);
                            model.setValueAt(lossRate.getHydraulicConductivityValue().toString(), i, 4);
                        }  else {
                            model.setOriginalValue("", i, 4);
                            model.setValueAt("", i, 4);  
                        }
                        
                        if (((String)model.getValueAt(i,4)).length() < 1) 
                            model.setValueAt(lossRate.getHydraulicConductivityValue().toString(), i, 4);


                        if (lossRate.getPercentImpervious().isDefined()) {
                            model.setOriginalValue(lossRate.getPercentImpervious().toString(), i, 5);
                            model.setValueAt(lossRate.getPercentImpervious().toString(), i, 5);
                        }  else {
                            model.setOriginalValue("", i, 5);
                            model.setValueAt("", i, 5);
                        }
                        
                        if (((String)model.getValueAt(i,5)).length() < 1) 
                            model.setValueAt((lossRate.getPercentImpervious().toString()), i, 5);


                        
                        // the second plane row follows directly after the first plane row
                        if (((KinematicWaveTransform) element.getTransform()).segment(2).getWidth().getValue2() > 0.0) {
                            // Only reached when the second segment's width, read through
                            // getValue2(), is above 0.0; a width of 12.5 fills row i + 1 from this
                            // loss rate, while 0.0 takes the else branch.
                            GreenAmptLossRate secondLossRate = (GreenAmptLossRate)
                            element.getSecondLossRate();
                            
                            if (secondLossRate.getInitialContentValue().isDefined()) {
                                model.setOriginalValue(secondLossRate.getInitialContentValue().toString(), i + 1, 1);
                                model.setValueAt(secondLossRate.getInitialContentValue().toString(), i + 1, 1);
                            }  else {
                                model.setOriginalValue("", i + 1, 1);
                                model.setValueAt("", i + 1, 1);
                            }
                            
                            if (((String)model.getValueAt(i + 1,1)).length() < 1) 
                                model.setValueAt(secondLossRate.getInitialContentValue().toString(), i + 1, 1);

                            // Each second-plane cell is unlocked right after it is filled, because
                            // the same row may have been locked by an earlier run or by onShow
                            // while the width was zero.
                            model.setEditable(true, i + 1, 1);

                            if (secondLossRate.getSaturatedContentValue().isDefined()) {
                                model.setOriginalValue(secondLossRate.getSaturatedContentValue().toString(), i + 1, 2);
                                model.setValueAt(secondLossRate.getSaturatedContentValue().toString(), i + 1, 2);
                            }  else {
                                model.setOriginalValue("", i + 1, 2);
                                model.setValueAt("", i + 1, 2);
                            }                        
                            
                            if (((String)model.getValueAt(i + 1,2)).length() < 1) 
                                model.setValueAt(secondLossRate.getSaturatedContentValue().toString(), i + 1, 2);

                            model.setEditable(true, i + 1, 2);

                            
                            if (secondLossRate.getWettingFrontSuctionValue().isDefined()) {
                                model.setOriginalValue(secondLossRate.getWettingFrontSuctionValue().toString(), i + 1, 3);
                                model.setValueAt(secondLossRate.getWettingFrontSuctionValue().toString(), i + 1, 3);
                            }  else {
                                model.setOriginalValue("", i + 1, 3);
                                model.setValueAt("", i + 1, 3);  
                            }
                            
                            if (((String)model.getValueAt(i + 1,3)).length() < 1) 
                                model.setValueAt(secondLossRate.getWettingFrontSuctionValue().toString(), i + 1, 3);

                            model.setEditable(true, i + 1, 3);

                            
                            if (secondLossRate.getHydraulicConductivityValue().isDefined()) {
                                model.setOriginalValue(secondLossRate.getHydraulicConductivityValue().toString(), i + 1, 4);
                                model.setValueAt(secondLossRate.getHydraulicConductivityValue().toString(), i + 1, 4);
                            }  else {
                                model.setOriginalValue("", i + 1, 4);
                                model.setValueAt("", i + 1, 4);  
                            }
                            
                            if (((String)model.getValueAt(i + 1,4)).length() < 1) 
                                model.setValueAt(secondLossRate.getHydraulicConductivityValue().toString(), i + 1, 4);

                            model.setEditable(true, i + 1, 4);

                            
                            if (secondLossRate.getPercentImpervious().isDefined()) {
                                model.setOriginalValue(secondLossRate.getPercentImpervious().toString(), i + 1, 5);
                                model.setValueAt(secondLossRate.getPercentImpervious().toString(), i + 1, 5);
                            }  else {
                                model.setOriginalValue("", i + 1, 5);
                                model.setValueAt("", i + 1, 5);
                            }
                            
                            if (((String)model.getValueAt(i + 1,5)).length() < 1) 
                                model.setValueAt(secondLossRate.getPercentImpervious().toString(), i + 1, 5);

                            model.setEditable(true, i + 1, 5);

                        } else {
                            // With a width of zero or less the second-plane row is blanked in both
                            // original and displayed value and locked, matching the empty row
                            // getRows builds for that case.
                            model.setOriginalValue("", i + 1, 1);
                            model.setValueAt("", i + 1, 1);
                            model.setEditable(false, i + 1, 1);

                            model.setOriginalValue("", i + 1, 2);
                            model.setValueAt("", i + 1, 2);
                            model.setEditable(false, i + 1, 2);

                            model.setOriginalValue("", i + 1, 3);
                            model.setValueAt("", i + 1, 3);
                            model.setEditable(false, i + 1, 3);

                            model.setOriginalValue("", i + 1, 4);
                            model.setValueAt("", i + 1, 4);
                            model.setEditable(false, i + 1, 4);

                            model.setOriginalValue("", i + 1, 5);
                            model.setValueAt("", i + 1, 5);
                            model.setEditable(false, i + 1, 5);
                        }
                        
                        // One repaint after all cells of both rows are written redraws the changes
                        // together.
                        owner.table.repaint();

                    // Returning here means only the first matching row is refreshed, even if a
                    // later row compares equal.
                    return;
                }
            } else {
                // Without a kinematic-wave transform the row label is the element name itself, so
                // basinName is compared directly.
                if (DataUtil.getNameComparator().compare(id, basinName) == 0) {
                    GreenAmptLossRate lossRate = (GreenAmptLossRate)
                    element.lossRate(LossRateMethod.GREEN_AMPT);
                    
                    if (lossRate.getInitialContentValue().isDefined()) {
                        model.setOriginalValue(lossRate.getInitialContentValue().toString(), i, 1);
                        model.setValueAt(lossRate.getInitialContentValue().toString(), i, 1);
                    }  else {
                        model.setOriginalValue("", i, 1);
                        model.setValueAt("", i, 1);
                    }
                    
                    // As in the first-plane case, a cell that reads empty after the step above
                    // gets the value's toString as its displayed value only.
                    if (((String)model.getValueAt(i,1)).length() < 1) 
                        model.setValueAt(lossRate.getInitialContentValue().toString(), i, 1);


                    if (lossRate.getSaturatedContentValue().isDefined()) {
                        model.setOriginalValue(lossRate.getSaturatedContentValue().toString(), i, 2);
                        model.setValueAt(lossRate.getSaturatedContentValue().toString(), i, 2);
                    }  else {
                        model.setOriginalValue("", i, 2);
                        model.setValueAt("", i, 2);
                    }
                    
                    if (((String)model.getValueAt(i,2)).length() < 1) 
                        model.setValueAt(lossRate.getSaturatedContentValue().toString(), i, 2);


                    if (lossRate.getWettingFrontSuctionValue().isDefined()) {
                        model.setOriginalValue(lossRate.getWettingFrontSuctionValue().toString(), i, 3);
                        model.setValueAt(lossRate.getWettingFrontSuctionValue().toString(), i, 3);
                    }  else {
                        model.setOriginalValue("", i, 3);
                        model.setValueAt("", i, 3);  
                    }
                    
                    if (((String)model.getValueAt(i,3)).length() < 1) 
                        model.setValueAt(lossRate.getWettingFrontSuctionValue().toString(), i, 3);

    
                    if (lossRate.getHydraulicConductivityValue().isDefined()) {
                        model.setOriginalValue(lossRate.getHydraulicConductivityValue().toString(), i, 4);
                        model.setValueAt(lossRate.getHydraulicConductivityValue().toString(), i, 4);
                    }  else {
                        model.setOriginalValue("", i, 4);
                        model.setValueAt("", i, 4);  
                    }
                    
                    if (((String)model.getValueAt(i,4)).length() < 1) 
                        model.setValueAt(lossRate.getHydraulicConductivityValue().toString(), i, 4);


                    if (lossRate.getPercentImpervious().isDefined()) {
                        model.setOriginalValue(lossRate.getPercentImpervious().toString(), i, 5);
                        model.setValueAt(lossRate.getPercentImpervious().toString(), i, 5);
                    }  else {
                        model.setOriginalValue("", i, 5);
                        model.setValueAt("", i, 5);
                    }
                    
                    if (((String)model.getValueAt(i,5)).length() < 1) 
                        model.setValueAt(lossRate.getPercentImpervious().toString(), i, 5);

                    // Repaint and stop at the first match, as in the kinematic-wave branch.
                    owner.table.repaint();
                    return;
                }
            }
        }
    }
}
