package hms.gui.global;

import hms.BaseflowType;
import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * RecessionTablePanel
 *
 */
public class RecessionTablePanel extends BaseflowTablePanel implements TableModelListener
{
	/**
	 * RecessionTablePanel constructor
	 */
	public RecessionTablePanel(final Project project, final Basin2 basin, final List selectedSubbasins, boolean canPrint)
	{
		// The table is built right after the base panel has set up the project, basin and selected
		// subbasins, since getTableData reads the selection and buildTable reads the basin.
		super(project, basin, selectedSubbasins);
		buildTable(canPrint);
	}


	@Override
	public String getDescription()
	{
		return Messages.getString("Global_Recession_Title") + " [" + basinComponent.name() + "]";
	}

	@Override
	protected void releaseResources() {
		super.releaseResources();
	}

	@Override
	public ErosionMethod getErosionMethod()
	{
		return ErosionMethod.UNSPECIFIED;
	}

	@Override
	public int getTypeCode()
	{
		// The four value columns are the initial discharge per area, the initial discharge, the
		// threshold flow and the threshold ratio. The name column and the two type columns are not
		// counted.
		return 4;
	}


	@Override
	protected String getTitle()
	{
		String header = Messages.getString("Global_Print_Project") + " " + project.name();

		header += "   " + Messages.getString("Global_Print_Basin") + " " + basinComponent.name();
		header += "   " + Messages.getString("Global_Print_Method");
		header += " " + Messages.getString("Global_Recession_Title");

		return header;
	}



	@Override
	public CanopyMethod getCanopyMethod()
	{
		return CanopyMethod.UNSPECIFIED;
	}


	@Override
	public SurfaceMethod getSurfaceMethod()
	{
		return SurfaceMethod.UNSPECIFIED;
	}

	@Override
	public TransformMethod getTransformMethod()
	{
		return TransformMethod.UNSPECIFIED_TRANSFORM;
	}

	@Override
	public BaseflowMethod getBaseflowMethod()
	{
		return BaseflowMethod.RECESSION;
	}

	@Override
	public LossRateMethod getLossRateMethod()
	{
		return LossRateMethod.UNSPECIFIED_LOSS_RATE;
	}



