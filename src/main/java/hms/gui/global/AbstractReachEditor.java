/*
 * Keeps a reach table editor in step with the basin. It works out which reaches belong in the
 * table for the current selection type, rebuilds the table rows when that type changes, and keeps
 * observers attached to those reaches and to the basin. Each show method records the new selection
 * type, asks getSelectedElements for the matching reaches, resizes and refills the table from
 * getRows, then carries edited values over to rows whose names survive the switch. Reaches are
 * gathered only when getTypeCode() returns 8, with getSedimentRouteMethod() either passed to the
 * basin lookup or compared against each reach's own method. The inherited selectionType, zoneName,
 * computationPointName and initialSelection fields drive both getSelectedElements and
 * highlightElement.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.Reach;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Subclasses supply the sediment route method and selectComponent. The table, basinComponent and
 * selection fields used throughout are inherited from BasinElementEditor.
 */
public abstract class AbstractReachEditor extends BasinElementEditor {
    /**
     * Single basin-wide listener: initListeners replaces it, and releaseResources detaches it and
     * sets it to null.
     */
    private GlobalBasinListener basinListener;

    /**
     * Holds GlobalElementEditor observers, one per observed reach. removeFromInitialSelection and
     * removeElement search it by the observed element's name.
     */
    private List selectedElements = new Vector();

    /**
     * The superclass constructor runs first because initListeners reads selectionType and
     * basinComponent, which are set there. The field initializer above has also run by then, so
     * selectedElements is not null.
     */
    public AbstractReachEditor(Project prj, Basin2 model, List initialSelectionElementNames) {
        super(prj, model, initialSelectionElementNames);
        initListeners();
    }

    /**
     * Used by getSelectedElements to pick reaches, and compared by GlobalBasinListener when a
     * reach is updated.
     */
    public abstract SedimentRouteMethod getSedimentRouteMethod();

    /**
     * Called by GlobalElementEditor when an observed reach reports a sediment update.
     */
    @Override
    protected abstract void selectComponent(String componentName);

    /**
     * cleanup and release resources
     */
    @Override
    protected void releaseResources() {
        super.releaseResources();
        clearListeners();

        // If basinListener is already null, as after an earlier release, detach throws
        // NullPointerException and the catch swallows it, so a repeated release does not fail.
        try {
            basinListener.detach();
            basinListener = null;
        } catch (NullPointerException ignored) {

        }
    }

