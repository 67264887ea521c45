package hms.gui.global;

import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.SoilMoistureAccount2;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;

import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * SmaLossRateTablePanel implements a panel containing a table of Soil-Moisture Account parameter 
 * values for all the sub-basins in a basin.
 *
 */
public class SmaLossRateTablePanel extends BaseflowTablePanel {


	//  Constructors /////////////////////////////////////////////////

	/**
	 * Create a <code>SmaLossRateTablePanel</code> containing a table of Soil-Moisture Account parameter
	 * values for each subbasin in a basin.
	 * @param projParam project containing the basin
	 * @param basinParam basin for which the <code>SmaLossRateTablePanel</code> is to
	 *                  display Soil-Moisture Account parameters
	 * @param basinList a <code>List</code> of the sub-basins in the basin
	 * @param canPrint true to show the print button
	 */
	public SmaLossRateTablePanel(Project projParam, Basin2 basinParam, List basinList, boolean canPrint) {
		super(projParam, basinParam, basinList);

		buildTable(canPrint);

	} // End SmaLossRateTablePanel(Project, Basin2, List, boolean) constructor


	//  Get/Set Methods //////////////////////////////////////////////


	/**
	 * Return a brief string describing this <code>SmaLossRateTablePanel</code>.
	 * @return a brief string describing this <code>SmaLossRateTablePanel</code>
	 */
	@Override
	public String getDescription() {
		return Messages.get("Global_Sma_Title").concat(" [" + basinComponent.name() + "] ");

	} // End getDescription() method


	/**
	 * Retrieve an integer identifying the kind of panel displayed in the <code>SmaLossRateTablePanel</code>
	 * @return an integer identifying the kind of panel displayed in the <code>SmaLossRateTablePanel</code>
	 */
	@Override
	public int getTypeCode() {
		return 2;

	} // End getTypeCode() method


	/**
	 * Return the header text that is to be printed at the top of the page by the panel's table
	 * @return the header text to be printed at the top of the page
	 */
	@Override
	protected String getTitle() {
		String printHeader = new String(Messages.get("Global_Print_Project") + " " + project.name())
		                           .concat("   " + Messages.get("Global_Print_Basin") + " " + basinComponent.name())
		                           .concat("   " + Messages.get("Global_Print_Method"))
		                           .concat(" " + Messages.get("Global_Sma_Title"));

		return printHeader;

	} // End getTitle() method


	// Method accessors /////////////////////////////////////////////


	/**
	 * Return the method of erosion that is displayed in the <code>SmaLossRateTablePanel</code> --
	 * an <code>SmaLossRateTablePanel</code> will always simply return {@link ErosionMethod#UNSPECIFIED}
	 * @return <code>ErosionMethod.UNSPECIFIED</code>
	 * @see ErosionMethod
	 */
	@Override
	public ErosionMethod getErosionMethod() {
		return ErosionMethod.UNSPECIFIED;

	} // End getErosionMethod() method


	/**
	 * Return the method of loss rate that is displayed in the panel -- an <code>SmaLossRateTablePanel</code>
	 * will always simply return {@link LossRateMethod#SOIL_MOISTURE_ACCOUNT}
	 * @return <code>LossRateMethod.SOIL_MOISTURE_ACCOUNT</code>
	 * @see LossRateMethod
	 */
	@Override
	public LossRateMethod getLossRateMethod() {
		return LossRateMethod.SOIL_MOISTURE_ACCOUNT;

	} // End getLossRateMethod() method


	/**
	 * Return the method of canopy that is displayed in the panel -- an <code>SmaLossRateTablePanel</code>
	 * will always simply return {@link CanopyMethod#UNSPECIFIED}
	 * @return <code>CanopyMethod.UNSPECIFIED</code>
	 * @see CanopyMethod
	 */
	@Override
	public CanopyMethod getCanopyMethod() {
		return CanopyMethod.UNSPECIFIED;

	} // End getCanopyMethod() method


	/**
	 * Return the method of surface that is displayed in the panel -- an <code>SmaLossRateTablePanel</code>
	 * will always simply return {@link SurfaceMethod#UNSPECIFIED}
	 * @return <code>SurfaceMethod.UNSPECIFIED</code>
	 * @see SurfaceMethod
	 */
	@Override
	public SurfaceMethod getSurfaceMethod() {
		return SurfaceMethod.UNSPECIFIED;

	} // End getSurfaceMethod() method