  ////////////////////////////////////////////////////////////////
  // Local methods follow
  ////////////////////////////////////////////////////////////////
	/**
	 * Builds the data table for editing methods parameters.
	 * 
	 */
	public void buildTable(boolean canPrint)
	{
		registerOpenEditor(); 
		// The flag stays set until the table is wired and sized, so refreshRow ignores row
		// refreshes that arrive while the model is being rebuilt.
		suspended = true;

		// Default units
		Object[] columnNames = getColumnNames(basinComponent.getUnitSystem());
		// This can be null when no subbasins are selected. The model is then built with no data
		// rows.
		Object[][] data = getRows();
		EditableTableModel model = new EditableTableModel(data, columnNames);
		table = new EditableTable(model);
		// The panel listens to its own model so that a change in either type column can move
		// editability and values to the matching value column.
		model.addTableModelListener(this);

		// The choices of initial discharge type
		Vector disChoices = new Vector();

		String disChoice = Messages.getString("Global_Recession_Dis");
		String perAreaChoice = Messages.getString("Global_Recession_DisPerArea");
		disChoices.add(disChoice);
		disChoices.add(perAreaChoice);
		// The combo lists are sorted with the same comparator as the other lists, so the order of
		// choices follows the translated text and not the order in which they were added.
		Collections.sort(disChoices, DataUtil.getNameComparator());

		Vector implementationChoices = new Vector();

		// THESE MUST BE IN ALPHA ORDER 
		String flowChoice = Messages.getString("Global_Recession_ThresholdFlow");
		String ratioChoice = Messages.getString("Global_Recession_ThresholdRatio");
		implementationChoices.add(flowChoice);
		implementationChoices.add(ratioChoice);
		// Sorted for the same reason as the discharge choices, so the combo order does not depend
		// on the language of the messages.
		Collections.sort(implementationChoices, DataUtil.getNameComparator());

		
		TableColumnModel cm = table.getColumnModel();

		// Subbasin Names
		{
			TableColumn col = cm.getColumn(0);
			AlignedCellRenderer ar = new AlignedCellRenderer();
			ar.setHorizontalAlignment(SwingConstants.LEADING);
			ar.setShadeUneditable(true);
			col.setCellRenderer(ar);
			col.setHeaderRenderer(new HeaderRenderer());

			TextCellEditor ce = new TextCellEditor();
			CellEditorAdapter cea = new CellEditorAdapter(ce);
			col.setCellEditor(cea);
		}

		// Initial Discharge Type
		{
			TableColumn col = cm.getColumn(1);
			AlignedCellRenderer ar = new AlignedCellRenderer();
			ar.setHorizontalAlignment(SwingConstants.TRAILING);
			ar.setShadeUneditable(true);
			col.setCellRenderer(ar);
			col.setHeaderRenderer(new HeaderRenderer());
			
			ComboCellEditor ce = new ComboCellEditor(disChoices);
			CellEditorAdapter cea = new CellEditorAdapter(ce);
			col.setCellEditor(cea);
		}

		// Initial Discharge Per Area 
		{
			TableColumn col = cm.getColumn(2);
			AlignedCellRenderer ar = new AlignedCellRenderer();
			ar.setHorizontalAlignment(SwingConstants.TRAILING);
			ar.setShadeUneditable(true);
			col.setCellRenderer(ar);
			col.setHeaderRenderer(new HeaderRenderer());
			
			TextCellEditor ce = new TextCellEditor();
			CellEditorAdapter cea = new CellEditorAdapter(ce);
			col.setCellEditor(cea);
		}

		// Initial Discharge
		{
			TableColumn col = cm.getColumn(3);
			AlignedCellRenderer ar = new AlignedCellRenderer();
			ar.setHorizontalAlignment(SwingConstants.TRAILING);
			ar.setShadeUneditable(true);
			col.setCellRenderer(ar);
			col.setHeaderRenderer(new HeaderRenderer());
			
			TextCellEditor ce = new TextCellEditor();
			CellEditorAdapter cea = new CellEditorAdapter(ce);
			col.setCellEditor(cea);
		}

		//  Recession Constant
		{
			// The column indexes here must match the slots filled in getColumnNames and
			// getTableData. There are eight columns, numbered 0 to 7.
			TableColumn col = cm.getColumn(4);
			AlignedCellRenderer ar = new AlignedCellRenderer();
			ar.setHorizontalAlignment(SwingConstants.TRAILING);
			ar.setShadeUneditable(true);
			col.setCellRenderer(ar);
			col.setHeaderRenderer(new HeaderRenderer());
			
			TextCellEditor ce = new TextCellEditor();
			CellEditorAdapter cea = new CellEditorAdapter(ce);
			col.setCellEditor(cea);
		}

		// Threshold Type
		{
			TableColumn col = cm.getColumn(5);
			AlignedCellRenderer ar = new AlignedCellRenderer();
			ar.setHorizontalAlignment(SwingConstants.TRAILING);
			ar.setShadeUneditable(true);
			col.setCellRenderer(ar);
			col.setHeaderRenderer(new HeaderRenderer());
			
			ComboCellEditor ce = new ComboCellEditor(implementationChoices);
			CellEditorAdapter cea = new CellEditorAdapter(ce);
			col.setCellEditor(cea);
		}

		//  Threshold Flow
		{
			TableColumn col = cm.getColumn(6);
			AlignedCellRenderer ar = new AlignedCellRenderer();
			ar.setHorizontalAlignment(SwingConstants.TRAILING);
			ar.setShadeUneditable(true);
			col.setCellRenderer(ar);
			col.setHeaderRenderer(new HeaderRenderer());
			
			TextCellEditor ce = new TextCellEditor();
			CellEditorAdapter cea = new CellEditorAdapter(ce);
			col.setCellEditor(cea);
		}

		//  Threshold Ratio to Peak Flow
		{
			TableColumn col = cm.getColumn(7);
			AlignedCellRenderer ar = new AlignedCellRenderer();
			ar.setHorizontalAlignment(SwingConstants.TRAILING);
			ar.setShadeUneditable(true);
			col.setCellRenderer(ar);
			col.setHeaderRenderer(new HeaderRenderer());
			
			TextCellEditor ce = new TextCellEditor();
			CellEditorAdapter cea = new CellEditorAdapter(ce);
			col.setCellEditor(cea);
		}

		table.setCellSelectionEnabled(true);

		// Define the cell edit-ability by column
		model.setColumnEditable(false, 0);
		// When the basin cannot be saved, every column is locked. updateCellEditability then locks
		// the value cells as well.
		if (basinComponent.savePermitted())
		{
			model.setColumnEditable(true, 1);
			model.setColumnEditable(true, 2);
			model.setColumnEditable(true, 3);
			model.setColumnEditable(true, 4);
			model.setColumnEditable(true, 5);
			model.setColumnEditable(true, 6);
			model.setColumnEditable(true, 7);
		}
		else
		{
			model.setColumnEditable(false, 1);
			model.setColumnEditable(false, 2);
			model.setColumnEditable(false, 3);
			model.setColumnEditable(false, 4);
			model.setColumnEditable(false, 5);
			model.setColumnEditable(false, 6);
			model.setColumnEditable(false, 7);
		}
		// Sorting, paste and fill are turned off. A reordered row or a pasted type string could
		// leave the type columns out of step with the value columns whose editability depends on
		// them.
		table.setSortEnabled(false);
		table.setPasteEnabled(false);
		table.setFillEnabled(false);
		table.setKeyColumn(0);
		table.setRowHeight(20);

		// Update the cell edit-ability for individual row/column intersections.
		onShow();

		// Manually size the first column, which will hold the basin/subbasin names.
		TableColumn subbasinCol = cm.getColumn(0);
		subbasinCol.setMinWidth(60);
		subbasinCol.setPreferredWidth(120);
		subbasinCol.setMaxWidth(180);


		// Other columns are all the same widths.
		for (int i = 1; i < cm.getColumnCount(); i++)
		{
			TableColumn col = cm.getColumn(i);
			col.setMinWidth(60);
			col.setPreferredWidth(120);
			col.setMaxWidth(180);
		}

		// Display the table in the UI
		JScrollPane tableScrollPanel = new JScrollPane(table);
		tableScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tableScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		tableScrollPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// The flag is cleared only after the table has been added to the panel. Row refreshes
		// queued before this point have already been dropped.
		buildLayout(tableScrollPanel, canPrint);
		suspended = false;
		table.repaint();
	}


