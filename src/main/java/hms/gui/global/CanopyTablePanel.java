/*
 * Shows and edits the Simple Canopy parameters of the selected basin elements in a five-column
 * table. getRows reads each element's canopy into display strings, and initTable builds the table,
 * its renderers, editors and editable columns from those rows. applyChanges reads the cells back
 * into the canopy objects, and onShow sets per-cell editability. Kinematic wave elements get two
 * rows whose names carry a plane label after a space; applyChanges and onShow strip that suffix to
 * find the element again. The shared suspended flag is set while the table is built or written
 * back, so selectComponent ignores the selection events fired meanwhile.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.PlantUptake;
import hms.model.basin.canopy.PlantUptakeMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The model parameters table used for editing initial canopy 
 * storage, canopy storage capacity and crop coefficient values, and 
 * the plant uptake method of the Simple Canopy model. Elements with a 
 * kinematic wave transform get one row for each plane.
 */
public class CanopyTablePanel extends BaseflowTablePanel {

    /**
     * Builds the table as soon as the base panel is set up; canPrint is passed on to buildLayout.
     */
    public CanopyTablePanel (Project proj, Basin2 basin, List elements, boolean canPrint) {
	// initTable reads state held by the base panel, so it can only run after super returns.
	super(proj,basin,elements);
	initTable(canPrint);
    }

    @Override
    public String getDescription() {
	// The result is the title, then the basin name in brackets and a trailing space, e.g. "<title>
	// [Basin1] ".
	String s = Messages.getMessage("Global_SimpleCanopy_Title");
	s = s.concat(" [" + basinComponent.name() + "] ");
	return s;
    }

    /** Return UNSPECIFIED_BASEFLOW **/
    @Override
    public BaseflowMethod getBaseflowMethod () {return BaseflowMethod.UNSPECIFIED_BASEFLOW;}
    /** Return SIMPLE **/
    @Override
    public CanopyMethod getCanopyMethod(){return CanopyMethod.SIMPLE;}
    /** Return UNSPECIFIED **/
    @Override
    public SurfaceMethod getSurfaceMethod(){return SurfaceMethod.UNSPECIFIED;}
    /** Return UNSPECIFIED **/
    @Override
    public ErosionMethod getErosionMethod() {return ErosionMethod.UNSPECIFIED;}

    @Override
    public boolean applyChanges(boolean reload) {
	// Busy and suspended stay set while every row is read and written, so selection changes fired
	// meanwhile are ignored; both are cleared after the loop.
	table.setBusy(true);
	suspended=true;
	boolean hasError = false;
	SimpleCanopy canopy = null;
	int nRows = table.getRowCount();
	for (int i=0; i<nRows; i++) {
	    int initStoreError = 0;
	    int capacityError = 0;
	    int cropCoefError = 0;
	    // Column 0 holds the display name. Plane rows end in a space plus the plane label, and
	    // indexOf > 0 requires the label to follow some element name rather than start the cell.
	    String elemName = (String)table.getValueAt(i,0);
	    if (elemName.indexOf(Messages.getMessage("Global_Plane1")) > 0) {
		// This drops the label and its separating space. With element "S1" and a 7-character
		// label, the cell has 2+1+7 = 10 characters, and 10 - 7 - 1 = 2 gives "S1".
		String temp = elemName.substring(0, elemName.length()
						 - Messages.getMessage(
						     "Global_Plane1").length() - 1);
		BasinElement2 el = (BasinElement2)
		    basinComponent.getElement(temp);
		canopy = (SimpleCanopy)
		    el.getCanopy1();
	    } else if (elemName.indexOf(Messages.getMessage("Global_Plane2")) > 0) {
		String temp = elemName.substring(0, elemName.length()
						 - Messages.getMessage(
						     "Global_Plane2").length() - 1);
		BasinElement2 el =
		    (BasinElement2)
		    basinComponent.getElement(temp);
		// A plane 2 with zero or negative percent area is skipped, leaving canopy 2 untouched;
		// getRows shows such rows blank and onShow locks them.
		if (((KinematicWaveTransform)
		     el.getTransform()).getPlane(2).getPercentArea().getValue2() <= 0.0) {
		    continue;
		}
		canopy = (SimpleCanopy)
		    el.getCanopy2();	    
	    } else {
		// A row without a plane suffix is a non-kinematic element, and its values always go to
		// canopy 1.
		BasinElement2 el = (BasinElement2)
		    basinComponent.getElement(elemName);
		canopy = (SimpleCanopy)
		    el.getCanopy1();
	    }
	    // Each setter parses the raw cell string and returns an int status, and the three statuses
	    // are summed below.
	    initStoreError = canopy.setInitialStorage(((String)
					table.getValueAt(i,1)));
	    capacityError = canopy.setCapacity(((String)
				  table.getValueAt(i,2)));
	    cropCoefError = canopy.setCropCoefficient(((String)
				     table.getValueAt(i,3)));
	    String temp = (String)table.getValueAt(i,4);
	    boolean plantUptakeError = true;
	    // The uptake text is matched against the same messages that getRows writes. Any other
	    // text, including an empty cell, maps to NONE.
	    if (temp.compareTo(Messages.getMessage("Global_SimpleCanopy_Uptake_Tension")) == 0){
		canopy.setUptakeMethod(PlantUptakeMethod.DEFAULT_TENSION_FACTOR);
	    } else if (temp.compareTo(Messages.getMessage("Global_SimpleCanopy_Uptake_Simple")) == 0){
		canopy.setUptakeMethod(PlantUptakeMethod.SIMPLE);
	    } else {
		canopy.setUptakeMethod(PlantUptakeMethod.NONE);
	    }
	    // A non-zero status sum marks the whole apply as failed, but the loop goes on, so later
	    // rows are still written.
	    if (initStoreError+capacityError+cropCoefError != 0) {
		hasError = true;
	    }
	    if (!plantUptakeError) {
		hasError = true;
	    }
	}
	suspended=false;
	table.setBusy(false);
	// Reloading rebuilds the rows from the model, so the cells show the values as the canopy
	// objects now hold them.
	if (reload) reloadTable(false);
	if (hasError) return false;
	return true;
    }
 

