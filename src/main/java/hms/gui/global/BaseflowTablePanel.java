/*
 * Abstract Swing table editor that lists the basin elements using one chosen method. It keeps one
 * listener per listed element, so that model changes refresh those elements' rows.
 * getSelectedElements picks the elements from the selection mode (initial selection, all elements,
 * zone or computation point) and from the type code, filtering by whichever method getter matches
 * that code. Each show method switches the mode and offers to apply pending edits. It then resizes
 * the table, reloads the rows from getRows, rebuilds the listeners and carries the values of rows
 * that were already shown across to their new positions by name. highlightElement and
 * removeElement add or drop single listeners as elements appear or go, and releaseResources
 * detaches everything.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.gui.table.EditableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Subclasses supply the six method getters and selectComponent. selectionType, initialSelection,
 * basinComponent, table, zoneName and computationPointName are fields not declared here, so they
 * come from the base editor, as does getTypeCode().
 */
public abstract class BaseflowTablePanel extends BasinElementEditor {

    /////////////////////////////////////////////////////////////////
    //  Fields  
    /////////////////////////////////////////////////////////////////
    private List elementListeners = new Vector();
    /**
     * Forwards basin-level events to this editor; it is replaced on every initListeners call and
     * set to null once released.
     */
    private EventForwarder selectionMonitor;
    
    
    /////////////////////////////////////////////////////////////////
    //  Constructors  
    /////////////////////////////////////////////////////////////////
    public BaseflowTablePanel(Project project, Basin2 basin,
            List initialSelection) {
        // Listeners are built only after the superclass constructor has run, because
        // getSelectedElements reads the basin, selection and mode fields it holds.
        super(project, basin, initialSelection);
        initListeners();
    }

    
    /////////////////////////////////////////////////////////////////
    //  Accessor methods  
    /////////////////////////////////////////////////////////////////
    
    /**
     * Returns the CanopyMethod whose data is displayed in the table.
     */
    public abstract CanopyMethod getCanopyMethod();
    
    /**
     * Returns the SurfaceMethod whose elements the table shows; it is consulted when the type code
     * is 10.
     */
    public abstract SurfaceMethod getSurfaceMethod();
    
    /**
     * Returns the LossRateMethod whose data is displayed in the table.
     */
    public abstract LossRateMethod getLossRateMethod();
    
    /**
     * Returns the TransformMethod whose data is displayed in the table.
     */
    public abstract TransformMethod getTransformMethod();
    
    /**
     * Returns the BaseflowMethod whose data is displayed in the table.
     */
    public abstract BaseflowMethod getBaseflowMethod();
    
    /**
     * Returns the ErosionMethod whose data is displayed in the table.
     */
    public abstract ErosionMethod getErosionMethod();
    
    /////////////////////////////////////////////////////////////////
    //  Instance Methods  
    /////////////////////////////////////////////////////////////////
    /**
     * The subclass is to change the component displayed in the parameter table
     * to the component represented by the name argument.
     * @param name the name of the component to display in the table
     */
    @Override
    protected abstract void selectComponent(String name);

    @Override
    protected void releaseResources() {
        // Order of release: base resources first, then the per-element listeners, then the basin
        // monitor.
        super.releaseResources();
        clearListeners();
        // If selectionMonitor is already null, as after an earlier release, detach throws
        // NullPointerException, which is swallowed, so a second release does nothing more.
        try {
            selectionMonitor.detach();
            selectionMonitor = null;
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Builds one listener per element in the current selection. The three branches are identical.
     * ZONE mode shares the all-elements branch.
     */
    protected void initListeners() {
        // The previous forwarder is detached first, so only one forwarder stays attached to the
        // basin at a time.
        if (selectionMonitor != null)
            selectionMonitor.detach();
        selectionMonitor = new EventForwarder(this, this, basinComponent);

        // Listeners are appended, never replaced. The show methods call clearListeners before
        // calling this; without that step an element would end up with two listeners.
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            List elements = getSelectedElements();
            ElementSelectionListener selListener = null;

            int count = elements.size();
            for (int i = 0; i < count; i++) {
                BasinElement2 element = (BasinElement2)elements.get(i);
                selListener = new ElementSelectionListener(this, this, element);
                elementListeners.add(selListener);
            }
        }
        
        else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)
                || selectionType.equals(EditorSelectionType.ZONE)) {
            List elements = getSelectedElements();
            ElementSelectionListener selListener = null;

            int count = elements.size();
            for (int i = 0; i < count; i++) {
                BasinElement2 element = (BasinElement2)elements.get(i);
                selListener = new ElementSelectionListener(this, this, element);
                elementListeners.add(selListener);
            }
        }
        else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
            List elements = getSelectedElements();
            ElementSelectionListener selListener = null;