	/**
	 * Builds the table column headers. The headers of the value columns follow the
	 * unit system of the basin.
	 *
	 * @param units not used; the basin's own unit system decides the headers
	 * @return the array of column header Strings
	 */
	Object[] getColumnNames(int units)
	{
		// Columns 1 and 5 hold the type choices. Columns 2, 3 and 6 carry units in their headers,
		// and they are chosen below from the basin's unit system.
		String[] columnNames = new String[8];

		columnNames[0] = Messages.getString("Global_Recession_Subbasin");
		columnNames[1] = Messages.getString("Global_Recession_Initial");
		columnNames[4] = Messages.getString("Global_Recession_RecessionConstant");
		columnNames[5] = Messages.getString("Global_Recession_Threshold");
		columnNames[7] = Messages.getString("Global_Recession_ThresholdRatioToPeak");

		// A unit system of 1 selects the _EN headers. Any other value selects the _SI headers.
		if (basinComponent.getUnitSystem() == 1)
		{
			columnNames[2] = Messages.getString("Global_Recession_InitialFlowPerArea_EN");
			columnNames[3] = Messages.getString("Global_Recession_InitialFlow_EN");
			columnNames[6] = Messages.getString("Global_Recession_ThresholdFlow_EN");
		}
		else
		{
			columnNames[2] = Messages.getString("Global_Recession_InitialFlowPerArea_SI");
			columnNames[3] = Messages.getString("Global_Recession_InitialFlow_SI");
			columnNames[6] = Messages.getString("Global_Recession_ThresholdFlow_SI");
		}

		return columnNames;
	}


