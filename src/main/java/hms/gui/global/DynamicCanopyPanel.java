/*
 * Shows and edits dynamic canopy settings for the selected basin elements as one table, with one
 * row for each element and two rows (Plane 1 and Plane 2) for each kinematic-wave element. getRows
 * reads each element's canopy into seven text columns, buildTable installs the renderers and combo
 * editors, and onShow then locks or unlocks single cells by save permission, Plane 2 area and
 * chosen data method. tableChanged writes a new data method straight into the canopy when column 3
 * changes, while applyChanges writes the rest of every row back later. The shared suspended flag
 * is raised while the table is built or applied, and selectComponent ignores requests while it is
 * set. The refresh and replace methods rebuild the gage and grid combo lists and rename matching
 * cells.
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
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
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
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.TimeSeriesGageComparator;
import hms.model.data.GridNameComparator;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Columns are 0 element name, 1 initial canopy storage, 2 fixed canopy capacity, 3 crop
 * coefficient data method, 4 gage, 5 grid and 6 plant uptake; the panel listens to its own model
 * so that edits to column 3 take effect at once.
 */
public class DynamicCanopyPanel extends BaseflowTablePanel implements TableModelListener {
	
	
	
/**
 * Listener over the parameter grid manager, built with this panel as both arguments;
 * releaseResources detaches and clears it.
 */
private ParameterGridListener2 gridSelector;

/**
 * Listener over the time-series gage manager, set up and torn down in the same way as
 * gridSelector.
 */
private CropCoefficientGageListener gageSelector;

/**
 * Both listeners are created before buildTable, and canPrint is only passed on to buildLayout at
 * the end of buildTable.
 */
public DynamicCanopyPanel(Project p, Basin2 basin, List elements, boolean canPrint) {
	super(p, basin, elements);
	DssProject dssProject = DataManager.getTimeSeriesGageManager();
	gageSelector = new CropCoefficientGageListener(this, this, dssProject);
	
	DataSet dataSet = DataManager.getParameterGridManager();
	gridSelector = new ParameterGridListener2(this, this, dataSet);
	
	buildTable(canPrint);
	}

@Override
public String getDescription() {
	// Produces the localized title with the basin name in brackets and a trailing space, e.g.
	// title "[BasinA] ".
	StringBuffer caption = new StringBuffer(Messages.a("Global_DynamicCanopy_Title"));
	caption.append(" [");
	caption.append(basinComponent.name());
	caption.append("] ");
	return caption.toString();
	}

@Override
protected void releaseResources() {
	super.releaseResources();
	if (gageSelector != null) {
		gageSelector.detach();
		gageSelector = null;
		}
	if (gridSelector != null) {
		gridSelector.detach();
		gridSelector = null;
		}
	}

@Override
public int getTypeCode() {
	return 9;
	}

@Override
protected String getTitle() {
	// Print heading with project, basin and method, each group split by three spaces and each
	// label split from its value by one space.
	StringBuffer caption = new StringBuffer(Messages.a("Global_Print_Project"));
	caption.append(" ");
	caption.append(project.name());
	caption.append("   ");
	caption.append(Messages.a("Global_Print_Basin"));
	caption.append(" ");
	caption.append(basinComponent.name());
	caption.append("   ");
	caption.append(Messages.a("Global_Print_Method"));
	caption.append(" ");
	caption.append(Messages.a("Global_DynamicCanopy_Title"));
	return caption.toString();
	}

@Override
public CanopyMethod getCanopyMethod() {
	return CanopyMethod.DYNAMIC;
	}

@Override
public SurfaceMethod getSurfaceMethod() {
	return SurfaceMethod.UNSPECIFIED;
	}

@Override
public TransformMethod getTransformMethod() {
	return TransformMethod.UNSPECIFIED_TRANSFORM;
	}

@Override
public LossRateMethod getLossRateMethod() {
	return LossRateMethod.UNSPECIFIED_LOSS_RATE;
	}

@Override
public BaseflowMethod getBaseflowMethod() {
	return BaseflowMethod.UNSPECIFIED_BASEFLOW;
	}

@Override
public ErosionMethod getErosionMethod() {
	return ErosionMethod.UNSPECIFIED;
	}

public void buildTable(boolean canPrint) {
   // suspended stays true until the table is laid out, so selectComponent drops any selection
   // request raised while the table is being built.
   registerOpenEditor();
   suspended = true;
   
	// Column 2's heading depends on the basin's unit system; see getColumnHeaders.
	Object[] headers = getColumnHeaders(basinComponent.getUnitSystem());  // get user's units
	// getRows returns null when no elements are selected, and that null is passed to the model
	// unchanged.
	Object[][] data = this.getRows();
	EditableTableModel model = new EditableTableModel(data, headers);
	table = new EditableTable(model);
	// The listener is added only after the model already holds its rows, so loading the initial
	// data does not run tableChanged.
	model.addTableModelListener(this);
	String ComboText;
	
	// Get list of grids that could be used for MethodGrid
	Vector gridDataChoices = new Vector();
	// Grid choices are sorted by GridNameComparator, and the "no grid" label is added first so
	// that it stays at index 0.
	List gridList = DataManager.findParameterGrids(ParameterGridType.CROP_COEFFICIENT);
	Collections.sort(gridList, new GridNameComparator());
	ComboText = Messages.a("Global_DynamicCanopy_NoGrid");
	gridDataChoices.add(ComboText);
	for (int i = 0; i < gridList.size(); i++) {
		ParameterGrid aGrid = (ParameterGrid)gridList.get(i);
		ComboText = aGrid.getBPart();
		gridDataChoices.add(ComboText);
		}
		
	// Get list of time series gages that could be used for MethodGage
	Vector gageDataChoices = new Vector();
	// Gage choices follow the same pattern, sorted by TimeSeriesGageComparator with the "no gage"
	// label first.
	List gageList = DataManager.findTimeSeriesGages(TimeSeriesGageType.CROP_COEFFICIENT);
	Collections.sort(gageList, new TimeSeriesGageComparator());
	ComboText = Messages.a("Global_DynamicCanopy_NoGage");
	gageDataChoices.add(ComboText);
	for (int i = 0; i < gageList.size(); i++) {
		TimeSeriesGage aGage= (TimeSeriesGage)gageList.get(i);
		ComboText = aGage.getGageName();
		gageDataChoices.add(ComboText);
		}
	
	// Build list of choices for data methods
	Vector dataMethodChoices = new Vector();
	// Only two data methods are offered; onShow and applyChanges compare column 3 against exactly
	// these two labels.
	dataMethodChoices.add(Messages.a("Global_DynamicCanopy_DataMethod_Gage"));
	dataMethodChoices.add(Messages.a("Global_DynamicCanopy_DataMethod_Grid"));

	TableColumnModel tcm = table.getColumnModel();
	TableColumn tc;
	AlignedCellRenderer cellRenderer;

	// Column 0 -- rendered and edited as text, leading justified
	tc = tcm.getColumn(0);
	cellRenderer = new AlignedCellRenderer();
	cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
	cellRenderer.setShadeUneditable(true);
	tc.setCellRenderer(cellRenderer);
	tc.setHeaderRenderer(new HeaderRenderer());
	TextCellEditor lt1 = new TextCellEditor();
	CellEditorAdapter lea1 = new CellEditorAdapter(lt1);
	tc.setCellEditor(lea1);

	// Column 1 -- rendered and edited as text, trailing justified
	tc = tcm.getColumn(1);
	cellRenderer = new AlignedCellRenderer();
	cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
	cellRenderer.setShadeUneditable(true);
	tc.setCellRenderer(cellRenderer); // Column 1 - trailing justified cell renderer
	tc.setHeaderRenderer(new HeaderRenderer());
	TextCellEditor lt2 = new TextCellEditor();
	CellEditorAdapter lea2 = new CellEditorAdapter(lt2);
	tc.setCellEditor(lea2);
	
	// Column 2 -- rendered and edited as text, trailing justified
	tc = tcm.getColumn(2);
	cellRenderer = new AlignedCellRenderer();
	cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
	cellRenderer.setShadeUneditable(true);
	tc.setCellRenderer(cellRenderer); // Column 2 - trailing justified cell renderer
	tc.setHeaderRenderer(new HeaderRenderer());
	TextCellEditor lt3 = new TextCellEditor();
	CellEditorAdapter lea3 = new CellEditorAdapter(lt3);
	tc.setCellEditor(lea3);
	
	// Column 3 -- rendered as text, trailing justified, edited with a combo box
	tc = tcm.getColumn(3);
	cellRenderer = new AlignedCellRenderer();
	cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
	cellRenderer.setShadeUneditable(true);
	tc.setCellRenderer(cellRenderer); // Column 3 - trailing justified cell, renderer
	tc.setHeaderRenderer(new HeaderRenderer());
	ComboCellEditor ce1 = new ComboCellEditor(dataMethodChoices);
	CellEditorAdapter cea1 = new CellEditorAdapter(ce1);
	tc.setCellEditor(cea1);

	// Column 4 -- rendered as text, trailing justified, edited with a combo box
	tc = tcm.getColumn(4);
	cellRenderer = new AlignedCellRenderer();
	cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
	cellRenderer.setShadeUneditable(true);
	tc.setCellRenderer(cellRenderer); // Column 4 - trailing justified cell, renderer
	tc.setHeaderRenderer(new HeaderRenderer());
	ComboCellEditor ce2 = new ComboCellEditor(gageDataChoices);
	CellEditorAdapter cea2 = new CellEditorAdapter(ce2);
	tc.setCellEditor(cea2);

	// Column 5 -- rendered as text, trailing justified, edited with a combo box
	tc = tcm.getColumn(5);
	cellRenderer = new AlignedCellRenderer();
	cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
	cellRenderer.setShadeUneditable(true);
	tc.setCellRenderer(cellRenderer); // Column 5 - trailing justified cell, renderer
	tc.setHeaderRenderer(new HeaderRenderer());
	ComboCellEditor ce3 = new ComboCellEditor(gridDataChoices);
	CellEditorAdapter cea3 = new CellEditorAdapter(ce3);
	tc.setCellEditor(cea3);

	// Column 6 -- rendered as text, trailing justified, edited with a combo box
	tc = tcm.getColumn(6);
	cellRenderer = new AlignedCellRenderer();
	cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
	cellRenderer.setShadeUneditable(true);
	tc.setCellRenderer(cellRenderer); // Column 6 - trailing justified cell, renderer
	tc.setHeaderRenderer(new HeaderRenderer());
	Vector uptakeChoices = new Vector();
	uptakeChoices.add(Messages.a("Global_DynamicCanopy_Uptake_Simple"));
	uptakeChoices.add(Messages.a("Global_DynamicCanopy_Uptake_Tension"));
	// Only Simple and Tension are sorted; None is inserted at index 0 afterwards, so it is always
	// listed first whatever the sort order.
	Collections.sort(uptakeChoices, DataUtil.getNameComparator());
	uptakeChoices.add(0,Messages.a("Global_DynamicCanopy_Uptake_None"));
	ComboCellEditor ce4 = new ComboCellEditor(uptakeChoices);
	CellEditorAdapter cea4 = new CellEditorAdapter(ce4);
	tc.setCellEditor(cea4);
	
	table.setCellSelectionEnabled(true);
	// Column-level flags set a baseline: the name column is never editable, and columns 1 to 6
	// follow savePermitted; onShow then sets flags for single cells.
	model.setColumnEditable(false, 0);
	if (basinComponent.savePermitted()) {
	   model.setColumnEditable(true, 1);
	   model.setColumnEditable(true, 2);
	   model.setColumnEditable(true, 3);
	   model.setColumnEditable(true, 4);
	   model.setColumnEditable(true, 5);
	   model.setColumnEditable(true, 6);
	   }

	else {
	   model.setColumnEditable(false, 1);
	   model.setColumnEditable(false, 2);
	   model.setColumnEditable(false, 3);
	   model.setColumnEditable(false, 4);
	   model.setColumnEditable(false, 5);
	   model.setColumnEditable(false, 6);
	   }
	
	// These calls come after the earlier setCellSelectionEnabled(true), so row, column and cell
	// selection all end up turned off.
	table.setColumnSelectionAllowed(false);   // no column selection
	table.setRowSelectionAllowed(false);         // no row selection
	table.setCellSelectionEnabled(false);
	table.setSelectionMode(0);
	
	table.setRowHeight(20);
	// Runs after the column flags so that its per-cell flags rest on that baseline.
	onShow();
	
	// Set minimum, preferred and maximum column widths for all columns
	tc = tcm.getColumn(0);
	tc.setMinWidth(60);
	tc.setPreferredWidth(120);
	tc.setMaxWidth(180);
	for (int i = 1; i < tcm.getColumnCount(); i++) {
		tc = tcm.getColumn(i);
	   tc.setMinWidth(60);
	   tc.setPreferredWidth(120);
	   tc.setMaxWidth(180);
		}
	
   JScrollPane scrollPane = new JScrollPane(table);
   scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
   scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
   scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
   // With auto resize off the column widths are kept, so 7 columns at a preferred 120 need 840
   // pixels and the horizontal scrollbar appears when the viewport is narrower.
   table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	
   buildLayout(scrollPane, canPrint);
   
   // Clearing suspended only after buildLayout means selection requests resume once the scroll
   // pane is in place.
   suspended = false;
   table.repaint();
}

@Override
protected void onShow() {
	// Without save permission nothing is unlocked, so the locked column flags from buildTable
	// stand.
	if (basinComponent.savePermitted() == false)
		return;
	EditableTableModel model = (EditableTableModel)table.getModel();
	int rowCount = table.getRowCount();
	int row;
	for (row = 0; row < rowCount; row++) {
		if (basinComponent.savePermitted() == false) {
			model.setEditable(false, row, 1);
			model.setEditable(false, row, 2);
			model.setEditable(false, row, 3);
			model.setEditable(false, row, 4);
			model.setEditable(false, row, 5);
			model.setEditable(false, row, 6);
			continue;
			}
		String subbasinName;
		// Plane 2 rows are told apart by their label suffix; indexOf > 0 needs at least one
		// character before the label.
		subbasinName = (String)table.getValueAt(row, 0);
		if (subbasinName.indexOf(Messages.a("Global_Plane2")) > 0) {
			String stripString = Messages.a("Global_Plane2");
			int stripLength = stripString.length();
			int nameLength = subbasinName.length();
			// Cuts the label plus the single joining space added in getRows; e.g. a 2-character
			// label on the 7-character name "Sub1 " + label gives substring(0, 7 - 2 - 1) =
			// "Sub1".
			String newName = subbasinName.substring(0, nameLength - stripLength - 1);  // removes the plane 2 suffix from subbasinName
			// When no element matches the stripped name, every value cell of the row is locked in
			// the else branch below.
			BasinElement2 be = (BasinElement2)basinComponent.getElement(newName);
			if (be != null) {
				if (be.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
					KinematicWaveTransform trf= (KinematicWaveTransform)be.getTransform();
					// Plane 2 is edited only while its area is positive. This matches
					// getRows, which blanks the Plane 2 row otherwise.
					if (trf.getPlane(2).getPercentArea().getValue2() > 0) {
						model.setEditable(true, row, 1);
						model.setEditable(true, row, 2);
						model.setEditable(true, row, 3);
						// Column 3 picks which of columns 4 and 5 opens: Gage opens 4, Grid opens
						// 5, and any other text, such as the blank of a Plane 2 row, opens
						// neither.
						String dataMethod = (String)table.getValueAt(row, 3);
						if (dataMethod.compareTo(Messages.a("Global_DynamicCanopy_DataMethod_Gage")) == 0) {
							model.setEditable(true, row, 4);
							model.setEditable(false, row, 5);
							}
						else if (dataMethod.compareTo(Messages.a("Global_DynamicCanopy_DataMethod_Grid")) == 0) {
							model.setEditable(false, row, 4);
							model.setEditable(true, row, 5);
							}
						else {
							model.setEditable(false, row, 4);
							model.setEditable(false, row, 5);
							}
						model.setEditable(true, row, 6);
						}
					else {
						model.setEditable(false, row, 1);
						model.setEditable(false, row, 2);
						model.setEditable(false, row, 3);
						model.setEditable(false, row, 4);
						model.setEditable(false, row, 5);
						model.setEditable(false, row, 6);
						}
					}
				else {   // transform method is not Kinematic Wave
					model.setEditable(false, row, 1);
					model.setEditable(false, row, 2);
					model.setEditable(false, row, 3);
					model.setEditable(false, row, 4);
					model.setEditable(false, row, 5);
					model.setEditable(false, row, 6);
					}
				}
			else {
				model.setEditable(false, row, 1);
				model.setEditable(false, row, 2);
				model.setEditable(false, row, 3);
				model.setEditable(false, row, 4);
				model.setEditable(false, row, 5);
				model.setEditable(false, row, 6);
				}
			} // end -- if subbasinName contains Messages.a("Global_Plane2")
		else {   // subbasinName does not contain Messages.a("Global_Plane2")
			// Plain element rows and Plane 1 rows always get columns 1, 2, 3 and 6 unlocked, with
			// columns 4 and 5 chosen by the data method as above.
			model.setEditable(true, row, 1);
			model.setEditable(true, row, 2);
			model.setEditable(true, row, 3);
			String dataMethod = (String)table.getValueAt(row, 3);
			if (dataMethod.compareTo(Messages.a("Global_DynamicCanopy_DataMethod_Gage")) == 0) {
				model.setEditable(true, row, 4);
				model.setEditable(false, row, 5);
				}
			else if (dataMethod.compareTo(Messages.a("Global_DynamicCanopy_DataMethod_Grid")) == 0) {
				model.setEditable(false, row, 4);
				model.setEditable(true, row, 5);
				}
			else {
				model.setEditable(false, row, 4);
				model.setEditable(false, row, 5);
				}
			model.setEditable(true, row, 6);
			}
		}
	}

@Override
public boolean applyChanges(boolean reload) {
	int row;
	
	// Any cell still being edited is stopped first, so that the values read below come from the
	// model.
	table.stopEditing(true);
	boolean changesWereSaved = true;
	// Rows are written in table order while suspended is held; a failure on one row marks the
	// result false but the loop still writes the rows after it.
	suspended = true;
	int rowCount = table.getRowCount();
	for (row = 0; row < rowCount; row++) {
		String subbasinName;
		// Each row starts with zeroed indexOfName results; a sum other than zero at the end marks
		// the save as failed.
		int result1 = 0;
		int result2 = 0;

		subbasinName = (String)table.getValueAt(row, 0);
		CanopyElement ce;
		// Plane 1 is tested before Plane 2. Each suffix maps to a different canopy, getCanopy for
		// Plane 1 and getCanopy2 for Plane 2.
		if (subbasinName.indexOf(Messages.a("Global_Plane1")) > 0) {
			String stripString = Messages.a("Global_Plane1");
			int stripLength = stripString.length();
			int nameLength = subbasinName.length();
			String newName = subbasinName.substring(0, nameLength - stripLength - 1);  // removes the plane 1 suffix from subbasinName
			BasinElement2 be = (BasinElement2)basinComponent.getElement(newName);
			// Plane 1 and plain rows both edit the element's dynamic canopy; only Plane 2 rows use
			// getCanopy2.
			ce = (CanopyElement)be.getCanopy(CanopyMethod.DYNAMIC);
			}
		else if (subbasinName.indexOf(Messages.a("Global_Plane2")) > 0) {
			String stripString = Messages.a("Global_Plane2");
			int stripLength = stripString.length();
			int nameLength = subbasinName.length();
			String newName = subbasinName.substring(0, nameLength - stripLength - 1);  // removes the plane 2 suffix from subbasinName
			BasinElement2 be = (BasinElement2)basinComponent.getElement(newName);
			// A Plane 2 row whose plane area is not positive is skipped, since getRows blanked it;
			// the cast assumes the element still uses a kinematic wave transform.
			if (((KinematicWaveTransform)be.getTransform()).getPlane(2).getPercentArea().getValue2() <= 0)
				continue;
			ce = (CanopyElement)be.getCanopy2();
			}
		else {
			BasinElement2 be = (BasinElement2)basinComponent.getElement(subbasinName);
			ce = (CanopyElement)be.getCanopy(CanopyMethod.DYNAMIC);
			}
		
		String stringValue = (String)table.getValueAt(row, 1);
		result1 = ce.indexOfName(stringValue);
		String inputData = (String)table.getValueAt(row, 2);
		// Interception is forced to FIXED before the cast on the next line, so the cast holds even
		// if the canopy held another interception model.
		ce.setInterceptionMethod(InterceptionCapacityMethod.FIXED);
		FixedInterceptionCapacity ic = (FixedInterceptionCapacity)ce.getInterception();
	   result2 = ic.indexOfName(inputData);
	   String dataMethod = (String)table.getValueAt(row, 3);
	   // A data method that is neither gage nor grid leaves the crop coefficient as it was.
	   if (dataMethod.compareTo(Messages.a("Global_DynamicCanopy_DataMethod_Gage")) == 0) {
			// The crop coefficient method is set before getCropCoefficient is called so that the
			// cast matches; the "no gage" label is stored as an empty gage name.
			ce.setCropCoefficientMethod(CropCoefficientMethod.TIME_SERIES);
			TimeSeriesCropCoefficient timeSeriesCrop = (TimeSeriesCropCoefficient)ce.getCropCoefficient();
			String gageText = (String)table.getValueAt(row, 4);
			if (gageText.compareTo(Messages.a("Global_DynamicCanopy_NoGage")) == 0)
				timeSeriesCrop.setGageName("");
			else
				timeSeriesCrop.setGageName(gageText);
			}
		else if (dataMethod.compareTo(Messages.a("Global_DynamicCanopy_DataMethod_Grid")) == 0) {
			// The grid branch mirrors the gage branch: VARIABLE_GRID is set first, and the "no
			// grid" label becomes an empty grid name.
			ce.setCropCoefficientMethod(CropCoefficientMethod.VARIABLE_GRID);
			VariableGridCropCoefficient gridCrop = (VariableGridCropCoefficient)ce.getCropCoefficient();
			String gridText = (String)table.getValueAt(row, 5);
			if (gridText.compareTo(Messages.a("Global_DynamicCanopy_NoGrid")) == 0)
				gridCrop.setGridName("");
			else
				gridCrop.setGridName(gridText);
			}
	   String stringData = (String)table.getValueAt(row, 6);
	   // Any text other than the tension or simple label selects NONE. A blanked Plane 2 row is
	   // skipped above, so its stored canopy is kept.
	   boolean result3 = false;
	   if (stringData.compareTo(Messages.a("Global_DynamicCanopy_Uptake_Tension")) == 0) 
		   result3 = ce.setUptakeMethod(PlantUptakeMethod.DEFAULT_TENSION_FACTOR);	
	   else if (stringData.compareTo(Messages.a("Global_DynamicCanopy_Uptake_Simple")) == 0) 
		   result3 = ce.setUptakeMethod(PlantUptakeMethod.SIMPLE);
	   else
		   result3 = ce.setUptakeMethod(PlantUptakeMethod.NONE);
	   // The save counts as failed when the two indexOfName results do not sum to zero or when
	   // setUptakeMethod returns false.
	   if ((result1+result2) != 0)
		   changesWereSaved = false;
	   if (result3 == false) {
		   changesWereSaved = false;
		   }
	} // end -- for (row = 0; row < rowCount; row++)
	
	suspended = false;
	// When reload is requested, the table is rebuilt from the model after all rows are written.
	if (reload)
		reloadTable(false);
	return changesWereSaved;
}

@Override
protected Object[][] getRows() {
	List elementList = getSelectedElements();
	// A null or empty selection yields null rather than an empty array.
	if (elementList == null || elementList.size() < 1)
		return null;
	else {
		int elementCount = elementList.size();
		if (elementCount < 1)
			return null;
	   // Sort order 1 sorts by basin order and 0 by BasinComparator, in place on the selected
	   // list; any other value keeps the list as given.
	   if (getSortOrder() == 1)
	    	Collections.sort(elementList, new BasinOrderComparator(basinComponent));
	    else if (getSortOrder() == 0)
	    	Collections.sort(elementList, new BasinComparator());
		// The loop writes one row for each non-kinematic element and two rows for each
		// kinematic-wave element, so rowCountWithKinematic must count rows the same way.
		Object[][] rows = new Object[rowCountWithKinematic(elementList)][7];
		int row = 0;
		for (int i = 0; i < elementCount; i++) {
			BasinElement2 element = (BasinElement2) elementList.get(i);
			if (element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE) == false) {
				rows[row][0] = element.getName();
				CanopyElement canopyElement = (CanopyElement)element.getCanopy(CanopyMethod.DYNAMIC);
				// Undefined storage or capacity ranges show as empty strings.
				if (canopyElement.getStorageRange().isDefined())
					rows[row][1] = canopyElement.getStorageRange().toString();
				else
					rows[row][1] = new String();
				InterceptionCapacityModel capacityModel = canopyElement.getInterception();
				// Column 2 is filled only for FIXED interception; for other interception models
				// the cell stays null.
				if (capacityModel.getMethod().equals(InterceptionCapacityMethod.FIXED)) {
					FixedInterceptionCapacity fixedCapacity = (FixedInterceptionCapacity) capacityModel;
					if (fixedCapacity.getCapacityRange().isDefined())
						rows[row][2] = fixedCapacity.getCapacityRange().toString();
					else
						rows[row][2] = new String();
					}
				CropCoefficientBase cropCoefficient = canopyElement.getCropCoefficient();
				// A gage name shows only when set and when a crop coefficient gage of that name
				// exists; otherwise the cell shows the "no gage" label and column 5 is blank. For
				// a crop method that is neither time series nor grid, columns 3 to 5 stay null.
				if (cropCoefficient.getMethod().equals(CropCoefficientMethod.TIME_SERIES)) {
					TimeSeriesCropCoefficient timeSeriesCropCoefficient = (TimeSeriesCropCoefficient)cropCoefficient;
					rows[row][3] = Messages.a("Global_DynamicCanopy_DataMethod_Gage");
					if (timeSeriesCropCoefficient.getGageName() != null && timeSeriesCropCoefficient.getGageName().length() > 0)
						rows[row][4] = timeSeriesCropCoefficient.getGageName();
					else
						rows[row][4] = Messages.a("Global_DynamicCanopy_NoGage");
					// next, verify that the referenced gage exists
					if (DataManager.findTimeSeriesGage(timeSeriesCropCoefficient.getGageName(),
				         TimeSeriesGageType.CROP_COEFFICIENT) == null)
						rows[row][4] = Messages.a("Global_DynamicCanopy_NoGage");
					rows[row][5] = new String();
					}
				else if (cropCoefficient.getMethod().equals(CropCoefficientMethod.VARIABLE_GRID)) {
					VariableGridCropCoefficient variableGridCropCoefficient = (VariableGridCropCoefficient)cropCoefficient;
					rows[row][3] = Messages.a("Global_DynamicCanopy_DataMethod_Grid");
					rows[row][4] = new String();
					if (variableGridCropCoefficient.getGridName() != null && variableGridCropCoefficient.getGridName().length() > 0)
						rows[row][5] = variableGridCropCoefficient.getGridName();
					else
						rows[row][5] = Messages.a("Global_DynamicCanopy_NoGrid");
					// next, verify that the referenced grid exists
					if (DataManager.findParameterGrid(variableGridCropCoefficient.getGridName(),
				         ParameterGridType.CROP_COEFFICIENT) == null)
						rows[row][5] = Messages.a("Global_DynamicCanopy_NoGrid");	
					}
				// Tension and Simple map to their labels, and any other uptake method shows the
				// None label.
				PlantUptake plantUptake = canopyElement.getUptake();
				if (plantUptake.getMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
					rows[row][6] = Messages.a("Global_DynamicCanopy_Uptake_Tension");
					}
				else if (plantUptake.getMethod().equals(PlantUptakeMethod.SIMPLE)) {
					rows[row][6] = Messages.a("Global_DynamicCanopy_Uptake_Simple");
					}
				else {
					rows[row][6] = Messages.a("Global_DynamicCanopy_Uptake_None");
					}
				row++;
				} // end -- element does not use kinematic wave
			else { // Element does use kinematic wave
				// Plane 1 rows append a space and the Plane 1 label to the element name; onShow,
				// applyChanges and tableChanged strip exactly that suffix again.
				rows[row][0] = element.getName() + " " + Messages.a("Global_Plane1");
				CanopyElement canopyElement = (CanopyElement)element.getCanopy(CanopyMethod.DYNAMIC);
				if (canopyElement.getStorageRange().isDefined())
					rows[row][1] = canopyElement.getStorageRange().toString();
				else
					rows[row][1] = new String();
				InterceptionCapacityModel capacityModel = canopyElement.getInterception();
				if (capacityModel.getMethod().equals(InterceptionCapacityMethod.FIXED)) {
					FixedInterceptionCapacity fixedCapacity = (FixedInterceptionCapacity) capacityModel;
					if (fixedCapacity.getCapacityRange().isDefined())
						rows[row][2] = fixedCapacity.getCapacityRange().toString();
					else
						rows[row][2] = new String();
					}
				CropCoefficientBase cropCoefficient = canopyElement.getCropCoefficient();
				// Same column filling as for a plain element, read from the dynamic canopy that
				// Plane 1 shares with plain rows.
				if (cropCoefficient.getMethod().equals(CropCoefficientMethod.TIME_SERIES)) {
					TimeSeriesCropCoefficient timeSeriesCropCoefficient = (TimeSeriesCropCoefficient)cropCoefficient;
					rows[row][3] = Messages.a("Global_DynamicCanopy_DataMethod_Gage");
					if (timeSeriesCropCoefficient.getGageName() != null && timeSeriesCropCoefficient.getGageName().length() > 0)
						rows[row][4] = timeSeriesCropCoefficient.getGageName();
					else
						rows[row][4] = Messages.a("Global_DynamicCanopy_NoGage");
					// next, verify that the referenced gage exists
					if (DataManager.findTimeSeriesGage(timeSeriesCropCoefficient.getGageName(),
				         TimeSeriesGageType.CROP_COEFFICIENT) == null)
						rows[row][4] = Messages.a("Global_DynamicCanopy_NoGage");
					rows[row][5] = new String();
					}
				else if (cropCoefficient.getMethod().equals(CropCoefficientMethod.VARIABLE_GRID)) {
					VariableGridCropCoefficient variableGridCropCoefficient = (VariableGridCropCoefficient)cropCoefficient;
					rows[row][3] = Messages.a("Global_DynamicCanopy_DataMethod_Grid");
					rows[row][4] = new String();
					if (variableGridCropCoefficient.getGridName() != null && variableGridCropCoefficient.getGridName().length() > 0)
						rows[row][5] = variableGridCropCoefficient.getGridName();
					else
						rows[row][5] = Messages.a("Global_DynamicCanopy_NoGrid");
					// next, verify that the referenced grid exists
					if (DataManager.findParameterGrid(variableGridCropCoefficient.getGridName(),
				         ParameterGridType.CROP_COEFFICIENT) == null)
						rows[row][5] = Messages.a("Global_DynamicCanopy_NoGrid");	
					}
				PlantUptake plantUptake = canopyElement.getUptake();
				if (plantUptake.getMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
					rows[row][6] = Messages.a("Global_DynamicCanopy_Uptake_Tension");
					}
				else if (plantUptake.getMethod().equals(PlantUptakeMethod.SIMPLE)) {
					rows[row][6] = Messages.a("Global_DynamicCanopy_Uptake_Simple");
					}
				else {
					rows[row][6] = Messages.a("Global_DynamicCanopy_Uptake_None");
					}
			   // second row for Plane 2 of the kinematic wave element
				row++;
				rows[row][0] = element.getName() + " " + Messages.a("Global_Plane2");
				// Plane 2 reads the element's second canopy; the transform cast holds because this
				// branch handles only kinematic-wave elements.
				CanopyElement canopyElement2 = (CanopyElement)element.getCanopy2();
				KinematicWaveTransform trf= (KinematicWaveTransform)element.getTransform();
				// Plane 2 values are shown only while the plane area is positive. Otherwise
				// the row keeps its name but every value cell is blank, and onShow locks it.
				if (trf.getPlane(2).getPercentArea().getValue2() > 0) {
					if (canopyElement2.getStorageRange().isDefined())
						rows[row][1] = canopyElement2.getStorageRange().toString();
					else
						rows[row][1] = new String();
					InterceptionCapacityModel capacityModel2 = canopyElement2.getInterception();
					if (capacityModel2.getMethod().equals(InterceptionCapacityMethod.FIXED)) {
						FixedInterceptionCapacity fixedCapacity = (FixedInterceptionCapacity) capacityModel2;
						if (fixedCapacity.getCapacityRange().isDefined())
							rows[row][2] = fixedCapacity.getCapacityRange().toString();
						else
							rows[row][2] = new String();
						}
					CropCoefficientBase cropCoefficient2 = canopyElement2.getCropCoefficient();
					if (cropCoefficient2.getMethod().equals(CropCoefficientMethod.TIME_SERIES)) {
						TimeSeriesCropCoefficient timeSeriesCropCoefficient = (TimeSeriesCropCoefficient)cropCoefficient2;
						rows[row][3] = Messages.a("Global_DynamicCanopy_DataMethod_Gage");
						if (timeSeriesCropCoefficient.getGageName() != null && timeSeriesCropCoefficient.getGageName().length() > 0)
							rows[row][4] = timeSeriesCropCoefficient.getGageName();
						else
							rows[row][4] = Messages.a("Global_DynamicCanopy_NoGage");
						// next, verify that the referenced gage exists
						if (DataManager.findTimeSeriesGage(timeSeriesCropCoefficient.getGageName(),
					         TimeSeriesGageType.CROP_COEFFICIENT) == null)
							rows[row][4] = Messages.a("Global_DynamicCanopy_NoGage");
						rows[row][5] = new String();
						}
					else if (cropCoefficient2.getMethod().equals(CropCoefficientMethod.VARIABLE_GRID)) {
						VariableGridCropCoefficient variableGridCropCoefficient = (VariableGridCropCoefficient)cropCoefficient2;
						rows[row][3] = Messages.a("Global_DynamicCanopy_DataMethod_Grid");
						rows[row][4] = new String();
						if (variableGridCropCoefficient.getGridName() != null && variableGridCropCoefficient.getGridName().length() > 0)
							rows[row][5] = variableGridCropCoefficient.getGridName();
						else
							rows[row][5] = Messages.a("Global_DynamicCanopy_NoGrid");
						// next, verify that the referenced grid exists
						if (DataManager.findParameterGrid(variableGridCropCoefficient.getGridName(),
					         ParameterGridType.CROP_COEFFICIENT) == null)
							rows[row][5] = Messages.a("Global_DynamicCanopy_NoGrid");	
						}
					PlantUptake plantUptake2 = canopyElement2.getUptake();
					if (plantUptake2.getMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
						rows[row][6] = Messages.a("Global_DynamicCanopy_Uptake_Tension");
						}
					else if (plantUptake2.getMethod().equals(PlantUptakeMethod.SIMPLE)) {
						rows[row][6] = Messages.a("Global_DynamicCanopy_Uptake_Simple");
						}
					else {
						rows[row][6] = Messages.a("Global_DynamicCanopy_Uptake_None");
						}  // end of adding info for Plane 2 of current element
					row++;
					} // end -- if (trf.getPlane(2).getPercentArea().getValue2() > 0)
				else {
					// Every value cell is set to an empty string, so column 3 matches neither data
					// method label.
					rows[row][1] = new String();
					rows[row][2] = new String();
					rows[row][3] = new String();
					rows[row][4] = new String();
					rows[row][5] = new String();
					rows[row][6] = new String();
					row++;
					}
				} // end of else for elements that do use kinematic wave
			}
		return rows;
		}
	}

