/*
 * Shows and edits the exponential loss parameters of a basin's subbasins as a six-column table: a
 * name column, then initial loss, start loss coefficient, loss coefficient ratio, precipitation
 * exponent and percent impervious. buildTable turns the selected elements into string rows through
 * getRows. applyChanges maps each edited row back to its element by the row's name text and pushes
 * the five strings into that element's ExponentialLoss. Kinematic-wave elements get two rows, one
 * per plane, and onShow decides per row which cells may be edited. The suspended flag is raised
 * during building and saving, so selectComponent and the queued update tasks skip their work while
 * it is set.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.ExponentialLoss;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class creates a table of values for all subbasins with 
 * Exponential Loss element methods. 
 */
public class BasinLossRateTable 
	extends BaseflowTablePanel
{
  /**
   * Builds the full table as soon as the panel is made, so the table exists before any row or
   * basin update task can run. The canPrint flag is passed on to layoutContent.
   */
  public BasinLossRateTable(Project project, Basin2 basin, List elements, boolean canPrint)
	{
		super(project, basin, elements);
		buildTable(canPrint);
	}

	@Override
	public String getDescription()
	{
		// Yields the method title followed by the basin name in brackets and a trailing space,
		// e.g. the title plus " [Upper] " for a basin named Upper.
		return Messages.getString("Global_ExponentialLoss_Title").concat(new StringBuilder().append(" [").append(this.basinComponent.name()).append("] ").toString());
	}

	@Override
	public BaseflowMethod getBaseflowMethod()
	{
		// Only the loss-rate getter names a concrete method; the baseflow, erosion, canopy,
		// surface and transform getters all return their unspecified constants.
		return BaseflowMethod.UNSPECIFIED_BASEFLOW;
	}

	@Override
	public ErosionMethod getErosionMethod()
	{
		return ErosionMethod.UNSPECIFIED;
	}

	@Override
	public LossRateMethod getLossRateMethod()
	{
		return LossRateMethod.EXPONENTIAL;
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
	public int getTypeCode()
	{
		return 2;
	}

	@Override
	protected String getTitle()
	{
		// Joins the project label and name, then three spaces, the basin label and name, then
		// three spaces, the method label, and finally a space and the method title.
		String header = new StringBuilder(String.valueOf(Messages.getString("Global_Print_Project"))).append(" ").append(this.project.name()).toString().concat(new StringBuilder().append("   ").append(Messages.getString("Global_Print_Basin")).append(" ").append(this.basinComponent.name()).toString()).concat(new StringBuilder().append("   ").append(Messages.getString("Global_Print_Method")).toString()).concat(new StringBuilder().append(" ").append(Messages.getString("Global_ExponentialLoss_Title")).toString());
		return header;
	}

	@Override
	protected Object[][] getRows()
	{
		List elements = getSelectedElements();
		// A null or empty selection yields null rather than an empty array.
		if ((elements == null) || (elements.size() < 1)) {
			return null;
		}

		int size = elements.size();
		if (size < 1) {
			return null;
		}

		// Sort order 1 orders by a BasinOrderComparator built from this basin, 0 by
		// BasinComparator, and any other value keeps the given order; Collections.sort reorders
		// the list object that getSelectedElements returned.
		if (getSortOrder() == 1)
			Collections.sort(elements, new BasinOrderComparator(basinComponent));
		else if (getSortOrder() == 0) {
			Collections.sort(elements, new BasinComparator());
		}

		// The loop writes two rows for each kinematic-wave element and one for every other, so the
		// array needs that many rows: three elements with one kinematic wave among them need four.
		Object[][] retVal = new Object[rowCountWithKinematic(elements)][6];
		BasinElement2 el = null;

		int index = 0;
		for (int i = 0; i < size; i++) {
			el = (BasinElement2)elements.get(i);
			// A kinematic-wave element gets a plane 1 row from its exponential loss rate and,
			// directly after it, a plane 2 row from its second loss rate; applyChanges, onShow and
			// BasinUpdateTask all find these rows by the name, a space and the plane label.
			if ((el.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))) {
				retVal[index][0] = new StringBuilder().append(el.getName()).append(" ").append(Messages.getString("Global_Plane1")).toString();
				ExponentialLoss el_tm1 = (ExponentialLoss)el.getLossRate(LossRateMethod.EXPONENTIAL);
				// Each value cell takes the spec's string only when the spec is defined, so an
				// undefined value shows as a blank cell.
				if (el_tm1.getInitialLossSpec().isDefined())
					retVal[index][1] = el_tm1.getInitialLossSpec().toString();
				else {
					retVal[index][1] = new String();
				}
				if (el_tm1.getStartLossCoeffSpec().isDefined())
					retVal[index][2] = el_tm1.getStartLossCoeffSpec().toString();
				else {
					retVal[index][2] = new String();
				}
				if (el_tm1.getLossCoeffRatioSpec().isDefined())
					retVal[index][3] = el_tm1.getLossCoeffRatioSpec().toString();
				else {
					retVal[index][3] = new String();
				}
				if (el_tm1.getPrecipExponentSpec().isDefined())
					retVal[index][4] = el_tm1.getPrecipExponentSpec().toString();
				else {
					retVal[index][4] = new String();
				}
				if (el_tm1.getPercentImpervious().isDefined())
					retVal[index][5] = el_tm1.getPercentImpervious().toString();
				else {
					retVal[index][5] = new String();
				}
				index++;

				retVal[index][0] = new StringBuilder().append(el.getName()).append(" ").append(Messages.getString("Global_Plane2")).toString();
				ExponentialLoss el_tm2 = (ExponentialLoss)el.getSecondLossRate();
        KinematicWaveTransform kw = (KinematicWaveTransform)el.getTransform();
				// Plane 2 values are shown only when that plane's slope value is above zero; at
				// zero or below, the row keeps its name but its five value cells are blank, and
				// onShow locks them.
				if (kw.getPlane(2).getSlope().getValue2() > 0.0) {
          if (el_tm2.getInitialLossSpec().isDefined()) {
            retVal[index][1] = el_tm2.getInitialLossSpec().toString();
          } else {
            retVal[index][1] = new String();
          }
          if (el_tm2.getStartLossCoeffSpec().isDefined()) {
            retVal[index][2] = el_tm2.getStartLossCoeffSpec().toString();
          } else {
            retVal[index][2] = new String();
          }
          if (el_tm2.getLossCoeffRatioSpec().isDefined()) {
            retVal[index][3] = el_tm2.getLossCoeffRatioSpec().toString();
          } else {
            retVal[index][3] = new String();
          }
          if (el_tm2.getPrecipExponentSpec().isDefined()) {
            retVal[index][4] = el_tm2.getPrecipExponentSpec().toString();
          } else {
            retVal[index][4] = new String();
          }
          if (el_tm2.getPercentImpervious().isDefined()) {
            retVal[index][5] = el_tm2.getPercentImpervious().toString();
          } else {
            retVal[index][5] = new String();
          }
					index++;
				} else {
					retVal[index][1] = new String();
					retVal[index][2] = new String();
					retVal[index][3] = new String();
					retVal[index][4] = new String();
					retVal[index][5] = new String();
					index++;
				}
			}
			else {
				// Every other element gets a single row under its plain name, filled from its
				// exponential loss rate the same way.
				retVal[index][0] = el.getName();
				ExponentialLoss el_tm1 = (ExponentialLoss)el.getLossRate(LossRateMethod.EXPONENTIAL);
				if (el_tm1.getInitialLossSpec().isDefined())
					retVal[index][1] = el_tm1.getInitialLossSpec().toString();
				else {
					retVal[index][1] = new String();
				}
				if (el_tm1.getStartLossCoeffSpec().isDefined())
					retVal[index][2] = el_tm1.getStartLossCoeffSpec().toString();
				else {
					retVal[index][2] = new String();
				}
				if (el_tm1.getLossCoeffRatioSpec().isDefined())
					retVal[index][3] = el_tm1.getLossCoeffRatioSpec().toString();
				else {
					retVal[index][3] = new String();
				}
				if (el_tm1.getPrecipExponentSpec().isDefined())
					retVal[index][4] = el_tm1.getPrecipExponentSpec().toString();
				else {
					retVal[index][4] = new String();
				}
				if (el_tm1.getPercentImpervious().isDefined())
					retVal[index][5] = el_tm1.getPercentImpervious().toString();
				else {
					retVal[index][5] = new String();
				}
				index++;
			}
		}
		return retVal;
	}

	@Override
	public boolean applyChanges(boolean refresh)
	{
		this.table.stopEditing(true);
		// While this is set, selectComponent queues nothing and any update task that runs returns
		// at once; it is lowered before the optional reload.
		this.suspended = true;

		boolean runSave = true;
		String rowName;
		ExponentialLoss lossRate;
		String el2TempName;
		int index = this.table.getRowCount();

		for (int i = 0; i < index; i++) {
			int ec = 0;
			int eu = 0;
			int ic = 0;
			int iu = 0;
			int iref = 0;
			rowName = (String)this.table.getValueAt(i, 0);
			// The element name is the row name minus the plane label and the one space before it:
			// a row made of "S1", a space and the label shrinks by the label length plus one,
			// leaving "S1". The label must sit after position 0, so a name that starts with it is
			// handled as a plain row.
			if (rowName.indexOf(Messages.getString("Global_Plane1")) > 0) {
				el2TempName = rowName.substring(0, rowName.length() - Messages.getString("Global_Plane1").length() - 1);
				lossRate = (ExponentialLoss)((BasinElement2)this.basinComponent.getElement(el2TempName)).getLossRate(LossRateMethod.EXPONENTIAL);
			}
			else if (rowName.indexOf(Messages.getString("Global_Plane2")) > 0) {
				el2TempName = rowName.substring(0, rowName.length() - Messages.getString("Global_Plane2").length() - 1);
				lossRate = (ExponentialLoss)((BasinElement2)this.basinComponent.getElement(el2TempName)).getSecondLossRate();
			}
			else {
				lossRate = (ExponentialLoss)((BasinElement2)this.basinComponent.getElement(rowName)).getLossRate(LossRateMethod.EXPONENTIAL);
			}
			// The five setters are joined with +, so all five run and each row is applied in full
			// even when an early one reports non-zero; any row whose sum is non-zero makes the
			// method return false, but later rows are still applied.
			if (lossRate.setInitialLoss((String)this.table.getValueAt(i, 1)) + lossRate.setStartLossCoeff((String)this.table.getValueAt(i, 2)) + lossRate.setLossCoeffRatio((String)this.table.getValueAt(i, 3)) + lossRate.setPrecipExponent((String)this.table.getValueAt(i, 4)) + lossRate.setPercentImpervious((String)this.table.getValueAt(i, 5)) != 0)
			{
				runSave = false;
			}
		}
		this.suspended = false;

		if (refresh) {
			reloadTable(false);
		}
		return runSave;
	}

	@Override
	protected void setSelectionMode2(int row)
	{
		// The update runs later on the Swing event thread, not during this call.
		SwingUtilities.invokeLater(new RowUpdateTask(this, row));
	}

	@Override
	protected void selectComponent(String basinName)
	{
		if (this.suspended) {
			return;
		}

		SwingUtilities.invokeLater(new BasinUpdateTask(this, basinName));
	}

	private Object[] getColumnHeaders(int row)
	{
		// The array is created as String[] though typed Object[], which lets RowUpdateTask cast
		// the result to String[].
		Object[] cols = new String[6];
		cols[0] = Messages.getString("Global_ExponentialLoss_Subbasin");

		// Unit system code 1 selects the _En labels for the two unit-bearing columns, any other
		// code the _SI labels; the last three labels have no unit variant.
		if (this.basinComponent.getUnitSystem() == 1) {
			cols[1] = Messages.getString("Global_ExponentialLoss_Initial_En");
			cols[2] = Messages.getString("Global_ExponentialLoss_InitCoeff_En");
		} else {
			cols[1] = Messages.getString("Global_ExponentialLoss_Initial_SI");
			cols[2] = Messages.getString("Global_ExponentialLoss_InitCoeff_SI");
		}

		cols[3] = Messages.getString("Global_ExponentialLoss_CoeffRatio");
		cols[4] = Messages.getString("Global_ExponentialLoss_Exponent");
		cols[5] = Messages.getString("Global_ExponentialLoss_Impervious");
		return cols;
	}

	public void buildTable(boolean canPrint)
	{
		registerOpenEditor();

		// The flag stays up for the whole build and is lowered just before the final repaint.
		this.suspended = true;
		Object[] colNames = getColumnHeaders(this.basinComponent.getUnitSystem());
		Object[][] data = getRows();

		EditableTableModel dm = new EditableTableModel(data, colNames);
		this.table = new EditableTable(dm);

		TableColumnModel columnModel = this.table.getColumnModel();
		TableColumn column = columnModel.getColumn(0);
		AlignedCellRenderer renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(10);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);
		column.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(textCellEditor));

		column = columnModel.getColumn(1);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(11);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);
		column.setHeaderRenderer(new HeaderRenderer());
		textCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(textCellEditor));

		column = columnModel.getColumn(2);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(11);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);
		column.setHeaderRenderer(new HeaderRenderer());
		textCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(textCellEditor));

		column = columnModel.getColumn(3);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(11);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);
		column.setHeaderRenderer(new HeaderRenderer());
		textCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(textCellEditor));

		column = columnModel.getColumn(4);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(11);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);
		column.setHeaderRenderer(new HeaderRenderer());
		textCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(textCellEditor));

		column = columnModel.getColumn(5);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(11);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);
		column.setHeaderRenderer(new HeaderRenderer());
		textCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(textCellEditor));

		this.table.setCellSelectionEnabled(true);
		// Name cells are never editable; the value columns follow savePermitted here, and onShow
		// then narrows this cell by cell.
		dm.setColumnEditable(false, 0);

		if (this.basinComponent.savePermitted()) {
			dm.setColumnEditable(true, 1);
			dm.setColumnEditable(true, 2);
			dm.setColumnEditable(true, 3);
			dm.setColumnEditable(true, 4);
			dm.setColumnEditable(true, 5);
		}
		else {
			dm.setColumnEditable(false, 1);
			dm.setColumnEditable(false, 2);
			dm.setColumnEditable(false, 3);
			dm.setColumnEditable(false, 4);
			dm.setColumnEditable(false, 5);
		}

		this.table.setSortEnabled(false);
		this.table.setColumnsMovable(false);
		this.table.setColumnsResizable(false);
		this.table.setSortColumn(0);
		this.table.setRowHeight(20);

		// onShow has to come after the column-wide rules above, since it overrides them per row.
		onShow();

		// Every column, the name column included, gets a minimum of 60, a preferred width of 120
		// and a maximum of 180.
		TableColumn column0 = columnModel.getColumn(0);
		column0.setMinWidth(60);
		column0.setPreferredWidth(120);
		column0.setMaxWidth(180);
		for (int i = 1; i < columnModel.getColumnCount(); i++) {
			TableColumn tempColumn = columnModel.getColumn(i);
			tempColumn.setMinWidth(60);
			tempColumn.setPreferredWidth(120);
			tempColumn.setMaxWidth(180);
		}

		JScrollPane sp = new JScrollPane(this.table);
		// JScrollPane policy 30 shows the horizontal bar as needed, and 20 does the same for the
		// vertical bar.
		sp.setHorizontalScrollBarPolicy(30);
		sp.setVerticalScrollBarPolicy(20);
		sp.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.table.setAutoResizeMode(0);
		this.table.getSelectionModel().setSelectionMode(1);

		buildLayout(sp, canPrint);
		this.suspended = false;
		this.table.repaint();
	}

	@Override
	protected void releaseResources() {
		super.releaseResources();
	}

	@Override
	protected void showAll()
	{
		// Both show paths reapply onShow after the base class method, so cell locking matches the
		// rows then in the table.
		super.showAll();
		onShow();
	}

	@Override
	protected void showInitial()
	{
		super.showInitial();
		onShow();
	}

	@Override
	protected void onShow()
	{
		// Only the five value cells of each row are set here; the name cell keeps its column rule.
		EditableTableModel em = (EditableTableModel)this.table.getModel();
		String el2TempName = null;
		int index = em.getRowCount();
		for (int i = 0; i < index; i++)
			if (this.basinComponent.savePermitted()) {
				String rowName = (String)em.getValueAt(i, 0);

				if (rowName.indexOf(Messages.getString("Global_Plane2")) > 0) {
					el2TempName = rowName.substring(0, rowName.length() - Messages.getString("Global_Plane2").length() - 1);
					BasinElement2 element = (BasinElement2)this.basinComponent.getElement(el2TempName);
					if ((element != null) && (element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)))
					{
						KinematicWaveTransform kw = (KinematicWaveTransform)element.getTransform();
						if (kw.getPlane(2).getSlope().getValue2() > 0.0) {
							em.setEditable(true, i, 1);
							em.setEditable(true, i, 2);
							em.setEditable(true, i, 3);
							em.setEditable(true, i, 4);
							em.setEditable(true, i, 5);
						}
						else {
							em.setEditable(false, i, 1);
							em.setEditable(false, i, 2);
							em.setEditable(false, i, 3);
							em.setEditable(false, i, 4);
							em.setEditable(false, i, 5);
						}
					}
				} else {
					em.setEditable(true, i, 1);
					em.setEditable(true, i, 2);
					em.setEditable(true, i, 3);
					em.setEditable(true, i, 4);
					em.setEditable(true, i, 5);
				}
			}
			else {
				em.setEditable(false, i, 1);
				em.setEditable(false, i, 2);
				em.setEditable(false, i, 3);
				em.setEditable(false, i, 4);
				em.setEditable(false, i, 5);
			}
	}

	// Lets RowUpdateTask reach the private column headers.
	static Object[] columnHeadersOf(BasinLossRateTable owner, int row)
	{
		return owner.getColumnHeaders(row);
	}
}
