/*
 * Lets the user pick parameters of sub-basins and reaches at or upstream of one element, and adds
 * them as calibration variables in that element's flow storage. The constructor resolves the
 * element by name and attaches three listeners. One closes the dialog when the basin model closes,
 * one closes it when the element stops being a computation point, and one rebuilds the parameter
 * list when calibration variables change. buildUi schedules the GUI builder on the event dispatch
 * thread, and the list and button handlers need the components it creates. closeDialog detaches
 * every listener and releases the basin model before disposing the window.
 */
package hms.gui.forecast;

import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.CalibrationVariable;
import hms.model.basin.CalibrationVariableType;
import hms.model.data.DataUtil;
import hms.model.ModelParameter;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for selecting element parameters that are added as calibration
 * variables of the selected element.
 */
public class ParameterSelectDialog extends JDialog
    implements ActionListener, MouseListener, ListSelectionListener
{
    private Basin2 basinModel;
    private BasinModel basinRegistry;

    /** Selected computation element. */
    BasinComponent selectedBasin;

    /** Listens for basin changes from the open basin model. */
    private BasinChangeListener basinListener;

    /** Listens for changes made to the selected basin model. */
    private SelectedBasinListener componentListener;

    /** Listens to changes made to the calibration parameters of the selected element. */
    private ElementParameterListener parameterListener;

    /** The list of model elements in the basin model. */
    JList elementList;

    /** The list of parameters of the selected element. */
    JList parameterList;

    /** Select button to select element parameter. */
    JButton selectButton;

    /** Close button to close the dialog. */
    JButton closeButton;

    /**
     * theSelectedBasin is the name of the element whose flow storage receives the new calibration
     * variables; it is looked up in the basin model's registry.
     */
    public ParameterSelectDialog(Dialog parent, Basin2 theBasinModel, String theSelectedBasin)
    {
        super(parent);
        basinModel = theBasinModel;

        basinListener = new BasinChangeListener(this, this, basinModel);
        basinRegistry = basinModel.getModel();

        selectedBasin = basinRegistry.findElement(theSelectedBasin);

        // listeners for updating the dialog
        componentListener = new SelectedBasinListener(this, this, basinRegistry);
        // Parameter changes are tracked on the selected element's flow storage, the same object
        // applySelection writes to.
        parameterListener = new ElementParameterListener(this, this, selectedBasin.getFlowStorage());

        // Enabling window events routes them to processWindowEvent even when no window listener is
        // registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Disposes of this dialog and resources.
     */
    public void closeDialog()
    {
        setVisible(false);

        // Each listener field is nulled after detach, so these checks skip a listener that was
        // already detached.
        if (componentListener != null)
        {
            componentListener.detach();
            componentListener = null;
        }

        if (basinListener != null)
        {
            basinListener.detach();
            basinListener = null;
        }

        if (parameterListener != null)
        {
            parameterListener.detach();
            parameterListener = null;
        }

        selectedBasin = null;
        basinRegistry = null;

        // The basin model is released only after its listeners are detached, and the window is
        // disposed last.
        basinModel.release();
        basinModel = null;

        dispose();
    }

    /**
     * Constructs the GUI for this dialog.
     */
    public void buildUi()
    {
        SwingUtilities.invokeLater(new ParameterDialogBuilder(this, this));
    }

    /**
     * Create calibration parameters for the selected element.
     */
    private void applySelection()
    {
        // elementName is the element picked in the left list, which may differ from selectedBasin.
        // The new variables still go into selectedBasin's flow storage, recorded under
        // elementName.
        String elementName = (String)elementList.getSelectedValue();

        ListSelectionModel model = parameterList.getSelectionModel();
        DefaultListModel listModel = (DefaultListModel)parameterList.getModel();
        List elements = new ArrayList(10);
        // Selected display strings are gathered first. For example, with rows 0 and 2 selected,
        // elements holds those two strings in list order.
        for (int i = 0; i < listModel.size(); i++)
        {
            if (model.isSelectedIndex(i) == true)
            {
                elements.add((String)listModel.get(i));
            }
        }

        if ((elementName != null) && (elementName.length() > 0))
        {
            BasinComponent element = basinRegistry.findElement(elementName);

            // safety check - was the element deleted?
            if (element == null)
            {
                return;
            }

            for (int i = 0; i < elements.size(); i++)
            {
                String modelParamName = (String)elements.get(i);
                // Each selected name is compared against the type display string of the element's
                // other items. The first equal item becomes a calibration variable, and the search
                // for that name stops.
                Iterator it = element.getOtherItems().iterator();
                while (it.hasNext())
                {
                    ModelParameter modelParam = (ModelParameter)it.next();

                    String paramName = modelParam.getType().getDisplayString(true);

                    if (paramName.compareTo(modelParamName) == 0)
                    {
                        selectedBasin.getFlowStorage().createVariable(CalibrationVariableType.ELEMENT,
                                                                  element.getName(), modelParam, true, 1);
                        break;
                    }
                }
            }

            // clear selection
            model.clearSelection();
        }
    }

    /**
     * Keeps only sub-basin and reach names, in the order collectSelfAndUpstream returns them;
     * other element types upstream are left out.
     */
    final DefaultListModel createElementModel()
    {
        DefaultListModel elementModel = new DefaultListModel();

        List elements = selectedBasin.collectSelfAndUpstream();
        Iterator it = elements.iterator();
        while (it.hasNext())
        {
            BasinComponent element = (BasinComponent)it.next();

            if (element.getComponentType().equals(
                ComponentType.SUB_BASIN))
            {
                elementModel.addElement(element.getName());
            }
            else if (element.getComponentType().equals(ComponentType.REACH))
            {
                elementModel.addElement(element.getName());
            }
        }

        return elementModel;
    }

    private DefaultListModel createParameterModel()
    {
        DefaultListModel parameterModel = new DefaultListModel();

        // With no element selected, or a deleted element, the list is left empty.
        String elementName = (String)elementList.getSelectedValue();

        BasinComponent element = basinRegistry.findElement(elementName);
        if (element == null)
        {
            return parameterModel;
        }

        // Parameters that already exist as calibration variables are left out, so after a
        // parameter is added and the list refreshed, it disappears from the list.
        Iterator it = element.getOtherItems().iterator();
        while (it.hasNext())
        {
            ModelParameter parameter = (ModelParameter)it.next();

            if (isParameterAdded(element, parameter) == false)
            {
                parameterModel.addElement(parameter.getDisplayString2(true));
            }
        }

        return parameterModel;
    }

    /**
     * Returns true when some variable in the flow storage's getParameterSet(1) matches on element
     * name (via the name comparator), item type category, internal name and index. All four must
     * agree, so the same parameter of a different element is not treated as added.
     */
    private boolean isParameterAdded(BasinComponent element,
                                     ModelParameter parameter)
    {
        boolean added = false;

        for (Iterator i = selectedBasin.getFlowStorage().getParameterSet(1).iterator();
            i.hasNext(); )
        {
            CalibrationVariable variable = (CalibrationVariable)i.next();
            ModelParameter test = variable.getCalibrationVariable();

            if (DataUtil.getNameComparator().equals(variable.getName(),
                                      element.getName()) &&
                test.getItemType().category().equals(parameter.getItemType().category()) &&
                test.getInternalName().equals(parameter.getInternalName()) &&
                test.getIndex() == parameter.getIndex())
            {
                added = true;
                break;
            }
        }

        return added;
    }

    /**
     * Catches window events.
     *
     * @param event   parameter selection dialog window event.
     */
    public void processWindowEvent(WindowEvent event)
    {
        // explicitly call closeDialog to shutdown
        if (event.getID() == WindowEvent.WINDOW_ACTIVATED)
        {
            // On activation the dialog comes to the front and then raises each visible window it
            // owns, so those windows are not hidden behind it.
            toFront();

            Window[] windows = this.getOwnedWindows();
            if (windows.length > 0)
            {
                for (int i = 0; i < windows.length; i++)
                {
                    if (windows[i].isVisible() == true)
                        windows[i].toFront();
                }
            }
            super.processWindowEvent(event);
        }
        else if (event.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // Closing from the window frame goes through closeDialog and skips the default
            // handling, so listeners are detached and the basin model released.
            closeDialog();
        }
        else
        {
            super.processWindowEvent(event);
        }
    }

    /**
     * Rebuilds the whole parameter list from createParameterModel for every change type and swaps
     * in the new model, which also clears the list's selection.
     */
    final void refreshParameters(int changeType)
    {
        DefaultListModel model = createParameterModel();
        parameterList.setModel(model);
    }

    /**************************************************************************
                               ActionListener interface
     *************************************************************************/

    /**
     * Called when the select and close buttons on this dialog are pressed.
     *
     * @param event  event thrown by the select or close button.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getActionCommand().equals("select"))
        {
            // Refreshing after applying removes the newly added parameters from the list.
            applySelection();
            refreshParameters(1);
        }
        else if (event.getActionCommand().equals("close"))
        {
            closeDialog();
        }
    }

    /**************************************************************************
                               MouseListener interface
     *************************************************************************/

    public void mousePressed(MouseEvent event)
    {
        // no action
    }

    public void mouseReleased(MouseEvent event)
    {
        // no action
    }

    /**
     * Called when the user double-clicks on the
     * parameter list box.
     *
     * @param event  mouse event on the parameter list.
     */
    public void mouseClicked(MouseEvent event)
    {
        // Only a double click on the parameter list adds the selection, following the same path as
        // the select button.
        if (event.getSource().equals(parameterList) &&
            (event.getClickCount() > 1))
        {
            applySelection();
            refreshParameters(1);
        }
    }

    public void mouseEntered(MouseEvent event)
    {
        // no action
    }

    public void mouseExited(MouseEvent event)
    {
        // no action
    }

    /**************************************************************************
                            ListSelectionListener interface
     *************************************************************************/

    public void valueChanged(ListSelectionEvent event)
    {
        // Events fired while a selection is still adjusting are ignored, so a drag across rows
        // triggers one rebuild at the end.
        if (event.getValueIsAdjusting() == false)
        {
            if (event.getSource().equals(elementList))
            {
                refreshParameters(1);
            }
            else if (event.getSource().equals(parameterList))
            {
                // Select is enabled exactly when at least one parameter is selected, which is why
                // clearing the selection after adding disables it again.
                if (parameterList.getSelectionModel().isSelectionEmpty() == true)
                    selectButton.setEnabled(false);
                else
                    selectButton.setEnabled(true);
            }
        }
    }
}