@Override
protected void selectComponent(String name) {
	// Requests arriving while the table is built or applied are dropped; the others run later on
	// the Swing event thread.
	if (suspended)
		return;
	SwingUtilities.invokeLater(new CanopyTableUpdater(this, name));
	}

@Override
protected void setSelectionMode2(int method) {
	// The selection mode change is likewise deferred to the Swing event thread.
	SwingUtilities.invokeLater(new RowRefreshTask3(this,method));
	}

/**
 * Unit system 1 gives the English capacity heading, and every other value gives the SI heading.
 */
Object[] getColumnHeaders(int unitSystem) {
	String[] columnHeaders = new String[7];
	columnHeaders[0] = Messages.a("Global_GriddedSimpleCanopy_Subbasin");
		columnHeaders[1] = Messages.a("Global_DynamicCanopy_InitialCanopy");
		// unit system 1 selects the English heading
		if (unitSystem == 1) {
			columnHeaders[2] = Messages.a("Global_DynamicCanopy_CanopyStore_En");
			}
		else {
			columnHeaders[2] = Messages.a("Global_DynamicCanopy_CanopyStore_SI");
			}
		columnHeaders[3] = Messages.a("Global_DynamicCanopy_DataMethod");
		columnHeaders[4] = Messages.a("Global_DynamicCanopy_MethodGage");
		columnHeaders[5] = Messages.a("Global_DynamicCanopy_MethodGrid");
		columnHeaders[6] = Messages.a("Global_DynamicCanopy_Uptake");
		return columnHeaders;
	}

