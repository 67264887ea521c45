/*
 * Refreshes the dynamic-canopy table for one basin element, named by key. It copies the element's
 * canopy settings into the owner panel's table model: storage, interception capacity,
 * crop-coefficient source, gage or grid name, and uptake method. The element is looked up in the
 * owner's project and column 0 of the table is scanned for its row. Each cell gets both a
 * displayed and an original value, then the table is repaints and the scan stops at the first
 * match. Kinematic-wave elements take two rows, one per plane. The second row is filled from the
 * second canopy, or blanked and locked, depending on plane 2's area.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.canopy.CanopyElement;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CropCoefficientBase;
import hms.model.basin.canopy.CropCoefficientMethod;
import hms.model.basin.canopy.FixedInterceptionCapacity;
import hms.model.basin.canopy.InterceptionCapacityMethod;
import hms.model.basin.canopy.InterceptionCapacityModel;
import hms.model.basin.canopy.PlantUptake;
import hms.model.basin.canopy.PlantUptakeMethod;
import hms.model.basin.canopy.TimeSeriesCropCoefficient;
import hms.model.basin.canopy.VariableGridCropCoefficient;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;

/**
 * Each run rereads the element from the project, so the table reflects the model as it is when
 * run() executes, not when the task was built.
 */
class CanopyTableUpdater implements Runnable
{

    /**
     * The panel supplies the disposed flag, the project and the table; the key is used for the
     * component lookup and, for non-kinematic elements, for row matching.
     */
    CanopyTableUpdater(DynamicCanopyPanel dynamiccanopypanel, String s)
    {
        owner = dynamiccanopypanel;
        key = s;
    }