    /**
     * Creates an array of basin components and parameter values as 
     * objects, for use by table model
     */
    @Override
    protected Object[][] getRows() {

	// With no selected elements there are no rows, and null is returned.
	List selectedValues = getSelectedElements();
	if (selectedValues==null || selectedValues.size() < 1) return null;

	int nRows = selectedValues.size();
	if (nRows < 1) return null;
	// Sort order 1 uses basin order and 0 uses BasinComparator; any other value keeps the
	// selection order. The sort reorders the returned list in place.
	if (getSortOrder() == 1) {
	    Collections.sort(selectedValues, 
		    new BasinOrderComparator(basinComponent));
	} else if (getSortOrder() == 0) {
	    Collections.sort(selectedValues, new BasinComparator());
	}
	// Kinematic wave elements fill two rows and the others fill one, so three elements with one
	// kinematic need 4 rows; rowCountWithKinematic supplies the size.
	Object[][] rows = new Object[rowCountWithKinematic(selectedValues)][5];
	BasinElement2 el;
	// The row index runs apart from i because of the two-row elements. For [A kinematic, B], A
	// fills rows 0 and 1 and B fills row 2.
	int rowIndex = 0; //for when we need 2 rows of numbers
	for (int i=0; i<nRows; i++) {
	    el = (BasinElement2)selectedValues.get(i);
	    if (el.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
		//canopy plane 1
		rows[rowIndex][0] = el.getName() + " "+Messages.getMessage("Global_Plane1");
		SimpleCanopy canopy = (SimpleCanopy)
		    el.getCanopy1();
		// An undefined value is shown as an empty string, so the cell appears blank.
		if (canopy.getInitialStorageValue().isDefined()) {
		    rows[rowIndex][1] = 
			canopy.getInitialStorageValue().toString();
		} else {
		    rows[rowIndex][1] = new String();
		}
		if (canopy.getCapacityValue().isDefined()) {
		    rows[rowIndex][2] = canopy.getCapacityValue().toString();
		} else {
		    rows[rowIndex][2] = new String();
		}
		if (canopy.getCropCoefficientValue().isDefined()) {
		    rows[rowIndex][3] = canopy.getCropCoefficientValue().toString();
		} else {
		    rows[rowIndex][3] = new String();
		}
		PlantUptake uptake = canopy.getUptake();
		// The uptake method is shown as localized text. The combo editor and applyChanges use the
		// same three messages, so the strings must stay in step.
		if (uptake.getUptakeMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
		    rows[rowIndex][4] = Messages.getMessage("Global_SimpleCanopy_Uptake_Tension");
		} else if (uptake.getUptakeMethod().equals(PlantUptakeMethod.SIMPLE)) {                       
		   rows[rowIndex][4] = Messages.getMessage("Global_SimpleCanopy_Uptake_Simple");
		} else {
		    rows[rowIndex][4] = Messages.getMessage("Global_SimpleCanopy_Uptake_None");
		} 
		rowIndex++;
		// The plane 2 row is written even when plane 2 has no area, which keeps each kinematic
		// element at exactly two rows.
		rows[rowIndex][0] = el.getName() + " "+Messages.getMessage("Global_Plane2");
		//canopy plane 2
		canopy = (SimpleCanopy)
		    el.getCanopy2();
		
		double percentArea = ((KinematicWaveTransform)
				      el.getTransform()).getPlane(2).getPercentArea().getValue2();
		
		// Values are shown only for a positive plane 2 area. Otherwise columns 1 to 4 are blank
		// and onShow makes columns 1 to 3 read-only for that row.
		if (percentArea > 0.0) {
		    if (canopy.getInitialStorageValue().isDefined()) {
			rows[rowIndex][1] = 
			    canopy.getInitialStorageValue().toString();
		    } else {
			rows[rowIndex][1] = new String();
		    }
		    if (canopy.getCapacityValue().isDefined()) {
			rows[rowIndex][2] = canopy.getCapacityValue().toString();
		    } else {
			rows[rowIndex][2] = new String();
		    }
		    if (canopy.getCropCoefficientValue().isDefined()) {
			rows[rowIndex][3] = canopy.getCropCoefficientValue().toString();
		    } else {
			rows[rowIndex][3] = new String();
		    }
		    uptake = canopy.getUptake();
		    if (uptake.getUptakeMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
			rows[rowIndex][4] = Messages.getMessage("Global_SimpleCanopy_Uptake_Tension");
		    } else if (uptake.getUptakeMethod().equals(PlantUptakeMethod.SIMPLE)) {                       
			rows[rowIndex][4] = Messages.getMessage("Global_SimpleCanopy_Uptake_Simple");
		    } else {
			rows[rowIndex][4] = Messages.getMessage("Global_SimpleCanopy_Uptake_None");
		    } 
		    rowIndex++;
		} else {
		    rows[rowIndex][1] = new String();
		    rows[rowIndex][2] = new String();
		    rows[rowIndex][3] = new String();
		    rows[rowIndex][4] = new String();
		    rowIndex++;
		}
		
	    } else {
		// A non-kinematic element gets one row under its plain name, filled from canopy 1.
		rows[rowIndex][0] = el.getName();
		SimpleCanopy canopy = (SimpleCanopy)
		    el.getCanopy1();
		if (canopy.getInitialStorageValue().isDefined()) {
		    rows[rowIndex][1] = 
			canopy.getInitialStorageValue().toString();
		} else {
		    rows[rowIndex][1] = new String();
		}
		if (canopy.getCapacityValue().isDefined()) {
		    rows[rowIndex][2] = canopy.getCapacityValue().toString();
		} else {
		    rows[rowIndex][2] = new String();
		}
		if (canopy.getCropCoefficientValue().isDefined()) {
		    rows[rowIndex][3] = canopy.getCropCoefficientValue().toString();
		} else {
		    rows[rowIndex][3] = new String();
		}
		PlantUptake uptake = canopy.getUptake();
		if (uptake.getUptakeMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
		    rows[rowIndex][4] = Messages.getMessage("Global_SimpleCanopy_Uptake_Tension");
		} else if (uptake.getUptakeMethod().equals(PlantUptakeMethod.SIMPLE)) {                       
		    rows[rowIndex][4] = Messages.getMessage("Global_SimpleCanopy_Uptake_Simple");
		} else {
		    rows[rowIndex][4] = Messages.getMessage("Global_SimpleCanopy_Uptake_None");
		} 
		rowIndex++;
	    }
	}
	return rows;
    }