/**
 * Rebuilds the gage list from the current crop coefficient gages, sorted by the name comparator
 * rather than TimeSeriesGageComparator, with "no gage" at index 0, and swaps it into column 4's
 * combo editor.
 */
protected void refreshTimeSeriesChoices() {
	// update the combo box list for the time series data column in the table
	DefaultComboBoxModel model;
	Vector gageDataChoices = new Vector();
	List gageList = DataManager.findTimeSeriesGages(TimeSeriesGageType.CROP_COEFFICIENT);
	for (int i = 0; i < gageList.size(); i++) {
		TimeSeriesGage dGage = (TimeSeriesGage)gageList.get(i);
		gageDataChoices.add(dGage.getGageName());
 		}
	Collections.sort(gageDataChoices, DataUtil.getNameComparator());
	String tmp = Messages.a("Global_DynamicCanopy_NoGage");
	gageDataChoices.add(0, tmp);
	model = new DefaultComboBoxModel(gageDataChoices);
	ComboCellEditor ce = (ComboCellEditor)((CellEditorAdapter)table.getColumnModel().getColumn(4).getCellEditor()).getEditor();
	ce.setModel(model);
	}

/**
 * Renames gage cells in column 4 that match oldName by the name comparator's two-argument equals;
 * the canopies change only when applyChanges runs.
 */
