/*
 * Copies one element's SCS loss values back into the owner ScsCnPanel's table: initial abstraction
 * into column 1, curve number into column 2 and percent impervious into column 3. For a
 * kinematic-wave element the matched row is the element name plus the localized plane-1 label, and
 * the row after it receives the second plane's values; otherwise the matched row is the one named
 * subjectBasinName. The run ends early if the owner is disposed or no element has that name, and
 * it stops after the first matching row.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;

class RowRefresher implements Runnable 
{
    /**
     * Name of the element whose row is refreshed; it is used both to find the element and, for
     * non-kinematic elements, to match the row.
     */
    private final String subjectBasinName;
    /**
     * Supplies the disposed flag, the basin used for the lookup and the table being updated.
     */
    final ScsCnPanel owner;
    RowRefresher(ScsCnPanel owner, String subjectBasinName)
    {
        this.owner = owner;
        this.subjectBasinName = subjectBasinName;
    }
               
    @Override
    public void run() 
    {
        // A disposed owner ends the run before its basin or table is touched.
        if (owner.disposed)
        {
            return;
        }
          
        // The element is looked up by the exact stored name, whereas rows are matched with
        // DataUtil's name comparator.
        BasinElement2 element = (BasinElement2)
            owner.basinComponent.getElement(subjectBasinName);
        // With no element of that name there is no row to refresh.
        if (element == null)
        {
            return;
        }
              
        // Rows are scanned in order, and column 0 holds the row name compared against the target.
        EditableTableModel model = (EditableTableModel)owner.table.getModel();
        int rowCount = model.getRowCount(); 
        for (int row = 0; row < rowCount; ++row)
        {
            String name = (String)model.getValueAt(row, 0);
              
            // The transform test gives the same answer on every row, since it depends only on the
            // element.
            if (element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
            {
                // e.g. element Sub1 with plane label L gives the row name "Sub1 L".
                String primaryName = element.getName() + " " + Messages.getString("Global_Plane1");
                // A comparator result of 0 marks the plane-1 row of the subject element.
                if (DataUtil.getNameComparator().compare(name, primaryName) == 0)
                {
                    // The subject component has been selected
                    ScsLoss loss = (ScsLoss)element.getLossRate(LossRateMethod.SCS_LOSS);
                    
                    
                    // Setting the original value and the cell value to the same text makes the
                    // refreshed cell match its original; undefined data sets both to an empty
                    // string.
                    if (loss.getInitialAbstractionData()
                        .isDefined())
                    {
                        model.setOriginalValue(loss.getInitialAbstractionData()
                            .toString(), row, 1);
                        model.setValueAt(loss
                            .getInitialAbstractionData().toString(), row, 1);
                    }
                    else
                    {
                        model.setOriginalValue(new String(), row, 1);
                        model.setValueAt(new String(), row, 1);
                    } 
                    // Fall back to the stored text if the cell is still empty
                    if (((String)model.getValueAt(row, 1)).length() < 1)
                    {
                        // Only the cell value is written here, so when the data is undefined the
                        // cell shows its toString text while the original stays empty.
                        model.setValueAt(loss.getInitialAbstractionData().toString(), row, 1);
                    }  
                    // Curve number repeats the define, blank and fallback steps in column 2.
                    if (loss.getCurveNumberData().isDefined())
                    {
                        model.setOriginalValue(loss.getCurveNumberData()
                            .toString(), row, 2);
                        model.setValueAt(loss.getCurveNumberData()
                            .toString(), row, 2);
                    }
                    else
                    {
                        model.setOriginalValue(new String(), row, 2);
                        model.setValueAt(new String(), row, 2);
                    }   
                    // Fall back to the stored text if the cell is still empty
                    if (((String)model.getValueAt(row, 2)).length() < 1)
                    {
                        model.setValueAt(loss.getCurveNumberData().toString(), row, 2);
                    }  
                    // Percent impervious repeats the same steps in column 3.
                    if (loss.getPercentImpervious().isDefined())
                    {
                        model.setOriginalValue(loss.getPercentImpervious()
                            .toString(), row, 3);
                        model.setValueAt(loss.getPercentImpervious()
                            .toString(), row, 3);
                    }
                    else
                    {
                        model.setOriginalValue(new String(), row, 3);
                        model.setValueAt(new String(), row, 3);
                    }         
                    // Fall back to the stored text if the cell is still empty
                    if (((String)model.getValueAt(row, 3)).length() < 1)
                    {
                        model.setValueAt(loss.getPercentImpervious().toString(), row, 3);
                    }  
                    
                    // The second plane's row is filled and editable only when its roughness is positive
                    if(((KinematicWaveTransform)element.getTransform()).getPlane(2).getRoughness().getValue2() > 0)
                    {
                        // The second plane's values are written to row + 1, which the code treats
                        // as that plane's row, and each of its three cells is made editable.
                        ScsLoss loss2 = (ScsLoss)element.getPlane2LossRate(LossRateMethod.SCS_LOSS);
        
                        // Plane 2 takes its own SCS loss from getPlane2LossRate, so its values can
                        // differ from plane 1's.
                        if (loss2.getInitialAbstractionData()
                            .isDefined())
                        {
                            model.setOriginalValue(loss2.getInitialAbstractionData()
                                .toString(), row + 1, 1);
                            model.setValueAt(loss2
                                .getInitialAbstractionData().toString(), row + 1, 1);
                        }
                        else
                        {
                            model.setOriginalValue(new String(), row + 1, 1);
                            model.setValueAt(new String(), row + 1, 1);
                        }
                        // Fall back to the stored text if the cell is still empty
                        if (((String)model.getValueAt(row + 1, 1)).length() < 1)
                        {
                            model.setValueAt(loss2.getInitialAbstractionData().toString(), row + 1, 1);
                        }  
                        model.setEditable(true, row + 1, 1);
                        
                        if (loss2.getCurveNumberData().isDefined())
                        {
                            model.setOriginalValue(loss2.getCurveNumberData()
                                .toString(), row + 1, 2);
                            model.setValueAt(loss2.getCurveNumberData()
                                .toString(), row + 1, 2);
                        }
                        else
                        {
                            model.setOriginalValue(new String(), row + 1, 2);
                            model.setValueAt(new String(), row + 1, 2);
                        }                
                        // Fall back to the stored text if the cell is still empty
                        if (((String)model.getValueAt(row + 1, 2)).length() < 1)
                        {
                            model.setValueAt(loss2.getCurveNumberData().toString(), row + 1, 2);
                        }  
                        model.setEditable(true, row + 1, 2);

                        if (loss2.getPercentImpervious().isDefined())
                        {
                            model.setOriginalValue(loss2.getPercentImpervious()
                                .toString(), row + 1, 3);
                            model.setValueAt(loss2.getPercentImpervious()
                                .toString(), row + 1, 3);
                        }
                        else
                        {
                            model.setOriginalValue(new String(), row + 1, 3);
                            model.setValueAt(new String(), row + 1, 3);
                        }
                        // Fall back to the stored text if the cell is still empty
                        if (((String)model.getValueAt(row + 1, 3)).length() < 1)
                        {
                            model.setValueAt(loss2.getPercentImpervious().toString(), row + 1, 3);
                        }  
                        // Re-enabling the three cells undoes any lock set by the else branch on an
                        // earlier run.
                        model.setEditable(true, row + 1, 3);
                    }
                    else
                    {
                        // A roughness of zero or less blanks the second plane's three cells, both
                        // original and value, and locks them.
                        model.setOriginalValue("", row + 1, 1);
                        model.setValueAt("", row + 1, 1);
                        model.setEditable(false, row + 1, 1);
                        model.setOriginalValue("", row + 1, 2);
                        model.setValueAt("", row + 1, 2);
                        model.setEditable(false, row + 1, 2);
                        model.setOriginalValue("", row + 1, 3);
                        model.setValueAt("", row + 1, 3);
                        model.setEditable(false, row + 1, 3);
                    }
                    // A single repaint follows once all cells of the matched rows are written, and
                    // break stops the scan at the first match.
                    owner.table.repaint();
                    break;
                }               
            }    
            else
            {
                // Non-kinematic elements match on subjectBasinName itself and refresh only that
                // row, with the same define, blank and fallback steps as the plane-1 row.
                if (DataUtil.getNameComparator().compare(name, subjectBasinName) == 0)
                {
                    // The subject component has been selected
                    ScsLoss loss = (ScsLoss)element.getLossRate(LossRateMethod.SCS_LOSS);
                    
                    if (loss.getInitialAbstractionData()
                        .isDefined())
                    {
                        model.setOriginalValue(loss.getInitialAbstractionData()
                            .toString(), row, 1);
                        model.setValueAt(loss.getInitialAbstractionData()
                            .toString(), row, 1);
                    }
                    else
                    {
                        model.setOriginalValue(new String(), row, 1);
                        model.setValueAt(new String(), row, 1);
                    }   
                    // Fall back to the stored text if the cell is still empty
                    if (((String)model.getValueAt(row, 1)).length() < 1)
                    {
                        // As in the plane-1 branch, the fallback writes only the cell value, not
                        // the original.
                        model.setValueAt(loss.getInitialAbstractionData().toString(), row, 1);
                    }  
                    if (loss.getCurveNumberData().isDefined())
                    {
                        model.setOriginalValue(loss.getCurveNumberData()
                            .toString(), row, 2);
                        model.setValueAt(loss.getCurveNumberData()
                             .toString(), row, 2);
                    }
                    else
                    {
                        model.setOriginalValue(new String(), row, 2);
                        model.setValueAt(new String(), row, 2);
                    }           
                    // Fall back to the stored text if the cell is still empty
                    if (((String)model.getValueAt(row, 2)).length() < 1)
                    {
                        model.setValueAt(loss.getCurveNumberData().toString(), row, 2);
                    }  
                    if (loss.getPercentImpervious().isDefined())
                    {
                        model.setOriginalValue(loss.getPercentImpervious()
                            .toString(), row, 3);
                        model.setValueAt(loss.getPercentImpervious()
                            .toString(), row, 3);
                    }
                    else
                    {
                        model.setOriginalValue(new String(), row, 3);
                        model.setValueAt(new String(), row, 3);
                    }    
                    // Fall back to the stored text if the cell is still empty
                    if (((String)model.getValueAt(row, 3)).length() < 1)
                    {
                        model.setValueAt(loss.getPercentImpervious().toString(), row, 3);
                    }  
                    // Repaint and stop scanning, as in the kinematic branch.
                    owner.table.repaint();
                    break;
                }
                    
            }
        }
    }
};