	/**
	 * When parameters are entered into the UI, they are
	 * checked to see if they are all zero or not.  If all of the
	 * parameters are indeed zero, then this method is said to be
	 * un-used, because it doesn't make sense to set all sorts of
	 * parameters to zero.  This is useful in preventing models from
	 * showing up in reports and printouts that aren't actually implemented.
	 *
	 * @param reload whether to reload the table afterwards
	 * @return true if the model is considered 'un-used', false otherwise.
	 */
	@Override
	protected boolean applyChanges(boolean reload)
	{
		// Editing is stopped first so that a value still open in a cell editor is counted along
		// with the rest.
		table.stopEditing(true);
		int rows = table.getRowCount();
		boolean allZero = true;
		// While the parameters are written back, row refreshes caused by the writes are ignored.
		suspended = true;


		for (int row = 0; row < rows; row++)
		{
			// Initial Discharge Per Area 
			int IA = 0;

			// Initial Discharge
			int Q01 = 0;


			// Recession constant.
			int Qr = 0;

			// Threshold flow
			int QT = 0;

			// Threshold ratio
			int QTP = 0;

			String subbasinName = (String) table.getValueAt(row, 0);
			// The row is tied to its basin element only by the name in column 0. An element with
			// that name must exist and must have a recession baseflow, or the cast fails.
			BasinElement2 be = (BasinElement2) basinComponent.getElement(subbasinName);
			RecessionBaseflow b = (RecessionBaseflow) be.getBaseflow();

			// What type of initial discharge is being editted for this variable, we only need to look at
			// the visible discharge column to see  which one is being set. 
			String disType = (String) table.getValueAt(row, 1);

			// Only the value column that matches the chosen type is written back, so a stale value
			// in the other column is never stored.
			if (disType.compareTo(Messages.getString("Global_Recession_DisPerArea")) == 0)
				IA = b.setInitialFlowRatio(((String) table.getValueAt(row, 2)).toString());
			else
				Q01 = b.setInitialBaseflow(((String) table.getValueAt(row, 3)).toString());

			Qr = b.setRecessionFactor(((String) table.getValueAt(row, 4)).toString());

			// The type of Threshold Recession Discharge flow specification to be
			// editted for this particular basin/subbasin element. 
			String thresholdType = (String) table.getValueAt(row, 5);

			if (thresholdType.compareTo(Messages.getString("Global_Recession_ThresholdFlow")) == 0)
				QT = b.setThresholdFlow(((String) table.getValueAt(row, 6)).toString());
			else
				QTP = b.setThresholdFlowToPeakRatio(((String) table.getValueAt(row, 7)).toString());

			// Each setter returns an int. The row counts as all zero only if the returned ints sum
			// to zero. For example, 0 + 0 + 0 + 0 + 0 gives zero, while any nonzero result marks
			// the method as used.
			if ((IA + Q01 + Qr + QT + QTP) != 0)
				allZero = false;
		}//for row

		suspended = false;

		// The model change is announced only after the loading flag is cleared, so the refresh it
		// triggers is not dropped.
		if (reload)
			reloadTable(false);

		return allZero;
	}

	/**
	 * Provides the Object array of data that will populate the UI table. The data are sorted
	 * by the user's order or by name, depending on the sort setting.
	 * <p/>
	 * <pre>
	 *                                 Columns to populate
	 * ----------------------------------------------------------------------------------------------
	 * | Subbasin Name | Initial Type | Initial Disch Per Area | Initial Disch | Recession Constant |
	 * ----------------------------------------------------------------------------------------------
	 * | Threshold Type | Threshold Flow | Threshold Ratio |
	 * </pre>
	 *
	 * @return the table data, or null when there are no subbasins
	 */
	@Override
	protected Object[][] getRows()
	{
		List subbasins = getSelectedElements();
		// An empty or missing selection yields null rather than an empty array.
		if (subbasins == null || subbasins.size() < 1)
			return null;

		int rows = subbasins.size();
		if (rows < 1)
			return null;

		// A sort order of 1 keeps the user's basin order, and 0 sorts by name. Any other value
		// keeps the incoming order. The sort reorders the selected list itself.
		if (getSortOrder() == 1)
			Collections.sort(subbasins, new BasinOrderComparator(basinComponent));
		else if (getSortOrder() == 0)
			Collections.sort(subbasins, new BasinComparator());

		Object[][] data = new Object[rows][8];

		for (int row = 0, len = rows; row < len; row++)
		{
			BasinElement2 be = (BasinElement2) subbasins.get(row);
			data[row][0] = be.getName(); // the elements name
			RecessionBaseflow b = (RecessionBaseflow) be.getBaseflow();

			// If the type is per area, use a per area column, if not, use discharge.
			// Only one or the other column will have a value in it, the one
			// that the hydrologist is updating.
			if (b.getInitialMode().is(BaseflowType.RATIO))
			{
				data[row][1] = Messages.getString("Global_Recession_DisPerArea");

				if (b.getInitialFlowRatioCopy().isDefined())
					data[row][2] = b.getInitialFlowRatioCopy().toString();

				else
					data[row][2] = "";
			}
			else
			{
				data[row][1] = Messages.getString("Global_Recession_Dis");

				if (b.getInitialBaseflowCopy().isDefined())
					data[row][3] = b.getInitialBaseflowCopy().toString();
				else
					data[row][3] = "";
			}


			if (b.getRecessionFactorCopy().isDefined())
				data[row][4] = b.getRecessionFactorCopy().toString();
			else
				data[row][4] = "";

			// If the type is discharge, use the discharge column, if not, use ratio.
			if (b.getPeakMode().is(BaseflowType.FLOW))
			{
				data[row][5] = Messages.getString("Global_Recession_ThresholdFlow");
				if (b.getThresholdFlowCopy().isDefined())
					data[row][6] = b.getThresholdFlowCopy().toString();
				else
					data[row][6] = "";
			}
			else
			{
				data[row][5] = Messages.getString("Global_Recession_ThresholdRatio");
				if (b.getThresholdFlowToPeakCopy().isDefined())
					data[row][7] = b.getThresholdFlowToPeakCopy().toString();
				else
					data[row][7] = "";
			}

		}//for row

		return data;
	}