    // Return UNSPECIFIED_LOSS_RATE
    @Override
    public LossRateMethod getLossRateMethod(){return LossRateMethod.UNSPECIFIED_LOSS_RATE;}
    // Return UNSPECIFIED_TRANSFORM
    @Override
    public TransformMethod getTransformMethod(){return TransformMethod.UNSPECIFIED_TRANSFORM;}


    @Override
    protected void setSelectionMode2 (int v) {
	// The header reset runs later on the event thread. RowUpdater2 passes v to getColumnHeaders,
	// which takes the basin's unit system instead.
	SwingUtilities.invokeLater(new RowUpdater2(this, v));
    }	

    @Override
    public int getTypeCode() {return 9;}

    @Override
    protected String getTitle() {
	// The print title joins project, basin and method labels with three-space gaps.
	String title = Messages.getMessage("Global_Print_Project") + " " + project.name();
	title = title.concat("   " + Messages.getMessage("Global_Print_Basin") + " " + basinComponent.name());
	title = title.concat("   " + Messages.getMessage("Global_Print_Method"));
	title = title.concat(" " + Messages.getMessage("Global_SimpleCanopy_Title"));
	return title;
    }

    @Override
    protected void selectComponent(String name) {
	// Selections are ignored while initTable or applyChanges has suspended set; otherwise the row
	// update is queued on the event thread.
	if (suspended) return;
	SwingUtilities.invokeLater(new CanopyRowUpdater(this, name));
    }   

 
    /**
     * Returns an Object[] containing the column headers. The storage
     * capacity header follows the unit system of the basin.
     * @param nUnits The unit system (not used; the basin's is taken)
     * @return an array of strings to be used as column headers
     */
    Object[] getColumnHeaders (int nUnits) {
	String[] colHeaders = new String[5];
	colHeaders[0] = Messages.getMessage("Global_SimpleCanopy_Subbasin");
	colHeaders[1] = Messages.getMessage("Global_SimpleCanopy_InitialCanopy");
	// Unit system 1 gets the English capacity header, and any other value gets the SI header.
	if (basinComponent.getUnitSystem() == 1) {
	    colHeaders[2] = Messages.getMessage("Global_SimpleCanopy_CanopyStore_En");
	} else {
	    colHeaders[2] = Messages.getMessage("Global_SimpleCanopy_CanopyStore_SI");
	}
	colHeaders[3] = Messages.getMessage("Global_SimpleCanopy_CropCoef");
	colHeaders[4] = Messages.getMessage("Global_SimpleCanopy_Uptake");
	return colHeaders;
    }

