/*
 * Keeps the parameter list of the parameter selection dialog in step with the calibration
 * variables of the selected element's flow storage. When a variable is added or removed, the list
 * is rebuilt only if the variable's name matches the element chosen in the dialog's element list.
 * After detach the dialog reference is null, so later events raise a NullPointerException that is
 * caught and ignored.
 */
package hms.gui.forecast;

import hms.model.basin.CalibrationListener;
import hms.model.basin.CalibrationParameters;
import hms.model.basin.CalibrationVariable;
import hms.model.data.DataUtil;

class ElementParameterListener extends CalibrationListener
{
    private ParameterSelectDialog parameterDialog;

    final ParameterSelectDialog owner;

    public ElementParameterListener(ParameterSelectDialog owner,
                                    ParameterSelectDialog theDialog,
                                    CalibrationParameters theParameters)
    {
        super(theParameters);
        this.owner = owner;
        this.parameterDialog = theDialog;
    }

    public void detach()
    {
        super.detach();
        parameterDialog = null;
    }

    public void onVariableAdded(CalibrationVariable var, int type)
    {
        try
        {
            // is this the selected element?
            String elementName = (String)owner.elementList.getSelectedValue();

            // Names are matched with the shared name comparator rather than String.equals, the
            // same comparison the dialog uses when checking which parameters are already added.
            if (DataUtil.getNameComparator()
                .equals(elementName, var.getName()))
            {
                parameterDialog.refreshParameters(type);
            }
        }
        catch (NullPointerException ex)
        {
            // listener already detached
        }
    }

    public void onVariableRemoved(CalibrationVariable var, int type)
    {
        try
        {
            // is this the selected element?
            String elementName = (String)owner.elementList.getSelectedValue();

            if (DataUtil.getNameComparator()
                .equals(elementName, var.getName()))
            {
                parameterDialog.refreshParameters(type);
            }
        }
        catch (NullPointerException ex)
        {
            // listener already detached
        }
    }
}