	/**
	 * The table always displays proper columns at all times for the "units" of the user's
	 * preference. The columns should be refreshed whenever the user changes their personal
	 * preferences.
	 *
	 * @param units incoming unit designator to use for the column headers
	 */
	@Override
	protected void setSelectionMode2(int units)
	{
		// Keep proper thread with event dispatcher thread
		SwingUtilities.invokeLater(new RecessionRefreshTask(this, units));
	}

	/**
	 * This method is called when a model parameter may have changed elsewhere
	 * in the GUI, and a row of data needs to be cleaned up in this panel.
	 *
	 * @param elementName - the name of the element to refresh
	 */
	@Override
	protected void selectComponent(String elementName)
	{
		// In case of a refresh event that happens while the model loads.
		if (suspended)
			return;

		// Keep proper thread with event dispatcher thread
		SwingUtilities.invokeLater(new RecessionRowUpdater(this, elementName));
	}


	/**
	 * Sets which value cells can be edited, row by row. Only the value column that
	 * matches the chosen type is editable. When the basin cannot be saved, the value
	 * cells are not editable.
	 */
	@Override
	protected void onShow()
	{
		// This relies on the type cells holding exactly one of the two message strings. A type
		// cell holding anything else leaves that row's value cells as they were.
		EditableTableModel tm = (EditableTableModel) table.getModel();

		int rows = tm.getRowCount();

		for (int row = 0; row < rows; row++)
		{
			//Depending on whether the per-area or flow outflow is selected....
			//we set the initial discharge cells to be editable. 
			if (basinComponent.savePermitted())
			{
				//  Initial Discharge value editability.  Either the discharge per area, or
				//  the initial discharge value, but not both. 
				String initialDis = (String) tm.getValueAt(row, 1);
				if (initialDis.compareTo(Messages.getString("Global_Recession_DisPerArea")) == 0)
				{
					tm.setEditable(false, row, 3);
					tm.setEditable(true, row, 2);
				}
				else if (initialDis.compareTo(Messages.getString("Global_Recession_Dis")) == 0)
				{

					tm.setEditable(false, row, 2);
					tm.setEditable(true, row, 3);
				}

				//  Subbasin threshold type.  Either threshold flow, or a threshold ratio,
				//  but  not both. 

				String threshold = (String) tm.getValueAt(row, 5);
				if (threshold.compareTo(Messages.getString("Global_Recession_ThresholdFlow")) == 0)
				{
					tm.setEditable(false, row, 7);
					tm.setEditable(true, row, 6);
				}
				else if (threshold.compareTo(Messages.getString("Global_Recession_ThresholdRatio")) == 0)
				{
					tm.setEditable(false, row, 6);
					tm.setEditable(true, row, 7);
				}

			}
			else
			{
				tm.setEditable(false, row, 2);
				tm.setEditable(false, row, 3);
				tm.setEditable(false, row, 6);
				tm.setEditable(false, row, 7);
			}
		}//for  row
	}