protected void replaceGageName(String oldName, String newName) {
	EditableTableModel model = (EditableTableModel)table.getModel();
	int row = 0;
	int rowCount = model.getRowCount();
	for (row = 0; row < rowCount; row++) {
		String gageName = (String)model.getValueAt(row, 4);
		if (DataUtil.getNameComparator().equals(gageName,oldName)) {
			model.setValueAt(newName, row, 4);
			}
		}
	}

/**
 * Same rebuild as refreshTimeSeriesChoices, for crop coefficient grids in column 5 with "no grid"
 * at index 0.
 */
protected void refreshGridChoices() {
	// update the combo box list for the grid data column in the table
	DefaultComboBoxModel model;
	Vector gridDataChoices = new Vector();
	List gridList = DataManager.findParameterGrids(ParameterGridType.CROP_COEFFICIENT);
	for (int i = 0; i < gridList.size(); i++) {
		ParameterGrid aGrid = (ParameterGrid)gridList.get(i);
		gridDataChoices.add(aGrid.getBPart());
		}
	Collections.sort(gridDataChoices, DataUtil.getNameComparator());
	String tmp = Messages.a("Global_DynamicCanopy_NoGrid");
	gridDataChoices.add(0, tmp);
	model = new DefaultComboBoxModel(gridDataChoices);
	ComboCellEditor ce = (ComboCellEditor)((CellEditorAdapter)table.getColumnModel().getColumn(5).getCellEditor()).getEditor();
	ce.setModel(model);
	}

