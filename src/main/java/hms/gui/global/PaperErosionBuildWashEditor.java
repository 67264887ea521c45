/*
 * Edits the build-up/wash-off erosion parameters of a basin's elements in one table, one row per
 * element. Column 0 holds the element name, columns 1 to 9 hold parameter text, and column 10
 * holds a gradation curve name chosen from the diameter-percent paired data tables. The
 * constructor attaches a TableDataListener and one BuildUpWashOffTask per element, then builds the
 * table from getRows. applyChanges writes the cells back through the sediment setters, and
 * releaseResources detaches every listener. Selection and header changes are deferred to the event
 * thread through ElementRowUpdateTask and HeaderRefreshTask.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.BuildUpWashOff;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataManager;
import hms.model.data.PairedDataNameComparator;
import hms.model.data.PairedDataType;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PaperErosionBuildWashEditor extends BaseflowTablePanel {

	// varible list
	private List elementEditors = new Vector();
	/**
	 * Keeps column 10's choice list and cells in step with the paired data tables; set to null
	 * once detached so a second release skips it.
	 */
	private TableDataListener dataListener;

	/**
	 * loadElements and buildTable run only after super(...), because both read basinComponent and
	 * other state that this class never sets itself.
	 */
	public PaperErosionBuildWashEditor(Project project2, Basin2 b, List e,
			boolean canPrint) {

		super(project2, b, e);

		// initalize the dataListener
		// the DataListener will listen for changes to table data
		PairedDataManager manager = DataManager.getPairedDataManager();
		// The editor is passed as both owner and editor; the listener clears only its editor
		// reference on detach.
		dataListener = new TableDataListener(this, this, manager);

		// attach a listener to the gradation table of each element
		loadElements(e);

		// call build table
		buildTable(canPrint);

	}

	/**
	 * Makes one BuildUpWashOffTask per build-up/wash-off element, using either the given list or
	 * the whole basin depending on selectionType.
	 */
	protected void loadElements(List e) {
		List elements = null;

		int count;

		// Only these two selection types assign elements; in both, findElements keeps just the
		// elements whose erosion method is build-up/wash-off.
		if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
			elements = basinComponent.findElements(e,
					ErosionMethod.BUILD_UP_WASH_OFF);
		} else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
			elements = basinComponent.findElements(ErosionMethod.BUILD_UP_WASH_OFF);
		}

		count = elements.size();

		BasinElement2 element;

		for (int i = 0; i < count; ++i) {

			element = (BasinElement2) elements.get(i);

			// The cast holds because the elements were filtered by BUILD_UP_WASH_OFF above.
			BuildUpWashOff bwo = (BuildUpWashOff) element.getSediment();

			// add elementEditor based on the element's gradation table
			BuildUpWashOffTask elementEditor2 = new BuildUpWashOffTask(this,
					this, bwo.getErosionData());

			// Tasks are only added here and only removed in releaseResources.
			elementEditors.add(elementEditor2);
		}
	}

	// // DESCRIPTION
	@Override
	public String getDescription() {
		// The localized title is followed by the basin name in brackets and a trailing space; a
		// basin named Creek gives "<title> [Creek] ".
		return Messages.getString("Global_ErosionBuildWash_Title").concat(" [" + basinComponent.name() + "] ");
	}

	// // TYPE CODE
	@Override
	public int getTypeCode() {
		return 5;
	}

	/**
	 * Get the subtitle for the print title.
	 */
	@Override
	protected String getTitle() {
		// Builds one line: the project label and name, three spaces, the basin label and name,
		// three spaces, the method label, one space, and the build-up/wash-off title.
		return (new StringBuilder(String.valueOf(Messages.getString("Global_Print_Project")))).append(" ")
				.append(project.name()).toString()
				.concat((new StringBuilder("   ")).append(
						Messages.getString("Global_Print_Basin"))
						.append(" ").append(basinComponent.name()).toString())
				.concat((new StringBuilder("   ")).append(
						Messages.getString("Global_Print_Method")).toString())
				.concat((new StringBuilder(" "))
						.append(Messages.getString("Global_ErosionBuildWash_Title")).toString());
	}

	// // EROSION METHOD OF THIS EDITOR
	@Override
	public ErosionMethod getErosionMethod() {
		return ErosionMethod.BUILD_UP_WASH_OFF;
	}

	// // OTHER METHOD COMPONENTS ARE UNSPECIFIED
	@Override
	public LossRateMethod getLossRateMethod() {
		return LossRateMethod.UNSPECIFIED_LOSS_RATE;
	}

	@Override
	public CanopyMethod getCanopyMethod() {
		return CanopyMethod.UNSPECIFIED;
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
	public BaseflowMethod getBaseflowMethod() {
		return BaseflowMethod.UNSPECIFIED_BASEFLOW;
	}

	@Override
	protected void releaseResources() {

		// The superclass releases its own resources first, then this editor's listeners are
		// detached.
		super.releaseResources();

		// release data listener
		if (dataListener != null) {
			// Detaching stops paired data events from reaching an editor whose table is going
			// away.
			dataListener.detach();
			dataListener = null;
		}

		// release our associated BuildWashEditors
		if (elementEditors.size() > 0) {
			// The loop walks a copy, so any change to elementEditors while a task detaches does
			// not disturb the iteration.
			List temp = new ArrayList(elementEditors);

			for (Object item : temp) {
				BuildUpWashOffTask elementEditor = (BuildUpWashOffTask) item;
				elementEditor.detach();
			}

			temp.clear();
			// Clearing the list means a later call finds it empty and detaches nothing twice.
			elementEditors.clear();
		}
	}

	public void buildTable(boolean canPrint) {
		registerOpenEditor();

		// While suspended is true, selectComponent queues no row refresh, so no task can touch a
		// table that is still being replaced; it is cleared after the layout is built.
		suspended = true;

		// The basin's unit system is passed as the mode.
		Object headers[] = buildColumnHeaders(basinComponent.getUnitSystem());
		// getRows gives null when no element is selected.
		Object rows[][] = getRows();

		EditableTableModel model = new EditableTableModel(rows, headers);
		table = new EditableTable(model);
		TableColumnModel columnModel = table.getColumnModel();

		// Column for the name of the element
		TableColumn column = columnModel.getColumn(0);
		AlignedCellRenderer alignedcellrenderer = new AlignedCellRenderer();
		alignedcellrenderer.setHorizontalAlignment(10);
		alignedcellrenderer.setShadeUneditable(true);
		column.setCellRenderer(alignedcellrenderer);
		column.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textcelleditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(textcelleditor));
		// End

		// Column for Initial Build Up Time
		TableColumn column1 = columnModel.getColumn(1);
		AlignedCellRenderer alignedcellrenderer1 = new AlignedCellRenderer();
		alignedcellrenderer1.setHorizontalAlignment(11);
		alignedcellrenderer1.setShadeUneditable(true);
		column1.setCellRenderer(alignedcellrenderer1);
		column1.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textcelleditor1 = new TextCellEditor();
		column1.setCellEditor(new CellEditorAdapter(textcelleditor1));
		// End

		// Column for Time to achieve 1/2 max solids
		TableColumn column2 = columnModel.getColumn(2);
		AlignedCellRenderer alignedcellrenderer2 = new AlignedCellRenderer();
		alignedcellrenderer2.setHorizontalAlignment(11);
		alignedcellrenderer2.setShadeUneditable(true);
		column2.setCellRenderer(alignedcellrenderer2);
		column2.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textcelleditor2 = new TextCellEditor();
		column2.setCellEditor(new CellEditorAdapter(textcelleditor2));
		// End

		// Column for Maximum Solids
		TableColumn column3 = columnModel.getColumn(3);
		AlignedCellRenderer alignedcellrenderer3 = new AlignedCellRenderer();
		alignedcellrenderer3.setHorizontalAlignment(11);
		alignedcellrenderer3.setShadeUneditable(true);
		column3.setCellRenderer(alignedcellrenderer3);
		column3.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textcelleditor3 = new TextCellEditor();
		column3.setCellEditor(new CellEditorAdapter(textcelleditor3));
		// End

		// Column for Curb Density
		TableColumn column4 = columnModel.getColumn(4);
		AlignedCellRenderer alignedcellrenderer4 = new AlignedCellRenderer();
		alignedcellrenderer4.setHorizontalAlignment(11);
		alignedcellrenderer4.setShadeUneditable(true);
		column4.setCellRenderer(alignedcellrenderer4);
		column4.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textcelleditor4 = new TextCellEditor();
		column4.setCellEditor(new CellEditorAdapter(textcelleditor4));
		// End

		// Column for Sweeping Fraction
		TableColumn column5 = columnModel.getColumn(5);
		AlignedCellRenderer alignedcellrenderer5 = new AlignedCellRenderer();
		alignedcellrenderer5.setHorizontalAlignment(11);
		alignedcellrenderer5.setShadeUneditable(true);
		column5.setCellRenderer(alignedcellrenderer5);
		column5.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textcelleditor5 = new TextCellEditor();
		column5.setCellEditor(new CellEditorAdapter(textcelleditor5));
		// End

		// Column for Sweeping Efficiency
		TableColumn column6 = columnModel.getColumn(6);
		AlignedCellRenderer alignedcellrenderer6 = new AlignedCellRenderer();
		alignedcellrenderer6.setHorizontalAlignment(11);
		alignedcellrenderer6.setShadeUneditable(true);
		column6.setCellRenderer(alignedcellrenderer6);
		column6.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textcelleditor6 = new TextCellEditor();
		column6.setCellEditor(new CellEditorAdapter(textcelleditor6));
		// End

		// Column for time between sweepings
		TableColumn column7 = columnModel.getColumn(7);
		AlignedCellRenderer alignedcellrenderer7 = new AlignedCellRenderer();
		alignedcellrenderer7.setHorizontalAlignment(11);
		alignedcellrenderer7.setShadeUneditable(true);
		column7.setCellRenderer(alignedcellrenderer7);
		column7.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textcelleditor7 = new TextCellEditor();
		column7.setCellEditor(new CellEditorAdapter(textcelleditor7));
		// End

		// Column for wash off coefficient
		TableColumn column8 = columnModel.getColumn(8);
		AlignedCellRenderer alignedcellrenderer8 = new AlignedCellRenderer();
		alignedcellrenderer8.setHorizontalAlignment(11);
		alignedcellrenderer8.setShadeUneditable(true);
		column8.setCellRenderer(alignedcellrenderer8);
		column8.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textcelleditor8 = new TextCellEditor();
		column8.setCellEditor(new CellEditorAdapter(textcelleditor8));

		// End

		// Column for wash off power exponent
		TableColumn column9 = columnModel.getColumn(9);
		AlignedCellRenderer alignedcellrenderer9 = new AlignedCellRenderer();
		alignedcellrenderer9.setHorizontalAlignment(11);
		alignedcellrenderer9.setShadeUneditable(true);
		column9.setCellRenderer(alignedcellrenderer9);
		column9.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textcelleditor9 = new TextCellEditor();
		column9.setCellEditor(new CellEditorAdapter(textcelleditor9));

		// End

		Vector strings = new Vector();
		// The combo list is the no-name label followed by every diameter-percent table name,
		// sorted with PairedDataNameComparator; refreshTableNames builds the same list in the same
		// order.
		List pds = DataManager.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
		Collections.sort(pds, new PairedDataNameComparator());

		strings.add(Messages.getString("Global_ErosionBuildWash_TableNoName"));
		for (int i = 0; i < pds.size(); i++) {
			strings.add(((PairedData) pds.get(i)).getXRecord());
		}

		// Column for Gradation curve fractions assigning particle size and
		// fraction
		TableColumn column10 = columnModel.getColumn(10);
		AlignedCellRenderer alignedcellrenderer10 = new AlignedCellRenderer();
		alignedcellrenderer10.setHorizontalAlignment(11);
		alignedcellrenderer10.setShadeUneditable(true);
		column10.setCellRenderer(alignedcellrenderer10);
		column10.setHeaderRenderer(new HeaderRenderer());

		DefaultComboBoxModel strings_model = new DefaultComboBoxModel(strings);

		// Column 10 gets a combo editor, so a curve is picked from the list above rather than
		// typed.
		ComboCellEditor comboBox_editor = new ComboCellEditor(strings_model);
		column10.setCellEditor(new CellEditorAdapter(comboBox_editor));

		// End

		table.setCellSelectionEnabled(true);
		// Column 0 is the key column and is never editable. Columns 1 to 10 follow savePermitted,
		// so a basin that may not be saved is shown read-only.
		model.setColumnEditable(false, 0);

		if (basinComponent.savePermitted()) {

			model.setColumnEditable(true, 1);
			model.setColumnEditable(true, 2);
			model.setColumnEditable(true, 3);
			model.setColumnEditable(true, 4);
			model.setColumnEditable(true, 5);
			model.setColumnEditable(true, 6);
			model.setColumnEditable(true, 7);
			model.setColumnEditable(true, 8);
			model.setColumnEditable(true, 9);
			model.setColumnEditable(true, 10);

		} else {
			model.setColumnEditable(false, 1);
			model.setColumnEditable(false, 2);
			model.setColumnEditable(false, 3);
			model.setColumnEditable(false, 4);
			model.setColumnEditable(false, 5);
			model.setColumnEditable(false, 6);
			model.setColumnEditable(false, 7);
			model.setColumnEditable(false, 8);
			model.setColumnEditable(false, 9);
			model.setColumnEditable(false, 10);
		}

		// applyChanges reads cells through the table by fixed column index, so columns must not be
		// moved.
		table.setSortEnabled(false);
		table.setPopupEnabled(false);
		table.setColumnsMovable(false);
		table.setKeyColumn(0);
		table.setRowHeight(20);
		onShow();

		// Every column, the name column included, gets a minimum width of 60, a preferred width of
		// 120 and a maximum of 180.
		TableColumn tablecolumn11 = columnModel.getColumn(0);
		tablecolumn11.setMinWidth(60);
		tablecolumn11.setPreferredWidth(120);
		tablecolumn11.setMaxWidth(180);

		for (int i = 1; i < columnModel.getColumnCount(); i++) {
			TableColumn tablecolumn1 = columnModel.getColumn(i);
			tablecolumn1.setMinWidth(60);
			tablecolumn1.setPreferredWidth(120);
			tablecolumn1.setMaxWidth(180);
		}

		JScrollPane scrollpane = new JScrollPane(table);
		// 30 and 20 are JScrollPane's as-needed policies for the horizontal and vertical scroll
		// bars.
		scrollpane.setHorizontalScrollBarPolicy(30);
		scrollpane.setVerticalScrollBarPolicy(20);
		scrollpane.setBorder(new EmptyBorder(1, 1, 1, 1));
		table.setAutoResizeMode(0);
		table.getSelectionModel().setSelectionMode(1);

		buildLayout(scrollpane, canPrint);
		suspended = false;
		table.repaint();
	}

	// / APPLY CHANGES

	@Override
	public boolean applyChanges(boolean reload) {

		table.setEditingEnabled(true);
		// Suspended while the rows are written, so a selection raised by the changes queues no row
		// refresh.
		suspended = true;
		boolean valid = true;
		int rowCount = table.getRowCount();

		for (int row = 0; row < rowCount; row++) {
			int washOffStatus = 0;
			int exponentStatus = 0;
			int sweepEfficiencyStatus = 0;
			int initialTimeStatus = 0;
			int halfTimeStatus = 0;
			int maxSolidsStatus = 0;
			int curbDensityStatus = 0;
			int sweepPortionStatus = 0;
			int sweepIntervalStatus = 0;

			// The name in column 0 must still match an element of the basin, because the lookup
			// result is used without a null check.
			String name = (String) table.getValueAt(row, 0);
			BuildUpWashOff bwo = (BuildUpWashOff) ((BasinElement2) basinComponent
					.findElement(name)).getSediment();

			// Each setter takes the cell text and returns a status; the row is written even when
			// some statuses are nonzero.
			initialTimeStatus = bwo.setInitialTime((String) table.getValueAt(row, 1));
			halfTimeStatus = bwo.setHalfBuildUpTime((String) table.getValueAt(row, 2));
			maxSolidsStatus = bwo.setMaxSolids((String) table.getValueAt(row, 3));
			curbDensityStatus = bwo.setCurbDensity((String) table.getValueAt(row, 4));
			sweepPortionStatus = bwo.setSweepingPortion((String) table.getValueAt(row, 5));
			sweepEfficiencyStatus = bwo.setSweepingEfficiency((String) table.getValueAt(row, 6));
			sweepIntervalStatus = bwo.setSweepInterval((String) table.getValueAt(row, 7));
			washOffStatus = bwo.setWashOffCoefficient((String) table.getValueAt(row, 8));
			exponentStatus = bwo.setExponent((String) table.getValueAt(row, 9));
			String s = (String) table.getValueAt(row, 10);

			// The no-name label is turned back into an empty curve name, the reverse of what
			// getRows shows.
			if (s.compareTo(Messages.getString("Global_ErosionBuildWash_TableNoName")) == 0) {
				bwo.getErosionData().setCurveName("");
			} else {
				bwo.getErosionData().setCurveName(s);
			}

			// The nine statuses are summed, and a nonzero total clears valid. For example,
			// statuses 0,0,1,0,0,0,0,0,0 give 1, so the call returns false, though every other row
			// is still applied.
			if (initialTimeStatus + halfTimeStatus + maxSolidsStatus + curbDensityStatus + sweepPortionStatus
					+ sweepEfficiencyStatus + sweepIntervalStatus + washOffStatus + exponentStatus != 0) {
				valid = false;
			}
		}

		suspended = false;

		// With reload set, the table is rebuilt from the values just stored.
		if (reload) {

			reloadTable(false);

		}

		return valid;
	}

	@Override
	protected void selectComponent(String name) {
		// A selection made while the table is being built or applied is dropped, not queued.
		if (suspended) {
			return;
		}

		// The row refresh is deferred to the event thread and checks for disposal when it runs.
		SwingUtilities.invokeLater(new ElementRowUpdateTask(this, name));
	}

	@Override
	protected void setSelectionMode2(int i) {
		// Header text is rebuilt later on the event thread, after the current event is finished.
		SwingUtilities.invokeLater(new HeaderRefreshTask(this, i));
	}

	/**
	 * Returns the eleven localized headers; only columns 3, 4 and 8 change with the basin's unit
	 * system.
	 */
	Object[] buildColumnHeaders(int mode) {
		String[] headers = new String[11];

		headers[0] = Messages.getString("Global_ErosionBuildWash_Subbasin");
		headers[1] = Messages.getString("Global_ErosionBuildWash_InitialTime");
		headers[2] = Messages.getString("Global_ErosionBuildWash_TimeHalf");

		// unit system 1 uses the English headers
		if (basinComponent.getUnitSystem() == 1) {
			headers[3] = Messages.getString("Global_ErosionBuildWash_MaxSolids_En");
			headers[4] = Messages.getString("Global_ErosionBuildWash_CurbDensity_En");
			headers[8] = Messages.getString("Global_ErosionBuildWash_WashCoeff_En");
		} else {
			headers[3] = Messages.getString("Global_ErosionBuildWash_MaxSolids_SI");
			headers[4] = Messages.getString("Global_ErosionBuildWash_CurbDensity_SI");
			headers[8] = Messages.getString("Global_ErosionBuildWash_WashCoeff_SI");
		}

		headers[5] = Messages.getString("Global_ErosionBuildWash_SweepFrac");
		headers[6] = Messages.getString("Global_ErosionBuildWash_SweepEff");
		headers[7] = Messages.getString("Global_ErosionBuildWash_UrbanInterval");

		headers[9] = Messages.getString("Global_ErosionBuildWash_DistributionExponent");
		headers[10] = Messages.getString("Global_ErosionBuildWash_GradationCurve");

		return headers;
	}

	@Override
	protected Object[][] getRows() {
		List elements = getSelectedElements();

		// No selection, or an empty one, gives null rather than an empty array.
		if (elements == null || elements.size() < 1) {
			return null;
		}

		int count = elements.size();

		if (count < 1) {
			return null;
		}

		// sort order 1 follows the basin order, 0 sorts by element name
		if (getSortOrder() == 1) {
			Collections.sort(elements, new BasinOrderComparator(basinComponent));
		} else if (getSortOrder() == 0) {
			Collections.sort(elements, new BasinComparator());
		}

		// the insides of the table are filled
		Object rows[][] = new Object[count][11];

		BasinElement2 element;

		for (int i = 0; i < count; i++) {

			element = (BasinElement2) elements.get(i);
			rows[i][0] = element.getName();

			BuildUpWashOff bwo = (BuildUpWashOff) element.getSediment();

			// Each parameter cell holds the value's text when it is defined and an empty string
			// otherwise, and applyChanges passes these strings back to the setters.
			if (bwo.getInitialTime().isDefined()) {

				rows[i][1] = bwo.getInitialTime().toString();

			} else {

				rows[i][1] = new String();

			}

			// getHalfBuildUpTime supplies column 2.
			if (bwo.getHalfBuildUpTime().isDefined()) {

				rows[i][2] = bwo.getHalfBuildUpTime().toString();

			} else {

				rows[i][2] = new String();

			}

			if (bwo.getMaxSolids().isDefined()) {

				rows[i][3] = bwo.getMaxSolids().toString();

			} else {

				rows[i][3] = new String();

			}

			if (bwo.getCurbDensity().isDefined()) {

				rows[i][4] = bwo.getCurbDensity().toString();

			} else {

				rows[i][4] = new String();

			}

			if (bwo.getSweepingPortion().isDefined()) {

				rows[i][5] = bwo.getSweepingPortion().toString();

			} else {

				rows[i][5] = new String();

			}

			if (bwo.getSweepingEfficiency().isDefined()) {

				rows[i][6] = bwo.getSweepingEfficiency().toString();

			} else {

				rows[i][6] = new String();

			}
			if (bwo.getSweepInterval().isDefined()) {

				rows[i][7] = bwo.getSweepInterval().toString();

			} else {

				rows[i][7] = new String();

			}
			if (bwo.getWashOffCoefficient().isDefined()) {

				rows[i][8] = bwo.getWashOffCoefficient().toString();

			} else {

				rows[i][8] = new String();

			}
			if (bwo.getExponent().isDefined()) {

				rows[i][9] = bwo.getExponent().toString();

			} else {

				rows[i][9] = new String();

			}
			// A null or empty curve name is shown as the no-name label.
			if (bwo.getErosionData().getCurveName() != null
					&& bwo.getErosionData().getCurveName().length() > 0) {

				rows[i][10] = bwo.getErosionData().getCurveName();

			} else {

				rows[i][10] = Messages.getString("Global_ErosionBuildWash_TableNoName");
			}

			// A stored name with no matching diameter-percent table also shows as the no-name
			// label. For example, a curve named X whose table was deleted shows the label, and a
			// later applyChanges then stores an empty name.
			PairedData pd = DataManager.findPairedDataTable(bwo
					.getErosionData().getCurveName(),
					PairedDataType.DIAMETER_PERCENT_TABLE);
			if (pd == null) {

				rows[i][10] = Messages.getString("Global_ErosionBuildWash_TableNoName");

			}

		}

		return rows;
	}

	/**
	 * Rebuilds column 10's combo choices after the diameter-percent tables change, keeping the
	 * no-name label first.
	 */
	protected void refreshTableNames() {
		Vector strings = new Vector();
		List pds = DataManager.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
		Collections.sort(pds, new PairedDataNameComparator());
		for (int i = 0; i < pds.size(); i++) {
			strings.add(((PairedData) pds.get(i)).getXRecord());
		}
		// Inserting at index 0 after the sort puts the label ahead of the table names, the same
		// order buildTable uses.
		strings.add(0, Messages.getString("Global_ErosionBuildWash_TableNoName"));
		DefaultComboBoxModel strings_model = new DefaultComboBoxModel(strings);

		((ComboCellEditor) ((CellEditorAdapter) table.getColumnModel()
				.getColumn(10).getCellEditor()).getEditor())
				.setModel(strings_model);
	}

	/**
	 * Rewrites every row in column 10 whose curve name matches oldName under the name comparator;
	 * with no match, no row changes.
	 */
	protected void replaceTableName(String oldName, String newName) {
		EditableTableModel model = (EditableTableModel) table.getModel();
		int rows = model.getRowCount();
		// for rows
		for (int r = 0; r < rows; r++) {
			String table = (String) model.getValueAt(r, 10);
			if (DataUtil.getNameComparator().equals(table, oldName)) {
				// Only the displayed value is set here; the original value is left as it was,
				// unlike in ElementRowUpdateTask.
				model.setValueAt(newName, r, 10);
			}
		}
	}
}