            int count = elements.size();
            for (int i = 0; i < count; i++) {
                BasinElement2 element = (BasinElement2)elements.get(i);
                selListener = new ElementSelectionListener(this, this, element);
                elementListeners.add(selListener);
            }
        }
    }

    /**
     * Only searches the list: it returns true as soon as a listener's element has the given name
     * under the name comparator, and it leaves elementListeners unchanged.
     */
    public boolean removeFromInitialSelection(String name) {
        boolean found = false;
        for (Iterator iter = elementListeners.iterator(); iter.hasNext();) {
            ElementSelectionListener selListener =
                    (ElementSelectionListener)iter.next();
            if (DataUtil.getNameComparator().equals(selListener.getElement().getName(), name)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    protected void highlightElement(String name) {
        // Attaches a listener for a newly added element only when that element belongs to the
        // current view. In ZONE mode no branch matches, so nothing is added.
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            int count = initialSelection.size();
            for (int i = 0; i < count; i++) {
                String elemName = (String)initialSelection.get(i);
                // The name must be one of the initial selection's names; the loop stops at the
                // first match.
                if (DataUtil.getNameComparator().equals(elemName, name)) {
                    BasinElement2 element = (BasinElement2)basinComponent
                    .findComponent(name);
                    // findComponent returns null when no component has that name, and then no
                    // listener is added.
                    if (element != null) {
                        ElementSelectionListener selListener =
                                new ElementSelectionListener(this, this,
                                        element);
                        elementListeners.add(selListener);
                    }
                    break;
                }
            }
        }
        
        else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
            // In ALL_ELEMENTS mode any element that exists in the basin qualifies.
            BasinElement2 element = (BasinElement2)
                    basinComponent.findComponent(name);
            if (element != null) {
                ElementSelectionListener selListener =
                        new ElementSelectionListener(this, this,
                                element);
                elementListeners.add(selListener);
            }
        }
        
        else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
            // The element qualifies only when it is the computation point itself or upstream of
            // it, as returned by collectSelfAndUpstream.
            if (computationPointName != null &&
                    computationPointName.length() > 0 &&
                    basinComponent.findElement(computationPointName) != null) {

                List elements = basinComponent.findElement(computationPointName).collectSelfAndUpstream();

                int count = elements.size();
                BasinComponent comp = null;
                for (int i = 0; i < count; i++)  {
                    comp = (BasinComponent)elements.get(i);
                    if (DataUtil.getNameComparator().equals(comp.getName(), name)) {
                        BasinElement2 element = (BasinElement2)basinComponent
                        .findComponent(name);
                        if (element != null) {
                            ElementSelectionListener selListener =
                                    new ElementSelectionListener(this, this,
                                            element);
                            elementListeners.add(selListener);
                        }
                        break;
                    }
                }
            }
        }
    }
    
    @Override
    protected void removeElement(String name) {
        // The break after the removal is needed. Once the list has shrunk and its indices have
        // shifted, continuing with the old count would read past its end. Only the first listener
        // with a matching name is removed.
        int count = elementListeners.size();
        for (int i = 0; i < count; i++) {
            ElementSelectionListener selListener =
                    (ElementSelectionListener)elementListeners.get(i);
            ModelElement element = selListener.getElement();
            if (DataUtil.getNameComparator().compare(element.getName(), name) == 0) {
                elementListeners.remove(selListener);
                // detach also sets the listener's editor reference to null, so any event it still
                // receives no longer reaches this editor.
                selListener.detach();
                element = null;
                break;
            }
        }
    }
    
    /**
     * Detaches every listener. Each pass takes index 0, so count passes empty a list of count
     * items; for example, three listeners are removed from the front three times. The clear()
     * afterwards finds the list already empty.
     */
    protected void clearListeners() {
        ElementSelectionListener selListener = null;

        if (elementListeners.size() > 0) {
            int count = elementListeners.size();
            for (int i = 0; i < count; i++) {
                selListener = (ElementSelectionListener)elementListeners.get(0);
                elementListeners.remove(selListener);
                selListener.detach();
                selListener = null;
            }
        }
        elementListeners.clear();
    }

    @Override
    protected void showAll() {
        // The mode is switched before getSelectedElements runs, so the element list, the row count
        // and the listeners below are all computed for the new mode.
        selectionType = EditorSelectionType.ALL_ELEMENTS;
        List elements = getSelectedElements();

        table.setUpdating(true);

        // i stays YES_OPTION (0) when there are no pending edits. Otherwise it holds the user's
        // answer; closing the dialog gives CLOSED_OPTION, which the code treats like No.
        int i = JOptionPane.YES_OPTION;
        EditableTableModel model = (EditableTableModel) table.getModel();
        if (model.isModified()) {
            i = JOptionPane.showConfirmDialog(this, Messages
                    .get("Global_SwitchWarning"), basinComponent.name(),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Yes writes the pending edits to the model before the view changes. No keeps them
            // only in the table, and they are carried over below.
            if (i == JOptionPane.YES_OPTION)
                applyChanges(false);
        }

        // m1 is the old baseline and m2 the edited values. Both are read before the table is
        // resized and refilled, and the loop at the end looks up old rows in them by name.
        Object[][] m1 = model.getOriginalData();
        Object[][] m2 = model.getCurrentData();

        // determine if table requires resizing
        int cnt = rowCountFor(elements);

        // The table grows or shrinks one row at a time until its row count equals cnt; when the
        // counts already match, both loops are skipped.
        if (table.getRowCount() < cnt) {
            while (table.getRowCount() < cnt)
                table.addRows(1);
        } else if (table.getRowCount() > cnt) {
            while (table.getRowCount() > cnt)
                table.removeRows(1);
        }

        // The old listeners are removed before initListeners rebuilds them for the new element
        // list.
        clearListeners();

        // clear save data from prior zone
        Object[][] rows = getRows();
        // The fresh rows from getRows become both the baseline and the current value, so at this
        // point the table shows no modifications.
        for (int j = 0; j < rows.length; j++) {
            for (int k = 0; k < rows[j].length; k++) {
                model.setOriginalValue(rows[j][k], j, k);
                model.setValueAt(rows[j][k], j, k);
            }
        }

        initListeners();

        // populate table for current choices
        for (int j = 0; j < rows.length; j++) {
            // Column 0 holds the element name, which pairs a new row with an old one.
            String name = (String) rows[j][0];
            for (int r = 0; r < m1.length; r++) {
                String othname = (String) m1[r][0];
                if (DataUtil.getNameComparator().equals(name, othname)) {
                    // Column 0 is skipped and columns 1 onward are copied. When i == 0 (Yes, or
                    // nothing was pending), the edited values become the new baseline. Otherwise
                    // the old baseline is kept, so the edits stay marked as modified. Example:
                    // with old rows [A, B] and new rows [B, C], B's values move from old row 1 to
                    // new row 0, and C keeps its values from getRows.
                    for (int k = 1; k < m1[r].length; k++) {
                        if(i == 0){
                            model.setOriginalValue(m2[r][k],j, k);
                        }else{
                            model.setOriginalValue(m1[r][k],j, k);
                        }
                        model.setValueAt(m2[r][k], j, k);
                    }
                    // Names are treated as unique: only the first old row with a matching name is
                    // used.
                    break;
                }
            }
        }

        table.repaint();

    }

    @Override
    protected void showInitial() {
        // Same flow as showAll, with the rows taken from the initial selection filtered by the
        // editor's method.
        selectionType = EditorSelectionType.INITIAL_SELECTION;
        List elements = getSelectedElements();

        table.setUpdating(true);

        // As in showAll, an unanswered or absent prompt leaves i at YES_OPTION.
        int i = JOptionPane.YES_OPTION;
        EditableTableModel model = (EditableTableModel) table.getModel();
        if (model.isModified()) {
            i = JOptionPane.showConfirmDialog(this, Messages
                    .get("Global_SwitchWarning"), basinComponent.name(),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (i == JOptionPane.YES_OPTION)
                applyChanges(false);
        }

        Object[][] m1 = model.getOriginalData();
        Object[][] m2 = model.getCurrentData();

        // determine if table requires resizing
        int cnt = rowCountFor(elements);

        if (table.getRowCount() < cnt) {
            while (table.getRowCount() < cnt)
                table.addRows(1);
        } else if (table.getRowCount() > cnt) {
            while (table.getRowCount() > cnt)
                table.removeRows(1);
        }

        // The listeners of the previous mode go before the selection's listeners are created.
        clearListeners();

        // clear save data from prior zone
        Object[][] rows = getRows();
        for (int j = 0; j < rows.length; j++) {
            for (int k = 0; k < rows[j].length; k++) {
                model.setOriginalValue(rows[j][k], j, k);
                model.setValueAt(rows[j][k], j, k);
            }
        }

        initListeners();

        // populate table for current choices
        for (int j = 0; j < rows.length; j++) {
            String name = (String) rows[j][0];
            for (int r = 0; r < m1.length; r++) {
                String othname = (String) m1[r][0];
                if (DataUtil.getNameComparator().equals(name, othname)) {
                    for (int k = 1; k < m1[r].length; k++) {
                        // Same baseline rule as showAll: the edited values become original only
                        // after Yes or when nothing was pending.
                        if(i == 0){
                            model.setOriginalValue(m2[r][k],j, k);
                        }else{
                            model.setOriginalValue(m1[r][k],j, k);
                        }
                        model.setValueAt(m2[r][k], j, k);
                    }
                    break;
                }
            }
        }

        table.repaint();
    }

    @Override
    protected void showZone(String zoneName) {
        // zoneName must be set before getSelectedElements is called, because that method reads it
        // to find the zone's members.
        selectionType = EditorSelectionType.ZONE;
        this.zoneName = zoneName;
        List elements = getSelectedElements();

        table.setUpdating(true);

        int i = JOptionPane.YES_OPTION;
        EditableTableModel model = (EditableTableModel) table.getModel();
        if (model.isModified()) {
            i = JOptionPane.showConfirmDialog(this, Messages
                    .get("Global_SwitchWarning"), basinComponent.name(),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (i == JOptionPane.YES_OPTION)
                applyChanges(false);
        }

        Object[][] m1 = model.getOriginalData();
        Object[][] m2 = model.getCurrentData();

        // determine if table requires resizing
        int cnt = rowCountFor(elements);

        if (table.getRowCount() < cnt) {
            while (table.getRowCount() < cnt)
                table.addRows(1);
        } else if (table.getRowCount() > cnt) {
            while (table.getRowCount() > cnt)
                table.removeRows(1);
        }

        clearListeners();

        // clear save data from prior zone
        Object[][] rows = getRows();
        // An empty zone stops here. The listeners were already cleared and are not rebuilt, and
        // the rows keep whatever the resize left in them.
        if (rows == null || rows.length <= 0) {
            table.repaint();
            return;
        }

        for (int j = 0; j < rows.length; j++) {
            for (int k = 0; k < rows[j].length; k++) {
                model.setOriginalValue(rows[j][k], j, k);
                model.setValueAt(rows[j][k], j, k);
            }
        }

        // Listeners are rebuilt only for a non-empty zone, after its rows have been loaded.
        initListeners();

        // populate table for current choices
        for (int j = 0; j < rows.length; j++) {
            String name = (String) rows[j][0];
            for (int r = 0; r < m1.length; r++) {
                String othname = (String) m1[r][0];
                if (DataUtil.getNameComparator().equals(name, othname)) {
                    for (int k = 1; k < m1[r].length; k++) {
                        // Carries the values of rows shown before, matched by name, exactly as in
                        // showAll.
                        if(i == 0){
                            model.setOriginalValue(m2[r][k],j, k);
                        }else{
                            model.setOriginalValue(m1[r][k],j, k);
                        }
                        model.setValueAt(m2[r][k], j, k);
                    }
                    break;
                }
            }
        }

        table.repaint();
    }

    /**
     * Shows the data pertaining to the elements of a computation point
     * @param computationPointName the name of the computation point
     */
    @Override
    protected void showComputationPoint(String computationPointName) {
        selectionType = EditorSelectionType.COMPUTATION_POINT;
        // computationPointName must be set first, because getSelectedElements resolves it and
        // collects the point's upstream components.
        this.computationPointName = computationPointName;
        List elements = getSelectedElements();

        table.setUpdating(true);

        int i = JOptionPane.YES_OPTION;
        EditableTableModel model = (EditableTableModel) table.getModel();
        if (model.isModified()) {
            i = JOptionPane.showConfirmDialog(this, Messages
                    .get("Global_SwitchWarning"), basinComponent.name(),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (i == JOptionPane.YES_OPTION)
                applyChanges(false);
        }

        Object[][] m1 = model.getOriginalData();
        Object[][] m2 = model.getCurrentData();

        // determine if table requires resizing
        int cnt = rowCountFor(elements);

        if (table.getRowCount() < cnt) {
            while (table.getRowCount() < cnt)
                table.addRows(1);
        } else if (table.getRowCount() > cnt) {
            while (table.getRowCount() > cnt)
                table.removeRows(1);
        }

        // The previous listeners are dropped before the computation point's own listeners are
        // created.
        clearListeners();

        // clear save data from prior zone
        Object[][] rows = getRows();
        for (int j = 0; j < rows.length; j++) {
            for (int k = 0; k < rows[j].length; k++) {
                model.setOriginalValue(rows[j][k], j, k);
                model.setValueAt(rows[j][k], j, k);
            }
        }

        initListeners();

        // populate table for current choices
        for (int j = 0; j < rows.length; j++) {
            String name = (String) rows[j][0];
            for (int r = 0; r < m1.length; r++) {
                String othname = (String) m1[r][0];
                if (DataUtil.getNameComparator().equals(name, othname)) {
                    for (int k = 1; k < m1[r].length; k++) {
                        // Same carry-over as the other show methods: Yes makes the edited values
                        // the baseline, No keeps the old baseline.
                        if(i == 0){
                            model.setOriginalValue(m2[r][k],j, k);
                        }else{
                            model.setOriginalValue(m1[r][k],j, k);
                        }
                        model.setValueAt(m2[r][k], j, k);
                    }
                    break;
                }
            }
        }

        table.repaint();
    }

    /**
     * Counts two rows for each kinematic wave element and one for any other, whatever the type
     * code. Example: three elements, one of them kinematic wave, give 2 + 1 + 1 = 4.
     */
    protected int rowCountWithKinematic(List elements) {
        int cnt = 0;
        for (int i = 0; i < elements.size(); i++) {
            if(((BasinElement2)elements.get(i)).getTransformMethod().equals(
                    TransformMethod.KINEMATIC_WAVE))
                cnt = cnt + 2;
            else
                cnt++;
        }
        return cnt;
    }

    /**
     * One row per element, plus one more for each kinematic wave element, but only when the type
     * code is 2. Example: 5 elements with 2 kinematic wave give 7 under code 2 and 5 under any
     * other code.
     */
    private int rowCountFor(List elements) {
        int cnt = elements.size();
        // loss rate tables give kinematic wave elements an extra row
        if (getTypeCode() == 2) {
            for (Iterator iter = elements.iterator(); iter.hasNext();) {
                if(((BasinElement2)iter.next()).getTransformMethod().equals(
                        TransformMethod.KINEMATIC_WAVE))
                    cnt++;
            }
            return cnt;
        }
        return cnt;
    }
    
    /**
     * Type code 6 selects sub-basins with no method filter. Codes 2, 9, 10, 3, 4 and 5 keep the
     * elements whose loss rate, canopy, surface, transform, baseflow or erosion method,
     * respectively, equals this editor's. The result is null for an unknown type code in the first
     * two modes, and also for an empty zone or computation point name, a missing zone
     * configuration, or a name that is not a computation point.
     */
    @SuppressWarnings("unchecked")
	protected List getSelectedElements() {
        List elements = null;

        // In the initial-selection and all-elements modes the basin filters through findElements;
        // the zone and computation point modes filter here, element by element.
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            if (getTypeCode() == 2)
                elements = basinComponent
                        .findElements(initialSelection, getLossRateMethod());

            else if (getTypeCode() == 9)
                elements = basinComponent
                        .findElements(initialSelection, getCanopyMethod());
            
            else if (getTypeCode() == 10)
                elements = basinComponent
                        .findElements(initialSelection, getSurfaceMethod());

            else if (getTypeCode() == 3)
                elements = basinComponent
                        .findElements(initialSelection, getTransformMethod());

            else if (getTypeCode() == 4)
                elements = basinComponent
                        .findElements(initialSelection, getBaseflowMethod());

            else if (getTypeCode() == 5)
                elements = basinComponent
                        .findElements(initialSelection, getErosionMethod());

            else if (getTypeCode() == 6)
                elements = basinComponent
                        .findComponents(initialSelection, ComponentType.SUB_BASIN);

        }

        else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
            if (getTypeCode() == 2)
                elements = basinComponent.findElements(getLossRateMethod());

            else if (getTypeCode() == 9)
                elements = basinComponent.findElements(getCanopyMethod());
            
            else if (getTypeCode() == 10)
                elements = basinComponent.findElements(getSurfaceMethod());

            else if (getTypeCode() == 3)
                elements = basinComponent.findElements(getTransformMethod());

            else if (getTypeCode() == 4)
                elements = basinComponent.findElements(getBaseflowMethod());

            else if (getTypeCode() == 5)
                elements = basinComponent.findElements(getErosionMethod());

            else if (getTypeCode() == 6)
                elements = basinComponent
                        .findElements(ComponentType.SUB_BASIN);

        }
        
        else if (selectionType.equals(EditorSelectionType.ZONE)) {
            // A null or empty zone name leaves elements null.
            if (zoneName != null && zoneName.length() > 0) {
                ZoneConfiguration zoneConfig = basinComponent
                        .getZoneConfiguration();
                if (zoneConfig != null) {
                    List membs = zoneConfig.findZone(zoneName).getElementNames();

                    // keep the sub-basins among the zone members; members of
                    // another type are skipped by the casts below
                    List basinComponents =
                            basinComponent.findComponents(membs,
                                    ComponentType.SUB_BASIN);
                    // The list starts empty, so a zone with no matching sub-basins yields an empty
                    // list rather than null.
                    elements = new ArrayList(15);
                    BasinElement2 element = null;

                    if (getTypeCode() == 2) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            // The try sits inside the loop, so a failed cast skips only that
                            // member and iteration continues.
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getLossRateMethod().equals(
                                        getLossRateMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 9) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getCanopyMethod().equals(
                                        getCanopyMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 10) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getSurfaceMethod().equals(
                                        getSurfaceMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 3) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getTransformMethod().equals(
                                        getTransformMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 4) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getBaseflowMethod().equals(
                                        getBaseflowMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 5) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getErosionMethod().equals(
                                        getErosionMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 6) {
                        // Code 6 keeps every member that casts to BasinElement2, with no method
                        // comparison.
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    }
                }
            }
        }
        else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
            if (computationPointName != null &&
                    computationPointName.length() > 0) {

                BasinComponent comp = basinComponent
                        .findComponent(computationPointName);

                // A name that resolves to nothing, or to a component that is not a computation
                // point, leaves elements null.
                if (comp != null && comp.isComputationPoint()) {

                    // Includes the computation point itself and every component upstream of it;
                    // components that are not elements drop out through the casts below.
                    List basinComponents = comp.collectSelfAndUpstream();

                    // Same empty-list default as in the zone case.
                    elements = new ArrayList(15);
                    BasinElement2 element = null;

                    if (getTypeCode() == 2) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getLossRateMethod().equals(
                                        getLossRateMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 9) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getCanopyMethod().equals(
                                        getCanopyMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 10) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getSurfaceMethod().equals(
                                        getSurfaceMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 3) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getTransformMethod().equals(
                                        getTransformMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 4) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getBaseflowMethod().equals(
                                        getBaseflowMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 5) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                if (element.getErosionMethod().equals(
                                        getErosionMethod()))
                                    elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    } else if (getTypeCode() == 6) {
                        for (Iterator iter = basinComponents.iterator();
                                iter.hasNext();) {
                            try {
                                element = (BasinElement2)iter.next();
                                elements.add(element);
                            } catch (ClassCastException ex) {
                            }
                        }
                    }
                }
            }
            
        }
        // May be null, as described above.
        return elements;
    }
}
