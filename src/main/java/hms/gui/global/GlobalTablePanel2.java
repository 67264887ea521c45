/*
 * Abstract table editor for reaches that share one route method. It chooses which reaches to list
 * from the current selection mode, keeps one basin change listener plus one route observer per
 * listed reach, and rebuilds the table when the mode changes. Every show method runs the same
 * order of steps: set the mode, compute the reach list, offer to apply pending edits, resize the
 * table, drop the observers, load fresh rows from getRows, reattach the observers, then carry
 * unsaved cell edits over by matching names in column 0. Subclasses supply the route method and
 * selectComponent.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public abstract class GlobalTablePanel2 extends BasinElementEditor {
  /**
   * Replaced on every initListeners call and detached in releaseResources.
   */
  private GlobalChangeListener listener;
  /**
   * One GlobalRowElement per listed reach. initListeners and highlightElement fill it,
   * clearListeners empties it, and removeFromInitialSelection and removeElement search it by
   * element name.
   */
  private List rows = new Vector();
  
  public GlobalTablePanel2(Project prj, Basin2 basin, List initialSelection) {
    super(prj, basin, initialSelection);
   
    initListeners();
  }
  
  /**
   * getSelectedElements and GlobalChangeListener both compare a reach's route method with this
   * value using equals.
   */
  public abstract RouteMethod getRouteMethod();   
  
  @Override
  protected abstract void selectComponent(String elementName);
    
  @Override
  protected void releaseResources() {
    super.releaseResources();
    // Row observers are detached before the basin listener.
    clearListeners();
    
    // The catch covers a call made after listener is already null, so releasing twice does not
    // throw.
    try {
      listener.detach();
      listener = null;
    } catch(NullPointerException e) { /*ignore*/ }
  }
  
  /**
   * Detaches any previous basin listener so it stops reporting, then adds a row observer for each
   * reach from getSelectedElements. Existing rows are not cleared here, which is why the show
   * methods call clearListeners first. The three branches do the same work, and ZONE mode creates
   * no row observers.
   */
  protected void initListeners() {
	  if (listener != null) {
	    listener.detach();
	  }
	  listener = new GlobalChangeListener(this, this, basinComponent);
	  
	  if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
      List components = getSelectedElements();
      int count = components.size();
      
      for (int i=0; i<count; i++) {
        Reach r = (Reach) components.get(i);
        GlobalRowElement rowElement = new GlobalRowElement(this, this, r);
        rows.add(rowElement);
      }
    } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
      List components = getSelectedElements();
      int count = components.size();
      for (int i=0; i<count; i++) {
        Reach r = (Reach) components.get(i);
        GlobalRowElement rowElement = new GlobalRowElement(this, this, r);
        rows.add(rowElement);
      }
    } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
      List components = getSelectedElements();
      int count = components.size();
      for (int i=0; i<count; i++) {
        Reach r = (Reach) components.get(i);
        GlobalRowElement rowElement = new GlobalRowElement(this, this, r);
        rows.add(rowElement);
      }
    }  
  }
  
  /**
   * Returns true when the element of any row observer matches name under the DataUtil name
   * comparator, stopping at the first match. rows itself is left unchanged. GlobalChangeListener
   * uses the result to decide whether to report a removal.
   */
  public boolean removeFromInitialSelection(String name){
      boolean toRemove = false;
      Iterator it = rows.listIterator();
      ModelElement e;
      
      while (it.hasNext()) {
               GlobalRowElement elmt = (GlobalRowElement)it.next();
               e = elmt.getElement();
              String id =  e.getName();
              if (DataUtil.getNameComparator().equals(id, name)) { toRemove = true; break;}
      }
      
      return toRemove;
  }
  
  /**
   * Adds a row observer for elementName when it falls inside the current selection. In
   * INITIAL_SELECTION it must appear by name in initialSelection, in ALL_ELEMENTS it only has to
   * exist, and in COMPUTATION_POINT it must match an entry of the computation point's
   * collectSelfAndUpstream list. No route method check is made here, and ZONE mode adds nothing.
   */
  @Override
  protected void highlightElement(String elementName) {
	if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
	  int selectionSize = initialSelection.size();
      for (int i=0; i<selectionSize; i++){
        String name = (String) initialSelection.get(i);
        if (DataUtil.getNameComparator().equals(name, elementName)) {
          // A name not found in the basin adds no observer.
          Reach r = (Reach) basinComponent.findElement(elementName);
            if (r != null) {
            GlobalRowElement rowElement = new GlobalRowElement(this, this, r);
            rows.add(rowElement);
            }
          // Returning at the first match means a name listed twice in initialSelection still
          // yields one observer.
          return;
        }
      }
    } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {  
      Reach r = (Reach) basinComponent.findElement(elementName);
      if (r != null) {
        GlobalRowElement rowElement = new GlobalRowElement(this, this, r);
        rows.add(rowElement);
      }
    } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {  
    	// Needs a non-empty computation point name that the basin can find; otherwise nothing is
    	// added.
    	if (computationPointName != null && computationPointName.length() > 0
    			&& basinComponent.findElement(computationPointName) != null) {
    		List components = basinComponent.findElement(computationPointName).collectSelfAndUpstream();
    		
    		int count = components.size();
    		for (int i=0; i<count; i++) {
    			BasinComponent component = (BasinComponent) components.get(i);
    			if (DataUtil.getNameComparator().equals(component.getName(), elementName)) {
    				Reach r = (Reach) basinComponent.findElement(elementName);
    				if (r != null) {
    					GlobalRowElement rowElement = new GlobalRowElement(this, this, r);
    					rows.add(rowElement);
    				}
    				return;
    			}
    		}
    	}
    } 
  }
  
  /**
   * Despite its name, this detaches every row observer and empties rows. initListeners builds them
   * again.
   */
  protected void clearListeners() {
    if (rows.size() > 0){
      int count = rows.size();
      Object o = null;

      for (int i=0; i<count; i++){
        // Index 0 is always taken because each removal shifts the remaining entries down. The
        // count is fixed before the loop, so there is exactly one pass per original row.
        GlobalRowElement rowElement = (GlobalRowElement) rows.get(0);
        rows.remove(rowElement);
        rowElement.detach();
        rowElement = null;
        o = null;
      }
    }
    rows.clear();
  }
  
  @Override
  protected void removeElement(String elementName) {
    int count = rows.size();
    Object o = null;
    
    for (int i=0; i<count; i++) {
      GlobalRowElement rowElement = (GlobalRowElement) rows.get(i);
      ModelElement e = rowElement.getElement();
      if (DataUtil.getNameComparator().compare(e.getName(), elementName) == 0) {
        rows.remove(rowElement);
        rowElement.detach();
        rowElement = null;
        o = null;
        // The break matters: after the removal the list is one shorter, so going on with the old
        // count would read past its end.
        break;
      }
    }
  }
  
  @Override
  protected void showAll() {
    // The mode is set before getSelectedElements, so the reach list is computed for the new mode.
    selectionType = EditorSelectionType.ALL_ELEMENTS;
       
    List components = getSelectedElements();
    table.buildTable(true);
    
    // check for any changes to the current page that might
    // be lost in this switch and confirm with user
    int userSelection = 0;
    
    EditableTableModel tableModel = (EditableTableModel) table.getModel();
    
    // With no edits, userSelection stays 0. Original and current data are then equal, so the
    // carry-over below gives the same cells either way.
    if (tableModel.isModified()) {
      String message = Messages.getString("Global_SwitchWarning");
      userSelection = JOptionPane.showConfirmDialog(this, message, 
        basinComponent.name(), JOptionPane.YES_NO_OPTION, 
        JOptionPane.QUESTION_MESSAGE);
		
      // 0 is JOptionPane.YES_OPTION. No, or closing the dialog, leaves the edits unapplied, but
      // they are still carried into the new table below.
      if (userSelection == 0) {
        applyChanges(false);
      }
    }
    
    // unedited current values of table for selected and 
    // currently changed values for unselected
    Object[][] currentValues = tableModel.getOriginalData();
    Object[][] changedValues = tableModel.getCurrentData();
    
    // add new rows if needed
    int rowCount = components.size();
    // Adds or removes one row at a time until there is one row per selected reach.
    if (table.getRowCount() < rowCount) {
      while (table.getRowCount() < rowCount) {
        table.addRows(1);
      }
    } else if (table.getRowCount() > rowCount) {
      while (table.getRowCount() > rowCount) {
        table.removeRows(1);
      }
    }
    
    // The old observers go here, and initListeners builds new ones for the new reach list once the
    // cells are filled.
    clearListeners();
    
    // Column 0 of each new row holds the element name, which the carry-over loop matches on.
    Object[][] newTable = getRows();
    int rows = newTable.length;
    
    // set values for all new cells
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < newTable[i].length; j++) {
        // Writing each cell as both value and original makes the freshly loaded table start with
        // no pending change.
        tableModel.setValueAt(newTable[i][j], i, j);
        tableModel.setOriginalValue(newTable[i][j], i, j);
      }
    }

    initListeners();
    
    // get saved data for previous selection for this column
    int oldCount = currentValues.length;
    // Restores edits by name, skipping column 0. Suppose old row R1 had original 5 and current 7
    // in some column. Answering Yes sets both original and value to 7; answering No sets original
    // to 5 and value to 7, so the cell keeps its pending change.
    for (int i = 0; i < rows; i++) {
      String currName = (String) newTable[i][0];
      for (int j = 0; j < oldCount; j++) {
        String elementName = (String) currentValues[j][0];
        if (DataUtil.getNameComparator().equals(currName, elementName)) {
          for (int k = 1; k < currentValues[j].length; k++) {
            if (userSelection == 0) {
              tableModel.setOriginalValue(changedValues[j][k], i, k);
            } else {
              tableModel.setOriginalValue(currentValues[j][k], i, k);
            }
            tableModel.setValueAt(changedValues[j][k], i, k);
          }
          
          // Only the first old row with a matching name is used.
          break;
        }
      }
    }
    
    table.repaint();
  }

  @Override
  protected void showInitial() {
    selectionType = EditorSelectionType.INITIAL_SELECTION;
    
    List components = getSelectedElements();
    table.buildTable(true);
    
    // check for any changes to the current page that might
    // be lost in this switch and confirm with user
    int userSelection = 0;
    
    EditableTableModel tableModel = (EditableTableModel) table.getModel();
    
    if (tableModel.isModified()) {
      String message = Messages.getString("Global_SwitchWarning");
      userSelection = JOptionPane.showConfirmDialog(this, message, 
        basinComponent.name(), JOptionPane.YES_NO_OPTION, 
        JOptionPane.QUESTION_MESSAGE);
      
      if (userSelection == 0) {
        applyChanges(false);
      }
    }
    
    // unedited current values of table for selected and 
    // currently changed values for unselected
    Object[][] currentValues = tableModel.getOriginalData();
    Object[][] changedValues = tableModel.getCurrentData();
    
    // add new rows if needed
    int rowCount = components.size();
    if (table.getRowCount() < rowCount) {
      while (table.getRowCount() < rowCount) {
        table.addRows(1);
      }
    } else if (table.getRowCount() > rowCount) {
      while (table.getRowCount() > rowCount) {
        table.removeRows(1);
      }
    }
    
    clearListeners();
    
    Object[][] newTable = getRows();
    int rows = newTable.length;
    
    // set values for all new cells
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < newTable[i].length; j++) {
        tableModel.setValueAt(newTable[i][j], i, j);
        tableModel.setOriginalValue(newTable[i][j], i, j);
      }
    }

    initListeners();
    
    // get saved data for previous selection for this column
    int oldCount = currentValues.length;
    for (int i = 0; i < rows; i++) {
      String currName = (String) newTable[i][0];
      for (int j = 0; j < oldCount; j++) {
        String elementName = (String) currentValues[j][0];
        if (DataUtil.getNameComparator().equals(currName, elementName)) {
          for (int k = 1; k < currentValues[j].length; k++) {
            if (userSelection == 0) {
              tableModel.setOriginalValue(changedValues[j][k], i, k);
            } else {
              tableModel.setOriginalValue(currentValues[j][k], i, k);
            }
            tableModel.setValueAt(changedValues[j][k], i, k);
          }
          
          break;
        }
      }
    }
    
    table.repaint();
  }
     
  @Override
  protected void showZone(String zoneName) {
    selectionType = EditorSelectionType.ZONE;
    this.zoneName = zoneName;
    
    List components = getSelectedElements();
    table.buildTable(true);
    
    // check for any changes to the current page that might
    // be lost in this switch and confirm with user
    int userSelection = 0;
    
    EditableTableModel tableModel = (EditableTableModel) table.getModel();
    
		if (tableModel.isModified()) {
			String message = Messages.getString("Global_SwitchWarning");
			userSelection = JOptionPane.showConfirmDialog(this, message, 
						basinComponent.name(), JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE);

      if (userSelection == 0) {
        applyChanges(false);
      }
		}

		// unedited current values of table for selected and 
		// currently changed values for unselected
    Object[][] currentValues = tableModel.getOriginalData();
    Object[][] changedValues = tableModel.getCurrentData();
    
    // add new rows if needed
		int rowCount = components.size();
		if (table.getRowCount() < rowCount) {
			while (table.getRowCount() < rowCount) {
				table.addRows(1);
			}
		} else if (table.getRowCount() > rowCount) {
			while (table.getRowCount() > rowCount) {
				table.removeRows(1);
			}
		}
    
    clearListeners();
    
    Object[][] newTable = getRows();    
    
    // When getRows yields null or no rows, the cell writes, initListeners and the carry-over are
    // all skipped. rows stays empty, and the basin listener from before stays attached.
    if (newTable != null && newTable.length > 0) {
      int rows = newTable.length;
		
      // set values for all new cells
      for (int i = 0; i < rows; i++){
        for (int j = 0; j < newTable[i].length; j++) {
          tableModel.setValueAt(newTable[i][j], i, j);
          tableModel.setOriginalValue(newTable[i][j], i, j);
        }
      }

      initListeners();
    
      // get saved data for previous selection for this column
      int oldCount = currentValues.length;
      for (int i = 0; i < rows; i++) {
        String currName = (String) newTable[i][0];
        for (int j = 0; j < oldCount; j++) {
          String elementName = (String) currentValues[j][0];
          if (DataUtil.getNameComparator().equals(currName, elementName)) {
            for (int k = 1; k < currentValues[j].length; k++) {
              if (userSelection == 0) {
                tableModel.setOriginalValue(changedValues[j][k], i, k);
              } else {
                tableModel.setOriginalValue(currentValues[j][k], i, k);
              }
              tableModel.setValueAt(changedValues[j][k], i, k);
            }
          
            break;
          }
        }
      }
    }
    table.repaint();
  }
  
  @Override
  protected void showComputationPoint(String computationPointName) {
	  selectionType = EditorSelectionType.COMPUTATION_POINT;
	  this.computationPointName = computationPointName;
	  
	  List components = getSelectedElements();
	  table.buildTable(true);

	  // check for any changes to the current page that might
	  // be lost in this switch and confirm with user
	  int userSelection = 0;

	  EditableTableModel tableModel = (EditableTableModel) table.getModel();

	  if (tableModel.isModified()) {
		  String message = Messages.getString("Global_SwitchWarning");
		  userSelection = JOptionPane.showConfirmDialog(this, message, 
				  basinComponent.name(), JOptionPane.YES_NO_OPTION, 
				  JOptionPane.QUESTION_MESSAGE);

		  if (userSelection == 0) {
			  applyChanges(false);
		  }
	  }

	  // unedited current values of table for selected and 
	  // currently changed values for unselected
	  Object[][] currentValues = tableModel.getOriginalData();
	  Object[][] changedValues = tableModel.getCurrentData();

	  // add new rows if needed
	  int rowCount = components.size();
	  if (table.getRowCount() < rowCount) {
		  while (table.getRowCount() < rowCount) {
			  table.addRows(1);
		  }
	  } else if (table.getRowCount() > rowCount) {
		  while (table.getRowCount() > rowCount) {
			  table.removeRows(1);
		  }
	  }

	  clearListeners();

	  Object[][] newTable = getRows();
	  int rows = newTable.length;

	  // set values for all new cells
	  for (int i = 0; i < rows; i++) {
		  for (int j = 0; j < newTable[i].length; j++) {
			  tableModel.setValueAt(newTable[i][j], i, j);
			  tableModel.setOriginalValue(newTable[i][j], i, j);
		  }
	  }

	  initListeners();

	  // get saved data for previous selection for this column
	  int oldCount = currentValues.length;
	  for (int i = 0; i < rows; i++) {
		  String currName = (String) newTable[i][0];
		  for (int j = 0; j < oldCount; j++) {
			  String elementName = (String) currentValues[j][0];
			  if (DataUtil.getNameComparator().equals(currName, elementName)) {
				  // As in showAll, the value always takes the edited cell, while the original
				  // depends on whether the user applied the edits.
				  for (int k = 1; k < currentValues[j].length; k++) {
					  if (userSelection == 0) {
						  tableModel.setOriginalValue(changedValues[j][k], i, k);
					  } else {
						  tableModel.setOriginalValue(currentValues[j][k], i, k);
					  }
					  tableModel.setValueAt(changedValues[j][k], i, k);
				  }

				  break;
			  }
		  }
	  }

	  table.repaint();
  }
  
  /**
   * Returns the reaches to list for the current mode. The result is null when the mode's branch
   * does not fill it: INITIAL_SELECTION and ALL_ELEMENTS give null unless getTypeCode() is 1. ZONE
   * and COMPUTATION_POINT give null for an empty name, a missing configuration, or an element that
   * is not found or not a computation point. They give an empty list when getTypeCode() is not 1.
   */
  protected List getSelectedElements() {
    // This local hides the initialSelection field, which is therefore read as
    // this.initialSelection.
    List initialSelection = null;

    if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
		if (getTypeCode() == 1) {
			initialSelection = basinComponent.selectByMethod(this.initialSelection, getRouteMethod());
		}
	} else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
		if (getTypeCode() == 1) {
			initialSelection = basinComponent.selectByMethod(getRouteMethod());
		}
	} else if (selectionType.equals(EditorSelectionType.ZONE)) {
		if (zoneName != null && zoneName.length() > 0) {
			ZoneConfiguration configuration = basinComponent.getSelectedConfiguration();
			if (configuration != null) {
				List selectedElements = configuration.findZone(zoneName).getElementNames();
				// Narrows the zone's element names to reach components before the route method
				// check.
				List componentElements = basinComponent.getElements().listNamedByComponentType(selectedElements, ComponentType.REACH);
				initialSelection = new ArrayList(15);
				if (getTypeCode() == 1) {
					Iterator iter = componentElements.iterator();
					while (iter.hasNext()) {
						try {
							// Any entry that is not a Reach throws ClassCastException here and is
							// skipped by the empty catch.
							Reach fr = (Reach) iter.next();
							// getRouteMethod() is called once per reach. Only reaches whose route
							// method equals its result are kept.
							if (fr.getRouteMethod().equals(getRouteMethod())) {
								initialSelection.add(fr);
							}
						} catch (ClassCastException e) {}
					}
				}
			}
		}
	} else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
		if (computationPointName != null && computationPointName.length() > 0) {
			// This local hides the basinComponent field, so the lookups go through
			// this.basinComponent.
			BasinComponent basinComponent = this.basinComponent.findElement(computationPointName);
			if (basinComponent != null && basinComponent.isComputationPoint()) {
				// The second findElement call returns the element already checked above. Any
				// non-Reach entry in its list is skipped by the catch below.
				List selectedElements = this.basinComponent.findElement(computationPointName).collectSelfAndUpstream();
				initialSelection = new ArrayList(15);
				if (getTypeCode() == 1) {
					Iterator iter = selectedElements.iterator();
					while (iter.hasNext()) {
						try {
							Reach r = (Reach) iter.next();
							// Only reaches whose route method equals getRouteMethod() are kept,
							// the same rule as in the ZONE branch.
							if (r.getRouteMethod().equals(getRouteMethod())) {
								initialSelection.add(r);
							}
						} catch (ClassCastException e) {}
					}
				}
			}
		}
	}
    
    return initialSelection;
  }
  
}