	/**
	 * Return the method of transform that is displayed in the <code>SmaLossRateTablePanel</code> --
	 * an <code>SmaLossRateTablePanel</code> will always simply return {@link TransformMethod#UNSPECIFIED_TRANSFORM}
	 * @return <code>TransformMethod.UNSPECIFIED_TRANSFORM</code>
	 * @see TransformMethod
	 */
	@Override
	public TransformMethod getTransformMethod() {
		return TransformMethod.UNSPECIFIED_TRANSFORM;

	} // End getTransformMethod() method


	/**
	 * Return the method of baseflow that is displayed in the panel -- an <code>SmaLossRateTablePanel</code>
	 * will always simply return {@link BaseflowMethod#UNSPECIFIED_BASEFLOW}
	 * @return <code>BaseflowMethod.UNSPECIFIED_BASEFLOW</code>
	 * @see BaseflowMethod
	 */
	@Override
	public BaseflowMethod getBaseflowMethod() {
		return BaseflowMethod.UNSPECIFIED_BASEFLOW;

	} // End getBaseflowMethod()


	// Panel builder ////////////////////////////////////////////////


	/**
	 * Create the table containing soil moisture accounting loss rate parameter values and put it 
	 * in a scrolling pane.
	 * @param canPrint true to show the print button
	 */
	public void buildTable(boolean canPrint) {
		int j;

		// The table is rebuilt from scratch, so earlier content is cleared first.
		registerOpenEditor();

		// The editing flag stops showMessageLater from posting messages while the table is being
		// built.
		suspended = true;

		// The column labels follow the basin's setting for English or SI units.
		Object[] columnNames = getColumnNames(basinComponent.getUnitSystem());

		Object[][] rowData = getRows();

		EditableTableModel model = new EditableTableModel(rowData, columnNames);

		// Build the table itself...
		table = new EditableTable(model);

		TableColumnModel columnModel = table.getColumnModel();

		// Column 0 holds names, so it is leading-aligned; columns 1 to 14 hold numbers and are
		// trailing-aligned.
		TableColumn column = columnModel.getColumn(0);

		AlignedCellRenderer renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.LEADING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		TextCellEditor cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		// Columns 1 to 14 all get the same trailing-aligned wrapping renderer, header renderer and
		// text editor, each with its own instances.
		column = columnModel.getColumn(1);

		// Build a table cell renderer that trailing-aligns the content, then wraps the text...

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		// Build a text editor to fit the column renderer...
		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(2);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(3);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(4);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(5);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(6);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(7);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(8);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(9);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(10);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(11);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(12);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(13);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		column = columnModel.getColumn(14);

		renderer = new AlignedCellRenderer();

		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);

		column.setHeaderRenderer(new HeaderRenderer());

		cellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(cellEditor));

		// Enable cell-oriented selection
		table.setCellSelectionEnabled(true);

		// Make the "Sub-basin" column not editable...
		model.setColumnEditable(false, 0);

		// Whole-column editability is set here from the basin's save permission;
		// updateEditableCells then adjusts it cell by cell.
		if (basinComponent.savePermitted()) {
			// Make the rest of the columns editable...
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
			model.setColumnEditable(true, 11);
			model.setColumnEditable(true, 12);
			model.setColumnEditable(true, 13);
			model.setColumnEditable(true, 14);
		} // End if save permitted
		else {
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
			model.setColumnEditable(false, 11);
			model.setColumnEditable(false, 12);
			model.setColumnEditable(false, 13);
			model.setColumnEditable(false, 14);
		} // End else save not permitted...

		table.setSortEnabled(false);
		table.setSortEnabled(false);

		// Whole-table editing is switched off here; editing goes through the per-column and
		// per-cell settings of the model.
		table.setEditingEnabled(false);

		table.setSelectionMode(0);

		table.setRowHeight(20);

		// Enable the individual cells properly...
		onShow();

		TableColumn firstColumn = columnModel.getColumn(0);

		firstColumn.setMinWidth(60);
		firstColumn.setPreferredWidth(120);
		firstColumn.setMaxWidth(180);

		// Every value column gets the same width limits as the name column: 60 minimum, 120
		// preferred, 180 maximum.
		for (j = 1; j < columnModel.getColumnCount(); j++) {
			column = columnModel.getColumn(j);

			column.setMinWidth(60);
			column.setPreferredWidth(120);
			column.setMaxWidth(180);
		} // End j for loop

		// Create a scroll pane to hold the table...
		JScrollPane scrollPane = new JScrollPane(table);

		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));

		// Turn off automatic column resizing
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Set the table to handle single-interval selections...
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		buildLayout(scrollPane, canPrint);

		// Clearing the flag only after the pane is added keeps messages raised while laying out
		// the table from being shown.
		suspended = false;

		table.repaint();

	} // End buildTable() method


	/**
	 * Parse the values in every row of the table into the soil-moisture accounting loss rate of the
	 * matching sub-basin or kinematic-wave plane, then refresh the table if requested.
	 * @param refresh true if this panel is to be refreshed, false otherwise
	 * @return true if the parse results of every row sum to zero, false otherwise
	 */
	@Override
	public boolean applyChanges(boolean refresh) {
		// The flag stays true only if every row's fourteen parse results add up to zero; one row
		// with a nonzero sum makes the whole call return false.
		boolean allZero;
		int i;
		int counter2;
		int counter3;
		int counter4;
		int counter5;
		int counter6;
		int counter7;
		int counter8;
		int counter9;
		int counter10;
		int counter11;
		int counter12;
		int counter13;
		int counter14;
		int counter15;
		int rowCount;
		int result;
		int start;
		int length;
		String basinName;
		String value;
		SoilMoistureAccount2 lossRate;

		table.stopEditing(true);

		// While editing is true, showMessageLater drops its message, so parse errors raised by the
		// setters below are not posted one by one during the loop.
		suspended = true;

		allZero = true;

		// One row for every subbasin
		rowCount = table.getRowCount();

		// Each row is written back to the model, even after an earlier row has failed, so one bad
		// row does not stop the others from being parsed.
		for (i = 0; i < rowCount; i ++) {
			counter2 = 0;
			counter3 = 0;
			counter4 = 0;
			counter5 = 0;
			counter6 = 0;
			counter7 = 0;
			counter8 = 0;
			counter9 = 0;
			counter10 = 0;
			counter11 = 0;
			counter12 = 0;
			counter13 = 0;
			counter14 = 0;
			counter15 = 0;

			// Does the row name contain a kinematic wave plane designator?
			value = (String)table.getValueAt(i, 0);

			// indexOf must be greater than zero, not just non-negative, so a designator found at
			// the very start of the text is not taken as a plane row.
			if (value.indexOf(Messages.get("Global_Plane1")) > 0) {
				// The row is for the first plane -- get the SoilMoistureAccount loss rate
				// of the first plane of the sub-basin

				length = value.length() - Messages.get("Global_Plane1").length() - 1;
				start = 0;

				basinName = value.substring(start, start + length);

				// The cast assumes the name found here belongs to a Subbasin; a row whose name no
				// longer matches one ends in an exception on the next line.
				BasinElement2 subBasin = (BasinElement2)basinComponent.getElement(basinName);

				// The first plane reads and writes the sub-basin's primary loss rate, the same
				// object buildRows used to fill this row.
				lossRate = (SoilMoistureAccount2)subBasin.getLossRate(LossRateMethod.SOIL_MOISTURE_ACCOUNT);
			} // End if the row is for the first plane of the sub-basin
			else {
				// Does the row name contain a kinematic wave plane designator?
				if (value.indexOf(Messages.get("Global_Plane2")) > 0) {
					// The row is for the second plane -- get the SoilMoistureAccount
					// loss rate of the second plane of the sub-basin

					length = value.length() - Messages.get("Global_Plane2").length() - 1;
					start = 0;

					basinName = value.substring(start, start + length);

					BasinElement2 subBasin = (BasinElement2)basinComponent.getElement(basinName);

					// The second plane goes to the secondary loss rate, matching the row that
					// buildRows filled from getSecondaryLossRate.
					lossRate = (SoilMoistureAccount2)subBasin.getPlane2LossRate(LossRateMethod.SOIL_MOISTURE_ACCOUNT);
				} // End if the row is for the second plane of the sub-basin
				else {
					// A row with no designator is a sub-basin that is not on the kinematic-wave
					// transform, and its text is the whole name.
					lossRate = (SoilMoistureAccount2)((BasinElement2)basinComponent.getElement(value)).getLossRate(LossRateMethod.SOIL_MOISTURE_ACCOUNT);
				}
			}

			// Columns 1 to 14 are parsed in the same order in which buildRows fills them and
			// getColumnNames labels them; changing any one of the three means changing all three.
			value = (String)table.getValueAt(i, 1);

			result = lossRate.parseSoilInitial(value);

			value = (String)table.getValueAt(i, 2);

			result += lossRate.parseGw1Initial(value);

			value = (String)table.getValueAt(i, 3);

			result += lossRate.parseGw2Initial(value);

			value = (String)table.getValueAt(i, 4);

			result += lossRate.parseSoilInfilRate(value);

			value = (String)table.getValueAt(i, 5);

			result += lossRate.setPercentImpervious(value);

			value = (String)table.getValueAt(i, 6);

			result += lossRate.parseSoilCapacity(value);

			value = (String)table.getValueAt(i, 7);

			result += lossRate.parseSoilTension(value);

			value = (String)table.getValueAt(i, 8);

			result += lossRate.parseSoilPerc(value);

			value = (String)table.getValueAt(i, 9);

			result += lossRate.parseGw1Capacity(value);

			value = (String)table.getValueAt(i, 10);

			result += lossRate.parseGw1Perc(value);

			value = (String)table.getValueAt(i, 11);

			result += lossRate.parseGw1Route(value);

			value = (String)table.getValueAt(i, 12);

			result += lossRate.parseGw2Capacity(value);

			value = (String)table.getValueAt(i, 13);

			result += lossRate.parseGw2Perc(value);

			value = (String)table.getValueAt(i, 14);

			result += lossRate.parseGw2Route(value);

			// A row counts as zero only when the sum of its results is zero, so the result codes
			// of the individual parses are not told apart here.
			if(result != 0)
				allZero = false;
		} // End i for loop

		// Clearing the flag before the refresh lets messages raised by the refresh reach
		// showMessageLater again.
		suspended = false;

		if(refresh)
			reloadTable(false);

		// Return true if the parse results of all the rows are zero
		return allZero;

	} // End applyChanges() method


	// Table builder //////////////////////////////////////////////


	/**
	 * Build the rows for the <code>SmaLossRateTablePanel</code> table from the sub-basins of the basin.
	 * @return a two-dimensional array of Object data representing the rows and columns for the
	 *         <code>SmaLossRateTablePanel</code> table
	 */
	@Override
	protected Object[][] getRows() {
		// Rows are produced in the order of the list after sorting, one row per ordinary sub-basin
		// and two per kinematic-wave sub-basin.
		List list;
		int i;
		int index;
		int numSubBasins;
		BasinElement2 subBasin;
		SoilMoistureAccount2 lossRate;
		Object[][] rowData;

		list = getSelectedElements();

		// With no sub-basins there is no row data at all and null is returned instead of an empty
		// array.
		if (list == null || list.size() < 1)
			return null;

		numSubBasins = list.size();

		if (numSubBasins < 1)
			return null;

		// The sort is done in place on the list returned by getBasins, so that list keeps the new
		// order afterwards. Any sort type other than 0 or 1 leaves the list in its existing order.
		if (getSortOrder() == 1)
			Collections.sort(list, new BasinOrderComparator(basinComponent));
		else if (getSortOrder() == 0)
			Collections.sort(list, new BasinComparator());

		// countRows must give one row per plain sub-basin and two per kinematic-wave sub-basin,
		// because the loop writes a second-plane row even when that plane has no length; a smaller
		// count overruns the array.
		rowData = new Object[rowCountWithKinematic(list)][15];

		index = 0;

		for (i = 0; i < numSubBasins; i ++) {
			subBasin = (BasinElement2)list.get(i);

			// Kinematic-wave sub-basins are split into a top-plane row and a bottom-plane row,
			// each row naming its plane so checkAllZero can find its way back to the right loss
			// rate.
			if (subBasin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
				// Top plane
				rowData[index][0] = subBasin.getName() + " " + Messages.get("Global_Plane1");

				// The cast assumes the sub-basin's loss rate for this method is a
				// SoilMoistureAccount2.
				lossRate = (SoilMoistureAccount2)subBasin.getLossRate(LossRateMethod.SOIL_MOISTURE_ACCOUNT);

				// A value that is not set is shown as an empty cell rather than as text from the
				// unset value.
				if (lossRate.getSoilInitialValue().isDefined())
					rowData[index][1] = lossRate.getSoilInitialValue().toString();
				else
					rowData[index][1] = new String();

				if (lossRate.getGw1InitialValue().isDefined())
					rowData[index][2] = lossRate.getGw1InitialValue().toString();
				else
					rowData[index][2] = new String();

				if (lossRate.getGw2InitialValue().isDefined())
					rowData[index][3] = lossRate.getGw2InitialValue().toString();
				else
					rowData[index][3] = new String();

				if (lossRate.getSoilInfilValue().isDefined())
					rowData[index][4] = lossRate.getSoilInfilValue().toString();
				else
					rowData[index][4] = new String();

				// Column 5 is filled from getPercentImpervious() and column 6 from getSoilCapacityValue();
				// the matching parse calls are setPercentImpervious and parseSoilCapacity.
				if (lossRate.getPercentImpervious().isDefined())
					rowData[index][5] = lossRate.getPercentImpervious().toString();
				else
					rowData[index][5] = new String();

				if (lossRate.getSoilCapacityValue().isDefined())
					rowData[index][6] = lossRate.getSoilCapacityValue().toString();
				else
					rowData[index][6] = new String();

				if (lossRate.getSoilTensionValue().isDefined())
					rowData[index][7] = lossRate.getSoilTensionValue().toString();
				else
					rowData[index][7] = new String();

				if (lossRate.getSoilPercValue().isDefined())
					rowData[index][8] = lossRate.getSoilPercValue().toString();
				else
					rowData[index][8] = new String();

				if (lossRate.getGw1CapacityValue().isDefined())
					rowData[index][9] = lossRate.getGw1CapacityValue().toString();
				else
					rowData[index][9] = new String();

				if (lossRate.getGw1PercValue().isDefined())
					rowData[index][10] = lossRate.getGw1PercValue().toString();
				else
					rowData[index][10] = new String();

				if (lossRate.getGw1RouteValue().isDefined())
					rowData[index][11] = lossRate.getGw1RouteValue().toString();
				else
					rowData[index][11] = new String();

				if (lossRate.getGw2CapacityValue().isDefined())
					rowData[index][12] = lossRate.getGw2CapacityValue().toString();
				else
					rowData[index][12] = new String();

				if (lossRate.getGw2PercValue().isDefined())
					rowData[index][13] = lossRate.getGw2PercValue().toString();
				else
					rowData[index][13] = new String();

				if (lossRate.getGw2RouteValue().isDefined())
					rowData[index][14] = lossRate.getGw2RouteValue().toString();
				else
					rowData[index][14] = new String();

				index++;

				// Bottom plane
				rowData[index][0] = subBasin.getName() + " " + Messages.get("Global_Plane2");

				// The bottom plane has its own loss rate object, taken from the secondary loss
				// rate.
				lossRate = (SoilMoistureAccount2)subBasin.getPlane2LossRate(LossRateMethod.SOIL_MOISTURE_ACCOUNT);

				// Segment 2 is used here as the bottom plane; only a length greater than zero
				// shows its values.
				if(((KinematicWaveTransform)subBasin.getTransform()).getSegment(2).getLength().getValue2() > 0.0) {
					if (lossRate.getSoilInitialValue().isDefined())
						rowData[index][1] = lossRate.getSoilInitialValue().toString();
					else
						rowData[index][1] = new String();

					if (lossRate.getGw1InitialValue().isDefined())
						rowData[index][2] = lossRate.getGw1InitialValue().toString();
					else
						rowData[index][2] = new String();

					if (lossRate.getGw2InitialValue().isDefined())
						rowData[index][3] = lossRate.getGw2InitialValue().toString();
					else
						rowData[index][3] = new String();

					if (lossRate.getSoilInfilValue().isDefined())
						rowData[index][4] = lossRate.getSoilInfilValue().toString();
					else
						rowData[index][4] = new String();

					if (lossRate.getPercentImpervious().isDefined())
						rowData[index][5] = lossRate.getPercentImpervious().toString();
					else
						rowData[index][5] = new String();

					if (lossRate.getSoilCapacityValue().isDefined())
						rowData[index][6] = lossRate.getSoilCapacityValue().toString();
					else
						rowData[index][6] = new String();

					if (lossRate.getSoilTensionValue().isDefined())
						rowData[index][7] = lossRate.getSoilTensionValue().toString();
					else
						rowData[index][7] = new String();

					if (lossRate.getSoilPercValue().isDefined())
						rowData[index][8] = lossRate.getSoilPercValue().toString();
					else
						rowData[index][8] = new String();

					if (lossRate.getGw1CapacityValue().isDefined())
						rowData[index][9] = lossRate.getGw1CapacityValue().toString();
					else
						rowData[index][9] = new String();

					if (lossRate.getGw1PercValue().isDefined())
						rowData[index][10] = lossRate.getGw1PercValue().toString();
					else
						rowData[index][10] = new String();

					if (lossRate.getGw1RouteValue().isDefined())
						rowData[index][11] = lossRate.getGw1RouteValue().toString();
					else
						rowData[index][11] = new String();

					if (lossRate.getGw2CapacityValue().isDefined())
						rowData[index][12] = lossRate.getGw2CapacityValue().toString();
					else
						rowData[index][12] = new String();

					if (lossRate.getGw2PercValue().isDefined())
						rowData[index][13] = lossRate.getGw2PercValue().toString();
					else
						rowData[index][13] = new String();

					if (lossRate.getGw2RouteValue().isDefined())
						rowData[index][14] = lossRate.getGw2RouteValue().toString();
					else
						rowData[index][14] = new String();

					index++;
				} // End if the kinematic-wave sub-basin has a bottom plane
				else {
					// A bottom plane of zero length still gets a row, with every value cell empty,
					// so the row count stays at two for this sub-basin; updateEditableCells then
					// locks these cells.
					rowData[index][1] = new String();
					rowData[index][2] = new String();
					rowData[index][3] = new String();
					rowData[index][4] = new String();
					rowData[index][5] = new String();
					rowData[index][6] = new String();
					rowData[index][7] = new String();
					rowData[index][8] = new String();
					rowData[index][9] = new String();
					rowData[index][10] = new String();
					rowData[index][11] = new String();
					rowData[index][12] = new String();
					rowData[index][13] = new String();
					rowData[index][14] = new String();

					index++;
				} // End else the kinematic-wave sub-basin has no bottom plane
			} // End if the sub-basin is modeled using transform method kinematic wave
			else {
				// Sub-basins on any other transform get a single row under their bare name.
				rowData[index][0] = subBasin.getName();

				lossRate = (SoilMoistureAccount2)subBasin.getLossRate(LossRateMethod.SOIL_MOISTURE_ACCOUNT);

				if (lossRate.getSoilInitialValue().isDefined())
					rowData[index][1] = lossRate.getSoilInitialValue().toString();
				else
					rowData[index][1] = new String();

				if (lossRate.getGw1InitialValue().isDefined())
					rowData[index][2] = lossRate.getGw1InitialValue().toString();
				else
					rowData[index][2] = new String();

				if (lossRate.getGw2InitialValue().isDefined())
					rowData[index][3] = lossRate.getGw2InitialValue().toString();
				else
					rowData[index][3] = new String();

				if (lossRate.getSoilInfilValue().isDefined())
					rowData[index][4] = lossRate.getSoilInfilValue().toString();
				else
					rowData[index][4] = new String();

				if (lossRate.getPercentImpervious().isDefined())
					rowData[index][5] = lossRate.getPercentImpervious().toString();
				else
					rowData[index][5] = new String();

				if (lossRate.getSoilCapacityValue().isDefined())
					rowData[index][6] = lossRate.getSoilCapacityValue().toString();
				else
					rowData[index][6] = new String();

				if (lossRate.getSoilTensionValue().isDefined())
					rowData[index][7] = lossRate.getSoilTensionValue().toString();
				else
					rowData[index][7] = new String();

				if (lossRate.getSoilPercValue().isDefined())
					rowData[index][8] = lossRate.getSoilPercValue().toString();
				else
					rowData[index][8] = new String();

				if (lossRate.getGw1CapacityValue().isDefined())
					rowData[index][9] = lossRate.getGw1CapacityValue().toString();
				else
					rowData[index][9] = new String();

				if (lossRate.getGw1PercValue().isDefined())
					rowData[index][10] = lossRate.getGw1PercValue().toString();
				else
					rowData[index][10] = new String();

				if (lossRate.getGw1RouteValue().isDefined())
					rowData[index][11] = lossRate.getGw1RouteValue().toString();
				else
					rowData[index][11] = new String();

				if (lossRate.getGw2CapacityValue().isDefined())
					rowData[index][12] = lossRate.getGw2CapacityValue().toString();
				else
					rowData[index][12] = new String();

				if (lossRate.getGw2PercValue().isDefined())
					rowData[index][13] = lossRate.getGw2PercValue().toString();
				else
					rowData[index][13] = new String();

				if (lossRate.getGw2RouteValue().isDefined())
					rowData[index][14] = lossRate.getGw2RouteValue().toString();
				else
					rowData[index][14] = new String();

				index++;
			} // End else sub-basin is not modeled using transform method kinematic wave
		} // End i for loop

		return rowData;

	} // End getRows() method


	// Property update methods //////////////////////////////////////


	/**
	 * Schedule an update of the specified row of the table on the event dispatch thread.
	 * @param row the row of the table to update
	 */
	@Override
	protected void setSelectionMode2(int row) {
		// The row refresh is deferred to the event dispatch thread, so it can be requested from
		// any thread.
		SwingUtilities.invokeLater(new RowDataUpdater(this, row));

	} // End setSelectionMode2() method


	/**
	 * Schedule a refresh of the named row on the event dispatch thread, unless the
	 * table is being edited.
	 * @param name the name of the element whose row is refreshed
	 */
	@Override
	protected void selectComponent(String name) {
		// Messages are dropped, not queued, while editing is true, so nothing raised during
		// buildTable or checkAllZero is shown later.
		if (suspended)
			return;
		SwingUtilities.invokeLater(new MessageTask(this, name));

	} // End selectComponent() method


	/**
	 * Return an array of <code>String</code> objects being the column names for the
	 * <code>SmaLossRateTablePanel</code> table. The unit labels follow the unit system of the basin.
	 * @param unitSystem a unit system value
	 * @return an array of <code>String</code> objects being the column names for the
	 *         <code>SmaLossRateTablePanel</code> table
	 */
	Object[] getColumnNames(int unitSystem) {
		String[] columnNames = new String[15];

		columnNames[0] = Messages.get("Global_Sma_Subbasin");
		columnNames[1] = Messages.get("Global_Sma_InitialSoil");
		columnNames[2] = Messages.get("Global_Sma_InitialGW1");
		columnNames[3] = Messages.get("Global_Sma_InitialGW2");

		// Only the columns that carry units switch labels; columns 0 to 3, 5, 11 and 14 use the
		// same label for both unit systems.
		if (basinComponent.getUnitSystem() == 1) {
			// English unit labels
			columnNames[4] = Messages.get("Global_Sma_Infiltration_En");
			columnNames[6] = Messages.get("Global_Sma_SoilStore_En");
			columnNames[7] = Messages.get("Global_Sma_TensionStore_En");
			columnNames[8] = Messages.get("Global_Sma_SoilPerc_En");
			columnNames[9] = Messages.get("Global_Sma_GW1Store_En");
			columnNames[10] = Messages.get("Global_Sma_GW1Perc_En");
			columnNames[12] = Messages.get("Global_Sma_GW2Store_En");
			columnNames[13] = Messages.get("Global_Sma_GW2Perc_En");
		} // End if English units
		else {
			// SI unit labels
			columnNames[4] = Messages.get("Global_Sma_Infiltration_SI");
			columnNames[6] = Messages.get("Global_Sma_SoilStore_SI");
			columnNames[7] = Messages.get("Global_Sma_TensionStore_SI");
			columnNames[8] = Messages.get("Global_Sma_SoilPerc_SI");
			columnNames[9] = Messages.get("Global_Sma_GW1Store_SI");
			columnNames[10] = Messages.get("Global_Sma_GW1Perc_SI");
			columnNames[12] = Messages.get("Global_Sma_GW2Store_SI");
			columnNames[13] = Messages.get("Global_Sma_GW2Perc_SI");
		} // End else SI units

		columnNames[5] = Messages.get("Global_Sma_Impervious");
		columnNames[11] = Messages.get("Global_Sma_GW1Coeff");
		columnNames[14] = Messages.get("Global_Sma_GW2Coeff");

		return columnNames;

	} // End getColumnNames() method


	/**
	 * Refresh the <code>SmaLossRateTablePanel</code> table.
	 */
	@Override
	protected void releaseResources() {
		super.releaseResources();

	} // End releaseResources() method


	/**
	 * Prepare the <code>SmaLossRateTablePanel</code> table.
	 */
	@Override
	protected void showAll() {
		super.showAll();

		// Editability is set again after preparing, since the table contents may have changed.
		onShow();

	} // End showAll() method


	/**
	 * Update the <code>SmaLossRateTablePanel</code> table.
	 */
	@Override
	protected void showInitial() {
		super.showInitial();

		// Editability is set again after updating, so a bottom plane whose length changed is
		// locked or unlocked to match.
		onShow();

	} // End showInitial() method


	/**
	 * Set the editability of the cells in the table.
	 */
	@Override
	protected void onShow() {
		int i;
		int rowCount;
		int start;
		int length;
		String name;
		String value;
		BasinElement2 subBasin;
		KinematicWaveTransform transform;
		EditableTableModel model;

		model = (EditableTableModel)table.getModel();

		// One row per sub-basin
		rowCount = model.getRowCount();

		for(i = 0;i < rowCount;i ++) {
			// When saving is not permitted every value cell is locked, whatever the row holds.
			if (this.basinComponent.savePermitted()) {
				// Check to see whether the row is for the second plane of a kinematic-wave sub-basin
				value = (String)model.getValueAt(i, 0);

				// Only second-plane rows need a check of plane length; every other row is fully
				// editable when saving is permitted.
				if (value.indexOf(Messages.get("Global_Plane2")) > 0) {
					// A second plane with zero length is not editable
					length = value.length() - Messages.get("Global_Plane2").length() - 1;
					start = 0;

					name = value.substring(start, start + length);

					subBasin = (BasinElement2)basinComponent.getElement(name);

					// Kinematic wave...
					if (subBasin != null && subBasin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
						transform = (KinematicWaveTransform)subBasin.getTransform();

						// A second plane of zero length shows only empty cells, so they are locked
						// to keep values from being typed for a plane that has no length.
						if (transform.getSegment(2).getLength().getValue2() > 0.0) {
							model.setEditable(true, i, 1);
							model.setEditable(true, i, 2);
							model.setEditable(true, i, 3);
							model.setEditable(true, i, 4);
							model.setEditable(true, i, 5);
							model.setEditable(true, i, 6);
							model.setEditable(true, i, 7);
							model.setEditable(true, i, 8);
							model.setEditable(true, i, 9);
							model.setEditable(true, i, 10);
							model.setEditable(true, i, 11);
							model.setEditable(true, i, 12);
							model.setEditable(true, i, 13);
							model.setEditable(true, i, 14);
						} // End if the kinematic wave plane has length
						else {
							model.setEditable(false, i, 1);
							model.setEditable(false, i, 2);
							model.setEditable(false, i, 3);
							model.setEditable(false, i, 4);
							model.setEditable(false, i, 5);
							model.setEditable(false, i, 6);
							model.setEditable(false, i, 7);
							model.setEditable(false, i, 8);
							model.setEditable(false, i, 9);
							model.setEditable(false, i, 10);
							model.setEditable(false, i, 11);
							model.setEditable(false, i, 12);
							model.setEditable(false, i, 13);
							model.setEditable(false, i, 14);
						} // End else the kinematic wave plane has no length
					} // End if the sub-basin is a kinematic-wave sub-basin
				} // End if the row is for the second plane of a kinematic-wave sub-basin
				else {
					model.setEditable(true, i, 1);
					model.setEditable(true, i, 2);
					model.setEditable(true, i, 3);
					model.setEditable(true, i, 4);
					model.setEditable(true, i, 5);
					model.setEditable(true, i, 6);
					model.setEditable(true, i, 7);
					model.setEditable(true, i, 8);
					model.setEditable(true, i, 9);
					model.setEditable(true, i, 10);
					model.setEditable(true, i, 11);
					model.setEditable(true, i, 12);
					model.setEditable(true, i, 13);
					model.setEditable(true, i, 14);
				} // End else the row is not for the second plane of a kinematic-wave sub-basin
			} // End if saving is permitted
			else {
				model.setEditable(false, i, 1);
				model.setEditable(false, i, 2);
				model.setEditable(false, i, 3);
				model.setEditable(false, i, 4);
				model.setEditable(false, i, 5);
				model.setEditable(false, i, 6);
				model.setEditable(false, i, 7);
				model.setEditable(false, i, 8);
				model.setEditable(false, i, 9);
				model.setEditable(false, i, 10);
				model.setEditable(false, i, 11);
				model.setEditable(false, i, 12);
				model.setEditable(false, i, 13);
				model.setEditable(false, i, 14);
			} // End else saving is not permitted
		} // End i for loop

	} // End onShow() method


} // End class SmaLossRateTablePanel