	/**
	 * Responds to a change of the initial discharge type or of the threshold type:
	 * the value column matching the new type becomes editable and shows the stored
	 * value, the other value column is cleared and locked.
	 *
	 * @param e - the TableModelEvent object passed into the TableModelListener tableChanged()  method.
	 */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		// Only a single cell update in a type column is handled. Writes into the value columns
		// here fire further updates, and those fall through because their columns are not 1 or 5.
		if (e.getType() == TableModelEvent.UPDATE)
		{
			// --------------------------------------------------------------------
			// This user has changed the initial discharge specification type by
			// using the discharge combo box which has either; discharge per area,
			// or discharge in actual measurement units. Another of the columns
			// of the table should now have a value, depending upon the user's chosen
			// discharge specification. It could be either discharge per area, or a single
			// discharge value, but not both.

			if (e.getColumn() == 1)
			{
				EditableTableModel tm = (EditableTableModel) table.getModel();

				int row = e.getFirstRow();
				String subbasinName = (String) tm.getValueAt(row, 0);
				BasinElement2 be = (BasinElement2) basinComponent.getElement(subbasinName);
				RecessionBaseflow b = (RecessionBaseflow) be.getBaseflow();

				String disType = (String) tm.getValueAt(row, 1);

				if (disType.compareTo(Messages.getString("Global_Recession_DisPerArea")) == 0)
				{
					// The other column is cleared and locked before the chosen column is filled
					// from the stored parameter, so at most one value column holds a value.
					tm.setValueAt("", row, 3);
					tm.setEditable(false, row, 3);
					tm.setEditable(true, row, 2);

					if (b.getInitialFlowRatioCopy().isDefined())
						tm.setValueAt(b.getInitialFlowRatioCopy().toString(), row, 2);
					else
						tm.setValueAt("", row, 2);
				}
				else if (disType.compareTo(Messages.getString("Global_Recession_Dis")) == 0)
				{
					tm.setValueAt("", row, 2);
					tm.setEditable(false, row, 2);
					tm.setEditable(true, row, 3);

					if (b.getInitialBaseflowCopy().isDefined())
						tm.setValueAt(b.getInitialBaseflowCopy().toString(), row, 3);
					else
						tm.setValueAt("", row, 3);
				}
			}

			// --------------------------------------------------------------------
			// This user has selected the threshold specification type by using the
			// threshold combo box which has either; Threshold flow, or threshold
			// ratio. Another of the columns of the table should now have a value,
			// depending upon the user's chosen threshold specification. It could
			// be either discharge, or threshold ratio, but not both.

			else if (e.getColumn() == 5)
			{
				EditableTableModel tm = (EditableTableModel) table.getModel();

				int row = e.getFirstRow();
				String subbasinName = (String) tm.getValueAt(row, 0);
				BasinElement2 be = (BasinElement2) basinComponent.getElement(subbasinName);
				RecessionBaseflow b = (RecessionBaseflow) be.getBaseflow();

				// To indicate that the threshold type has changed, place value in the available field,
				// and remove the other.
				String thresholdType = (String) tm.getValueAt(row, 5);

				if (thresholdType.compareTo(Messages.getString("Global_Recession_ThresholdFlow")) == 0)
				{
					tm.setValueAt("", row, 7);
					tm.setEditable(false, row, 7);
					tm.setEditable(true, row, 6);

					if (b.getThresholdFlowCopy().isDefined())
						tm.setValueAt(b.getThresholdFlowCopy().toString(), row, 6);
					else
						tm.setValueAt("", row, 6);
				}
				else if (thresholdType.compareTo(Messages.getString("Global_Recession_ThresholdRatio")) == 0)
				{
					tm.setValueAt("", row, 6);
					tm.setEditable(false, row, 6);
					tm.setEditable(true, row, 7);

					if (b.getThresholdFlowToPeakCopy().isDefined())
						tm.setValueAt(b.getThresholdFlowToPeakCopy().toString(), row, 7);
					else
						tm.setValueAt("", row, 7);
				}
			}
		}
	}
}//end of class
