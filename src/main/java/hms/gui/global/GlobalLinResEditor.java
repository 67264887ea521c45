/*
 * Shows a ten-column table for editing the two linear groundwater reservoirs (layers 1 and 2) of
 * each selected subbasin's SMA groundwater baseflow, and writes the edits back to them. initTable
 * builds the rows with getRows, sets a renderer and editor on every column, then calls onShow to
 * unlock the discharge or discharge-per-area cells that match each row's type. Changing a row's
 * type in column 1 fires tableChanged, which clears the cells of the other type and refills the
 * active ones from the stored reservoirs. applyChanges reads every row back into the reservoirs,
 * creating or removing layer 2 as needed. The suspended flag is set while the table is built and
 * while changes are applied, and selectComponent ignores selection commands during that time.
 */
package hms.gui.global;

import hms.BaseflowType;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.IntervalValue;
import hms.gui.table.SpinnerCellEditor;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.LinearReservoir;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterTransformMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Listens to its own table model, so that a change of the type in column 1 can re-lock and refill
 * that row's discharge cells.
 */
public class GlobalLinResEditor
	extends BaseflowTablePanel
	implements TableModelListener
{
	/**
	 * Calls initTable right after the superclass constructor, because initTable reads
	 * basinComponent and the selected elements through inherited members.
	 */
	public GlobalLinResEditor(Project project, Basin2 basinComponent, List selectedSubbasinNames, boolean canPrint)
	{
		super(project, basinComponent, selectedSubbasinNames);
		initTable(canPrint);
	}

	@Override
	public String getDescription()
	{
		// Combines the localized title with the basin name in brackets, followed by a trailing
		// space.
		StringBuffer buf = new StringBuffer(Messages.getString("Global_LinRes_Title"));
		buf.append("[").append(basinComponent.name()).append("] ");
		return buf.toString();
	}

	/**
		* Returns the type code of this editor.
		*/
	@Override
	public int getTypeCode()
	{
		return 4;
	}

	@Override
	protected String getTitle()
	{
		// Builds the print header from three label and value pairs (project, basin and method),
		// each pair followed by three spaces except the last.
		StringBuffer title = new StringBuffer();
		title.append(Messages.getString("Global_Print_Project")).append(" ").append(project.name()).append("   ");
		title.append(Messages.getString("Global_Print_Basin")).append(" ").append(basinComponent.name()).append("   ");
		title.append(Messages.getString("Global_Print_Method")).append(" ").append(Messages.getString("Global_LinRes_Title"));
		return title.toString();
	}

		/**
		* Returns the erosion method that is set in this editor. Not used with this editor: returns "UNSPECIFIED."
		*/
		@Override
		public ErosionMethod getErosionMethod()
		{
				return ErosionMethod.UNSPECIFIED;
		}

		/**
		* Returns the surface transform method that is set in this editor. Not used with this editor.
		*/
		@Override
		public TransformMethod getTransformMethod()
		{
				return TransformMethod.UNSPECIFIED_TRANSFORM;
		}

	/**
		* Returns the baseflow method that is set in this editor. Always returns SMA_GROUNDWATER.
		*/
	@Override
	public BaseflowMethod getBaseflowMethod()
	{
		return (BaseflowMethod.SMA_GROUNDWATER);
	}

		/**
		* Returns the loss rate method that is set in this editor. Not used with this editor.
		*/
		@Override
		public LossRateMethod getLossRateMethod()
		{
				return LossRateMethod.UNSPECIFIED_LOSS_RATE;
		}

		/**
		* Returns the canopy method that is set in this editor. Not used with this editor: returns "UNSPECIFIED."
		*/
		@Override
		public CanopyMethod getCanopyMethod()
		{
				return CanopyMethod.UNSPECIFIED;
		}

		/**
		* Returns the surface method that is set in this editor. Not used with this editor: returns "UNSPECIFIED."
		*/
		@Override
		public SurfaceMethod getSurfaceMethod()
		{
				return SurfaceMethod.UNSPECIFIED;
		}

	@Override
	protected void releaseResources()
	{
		super.releaseResources();
	}

	/**
	 * Builds the table model, sets up each of the ten columns, sets editability from the basin's
	 * save permission and places the table in a scroll pane. suspended stays true for the whole
	 * build, so selectComponent ignores selection commands raised while the table is incomplete;
	 * it is cleared only after buildLayout returns.
	 */
	public void initTable(boolean canPrint)
	{
		registerOpenEditor();

		suspended = true;

		// Row values come from the basin model through getRows, one row per selected subbasin,
		// with ten values each in the same order as these headers.
		Object[] columnHeaders = getColumnHeaders(basinComponent.getUnitSystem());
		Object[][] rows = getRows();
		EditableTableModel myTableModel = new EditableTableModel(rows, columnHeaders);
		table = new EditableTable(myTableModel);
		// added listener to detect when the GW1 type is changed
		myTableModel.addTableModelListener(this);

		// The pulldown offers exactly the two strings that getRows, onShow, tableChanged and
		// applyChanges compare against; sorting with the name comparator only fixes their display
		// order.
		Vector cellEditorComboVector = new Vector();
		String GW1TypeQFormatString = Messages.getString("Global_LinRes_Dis");
		String GW1TypeQperA_FormatString = Messages.getString("Global_LinRes_DisPerArea");
		cellEditorComboVector.add(GW1TypeQFormatString);
		cellEditorComboVector.add(GW1TypeQperA_FormatString);
		Collections.sort(cellEditorComboVector, DataUtil.getNameComparator());

		TableColumnModel cModel = table.getColumnModel();

		// set subbasin column
		TableColumn myColumn = cModel.getColumn(0);
		// Column 0 holds the subbasin name, which applyChanges and tableChanged use to look up
		// each element; it is left aligned, while the other columns are trailing aligned.
		AlignedCellRenderer myRenderer = new AlignedCellRenderer();
		myRenderer.setHorizontalAlignment(SwingConstants.LEADING);
		myRenderer.setShadeUneditable(true);
		myColumn.setCellRenderer(myRenderer);
		myColumn.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textEditor = new TextCellEditor();
		myColumn.setCellEditor(new CellEditorAdapter(textEditor));

		// set GW1Type column
		myColumn = cModel.getColumn(1);
		myRenderer = new AlignedCellRenderer();
		myRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		myRenderer.setShadeUneditable(true);
		myColumn.setCellRenderer(myRenderer);
		myColumn.setHeaderRenderer(new HeaderRenderer());
		// The combo editor limits column 1 to the two type strings; applyChanges treats any value
		// other than the discharge-per-area string as plain discharge.
		ComboCellEditor pulldownEditor = new ComboCellEditor(cellEditorComboVector);
		myColumn.setCellEditor(new CellEditorAdapter(pulldownEditor));

		// set GW1q column
		myColumn = cModel.getColumn(2);
		myRenderer = new AlignedCellRenderer();
		myRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		myRenderer.setShadeUneditable(true);
		myColumn.setCellRenderer(myRenderer);
		myColumn.setHeaderRenderer(new HeaderRenderer());
		textEditor = new TextCellEditor();
		myColumn.setCellEditor(new CellEditorAdapter(textEditor));

		// set GW1Q column
		myColumn = cModel.getColumn(3);
		myRenderer = new AlignedCellRenderer();
		myRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		myRenderer.setShadeUneditable(true);
		myColumn.setCellRenderer(myRenderer);
		myColumn.setHeaderRenderer(new HeaderRenderer());
		textEditor = new TextCellEditor();
		myColumn.setCellEditor(new CellEditorAdapter(textEditor));

		// set GW1Coeff column
		myColumn = cModel.getColumn(4);
		myRenderer = new AlignedCellRenderer();
		myRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		myRenderer.setShadeUneditable(true);
		myColumn.setCellRenderer(myRenderer);
		myColumn.setHeaderRenderer(new HeaderRenderer());
		textEditor = new TextCellEditor();
		myColumn.setCellEditor(new CellEditorAdapter(textEditor));

		// set GW1Phase column
		myColumn = cModel.getColumn(5);
		myRenderer = new AlignedCellRenderer();
		myRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		myRenderer.setShadeUneditable(true);
		myColumn.setCellRenderer(myRenderer);
		myColumn.setHeaderRenderer(new HeaderRenderer());
		// Reservoir counts are edited with a spinner limited to 1 through 99 in steps of 1,
		// starting at 1; getRows likewise shows 1 whenever the stored count is undefined or below
		// 2.
		SpinnerNumberModel myModel = new SpinnerNumberModel(1,1,99,1);
		SpinnerCellEditor spinnerEditor = new SpinnerCellEditor(myModel);
		myColumn.setCellEditor(new CellEditorAdapter(spinnerEditor));

		// set GW2q column
		myColumn = cModel.getColumn(6);
		myRenderer = new AlignedCellRenderer();
		myRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		myRenderer.setShadeUneditable(true);
		myColumn.setCellRenderer(myRenderer);
		myColumn.setHeaderRenderer(new HeaderRenderer());
		textEditor = new TextCellEditor();
		myColumn.setCellEditor(new CellEditorAdapter(textEditor));

		// set GW2Q column
		myColumn = cModel.getColumn(7);
		myRenderer = new AlignedCellRenderer();
		myRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		myRenderer.setShadeUneditable(true);
		myColumn.setCellRenderer(myRenderer);
		myColumn.setHeaderRenderer(new HeaderRenderer());
		textEditor = new TextCellEditor();
		myColumn.setCellEditor(new CellEditorAdapter(textEditor));

		// set GW2Coeff column
		myColumn = cModel.getColumn(8);
		myRenderer = new AlignedCellRenderer();
		myRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		myRenderer.setShadeUneditable(true);
		myColumn.setCellRenderer(myRenderer);
		myColumn.setHeaderRenderer(new HeaderRenderer());
		textEditor = new TextCellEditor();
		myColumn.setCellEditor(new CellEditorAdapter(textEditor));

		// set GW2Phase column
		myColumn = cModel.getColumn(9);
		myRenderer = new AlignedCellRenderer();
		myRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		myRenderer.setShadeUneditable(true);
		myColumn.setCellRenderer(myRenderer);
		myColumn.setHeaderRenderer(new HeaderRenderer());
		// A separate spinner model is created for GW2, so its spinner value is independent of the
		// GW1 spinner.
		myModel = new SpinnerNumberModel(1,1,99,1);
		spinnerEditor = new SpinnerCellEditor(myModel);
		myColumn.setCellEditor(new CellEditorAdapter(spinnerEditor));

		table.setCellSelectionEnabled(true);

		// The name column is never editable, and columns 1 to 9 follow the basin's save
		// permission. onShow later narrows this per cell for the discharge columns 2, 3, 6 and 7.
		myTableModel.setColumnEditable(false, 0);
		if (basinComponent.savePermitted())
		{
			myTableModel.setColumnEditable(true, 1);
			myTableModel.setColumnEditable(true, 2);
			myTableModel.setColumnEditable(true, 3);
			myTableModel.setColumnEditable(true, 4);
			myTableModel.setColumnEditable(true, 5);
			myTableModel.setColumnEditable(true, 6);
			myTableModel.setColumnEditable(true, 7);
			myTableModel.setColumnEditable(true, 8);
			myTableModel.setColumnEditable(true, 9);
		}
		else
		{
			myTableModel.setColumnEditable(false, 1);
			myTableModel.setColumnEditable(false, 2);
			myTableModel.setColumnEditable(false, 3);
			myTableModel.setColumnEditable(false, 4);
			myTableModel.setColumnEditable(false, 5);
			myTableModel.setColumnEditable(false, 6);
			myTableModel.setColumnEditable(false, 7);
			myTableModel.setColumnEditable(false, 8);
			myTableModel.setColumnEditable(false, 9);
		}
		// Rows map one to one to the selected subbasins by name, so inserting, deleting and
		// copying rows are turned off.
		table.setInsertEnabled(false);
		table.setDeleteEnabled(false);
		table.setCopyEnabled(false);

		// Column 0 is the key column, matching the names that applyChanges and tableChanged use to
		// find elements.
		table.setKeyColumn(0);
		table.setRowHeight(20);

		// onShow has to run after the model is attached, because it reads the model through
		// table.getModel() and locks the discharge cells that do not match each row's type.
		onShow();

		// Every column, the name column included, gets the same width range of 60 to 180 with 120
		// preferred; ten columns at 120 give a preferred table width of 1200, and the scroll pane
		// scrolls horizontally when it is narrower.
		TableColumn myTColumn = cModel.getColumn(0);
		myTColumn.setMinWidth(60);
		myTColumn.setPreferredWidth(120);
		myTColumn.setMaxWidth(180);
		for (int i = 1; i < cModel.getColumnCount(); i++)
		{
			myTColumn = cModel.getColumn(i);
			myTColumn.setMinWidth(60);
			myTColumn.setPreferredWidth(120);
			myTColumn.setMaxWidth(180);
		}

		JScrollPane sp = new JScrollPane(table);
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		sp.setBorder(new EmptyBorder(1, 1, 1, 1));
		// Auto resize off keeps the column widths set above instead of squeezing ten columns into
		// the viewport; single interval selection limits a selection to one contiguous range.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// initialize and add the scroll pane, then build layout
		buildLayout(sp, canPrint);

		// Selection handling is turned back on only after layout, and the repaint then shows the
		// finished column setup.
		suspended = false;
		table.repaint();
	}

	/**
	 * Returns ten headers in column order. The four discharge headers take English or SI unit
	 * labels from the basin's unit system: 1 selects the English set and any other value selects
	 * the SI set.
	 */
	Object[] getColumnHeaders(int unitSystem)
	{
		String[] tempHeaders = new String[10];
		tempHeaders[0] = Messages.getString("Global_LinRes_Subbasin");
		tempHeaders[1] = Messages.getString("Global_LinRes_Initial");
		tempHeaders[4] = Messages.getString("Global_LinRes_GW1Coefficient");
		tempHeaders[5] = Messages.getString("Global_LinRes_GW1Count");
		tempHeaders[8] = Messages.getString("Global_LinRes_GW2Coefficient");
		tempHeaders[9] = Messages.getString("Global_LinRes_GW2Count");
		if (basinComponent.getUnitSystem() == 1)
		{
			// Column 2 holds GW1 discharge per area and column 3 GW1 total discharge; columns 6
			// and 7 hold the same pair for GW2.
			tempHeaders[3] = Messages.getString("Global_LinRes_GW1Discharge_EN");
			tempHeaders[2] = Messages.getString("Global_LinRes_GW1DisPerArea_EN");
			tempHeaders[7] = Messages.getString("Global_LinRes_GW2Discharge_EN");
			tempHeaders[6] = Messages.getString("Global_LinRes_GW2DisPerArea_EN");
		}
		else
		{
			tempHeaders[3] = Messages.getString("Global_LinRes_GW1Discharge_SI");
			tempHeaders[2] = Messages.getString("Global_LinRes_GW1DisPerArea_SI");
			tempHeaders[7] = Messages.getString("Global_LinRes_GW2Discharge_SI");
			tempHeaders[6] = Messages.getString("Global_LinRes_GW2DisPerArea_SI");
		}
		return (tempHeaders);
	}

	/**
	 * Writes each row back into the subbasin's groundwater layers 1 and 2. Returns true only when
	 * every reservoir setter called for every row returned 0, which includes the case of a table
	 * with no rows. Any active cell edit is stopped first, and suspended blocks selection handling
	 * while the reservoirs change.
	 */
	@Override
	protected boolean applyChanges(boolean reload)
	{
		table.stopEditing(true);
		suspended = true;
		boolean LinearReservoirComboSelectionIsAllZero = true;

		int rowCount = table.getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			LinearReservoir gw1reservoir;
			LinearReservoir gw2reservoir;
			int GW1CoeffSet = 0;
			int GW1PhaseSet = 0;
			int GW2CoeffSet = 0;
			int GW2PhaseSet = 0;
			int GW1dType = 0; // index for GW1d_Discharge or GW1d_Q/a
			int GW2dType = 0; // index for GW2d_Discharge or GW2d_Q/a
			String GW1Type; // first column of GWTypes

			// The name in column 0 is the key for finding the basin element; the casts require its
			// baseflow to be an SmaGroundwaterBaseflow and each layer to be a LinearReservoir.
			String basinName = (String) table.getValueAt(i, 0);
			BasinElement2 element = (BasinElement2) basinComponent.getElement(basinName);
			SmaGroundwaterBaseflow baseflow = (SmaGroundwaterBaseflow) element.getBaseflow();
			gw1reservoir = (LinearReservoir) baseflow.getLayer(1);

			// Layer 1 is created with the reservoir transform when it is missing; the null check
			// below still guards the result.
			if (gw1reservoir == null)
			{
				gw1reservoir = (LinearReservoir) baseflow.getOrAddLayer(1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
			}
			//update values for first groundwater
			// 1. get GW1Type ComboBox selection
			GW1Type = (String) table.getValueAt(i, 1);
			// Only the discharge pair that matches the row's type is read, and the other pair
			// stays empty. For example, with the per-area type, columns 2 and 6 are read while
			// GW1dStr and GW2dStr remain empty.
			String GW1dperaStr = "";
			String GW1dStr = "";
			String GW2dperaStr = "";
			String GW2dStr = "";

			// The GW1 type also decides which discharge column is read for GW2, so both reservoirs
			// of a row use the same kind of discharge.
			if (GW1Type.compareTo(Messages.getString("Global_LinRes_DisPerArea")) == 0)
			{
				GW1dperaStr = (String) table.getValueAt(i, 2);
				GW2dperaStr = (String) table.getValueAt(i, 6);
			}
			else
			{
				GW1dStr = (String) table.getValueAt(i, 3);
				GW2dStr = (String) table.getValueAt(i, 7);
			}
			String GW1CoeffStr = (String) table.getValueAt(i, 4);
			// Column 5 holds an IntervalValue, either from getRows or from the spinner; its string
			// form is parsed as the reservoir count.
			IntervalValue intervalValue = (IntervalValue) table.getValueAt(i, 5);

			if (gw1reservoir != null)
			{
				if (GW1Type.compareTo(Messages.getString("Global_LinRes_DisPerArea")) == 0)
				{
					// Each setter returns an int, and these are summed further down; a nonzero sum
					// in any row makes the method return false.
					GW1dType = gw1reservoir.setFlowRatioFromString(GW1dperaStr.toString());
				}
				else
				{
					GW1dType = gw1reservoir.setBaseflowFromString(GW1dStr.toString());
				}

				GW1CoeffSet = gw1reservoir.setRouteCoefficientFromString(GW1CoeffStr.toString());
				GW1PhaseSet = gw1reservoir.setReservoirCountFromString(intervalValue.toString());
			}

			//update values for second groundwater
			String GW2CoeffStr = (String) table.getValueAt(i, 8);
			// Column 9 is read as GW2's reservoir count, but it is applied only when layer 2 is
			// kept.
			intervalValue = (IntervalValue) table.getValueAt(i, 9);

			// if the GW2 discharge fields and GW2CoeffStr are empty, assume that GW2 is not
			// used and remove GW2 reservoir
			if ((GW2dperaStr.length() < 1) && (GW2dStr.length() < 1) && (GW2CoeffStr.length() < 1))
			{
				// With the discharge type GW2dperaStr is always empty, so the test depends on
				// columns 7 and 8. For example, a row with an empty GW2 discharge and an empty
				// coefficient loses layer 2 even if its reservoir count is above 1.
				baseflow.removeLayer(2);
			}
			else
			{
				// Layer 2 is reused when present or created with the reservoir transform, and is
				// then filled in the same way as layer 1.
				gw2reservoir = (LinearReservoir) baseflow.getLayer(2);
				if (gw2reservoir == null)
				{
					gw2reservoir = (LinearReservoir) baseflow.getOrAddLayer(2, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
				}

				if (gw2reservoir != null)
				{
					if (GW1Type.compareTo(Messages.getString("Global_LinRes_DisPerArea")) == 0)
					{
						GW2dType = gw2reservoir.setFlowRatioFromString(GW2dperaStr.toString());
					}
					else
					{
						GW2dType = gw2reservoir.setBaseflowFromString(GW2dStr.toString());
					}
					GW2CoeffSet = gw2reservoir.setRouteCoefficientFromString(GW2CoeffStr.toString());
					GW2PhaseSet = gw2reservoir.setReservoirCountFromString(intervalValue.toString());
				}
			}

			//only if one of the q's or the Coeff was set, flag it to update
			if (GW1dType + GW1CoeffSet + GW1PhaseSet + GW2dType + GW2CoeffSet + GW2PhaseSet != 0)
			{
				// For example, row sums of 0, 0 and 1 over three rows make the method return
				// false.
				LinearReservoirComboSelectionIsAllZero = false;
			}
		} // end of for loop - to set the values for each groundwater
		suspended = false;
		// applyAndNotify runs only when reload is true.
		if (reload)
		{
			reloadTable(false);
		}
		return (LinearReservoirComboSelectionIsAllZero);
	}

	/**
	 * Builds one row of ten values per selected subbasin, after sorting the selected list in place
	 * by getSortOrder; any other sort order keeps the list as it is. Returns null when nothing is
	 * selected.
	 */
	@Override
	protected Object[][] getRows()
	{
		List selectedList = getSelectedElements();
		if (selectedList == null || selectedList.size() < 1)
		{
			return null;
		}

		int numRows = selectedList.size();
		if (numRows < 1)
		{
			return null;
		}

		// 1: outlet to headwaters, 0: alphabetical
		int sortOrder = getSortOrder();
		if (sortOrder == 1)
		{
			Collections.sort(selectedList, new BasinOrderComparator(basinComponent));
		}
		else if (sortOrder == 0)
		{
			Collections.sort(selectedList, new BasinComparator());
		}

		Object[][] theseRows = new Object[numRows][10];
		for (int i = 0; i < numRows; i++)
		{
			BasinElement2 mapElement = (BasinElement2) selectedList.get(i);
			theseRows[i][0] = mapElement.getName();
			SmaGroundwaterBaseflow baseflow = (SmaGroundwaterBaseflow) mapElement.getBaseflow();
			LinearReservoir gw1reservoir = (LinearReservoir) baseflow.getLayer(1);
			LinearReservoir gw2reservoir = (LinearReservoir) baseflow.getLayer(2);
			// A missing layer 1 is created here, so reading the table can add a layer to the basin
			// model. Layer 2 is never created here, and its cells stay empty when it is absent.
			if (gw1reservoir == null)
			{
				gw1reservoir = (LinearReservoir) baseflow.getOrAddLayer(1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
			}

			// The source of layer 1 decides the row type: a baseflow source shows total discharge
			// in columns 3 and 7, and any other source shows discharge per area in columns 2 and
			// 6. The cells of the other type are left null rather than empty.
			if (gw1reservoir.getSource().matches(BaseflowType.BASEFLOW))
			{
				theseRows[i][1] = Messages.getString("Global_LinRes_Dis");
				if (gw1reservoir.getBaseflowValue().isDefined())
				{
					theseRows[i][3] = gw1reservoir.getBaseflowValue().toString();
				}
				else
				{
					theseRows[i][3] = "";
				}
				if (gw2reservoir != null && gw2reservoir.getBaseflowValue().isDefined())
				{
					theseRows[i][7] = gw2reservoir.getBaseflowValue().toString();
				}
				else
				{
					theseRows[i][7] = "";
				}
			}
			else
			{
				theseRows[i][1] = Messages.getString("Global_LinRes_DisPerArea");
				if (gw1reservoir.getFlowRatioValue().isDefined())
				{
					theseRows[i][2] = gw1reservoir.getFlowRatioValue().toString();
				}
				else
				{
					theseRows[i][2] = "";
				}
				if (gw2reservoir != null && gw2reservoir.getFlowRatioValue().isDefined())
				{
					theseRows[i][6] = gw2reservoir.getFlowRatioValue().toString();
				}
				else
				{
					theseRows[i][6] = "";
				}
			}
			if (gw1reservoir.getRouteCoefficientValue().isDefined())
			{
				theseRows[i][4] = gw1reservoir.getRouteCoefficientValue().toString();
			}
			else
			{
				theseRows[i][4] = "";
			}
			// The count shown is 1 unless a defined stored count is greater than 1. For example, a
			// stored 3 shows as 3, while a stored 0 or an undefined count shows as 1, the
			// spinner's minimum.
			int GWPhase = 1;
			if ( (gw1reservoir.getReservoirCount().getValue().isDefined()) && (gw1reservoir.getReservoirCount().getValue().getIntValue() > 1))
			{
				GWPhase = gw1reservoir.getReservoirCount().getValue().getIntValue();
			}
			theseRows[i][5] = new IntervalValue(GWPhase);
			if (gw2reservoir != null && gw2reservoir.getRouteCoefficientValue().isDefined())
			{
				theseRows[i][8] = gw2reservoir.getRouteCoefficientValue().toString();
			}
			else
			{
				theseRows[i][8] = "";
			}
			GWPhase = 1;
			if (gw2reservoir != null)
			{
				if ( (gw2reservoir.getReservoirCount().getValue().isDefined()) && (gw2reservoir.getReservoirCount().getValue().getIntValue() > 1))
				{
					GWPhase = gw2reservoir.getReservoirCount().getValue().getIntValue();
				}
			}
			theseRows[i][9] = new IntervalValue(GWPhase);
		}
		return (theseRows);
	}


	/*
		 Refreshes the column headers later on the event dispatch thread.
	 */
	@Override
	protected void setSelectionMode2(int mode)
	{
		// custom code for this editor.
		SwingUtilities.invokeLater(new GlobalLinResRefresher(this, mode));
	}

	/**
	 * Ignores selection commands while the table is being built or changes are being applied;
	 * otherwise it hands the row update to BaseflowRowUpdater on the event dispatch thread.
	 */
	@Override
	protected void selectComponent(String cmd)
	{
		if (suspended)
		{
			return;
		}
		SwingUtilities.invokeLater(new BaseflowRowUpdater(this, cmd));
	}

	/**
		Enables the discharge or the discharge per area cells of each row according to its type.
	 */
	@Override
	protected void onShow()
	{
		EditableTableModel model = (EditableTableModel) table.getModel();
		int numRows = model.getRowCount();
		for (int i = 0; i < numRows; i++)
		{
			// With save permission, each row unlocks only the discharge pair of its own type, and
			// a type matching neither string leaves that row's cells as they are. Without
			// permission, all four discharge cells are locked.
			if (basinComponent.savePermitted())
			{
				String type = (String) model.getValueAt(i, 1);
				if (type.compareTo(Messages.getString("Global_LinRes_DisPerArea")) == 0)
				{
					model.setEditable(false, i, 3);
					model.setEditable(true, i, 2);
					model.setEditable(false, i, 7);
					model.setEditable(true, i, 6);
				}
				else if (type.compareTo(Messages.getString("Global_LinRes_Dis")) == 0)
				{
					model.setEditable(false, i, 2);
					model.setEditable(true, i, 3);
					model.setEditable(false, i, 6);
					model.setEditable(true, i, 7);
				}
			}
			else
			{
				model.setEditable(false, i, 2);
				model.setEditable(false, i, 3);
				model.setEditable(false, i, 6);
				model.setEditable(false, i, 7);
			}
		}
	}

	@Override
	public void tableChanged(TableModelEvent e)
	{
		// Reacts only to updates of the type column and uses only the first changed row, so an
		// update spanning several rows refreshes just that row. The pair of the unused type is
		// cleared and locked, and the active pair is reloaded from the stored reservoirs, which
		// discards any values typed but not yet applied.
		if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 1)
		{
			EditableTableModel model = (EditableTableModel) table.getModel();
			int row = e.getFirstRow();
			String basinName = (String) model.getValueAt(row, 0);
			BasinElement2 element = (BasinElement2) basinComponent.getElement(basinName);
			SmaGroundwaterBaseflow baseflow = (SmaGroundwaterBaseflow) element.getBaseflow();
			LinearReservoir gw1reservoir = (LinearReservoir) baseflow.getLayer(1);
			LinearReservoir gw2reservoir = (LinearReservoir) baseflow.getLayer(2);
			// As in getRows, a missing layer 1 is created here, so simply changing a row's type
			// can add a layer to the model.
			if (gw1reservoir == null)
			{
				gw1reservoir = (LinearReservoir) baseflow.getOrAddLayer(1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
			}
			String GW1Type = (String) model.getValueAt(row, 1);
			// The setValueAt calls below target only columns 2, 3, 6 and 7, so any update events
			// they raise fail the column-1 test and do not re-enter this branch.
			if (GW1Type.compareTo(Messages.getString("Global_LinRes_DisPerArea")) == 0)
			{
				model.setValueAt("", row, 3);
				model.setValueAt("", row, 7);
				model.setEditable(false, row, 3);
				model.setEditable(false, row, 7);
				model.setEditable(true, row, 2);
				model.setEditable(true, row, 6);

				if (gw1reservoir.getFlowRatioValue().isDefined())
				{
					model.setValueAt(gw1reservoir.getFlowRatioValue().toString(), row, 2);
				}
				else
				{
					model.setValueAt("", row, 2);
				}
				if (gw2reservoir != null && gw2reservoir.getFlowRatioValue().isDefined())
				{
					model.setValueAt(gw2reservoir.getFlowRatioValue().toString(), row, 6);
				}
				else
				{
					model.setValueAt("", row, 6);
				}
			}
			else if (GW1Type.compareTo(Messages.getString("Global_LinRes_Dis")) == 0)
			{
				model.setValueAt("", row, 2);
				model.setValueAt("", row, 6);
				model.setEditable(false, row, 2);
				model.setEditable(false, row, 6);
				model.setEditable(true, row, 3);
				model.setEditable(true, row, 7);
				if (gw1reservoir.getBaseflowValue().isDefined())
				{
					model.setValueAt(gw1reservoir.getBaseflowValue().toString(), row, 3);
				}
				else
				{
					model.setValueAt("", row, 3);
				}
				if (gw2reservoir != null && gw2reservoir.getBaseflowValue().isDefined())
				{
					model.setValueAt(gw2reservoir.getBaseflowValue().toString(), row, 7);
				}
				else
				{
					model.setValueAt("", row, 7);
				}
			}
		}
	}
}