    public void initTable(boolean canPrint) {
	// Suspended stays true until the layout is built, so events from the new table do not reach
	// selectComponent.
	registerOpenEditor();
	suspended = true;
	Object[] colHeaders = getColumnHeaders(basinComponent.getUnitSystem());
	Object[][] rows = getRows();

	EditableTableModel model = new EditableTableModel(rows, colHeaders);
	table = new EditableTable(model);
	TableColumnModel tcm= table.getColumnModel();
	// create a cell renderer for the names column
	TableColumn column = tcm.getColumn(0);
	// The name column is aligned to the leading edge, and the value columns below to the trailing
	// edge.
	AlignedCellRenderer rend = new AlignedCellRenderer();
	rend.setHorizontalAlignment(SwingConstants.LEADING);
	rend.setShadeUneditable(true);
	column.setCellRenderer(rend);
	column.setHeaderRenderer(new HeaderRenderer());
	// set the cell editor
	TextCellEditor  editor = new TextCellEditor();
	column.setCellEditor(
			     new CellEditorAdapter(editor));
	column = tcm.getColumn(1);
	rend = new AlignedCellRenderer();
	rend.setHorizontalAlignment(SwingConstants.TRAILING);
	rend.setShadeUneditable(true);
	column.setCellRenderer(rend);
	column.setHeaderRenderer(new HeaderRenderer());
	// set the cell editor
	editor = new TextCellEditor();
	column.setCellEditor(
			     new CellEditorAdapter(editor));
	column = tcm.getColumn(2);
	rend = new AlignedCellRenderer();
	rend.setHorizontalAlignment(SwingConstants.TRAILING);
	rend.setShadeUneditable(true);
	column.setCellRenderer(rend);
	column.setHeaderRenderer(new HeaderRenderer());
	// set the cell editor
	editor = new TextCellEditor();
	column.setCellEditor(
			     new CellEditorAdapter(editor));
	column = tcm.getColumn(3);
	rend = new AlignedCellRenderer();
	rend.setHorizontalAlignment(SwingConstants.TRAILING);
	rend.setShadeUneditable(true);
	column.setCellRenderer(rend);
	column.setHeaderRenderer(new HeaderRenderer());
	// set the cell editor
	editor = new TextCellEditor();
	column.setCellEditor(
			     new CellEditorAdapter(editor));
	column = tcm.getColumn(4);
	rend = new AlignedCellRenderer();
	rend.setHorizontalAlignment(SwingConstants.TRAILING);
	rend.setShadeUneditable(true);
	column.setCellRenderer(rend);
	column.setHeaderRenderer(new HeaderRenderer());
	// Only the Simple and Tension choices are sorted with the name comparator. None is inserted at
	// index 0 afterwards, so it stays first whatever the texts.
	Vector values = new Vector();
	values.add(Messages.getMessage("Global_SimpleCanopy_Uptake_Simple"));
	values.add(Messages.getMessage("Global_SimpleCanopy_Uptake_Tension"));
	Collections.sort(values, DataUtil.getNameComparator());
	values.add(0, Messages.getMessage("Global_SimpleCanopy_Uptake_None"));
	ComboCellEditor srcCB = new ComboCellEditor(values);
	column.setCellEditor(new CellEditorAdapter(srcCB));
	// set table behaviors
	table.setCellSelectionEnabled(true);
	// Names are never editable. The four value columns are editable only when the basin permits
	// saving.
	model.setColumnEditable(false, 0);
	if (basinComponent.savePermitted()) {
	    model.setColumnEditable(true, 1);
	    model.setColumnEditable(true, 2);
	    model.setColumnEditable(true, 3);
	    model.setColumnEditable(true, 4);
	} else {
	    model.setColumnEditable(false, 1);
	    model.setColumnEditable(false, 2);
	    model.setColumnEditable(false, 3);
	    model.setColumnEditable(false, 4);
	}
	table.setSortEnabled(false);
	table.setColumnsMovable(false);
	table.setColumnsResizable(false);
	table.setSortColumn(0);
	table.setRowHeight(20);
	// onShow runs after the column-wide settings so that its per-cell settings apply on top, such
	// as locking plane 2 rows without area.
	onShow();

	// All five columns get min 60, preferred 120 and max 180. With AUTO_RESIZE_OFF below, these
	// widths hold and the scroll pane scrolls horizontally when needed.
	column = tcm.getColumn(0);
	column.setMinWidth(60);
	column.setPreferredWidth(120);
	column.setMaxWidth(180);
	for (int i=1; i<tcm.getColumnCount(); i++) {
	    column = tcm.getColumn(i);
	    column.setMinWidth(60);
	    column.setPreferredWidth(120);
	    column.setMaxWidth(180);
	}
	JScrollPane scrollPane = new JScrollPane(table);
	scrollPane.setHorizontalScrollBarPolicy(
		  JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	// Users can select only one contiguous block of rows.
	table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	buildLayout(scrollPane, canPrint);
	suspended = false;
	table.repaint();
    }

    @Override
    protected void releaseResources() {
	// No panel-specific resources are held here, so releasing is left entirely to the base panel.
	super.releaseResources();
    }

    // refresh which cells are editable after showing all elements
    @Override
    protected void showAll() {
	super.showAll();
	onShow();
    }

    // refresh which cells are editable after showing the initial selection
    @Override
    protected void showInitial() {
	super.showInitial();
	onShow();
    }
    
    @Override
    protected void onShow() {

	// Editability is set per row for columns 1 to 3 only.
	EditableTableModel model = 
	    (EditableTableModel)table.getModel();
	BasinElement2 el;
	int nRows = model.getRowCount();
	String name;
	for (int i=0; i<nRows; i++) {
	    if (basinComponent.savePermitted()) {
		name = (String)model.getValueAt(i,0);
		// Plane 2 rows are recognized and stripped the same way as in applyChanges: the label plus
		// one space is removed from the end.
		if (name.indexOf(Messages.getMessage("Global_Plane2")) > 0) {
		    String temp = name.substring(0, name.length()
						 - Messages.getMessage(
						     "Global_Plane2").length() - 1);
		    el = (BasinElement2)
			basinComponent.getElement(temp);
		    // If the lookup finds no element or the element is no longer kinematic wave, the row's
		    // cell settings are left unchanged.
		    if (el != null && 
			el.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {

			double percentArea = ((KinematicWaveTransform) 
					      el.getTransform()).getPlane(2).getPercentArea().getValue2();
			// A plane 2 row is editable only while its percent area is positive, matching the rows
			// that getRows fills with values.
			if (percentArea > 0.0) {
			    model.setEditable(true, i, 1);
			    model.setEditable(true, i, 2);
			    model.setEditable(true, i, 3);
			} else {
			    model.setEditable(false, i, 1);
			    model.setEditable(false, i, 2);
			    model.setEditable(false, i, 3);
			}
		    }
		} else {
		    // Plane 1 rows and single-row elements are always editable when saving is permitted.
		    model.setEditable(true, i, 1);
		    model.setEditable(true, i, 2);
		    model.setEditable(true, i, 3);
		}
	    } else {
		// Without save permission, columns 1 to 3 are locked on every row.
		model.setEditable(false, i, 1);
		model.setEditable(false, i, 2);
		model.setEditable(false, i, 3);
	    }
	}
    }
}