    @Override
    public void run()
    {
        // Checked before any lookup, so a disposed panel's table is never read or written.
        if(owner.disposed)
            return;
        // The cast assumes anything stored under this name is a BasinElement2; a missing component
        // ends the run with no writes and no repaint.
        BasinElement2 basinelement = (BasinElement2)owner.project.getComponent(key);
        if(basinelement == null)
            return;
        // The cast requires an EditableTableModel, which keeps an original value for each cell
        // beside the displayed one; every update below sets both.
        EditableTableModel model = (EditableTableModel)owner.table.getModel();
        // The row count is read once, since this method only rewrites cells and never adds or
        // removes rows.
        int i = model.getRowCount();
        for(int j = 0; j < i; j++)
        {
            // Column 0 holds each row's label text, which is what the matching compares against.
            String s = (String)model.getValueAt(j, 0);
            // The transform method picks which label a row must carry: kinematic-wave elements
            // match a plane-1 label, and all other elements match key itself.
            if(basinelement.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
            {
                // Kinematic wave elements are listed per plane; the row after plane 1 holds plane 2
                String s1 = (new StringBuilder(String.valueOf(basinelement.getName()))).append(" ")
                		.append(Messages.getString("Global_Plane1")).toString();
                // Matching goes through the shared name comparator rather than equals. For
                // example, element "Sub1" with plane-1 label L matches the row reading "Sub1 L".
                // The label is built from getName(), not from key.
                if(DataUtil.getNameComparator().compare(s, s1) == 0)
                {
                    // Plane 1 reads the element's DYNAMIC canopy, and the cast assumes it is a
                    // CanopyElement.
                    CanopyElement canopyelement = (CanopyElement)basinelement
                    		.getCanopy(CanopyMethod.DYNAMIC);
                    // Column 1 is storage: a defined range writes its text as both original and
                    // displayed value, otherwise both start empty.
                    if(canopyelement.getStorageRange().isDefined())
                    {
                        model.setOriginalValue(canopyelement.getStorageRange().toString(), j, 1);
                        model.setValueAt(canopyelement.getStorageRange().toString(), j, 1);
                    } else
                    {
                        model.setOriginalValue(new String(), j, 1);
                        model.setValueAt(new String(), j, 1);
                    }
                    // This is reached when the range is undefined or its text is empty. The
                    // displayed cell then takes the range's own toString while the original stays
                    // empty, so the two values can differ.
                    if(((String)model.getValueAt(j, 1)).length() < 1)
                    {
                        model.setValueAt(canopyelement.getStorageRange().toString(), j, 1);
                    }
                    // Column 2 is written only for the FIXED interception method; with any other
                    // method the cell keeps what it held before this run.
                    InterceptionCapacityModel interceptioncapacitymodel = canopyelement
                    		.getInterception();
                    if(interceptioncapacitymodel.getMethod()
                    		.equals(InterceptionCapacityMethod.FIXED))
                    {
                        FixedInterceptionCapacity fixedinterceptioncapacity = (FixedInterceptionCapacity)interceptioncapacitymodel;
                        if(fixedinterceptioncapacity.getCapacityRange()
                        		.isDefined())
                        {
                            model.setOriginalValue(fixedinterceptioncapacity.getCapacityRange()
                            		.toString(), j, 2);
                            model.setValueAt(fixedinterceptioncapacity.getCapacityRange()
                            		.toString(), j, 2);
                        } else
                        {
                            model.setOriginalValue(new String(), j, 2);
                            model.setValueAt(new String(), j, 2);
                        }
                        // This is the same fallback as column 1: an undefined capacity keeps an
                        // empty original but displays the range's toString.
                        if(((String)model.getValueAt(j, 2)).length() 
								< 1)
                        {
                            model.setValueAt(fixedinterceptioncapacity.getCapacityRange()
                            		.toString(), j, 2);
                        }
                    }
                    // Columns 3 to 5 describe the crop coefficient source: 3 is the method label,
                    // 4 the gage, 5 the grid. A method other than TIME_SERIES or VARIABLE_GRID
                    // leaves all three cells unchanged.
                    CropCoefficientBase cropcoefficientbase = canopyelement
                    		.getCropCoefficient();
                    if(cropcoefficientbase.getMethod()
                    		.equals(CropCoefficientMethod.TIME_SERIES))
                    {
                        TimeSeriesCropCoefficient timeseriescropcoefficient = (TimeSeriesCropCoefficient)cropcoefficientbase;
                        // For a time series, column 3 shows the localized gage-method label,
                        // column 4 the gage and column 5 is emptied.
                        model.setValueAt(Messages.getString(
                                "Global_DynamicCanopy_DataMethod_Gage"), j, 3);
                        model.setOriginalValue(Messages.getString(
                                "Global_DynamicCanopy_DataMethod_Gage"), j, 3);
                        // A null or empty gage name is shown as the localized no-gage label, in
                        // both the displayed and the original value.
                        if(timeseriescropcoefficient.getGageName() != null && 
								timeseriescropcoefficient.getGageName()
                        		.length() > 0)
                        {
                            model.setValueAt(timeseriescropcoefficient.getGageName(), j, 4);
                            model.setOriginalValue(timeseriescropcoefficient.getGageName(), j, 4);
                        } else
                        {
                            model.setValueAt(Messages.getString(
                                    "Global_DynamicCanopy_NoGage"), j, 4);
                            model.setOriginalValue(Messages.getString(
                                    "Global_DynamicCanopy_NoGage"), j, 4);
                        }
                        // The grid column is emptied so no grid name from an earlier refresh stays
                        // on a time-series row.
                        model.setValueAt(new String(), j, 5);
                        model.setOriginalValue(new String(), j, 5);
                    } else
                    if(cropcoefficientbase.getMethod()
                    		.equals(CropCoefficientMethod.VARIABLE_GRID))
                    {
                        // The variable-grid case mirrors the time-series one: column 4 is emptied
                        // and column 5 carries the grid name.
                        VariableGridCropCoefficient variablegridcropcoefficient = (VariableGridCropCoefficient)cropcoefficientbase;
                        model.setValueAt(Messages.getString(
                                "Global_DynamicCanopy_DataMethod_Grid"), j, 3);
                        model.setOriginalValue(Messages.getString(
                                "Global_DynamicCanopy_DataMethod_Grid"), j, 3);
                        model.setValueAt(new String(), j, 4);
                        model.setOriginalValue(new String(), j, 4);
                        // A null or empty grid name falls back to the localized no-grid label.
                        if(variablegridcropcoefficient.getGridName() != null &&
								variablegridcropcoefficient.getGridName()
                        		.length() > 0)
                        {
                            model.setValueAt(variablegridcropcoefficient.getGridName(), j, 5);
                            model.setOriginalValue(variablegridcropcoefficient.getGridName(), j, 5);
                        } else
                        {
                            model.setValueAt(Messages.getString(
                                    "Global_DynamicCanopy_NoGrid"), j, 5);
                            model.setOriginalValue(Messages.getString(
                                    "Global_DynamicCanopy_NoGrid"), j, 5);
                        }
                    }
                    // Column 6 maps the uptake method: DEFAULT_TENSION_FACTOR and SIMPLE each get
                    // their own label, and every other method shows the none label.
                    PlantUptake plantuptake = canopyelement.getUptake();
                    if(plantuptake.getUptakeMethod()
                    		.equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR))
                    {
                        model.setValueAt(Messages.getString(
                                "Global_DynamicCanopy_Uptake_Tension"), j, 6);
                        model.setOriginalValue(Messages.getString(
                                "Global_DynamicCanopy_Uptake_Tension"), j, 6);
                    } else
                    if(plantuptake.getUptakeMethod()
                    		.equals(PlantUptakeMethod.SIMPLE))
                    {
                        model.setValueAt(Messages.getString(
                                "Global_DynamicCanopy_Uptake_Simple"), j, 6);
                        model.setOriginalValue(Messages.getString(
                                "Global_DynamicCanopy_Uptake_Simple"), j, 6);
                    } else
                    {
                        model.setValueAt(Messages.getString(
                                "Global_DynamicCanopy_Uptake_None"), j, 6);
                        model.setOriginalValue(Messages.getString(
                                "Global_DynamicCanopy_Uptake_None"), j, 6);
                    }
                    // The cast relies on the KINEMATIC_WAVE check above. Plane 2's row is filled
                    // only when getValue2() of its percent area is above zero; for example, 40.0
                    // fills row j + 1, while 0.0 takes the blanking branch. Row j + 1 must exist
                    // in the model.
                    if(((KinematicWaveTransform)basinelement
                    		.getTransform())
                    		.getPlane(2)
                    		.getPercentArea()
                    		.getValue2() > 0.0D)
                    {
                        // Plane 2 is filled from getCanopy2 rather than getCanopy, with the same
                        // columns and fallbacks as plane 1.
                        CanopyElement canopyelement1 = (CanopyElement)basinelement
                        		.getCanopy2();
                        // The storage logic is the same as plane 1, applied to row j + 1 and
                        // canopy 2.
                        if(canopyelement1.getStorageRange().isDefined())
                        {
                            model.setOriginalValue(canopyelement1.getStorageRange().toString(), j + 1, 1);
                            model.setValueAt(canopyelement1.getStorageRange().toString(), j + 1, 1);
                        } else
                        {
                            model.setOriginalValue(new String(), j + 1, 1);
                            model.setValueAt(new String(), j + 1, 1);
                        }
                        // An undefined range again leaves the original empty and displays the
                        // range's toString in row j + 1.
                        if(((String)model.getValueAt(j + 1, 1)).length() < 1)
                        {
                            model.setValueAt(canopyelement1.getStorageRange().toString(), j + 1, 1);
                        }
                        InterceptionCapacityModel interceptioncapacitymodel1 = canopyelement1
                        		.getInterception();
                        // Plane 2's interception column is likewise updated only for the FIXED
                        // method.
                        if(interceptioncapacitymodel1.getMethod()
                        		.equals(InterceptionCapacityMethod.FIXED))
                        {
                            FixedInterceptionCapacity fixedinterceptioncapacity = (FixedInterceptionCapacity)interceptioncapacitymodel1;
                            if(fixedinterceptioncapacity.getCapacityRange()
                            		.isDefined())
                            {
                                model.setOriginalValue(fixedinterceptioncapacity.getCapacityRange()
                                		.toString(), j + 1, 2);
                                model.setValueAt(fixedinterceptioncapacity.getCapacityRange()
                                		.toString(), j + 1, 2);
                            } else
                            {
                                model.setOriginalValue(new String(), j + 1, 2);
                                model.setValueAt(new String(), j + 1, 2);
                            }
                            if(((String)model.getValueAt(j + 1, 2)).length() 
									< 1)
                            {
                                model.setValueAt(fixedinterceptioncapacity.getCapacityRange()
                                		.toString(), j + 1, 2);
                            }
                        }
                        // The crop coefficient columns for row j + 1 follow the plane-1 rules, and
                        // other methods leave its columns 3 to 5 as they were.
                        CropCoefficientBase cropcoefficientbase1 = canopyelement1
                        		.getCropCoefficient();
                        if(cropcoefficientbase1.getMethod()
                        		.equals(CropCoefficientMethod.TIME_SERIES))
                        {
                            TimeSeriesCropCoefficient timeseriescropcoefficient = (TimeSeriesCropCoefficient)cropcoefficientbase1;
                            model.setValueAt(Messages.getString(
                                    "Global_DynamicCanopy_DataMethod_Gage"), j + 1, 3);
                            model.setOriginalValue(Messages.getString(
                                    "Global_DynamicCanopy_DataMethod_Gage"), j + 1, 3);
                            // A null or empty plane-2 gage name becomes the no-gage label.
                            if(timeseriescropcoefficient.getGageName() != null && 
									timeseriescropcoefficient.getGageName()
                            		.length() > 0)
                            {
                                model.setValueAt(timeseriescropcoefficient.getGageName(), j + 1, 4);
                                model.setOriginalValue(timeseriescropcoefficient.getGageName(), j + 1, 4);
                            } else
                            {
                                model.setValueAt(Messages.getString(
                                        "Global_DynamicCanopy_NoGage"), j + 1, 4);
                                model.setOriginalValue(Messages.getString(
                                        "Global_DynamicCanopy_NoGage"), j + 1, 4);
                            }
                            // The grid column of row j + 1 is emptied for the time-series case.
                            model.setValueAt(new String(), j + 1, 5);
                            model.setOriginalValue(new String(), j + 1, 5);
                        } else
                        if(cropcoefficientbase1.getMethod()
                        		.equals(CropCoefficientMethod.VARIABLE_GRID))
                        {
                            VariableGridCropCoefficient variablegridcropcoefficient = (VariableGridCropCoefficient)cropcoefficientbase1;
                            model.setValueAt(Messages.getString(
                                    "Global_DynamicCanopy_DataMethod_Grid"), j + 1, 3);
                            model.setOriginalValue(Messages.getString(
                                    "Global_DynamicCanopy_DataMethod_Grid"), j + 1, 3);
                            model.setValueAt(new String(), j + 1, 4);
                            model.setOriginalValue(new String(), j + 1, 4);
                            // A null or empty plane-2 grid name becomes the no-grid label.
                            if(variablegridcropcoefficient.getGridName() != null &&
									variablegridcropcoefficient.getGridName()
                            		.length() > 0)
                            {
                                model.setValueAt(variablegridcropcoefficient.getGridName(), j + 1, 5);
                                model.setOriginalValue(variablegridcropcoefficient.getGridName(), j + 1, 5);
                            } else
                            {
                                model.setValueAt(Messages.getString(
                                        "Global_DynamicCanopy_NoGrid"), j + 1, 5);
                                model.setOriginalValue(Messages.getString(
                                        "Global_DynamicCanopy_NoGrid"), j + 1, 5);
                            }
                        }
                        // Plane-2 uptake uses the same three-way mapping as plane 1, with any
                        // unlisted method shown as none.
                        PlantUptake plantuptake1 = canopyelement1.getUptake();
                        if(plantuptake1.getUptakeMethod()
                        		.equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR))
                        {
                            model.setValueAt(Messages.getString(
                                    "Global_DynamicCanopy_Uptake_Tension"), j + 1, 6);
                            model.setOriginalValue(Messages.getString(
                                    "Global_DynamicCanopy_Uptake_Tension"), j + 1, 6);
                        } else
                        if(plantuptake1.getUptakeMethod()
                        		.equals(PlantUptakeMethod.SIMPLE))
                        {
                            model.setValueAt(Messages.getString(
                                    "Global_DynamicCanopy_Uptake_Simple"), j + 1, 6);
                            model.setOriginalValue(Messages.getString(
                                    "Global_DynamicCanopy_Uptake_Simple"), j + 1, 6);
                        } else
                        {
                            model.setValueAt(Messages.getString(
                                    "Global_DynamicCanopy_Uptake_None"), j + 1, 6);
                            model.setOriginalValue(Messages.getString(
                                    "Global_DynamicCanopy_Uptake_None"), j + 1, 6);
                        }
                    } else
                    {
                        // No second plane: blank out its row and lock it
                        model.setOriginalValue("", j + 1, 1);
                        model.setValueAt("", j + 1, 1);
                        // setEditable works one cell at a time, so each of columns 1 to 6 of row j
                        // + 1 is locked separately; the label in column 0 is not touched.
                        model.setEditable(false, j + 1, 1);
                        model.setOriginalValue("", j + 1, 2);
                        model.setValueAt("", j + 1, 2);
                        model.setEditable(false, j + 1, 2);
                        model.setOriginalValue("", j + 1, 3);
                        model.setValueAt("", j + 1, 3);
                        model.setEditable(false, j + 1, 3);
                        model.setOriginalValue("", j + 1, 4);
                        model.setValueAt("", j + 1, 4);
                        model.setEditable(false, j + 1, 4);
                        model.setOriginalValue("", j + 1, 5);
                        model.setValueAt("", j + 1, 5);
                        model.setEditable(false, j + 1, 5);
                        model.setOriginalValue("", j + 1, 6);
                        model.setValueAt("", j + 1, 6);
                        model.setEditable(false, j + 1, 6);
                    }
                    // There is a single repaint after both plane rows are written. Returning here
                    // means only the first matching row is refreshed, and a scan that finds no
                    // match ends without repainting.
                    owner.table.repaint();
                    return;
                }
            } else
            if(DataUtil.getNameComparator().compare(s, key) == 0)
            {
                // A non-kinematic element has one row, matched on key, and filled from the DYNAMIC
                // canopy by the same column rules as plane 1.
                CanopyElement canopyelement2 = (CanopyElement)basinelement
                		.getCanopy(CanopyMethod.DYNAMIC);
                if(canopyelement2.getStorageRange().isDefined())
                {
                    model.setOriginalValue(canopyelement2.getStorageRange().toString(), j, 1);
                    model.setValueAt(canopyelement2.getStorageRange().toString(), j, 1);
                } else
                {
                    model.setOriginalValue(new String(), j, 1);
                    model.setValueAt(new String(), j, 1);
                }
                // An undefined storage range keeps an empty original but displays the range's
                // toString.
                if(((String)model.getValueAt(j, 1)).length() < 1)
                {
                    model.setValueAt(canopyelement2.getStorageRange().toString(), j, 1);
                }
                InterceptionCapacityModel interceptioncapacitymodel2 = canopyelement2
                		.getInterception();
                // Column 2 changes only for FIXED interception; any other method leaves it as it
                // was.
                if(interceptioncapacitymodel2.getMethod()
                		.equals(InterceptionCapacityMethod.FIXED))
                {
                    FixedInterceptionCapacity fixedinterceptioncapacity1 = (FixedInterceptionCapacity)interceptioncapacitymodel2;
                    if(fixedinterceptioncapacity1.getCapacityRange()
                    		.isDefined())
                    {
                        model.setOriginalValue(fixedinterceptioncapacity1.getCapacityRange()
                        		.toString(), j, 2);
                        model.setValueAt(fixedinterceptioncapacity1.getCapacityRange()
                        		.toString(), j, 2);
                    } else
                    {
                        model.setOriginalValue(new String(), j, 2);
                        model.setValueAt(new String(), j, 2);
                    }
                    if(((String)model.getValueAt(j, 2)).length() 
							< 1)
                    {
                        model.setValueAt(fixedinterceptioncapacity1.getCapacityRange()
                        		.toString(), j, 2);
                    }
                }
                // The crop coefficient source fills columns 3 to 5, and methods other than
                // TIME_SERIES and VARIABLE_GRID leave them unchanged.
                CropCoefficientBase cropcoefficientbase2 = canopyelement2
                		.getCropCoefficient();
                if(cropcoefficientbase2.getMethod()
                		.equals(CropCoefficientMethod.TIME_SERIES))
                {
                    TimeSeriesCropCoefficient timeseriescropcoefficient1 = (TimeSeriesCropCoefficient)cropcoefficientbase2;
                    model.setValueAt(Messages.getString(
                            "Global_DynamicCanopy_DataMethod_Gage"), j, 3);
                    model.setOriginalValue(Messages.getString(
                            "Global_DynamicCanopy_DataMethod_Gage"), j, 3);
                    // A null or empty gage name is shown as the no-gage label.
                    if(timeseriescropcoefficient1.getGageName() != null && 
							timeseriescropcoefficient1.getGageName()
                    		.length() > 0)
                    {
                        model.setValueAt(timeseriescropcoefficient1.getGageName(), j, 4);
                        model.setOriginalValue(timeseriescropcoefficient1.getGageName(), j, 4);
                    } else
                    {
                        model.setValueAt(Messages.getString(
                                "Global_DynamicCanopy_NoGage"), j, 4);
                        model.setOriginalValue(Messages.getString(
                                "Global_DynamicCanopy_NoGage"), j, 4);
                    }
                    // The grid column is emptied whenever the source is a time series.
                    model.setValueAt(new String(), j, 5);
                    model.setOriginalValue(new String(), j, 5);
                } else
                if(cropcoefficientbase2.getMethod()
                		.equals(CropCoefficientMethod.VARIABLE_GRID))
                {
                    VariableGridCropCoefficient variablegridcropcoefficient1 = (VariableGridCropCoefficient)cropcoefficientbase2;
                    model.setValueAt(Messages.getString(
                            "Global_DynamicCanopy_DataMethod_Grid"), j, 3);
                    model.setOriginalValue(Messages.getString(
                            "Global_DynamicCanopy_DataMethod_Grid"), j, 3);
                    model.setValueAt(new String(), j, 4);
                    model.setOriginalValue(new String(), j, 4);
                    // A null or empty grid name is shown as the no-grid label.
                    if(variablegridcropcoefficient1.getGridName() != null &&
							variablegridcropcoefficient1.getGridName()
                    		.length() > 0)
                    {
                        model.setValueAt(variablegridcropcoefficient1.getGridName(), j, 5);
                        model.setOriginalValue(variablegridcropcoefficient1.getGridName(), j, 5);
                    } else
                    {
                        model.setValueAt(Messages.getString(
                                "Global_DynamicCanopy_NoGrid"), j, 5);
                        model.setOriginalValue(Messages.getString(
                                "Global_DynamicCanopy_NoGrid"), j, 5);
                    }
                }
                // Uptake maps tension and simple to their labels, and anything else to the none
                // label.
                PlantUptake plantuptake2 = canopyelement2.getUptake();
                if(plantuptake2.getUptakeMethod()
                		.equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR))
                {
                    model.setValueAt(Messages.getString(
                            "Global_DynamicCanopy_Uptake_Tension"), j, 6);
                    model.setOriginalValue(Messages.getString(
                            "Global_DynamicCanopy_Uptake_Tension"), j, 6);
                } else
                if(plantuptake2.getUptakeMethod()
                		.equals(PlantUptakeMethod.SIMPLE))
                {
                    model.setValueAt(Messages.getString(
                            "Global_DynamicCanopy_Uptake_Simple"), j, 6);
                    model.setOriginalValue(Messages.getString(
                            "Global_DynamicCanopy_Uptake_Simple"), j, 6);
                } else
                {
                    model.setValueAt(Messages.getString(
                            "Global_DynamicCanopy_Uptake_None"), j, 6);
                    model.setOriginalValue(Messages.getString(
                            "Global_DynamicCanopy_Uptake_None"), j, 6);
                }
                // The row is repainted once after all its cells are set, and the scan stops at
                // this first match.
                owner.table.repaint();
                return;
            }
        }
    }

    /**
     * The panel's disposed flag, project and table are all read by run().
     */
    final DynamicCanopyPanel owner;
    
	/**
	 * The component name used for the project lookup and, for non-kinematic elements, for row
	 * matching.
	 */
	private final String key;
}