    /**
     * Attaches the basin listener and one observer for each reach in the current selection. Call
     * clearListeners first, or observers from the previous selection stay attached. For
     * ZONE, and for any other selection type, no reach observers are added.
     */
    protected void initListeners() {
//------------------------------------------
// setup listener
//------------------------------------------

            if (basinListener != null) {
                basinListener.detach();
            }
            // Detaching the previous listener first leaves at most one basin listener registered
            // for this editor. This editor is passed as both the editor and the owner.
            basinListener = new GlobalBasinListener(this, this, basinComponent);

//--------------------------------------------------------------
// reach in initial selection lists
//-------------------------------------------------------------

            if(selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
                    // All three branches run the same loop: one GlobalElementEditor per element
                    // returned for the current selection type, each cast to Reach.
                    List reachList = getSelectedElements();
                    int reachListCount = reachList.size();
                    for(int reachListIndex = 0; reachListIndex < reachListCount; ++reachListIndex) {
                        Reach aReach = (Reach)reachList.get(reachListIndex);
                        GlobalElementEditor reachListener = new  GlobalElementEditor(this, this, aReach);
                        selectedElements.add(reachListener);
                    }
                    return;
            }

//-----------------------------------------------------------
// update reaches to all elements selection type
//-----------------------------------------------------------
                 if(selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
                        List reachList = getSelectedElements();
                        int reachListCount = reachList.size();
                        for(int reachListIndex = 0; reachListIndex < reachListCount; ++reachListIndex) {
                            Reach aReach = (Reach)reachList.get(reachListIndex);
                            GlobalElementEditor reachListener = new GlobalElementEditor(this, this, aReach);
                            selectedElements.add(reachListener);
                        }
                        return;
                 }

//----------------------------------------------------------------
// update reaches to computation-point selection type
//----------------------------------------------------------------
                  if(selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {

                        List reachList = getSelectedElements();
                        int reachListCount = reachList.size();
                        for(int reachListIndex = 0; reachListIndex < reachListCount; ++reachListIndex) {
                            Reach aReach = (Reach)reachList.get(reachListIndex);
                            GlobalElementEditor reachListener = new GlobalElementEditor(this, this, aReach);
                            selectedElements.add(reachListener);
                        }
                        return;
                  }
            } 

    /**
     * Returns true when some observer in selectedElements watches an element whose name matches
     * reachName under the name comparator. It only reads the list and leaves it unchanged.
     * GlobalBasinListener uses the result to decide whether to report the reach as removed.
     */
    public boolean removeFromInitialSelection(String reachName) {
        boolean isSelected = false;
        for(GlobalElementEditor selElement: (List<GlobalElementEditor>) selectedElements) {
            // Same name comparator used by every other name match in this class, so matching rules
            // stay consistent between adding and removing observers.
            if(DataUtil.getNameComparator().equals(selElement.getElement().getName(), reachName)) {
                isSelected = true;
                break;
            }
        }

        return isSelected;
    }

    /**
     * Adds an observer for componentName when it belongs to the current selection.
     * INITIAL_SELECTION needs the name in initialSelection, ALL_ELEMENTS takes any element found,
     * and COMPUTATION_POINT needs the name in the computation point's collectSelfAndUpstream list.
     * ZONE and any other type add nothing. The element found is cast to Reach.
     */
    @Override
    protected void highlightElement(String componentName) {

//------------------------------------------------------------
// reach in initial selection lists
// check that current reach is in initial selected lists
//------------------------------------------------------------

            if(selectionType.equals (EditorSelectionType.INITIAL_SELECTION)) {
                // Only the first matching name counts, and the method returns after it whether or
                // not the basin still holds that element.
                int initSelectCount = initialSelection.size();
                for(int index = 0; index < initSelectCount; ++index) {
                String itemName = (String) initialSelection.get(index);
                if(DataUtil.getNameComparator().equals(itemName, componentName)) {
                        // findElement gives null for a name missing from the basin; then nothing
                        // is added, but the method still returns.
                        Reach aReach = (Reach) basinComponent.findElement(componentName);
                        if(aReach != null) {

                            GlobalElementEditor reachListener = new GlobalElementEditor(this, this, aReach);
                            selectedElements.add(reachListener);

                        }
                        return;
                    }
                }
                return;
            }

//-----------------------------------------------------------
// update reaches to all elements selection type
//-----------------------------------------------------------
                 if(selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
                    // Any element found by name is observed; a missing one adds nothing.
                    Reach aReach = (Reach) basinComponent.findElement(componentName);
                    if(aReach != null) {
                        GlobalElementEditor reachListener = new GlobalElementEditor(this, this, aReach);
                        selectedElements.add(reachListener);
                    }
                    return;
                 }

//----------------------------------------------------------------
// update reaches to computation-point selection type
//----------------------------------------------------------------
                  if(selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
                    // The computation point name must be set and must name an element in the
                    // basin, otherwise nothing is added.
                    if ((computationPointName != null) && (computationPointName.length() > 0)
                        && (basinComponent.findElement(computationPointName) != null)) {
                        // get all upstream elements of this computation point
                        List upstreamElements = basinComponent.findElement(computationPointName).collectSelfAndUpstream();
                        // now get all the names
                        int upsCount = upstreamElements.size();
                        // The scan only confirms that componentName is among the collected
                        // elements; the reach itself is then looked up again by name.
                        for(int index = 0; index < upsCount; ++index) {
                            BasinComponent upElem = (BasinComponent) upstreamElements.get(index);
                            if(DataUtil.getNameComparator().equals(upElem.getName(), componentName)) {
                                Reach aReach = (Reach) basinComponent.findElement(componentName);
                                if (aReach != null) {

                                    GlobalElementEditor reachListener =  new GlobalElementEditor(this, this, aReach);
                                    selectedElements.add(reachListener);

                                }
                                return;
                          }
                       }
                    }
                    return;
                  }

    }

    /**
     * Detaches and drops every observer so the reaches stop calling back into this editor.
     */
    protected void clearListeners() {

        
        int count = selectedElements.size();
        if(count > 0) {
            int removeCount = selectedElements.size();
            for(int index=0; index < removeCount; ++index) {
                // Each pass reads index 0 because the removal just before it shrinks the list:
                // with three observers, the passes take what were positions 0, 1 and 2.
                // removeCount is fixed up front, so the loop runs once per original entry.
                GlobalElementEditor listener = (GlobalElementEditor) selectedElements.get(0);
                selectedElements.remove(listener);
               listener.detach();
               listener = null;
            }
        }
        selectedElements.clear();
    }

    /**
     * Drops the observer of a component removed from the basin so it no longer calls back. Other
     * observers stay attached, and only the first match is removed.
     */
    @Override
    protected void removeElement(String removedComponentName) {

        // check remove element from list of items that tracking changes
        int reachCount = selectedElements.size();
        for(int index=0; index < reachCount; ++index) {
                GlobalElementEditor listener = (GlobalElementEditor) (selectedElements.get(index));
            ModelElement element = listener.getElement();
            if(DataUtil.getNameComparator().compare(element.getName(), removedComponentName) == 0) {
                selectedElements.remove(listener);
                listener.detach();
                listener=null;
                // The break is needed. After remove, the list is one shorter than reachCount, so
                // continuing the indexed loop would skip the shifted entry and could read past the
                // end.
                break;
            }
        }
    }

    /**
     * Switches the table to every reach the basin lookup returns. showInitial, showZone and
     * showComputationPoint repeat these same steps with a different selection type.
     */
    @Override
    protected void showAll() {

    	// Set first because getSelectedElements and initListeners both branch on selectionType.
    	selectionType = EditorSelectionType.ALL_ELEMENTS;


        List reachList = getSelectedElements();
        table.stopEditing(true);

        // Stays YES when nothing was modified, so an unmodified table takes the YES path in the
        // carry-over loop below.
        int actionSelected = JOptionPane.YES_OPTION;

        EditableTableModel tableModel = (EditableTableModel)table.getModel();
        if(tableModel.isModified()) {
             // showConfirmDialog returns CLOSED_OPTION when the dialog is closed. That answer,
             // like NO, skips applyChanges and takes the NO path below.
             actionSelected = JOptionPane.showConfirmDialog(this, Messages.getString("Global_SwitchWarning"),
                    basinComponent.name(), JOptionPane.YES_NO_OPTION,  JOptionPane.QUESTION_MESSAGE);
            if(actionSelected == JOptionPane.YES_OPTION) {
                applyChanges(false);
              }
        }


        // The snapshot is taken after any applyChanges call and before rows are resized or
        // refilled. The carry-over loop reads old rows from these arrays by their own indexes.
        Object[][] oldData = tableModel.getOriginalData();
        Object[][] oldUserData = tableModel.getCurrentData();
        // update model table to current rows
        int rowCount = reachList.size();
        int currentRowCount = table.getRowCount();

        // Rows are added or removed one at a time until the table row count equals the number of
        // reaches. For example, with 3 rows and 5 reaches, two rows are added.
        if(currentRowCount < rowCount) {
                while(table.getRowCount() < rowCount) {
                table.addRows(1);
            }
        }
        else
        if(currentRowCount > rowCount) {
            while(table.getRowCount() > rowCount) {
                table.deleteRows(1);
            }
        }

        // Old observers are detached here, and initListeners attaches new ones once the rows are
        // filled.
        clearListeners();
        // Each cell gets the same current and original value, so freshly loaded rows start
        // unmodified.
        Object[][] newData = getRows();
        int dataCount = newData.length;
        for(int rowIndex = 0; rowIndex < dataCount; ++rowIndex) {
            int colCount = newData[rowIndex].length;
            for(int colIndex = 0; colIndex < colCount; ++colIndex) {
                // use setValueAt to set real value
                tableModel.setValueAt(newData[rowIndex][colIndex], rowIndex, colIndex);
                // use setPristineValueAt to set pristine value to allow for reset
                tableModel.setOriginalValue(newData[rowIndex][colIndex], rowIndex, colIndex);
            }
        }

        initListeners();

        //---------------------------------------------------------
        // check and update edited values in the table
        //--------------------------------------------------------

        int newDataCount = newData.length;
        int oldDataCount = oldData.length;

        // Carries edits across the switch by matching rows on the name in column 0; rows whose
        // name was not shown before keep the fresh values. Example: reach R1 had an original of 5
        // and an edited value of 7. On NO, the cell shows 7 against an original of 5 and stays
        // modified. On YES, the original and the value both become 7.
        for(int newRowId = 0; newRowId < newDataCount; ++newRowId) {
            String newId = (String) newData[newRowId][0];
            for(int oldRowId = 0; oldRowId < oldDataCount; ++oldRowId) {
                String oldId = (String) oldData[oldRowId][0];

                if(DataUtil.getNameComparator().equals(newId, oldId)) {
                    // equal rows, no need to check the id column
                    for(int index = 1; index < oldData[oldRowId].length; ++index) {

                        if(actionSelected == JOptionPane.YES_OPTION) {
                             // rest pristine data for undo
                             tableModel.setOriginalValue(oldUserData[oldRowId][index], newRowId, index);
                        } else {
                             // reset pristine data to real data purposes
                              tableModel.setOriginalValue(oldData[oldRowId][index], newRowId, index);
                        }

                        // dont forget to reset real data in both cases
                        tableModel.setValueAt(oldUserData[oldRowId][index], newRowId, index);
                     }
                    // Each new row takes the first old row with an equal name and stops looking.
                    break;
                }
            }
        }

        // done
        table.repaint();

    }

    /**
     * Switches the table to the reaches named in initialSelection, using the same resize, refill
     * and carry-over steps as showAll.
     */
    @Override
    protected void showInitial() {
        //-------------------------------------
        // update selection type
        //-------------------------------------
        selectionType = EditorSelectionType.INITIAL_SELECTION;
        // Read after selectionType changes, so the list follows the initial selection rather than
        // the previous view.
        List reachList = getSelectedElements();
        table.stopEditing(true);

        int actionSelected = JOptionPane.YES_OPTION;

        EditableTableModel tableModel = (EditableTableModel)table.getModel();
        if(tableModel.isModified()) {
             actionSelected = JOptionPane.showConfirmDialog(this, Messages.getString("Global_SwitchWarning"),
                    basinComponent.name(), JOptionPane.YES_NO_OPTION,  JOptionPane.QUESTION_MESSAGE);
            if(actionSelected == JOptionPane.YES_OPTION) {
                applyChanges(false);
              }
        }
        // As in showAll, the snapshot follows any applyChanges call, so on YES the carry-over
        // below works from the applied values.
        Object[][] oldData = tableModel.getOriginalData();
        Object[][] oldUserData = tableModel.getCurrentData();

        // update model table to current rows

        int rowCount = reachList.size();
        int currentRowCount = table.getRowCount();

        if(currentRowCount < rowCount) {
                while(table.getRowCount() < rowCount) {
                table.addRows(1);
            }
        }
        else
        if(currentRowCount > rowCount) {
            while(table.getRowCount() > rowCount) {
                table.deleteRows(1);
            }
        }

        // Observers of the previous view are dropped before the refill; initListeners reattaches
        // them for the initial selection afterwards.
        clearListeners();
        Object[][] newData = getRows();
        int dataCount = newData.length;
        for(int rowIndex = 0; rowIndex < dataCount; ++rowIndex) {
            int colCount = newData[rowIndex].length;
            for(int colIndex = 0; colIndex < colCount; ++colIndex) {
                // use setValueAt to set real value
                tableModel.setValueAt(newData[rowIndex][colIndex], rowIndex, colIndex);
                // use setPristineValueAt to set pristine value to allow for reset
                tableModel.setOriginalValue(newData[rowIndex][colIndex], rowIndex, colIndex);
            }
        }

        initListeners();

               //---------------------------------------------------------
        // check and update edited values in the table
        //--------------------------------------------------------

        int newDataCount = newData.length;
        int oldDataCount = oldData.length;

        // Same carry-over as showAll: a NO answer or a closed dialog keeps edits pending, while
        // YES makes them the new originals.
        for(int newRowId = 0; newRowId < newDataCount; ++newRowId) {
            String newId = (String) newData[newRowId][0];
            for(int oldRowId = 0; oldRowId < oldDataCount; ++oldRowId) {
                String oldId = (String) oldData[oldRowId][0];

                if(DataUtil.getNameComparator().equals(newId, oldId)) {
                    // equal rows, no need to check the id column
                    for(int index = 1; index < oldData[oldRowId].length; ++index) {

                        if(actionSelected == JOptionPane.YES_OPTION) {
                             // rest pristine data for undo
                             tableModel.setOriginalValue(oldUserData[oldRowId][index], newRowId, index);
                        } else {
                             // reset pristine data to real data purposes
                              tableModel.setOriginalValue(oldData[oldRowId][index], newRowId, index);
                        }

                        // dont forget to reset real data in both cases
                        tableModel.setValueAt(oldUserData[oldRowId][index], newRowId, index);
                     }
                    break;
                }
            }
        }

        // done
        table.repaint();
    }

    /**
     * Switches the table to the reaches of the named zone in the basin's selected zone
     * configuration.
     */
    @Override
    protected void showZone(String currentZoneName) {
        // save selected zone name

        zoneName = currentZoneName;
        // zoneName and selectionType are both stored before the lookup because getSelectedElements
        // reads them.
        selectionType = EditorSelectionType.ZONE;

       
        List reachList = getSelectedElements();
        table.stopEditing(true);

        int actionSelected = JOptionPane.YES_OPTION;

        EditableTableModel tableModel = (EditableTableModel)table.getModel();
        if(tableModel.isModified()) {
             actionSelected = JOptionPane.showConfirmDialog(this, Messages.getString("Global_SwitchWarning"),
                    basinComponent.name(), JOptionPane.YES_NO_OPTION,  JOptionPane.QUESTION_MESSAGE);
            if(actionSelected == JOptionPane.YES_OPTION) {
                applyChanges(false);
              }
        }

        Object[][] oldData = tableModel.getOriginalData();
        Object[][] oldUserData = tableModel.getCurrentData();

        // update model table to current rows
        int rowCount = reachList.size();
        int currentRowCount = table.getRowCount();

        if(currentRowCount < rowCount) {
                while(table.getRowCount() < rowCount) {
                table.addRows(1);
            }
        }
        else
        if(currentRowCount > rowCount) {
            while(table.getRowCount() > rowCount) {
                table.deleteRows(1);
            }
        }

        clearListeners();
        Object[][] newData = getRows();
        int dataCount = newData.length;
        for(int rowIndex = 0; rowIndex < dataCount; ++rowIndex) {
            int colCount = newData[rowIndex].length;
            for(int colIndex = 0; colIndex < colCount; ++colIndex) {
                // use setValueAt to set real value
                tableModel.setValueAt(newData[rowIndex][colIndex], rowIndex, colIndex);
                // use setPristineValueAt to set pristine value to allow for reset
                tableModel.setOriginalValue(newData[rowIndex][colIndex], rowIndex, colIndex);
            }
        }

        // In ZONE, initListeners adds no reach observers, so sediment updates on these reaches do
        // not reach selectComponent through GlobalElementEditor while this view is shown.
        initListeners();

               //---------------------------------------------------------
        // check and update edited values in the table
        //--------------------------------------------------------

        int newDataCount = newData.length;
        int oldDataCount = oldData.length;

        // Rows are matched by name, so a reach shown in both the old view and the zone view keeps
        // its pending edit.
        for(int newRowId = 0; newRowId < newDataCount; ++newRowId) {
            String newId = (String) newData[newRowId][0];
            for(int oldRowId = 0; oldRowId < oldDataCount; ++oldRowId) {
                String oldId = (String) oldData[oldRowId][0];

                if(DataUtil.getNameComparator().equals(newId, oldId)) {
                    // equal rows, no need to check the id column
                    for(int index = 1; index < oldData[oldRowId].length; ++index) {

                        if(actionSelected == JOptionPane.YES_OPTION) {
                             // rest pristine data for undo
                             tableModel.setOriginalValue(oldUserData[oldRowId][index], newRowId, index);
                        } else {
                             // reset pristine data to real data purposes
                              tableModel.setOriginalValue(oldData[oldRowId][index], newRowId, index);
                        }

                        // dont forget to reset real data in both cases
                        tableModel.setValueAt(oldUserData[oldRowId][index], newRowId, index);
                     }
                    break;
                }
            }
        }

        // done
        table.repaint();

    }

    /**
     * Switches the table to the reaches getSelectedElements collects from the computation point's
     * collectSelfAndUpstream list.
     */
    @Override
    protected void showComputationPoint(String currentComputationPointName) {
        // save selected computation point
        computationPointName = currentComputationPointName;
        // computationPointName is saved first because getSelectedElements and later
        // highlightElement calls read it.
        selectionType = EditorSelectionType.COMPUTATION_POINT;

        List reachList = getSelectedElements();
        table.stopEditing(true);

        int actionSelected = JOptionPane.YES_OPTION;

        EditableTableModel tableModel = (EditableTableModel)table.getModel();
        if(tableModel.isModified()) {
             actionSelected = JOptionPane.showConfirmDialog(this, Messages.getString("Global_SwitchWarning"),
                    basinComponent.name(), JOptionPane.YES_NO_OPTION,  JOptionPane.QUESTION_MESSAGE);
            if(actionSelected == JOptionPane.YES_OPTION) {
                applyChanges(false);
              }
        }

        Object[][] oldData = tableModel.getOriginalData();
        Object[][] oldUserData = tableModel.getCurrentData();

        // update model table to current rows

        int rowCount = reachList.size();
        int currentRowCount = table.getRowCount();

        if(currentRowCount < rowCount) {
                while(table.getRowCount() < rowCount) {
                table.addRows(1);
            }
        }
        else
        if(currentRowCount > rowCount) {
            while(table.getRowCount() > rowCount) {
                table.deleteRows(1);
            }
        }

        clearListeners();
        Object[][] newData = getRows();
        int dataCount = newData.length;
        for(int rowIndex = 0; rowIndex < dataCount; ++rowIndex) {
            int colCount = newData[rowIndex].length;
            for(int colIndex = 0; colIndex < colCount; ++colIndex) {
                // use setValueAt to set real value
                tableModel.setValueAt(newData[rowIndex][colIndex], rowIndex, colIndex);
                // use setPristineValueAt to set pristine value to allow for reset
                tableModel.setOriginalValue(newData[rowIndex][colIndex], rowIndex, colIndex);
            }
        }

        // Observers follow the reaches now in the table, so sediment updates on them reach
        // selectComponent.
        initListeners();

        //---------------------------------------------------------
        // check and update edited values in the table
        //--------------------------------------------------------

        int newDataCount = newData.length;
        int oldDataCount = oldData.length;

        for(int newRowId = 0; newRowId < newDataCount; ++newRowId) {
            String newId = (String) newData[newRowId][0];
            for(int oldRowId = 0; oldRowId < oldDataCount; ++oldRowId) {
                String oldId = (String) oldData[oldRowId][0];

                if(DataUtil.getNameComparator().equals(newId, oldId)) {
                    // equal rows, no need to check the id column
                    for(int index = 1; index < oldData[oldRowId].length; ++index) {

                        if(actionSelected == JOptionPane.YES_OPTION) {
                             // rest pristine data for undo
                             tableModel.setOriginalValue(oldUserData[oldRowId][index], newRowId, index);
                        } else {
                             // reset pristine data to real data purposes
                              tableModel.setOriginalValue(oldData[oldRowId][index], newRowId, index);
                        }

                        // dont forget to reset real data in both cases
                        tableModel.setValueAt(oldUserData[oldRowId][index], newRowId, index);
                     }
                    break;
                }
            }
        }

        // done
        table.repaint();

    }

        /**
         * Returns the reaches for the current selection type, or null when none can be determined.
         * Reaches are added only when getTypeCode() returns 8. Otherwise INITIAL_SELECTION and
         * ALL_ELEMENTS return null, while ZONE and COMPUTATION_POINT return an empty list once
         * their preconditions hold. Any other selection type returns null.
         */
        protected List getSelectedElements() {
            java.util.List list = null;
            // get ALL elements by sed route selection
            if(selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
                if(getTypeCode() == 8) {

                    // The initial names and this editor's route method are both handed to the
                    // basin lookup.
                    list = basinComponent.findElements(initialSelection,
                        getSedimentRouteMethod());

                }
                return list;
            }

            //------------------------------------------------
            // all elements zone selection type
            //-----------------------------------------------

            if(selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {

                if(getTypeCode() == 8) {

                    list = basinComponent.findElements(getSedimentRouteMethod());

                }
                return list;
            }

            //--------------------------------------------------------------
            // zone selection type
            //--------------------------------------------------------------

            if(selectionType.equals(EditorSelectionType.ZONE)) {
                // An unset or empty zone name, or no selected configuration, gives null rather
                // than an empty list.
                if((zoneName == null) || (zoneName.length() <= 0)) {
                    return null;
                }

                ZoneConfiguration config = basinComponent.getSelectedConfiguration();
                if(config == null) {
                    return null;
                }

                // These are the names of the zone's elements; the next call narrows them by
                // ComponentType.REACH.
                List zoneAndElements = config.findZone(zoneName).getElementNames();

                // extract all reach from the elements
                list = basinComponent.getElements().listNamedByComponentType(zoneAndElements, ComponentType.REACH);
                java.util.List retList = new ArrayList(15);

                if(getTypeCode() == 8) {

                    Iterator iter = list.iterator();
                    while(iter.hasNext()) {
                        // A non-Reach element makes the cast throw after iter.next() has already
                        // advanced, so the catch skips it and the loop continues with the next
                        // element.
                        try {
                            Reach reach = (Reach)iter.next();
                            SedimentRouteMethod routeMethod = reach.getSedimentRouteMethod();
                            // Keeps a reach only when its own route method equals this editor's;
                            // equals is called on the reach's method.
                            if(routeMethod.equals(getSedimentRouteMethod())) {
                                retList.add(reach);
                            }
                        } catch (ClassCastException classCastException) {
                            // dont need to add non-reach elements to table
                        }
                    }
                        return retList;
                    
                }
                return retList;
            }

            //--------------------------------------------------------------
            // computation point type
            //--------------------------------------------------------------

            if(selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
                // Returns null when the name is unset, names no element, or names an element that
                // is not a computation point.
                if ((computationPointName != null) && (computationPointName.length() > 0)) {
                    BasinComponent compElement = basinComponent.findElement(computationPointName);
                    if(compElement != null) {
                        if(compElement.isComputationPoint())
                        {
                            // this is the computation point, get its upstream elements
                        list = basinComponent.findElement(computationPointName).collectSelfAndUpstream();
                        java.util.List retList = new ArrayList(15);


                        if(getTypeCode() == 8) {
                            // Same filter as for zones: non-reach elements are skipped through the
                            // ClassCastException, and reaches are kept only with a matching route
                            // method.
                            Iterator iter = list.iterator();
                             while(iter.hasNext()) {
                                  try {
                                     Reach reach = (Reach)iter.next();
                                     SedimentRouteMethod routeMethod = reach.getSedimentRouteMethod();
                                     if(routeMethod.equals(getSedimentRouteMethod())) {
                                         retList.add(reach);
                                      }
                                        } catch (ClassCastException classCastException) {
                               // dont need to add non-reach elements to table
                                        }
                            }
                            return retList;
                         }
                        return retList;

                       }
                    }
                }
                return null;
            }

         // Reached only for selection types not handled above, where list is still null.
         return list;
      }
}