/**
 * Renames matching grid cells in column 5; the updates fire tableChanged, which ignores every
 * column but 3.
 */
protected void replaceGridName(String oldName, String newName) {
	EditableTableModel model = (EditableTableModel)table.getModel();
	int row = 0;
	int rowCount = model.getRowCount();
	for (row = 0; row < rowCount; row++) {
		String gridName = (String)model.getValueAt(row, 5);
		if (DataUtil.getNameComparator().equals(gridName,oldName)) {
			model.setValueAt(newName, row, 5);
			}
		}
	}

	// implementation of TableModelListener Interface
	@Override
	public void tableChanged(TableModelEvent e) {
		// Only updates to the data method column are handled, and only the event's first row is
		// used.
		if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 3) {
			EditableTableModel model = (EditableTableModel)table.getModel();
			int row;
			row = e.getFirstRow();
			String subbasinName;
			subbasinName = (String)model.getValueAt(row, 0);
			CanopyElement ce;
			// The canopy is resolved from the row name as in applyChanges, but without the Plane 2
			// area check, and is changed at once instead of waiting for applyChanges.
			if (subbasinName.indexOf(Messages.a("Global_Plane1")) > 0) {
				String stripString = Messages.a("Global_Plane1");
				int stripLength = stripString.length();
				int nameLength = subbasinName.length();
				String newName = subbasinName.substring(0, nameLength - stripLength - 1);  // removes the plane 1 suffix from subbasinName
				BasinElement2 be = (BasinElement2)basinComponent.getElement(newName);
				ce = (CanopyElement)be.getCanopy(CanopyMethod.DYNAMIC);
				}
			else if (subbasinName.indexOf(Messages.a("Global_Plane2")) > 0) {
				String stripString = Messages.a("Global_Plane2");
				int stripLength = stripString.length();
				int nameLength = subbasinName.length();
				String newName = subbasinName.substring(0, nameLength - stripLength - 1);  // removes the plane 2 suffix from subbasinName
				BasinElement2 be = (BasinElement2)basinComponent.getElement(newName);
				ce = (CanopyElement)be.getCanopy2();
				}
			else {
				BasinElement2 be = (BasinElement2)basinComponent.getElement(subbasinName);
				ce = (CanopyElement)be.getCanopy(CanopyMethod.DYNAMIC);
				}
			String dataMethod = (String)model.getValueAt(row, 3);
			// Choosing Gage clears and locks the grid cell, unlocks the gage cell and fills it
			// with the stored gage name or an empty string; the setValueAt calls re-enter this
			// method but fail the column test.
			if (dataMethod.compareTo(Messages.a("Global_DynamicCanopy_DataMethod_Gage")) == 0) {
				model.setValueAt("", row, 5);
				model.setEditable(false, row, 5);
				model.setEditable(true, row, 4);
				ce.setCropCoefficientMethod(CropCoefficientMethod.TIME_SERIES);
				TimeSeriesCropCoefficient cropCoefficient = (TimeSeriesCropCoefficient)ce.getCropCoefficient();
				if (cropCoefficient.getGageName() != null && cropCoefficient.getGageName().length() > 0) {
					model.setValueAt(cropCoefficient.getGageName(), row, 4);
					}
				else
					model.setValueAt("", row, 4);
				}
			else if (dataMethod.compareTo(Messages.a("Global_DynamicCanopy_DataMethod_Grid")) == 0) {
				// Choosing Grid mirrors the gage case: the gage cell is cleared and locked, and
				// the grid cell shows the stored grid name or an empty string.
				model.setValueAt("", row, 4);
				model.setEditable(false, row, 4);
				model.setEditable(true, row, 5);
				ce.setCropCoefficientMethod(CropCoefficientMethod.VARIABLE_GRID);
				VariableGridCropCoefficient cropCoefficient = (VariableGridCropCoefficient)ce.getCropCoefficient();
				if (cropCoefficient.getGridName() != null && cropCoefficient.getGridName().length() > 0) {
					model.setValueAt(cropCoefficient.getGridName(), row, 5);
					}
				else
					model.setValueAt("", row, 5);
				}
			}
		}

	
	
}
