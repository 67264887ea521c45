package hms.gui.forecast;

import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.gui.table.SelectionListener;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Dialog for selecting elements to be graphed. User can select all the
 * available elements or the ones related to observed data
 *
 */
public class SelectElementsDialog extends JDialog implements SelectionListener,
    ActionListener {
  
  private Basin2 basin;

  private BasinModel elements;
  
  /**
   * Watches the basin object, while elementWatcher watches its element model.
   */
  private ElementBasinListener modelWatcher;

  private ElementTableBasinListener elementWatcher;

  /**
   * Dropdown for the element types to choose from.
   */
  JComboBox typeCombo;

  /**
   * Checkbox for filtering all or observed elements
   */
  JCheckBox filterCheck;

  /**
   * Table showing the elements.
   */
  EditableTable table;

  /**
   * Constructor for the select dialog
   * 
   * @param parent The parent dialog
   * @param basin the basin for the selection
   */
  public SelectElementsDialog(Dialog parent, Basin2 basin) {
    super(parent);

    this.basin = basin;

    // watch for component removal.
    modelWatcher = new ElementBasinListener(this, this, this.basin);

    elements = this.basin.getModel();

    // watch for table modification
    elementWatcher = new ElementTableBasinListener(this, this, elements);

    // enable event processing
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }



  /**
   * Close the window.
   */
  public void close() {
    setVisible(false);

    if (elementWatcher != null) {
      elementWatcher.detach();
      elementWatcher = null;
    }
    if (modelWatcher != null) {
      modelWatcher.detach();
      modelWatcher = null;
    }

    elements = null;

    // Must come after the listeners are removed; a second close() call fails on the null basin.
    basin.release();
    basin = null;

    dispose();
  }



  /**
   * Initialize the dialog and show it
   */
  public void init() {
    SwingUtilities.invokeLater(new ElementSelectUi(this, this));
  }



  /**
   * Populate the table with the element names and their types.
   * 
   * @param elements list of BasinElements
   * @param replaceModel if true the full table is replaced with the new
   *          elements, else the elements are updated.
   */
  final void populateTable(final List elements, boolean replaceModel) {

    // true rewrites rows in place on the current thread; false hands a copy to the Swing thread.
    if (replaceModel) {

      int itemCount = elements.size();

      ResultTableModel tableModel = (ResultTableModel)table.getModel();

      // trim or add rows so that there is enough room for the elements
      if (itemCount > table.getRowCount()) {
        int limit = itemCount - table.getRowCount();

        // add empty rows
        for (int n = 0; n < limit; n++) {
          Object[][] emptyRow = new Object[1][2];
          emptyRow[0][0] = "";
          emptyRow[0][1] = "";

          tableModel.addRow(emptyRow);
        }
      }
      else if (itemCount < table.getRowCount()) {
        int limit = table.getRowCount() - itemCount;

        // remove last row
        for (int n = 0; n < limit; n++) {
          // Removes from the end so indices 0 to itemCount-1 remain valid for the fill loop.
          tableModel.removeRow(tableModel.getRowCount() - 1);
        }
      }

      // fill table.
      for (int row = 0; row < itemCount; row++) {

        BasinComponent element = (BasinComponent)elements.get(row);
        tableModel.setValueAt(element.getName(), row, 0);
        tableModel.setValueAt(element.getComponentType().toString(), row, 1);
      }
    }
    else {

      // The list is copied so later changes to the caller's list do not reach the queued update.
      List newElements = new ArrayList(elements);

      // Replac the model with the new information. Execute in the Swing thread.
      SwingUtilities.invokeLater(new ElementTableUpdater(this, newElements));
    }
  }



  /**
   * Mark the element as a computation point.
   * 
   * @param name name of element to be marked as a computation point.
   */
  final void markElement(String name) {
    BasinComponent element = elements.findElement(name);
    if (element != null) {
      element.setComputationPoint(true);
    }
  }



  /**
   * Collect the elements of the chosen type, optionally only those with
   * observed data.
   * @return the matching elements
   */
  final List selectedElements() {

    // Returns an empty list, never null, if the combo label matches no type.
    ArrayList elems = new ArrayList(10);

    String typeElem = (String)typeCombo.getSelectedItem();

    List lst = null;

    if (typeElem.compareToIgnoreCase(Messages
        .getString("CompPt_SelectElements_All")) == 0) {
      // UNSPECIFIED is the query used for the "All" choice.
      lst = elements.getElementsOfType(ComponentType.UNSPECIFIED);
    }
    else if (typeElem.compareToIgnoreCase(Messages
        .getString("CompPt_SelectElements_Subbasin")) == 0) {
      lst = elements.getElementsOfType(ComponentType.SUB_BASIN);
    }
    else if (typeElem.compareToIgnoreCase(Messages
        .getString("CompPt_SelectElements_Reach")) == 0) {
      lst = elements.getElementsOfType(ComponentType.REACH);
    }
    else if (typeElem.compareToIgnoreCase(Messages
        .getString("CompPt_SelectElements_Reservoir")) == 0) {
      lst = elements.getElementsOfType(ComponentType.RESERVOIR);
    }
    else if (typeElem.compareToIgnoreCase(Messages
        .getString("CompPt_SelectElements_Junction")) == 0) {
      lst = elements.getElementsOfType(ComponentType.JUNCTION);
    }
    else if (typeElem.compareToIgnoreCase(Messages
        .getString("CompPt_SelectElements_Diversion")) == 0) {
      lst = elements.getElementsOfType(ComponentType.DIVERSION);
    }
    else if (typeElem.compareToIgnoreCase(Messages
        .getString("CompPt_SelectElements_Source")) == 0) {
      lst = elements.getElementsOfType(ComponentType.SOURCE);
    }
    else if (typeElem.compareToIgnoreCase(Messages
        .getString("CompPt_SelectElements_Sink")) == 0) {
      lst = elements.getElementsOfType(ComponentType.SINK);
    }


    // filter the list
    try {
      // If no label matched, lst is null and the caught exception leaves the list empty.
      for (Iterator it = lst.iterator(); it.hasNext();) {
        final BasinComponent element = (BasinComponent)it.next();

        // The basin model hides no element, so every one is offered.
        {
          if (filterCheck.isSelected()) {

            // search for observed data in element.
            if (hasData(element)) {
              elems.add(element);
            }

          }
          else {
            elems.add(element);
          }
        }
      }
    }
    catch (NullPointerException ex) {
    }

    return elems;
  }



  /**
   * Check if the element has any observed data. The following data are
   * queried: <br>
   * BasinComponent: Inflow <br>
   * BasinComponent: Hydrograph <br>
   * BasinComponent: Hydrograph at outlet <br>
   * subbasin: Precipitation gage <br>
   * reservoir: Pool Elevation <br>
   * 
   * @param element element to be searched.
   * @return true if the element contains observed data
   */
  private boolean hasData(BasinComponent element) {
    // The checks are an else-if chain, so the first field with a non-empty value settles the
    // result. The type-specific checks run only when all three common fields are empty.
    boolean hasData = false;

    if ((element.getFlowGage() != null) && (element.getFlowGage()
        .length() > 0)) {
      hasData = true;
    }
    else
      if ((element.getStageGage() != null) && (element.getStageGage()
          .length() > 0)) {
        hasData = true;
      }
      else
        if ((element.getSedimentGage() != null) && (element.getSedimentGage()
            .length() > 0)) {
          hasData = true;
        }
        else
          if (element.getComponentType()
              .equals(ComponentType.SUB_BASIN)) {
            BasinElement2 subbasin = (BasinElement2)element;
            if ((subbasin.getSweGageName() != null) && (subbasin.getSweGageName()
                .length() > 0)) {
              hasData = true;
            }
          }
          else
            if (element.getComponentType()
                .equals(ComponentType.RESERVOIR)) {

              ReservoirElement reservoir = (ReservoirElement)element;

              // Only the controlled-outflow route is cast and checked for pool elevation.
              if (reservoir.getRouteMethod()
                  .equals(
                    ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
                ControlledOutflowRoute outflow = (ControlledOutflowRoute)
                  reservoir.getRouting();

                if ((outflow.getStageGageName() != null) && (outflow.getStageGageName()
                    .length() > 0)) {
                  hasData = true;
                }
              }
            }

    return hasData;
  }



  /**
   * Mark the first of the selected elements as selected.
   * 
   * @param element the selected element names.
   * @param x selection position.
   */
  @Override
  public void selectionMade(List element, int x) {
    // Only the first name is marked; an empty list fails here.
    markElement((String)element.get(0));
  }



  /**
   * route events
   */
  @Override
  public void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
      toFront();


      Window[] childWindows = getOwnedWindows();

      if (childWindows.length > 0) {

        for (int i = 0; i < childWindows.length; i++) {
          if (childWindows[i].isVisible()) {
            childWindows[i].toFront();
          }
        }
      }

      super.processWindowEvent(e);
    }
    else
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        // Closing is not passed to super, so close() always releases the listeners and basin.
        close();
      }
      else {
        super.processWindowEvent(e);
      }
  }



  /**
   * Called if action is selected.
   * 
   * @param e 
   */
  @Override
  public void actionPerformed(ActionEvent e) {

    if (e.getActionCommand()
        .compareTo("element_type") == 0) {
      // The type combo and the observed-data checkbox both rebuild the table with the current
      // filter.
      populateTable(selectedElements(), true);
    }
    else if (e.getActionCommand()
        .compareTo("observed_data") == 0) {
      populateTable(selectedElements(), true);
    }
  }

}
