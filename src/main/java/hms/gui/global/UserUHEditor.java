/*
 * Global editor table pairing each selected subbasin with the unit hydrograph table its
 * UserUHTransform names. getRows fills the rows from the transforms, and each row shows the
 * no-name entry whenever the stored name is empty or does not match an existing UHG_TABLE paired
 * data. applyChanges maps that entry back to an empty string when it writes the names back. The
 * suspended flag is set while the table is built and while changes are applied, so selectComponent
 * ignores selection events during those steps.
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
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.UserUHTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.PairedData;
import hms.model.data.PairedDataNameComparator;
import hms.model.data.PairedDataType;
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Global editor for the user-specified unit hydrograph transform: one row per subbasin naming its
 * unit hydrograph table.
 */
public class UserUHEditor extends BaseflowTablePanel {

	public UserUHEditor(Project project, Basin2 basin, List subbasins, boolean canPrint) {
		super(project, basin, subbasins);
		// The table is built at construction, so the basin and the subbasin list must already be
		// usable here.
		buildTable(canPrint);
	}

	@Override
	public String getDescription() {
		return Messages.getString("Global_UserUH_Title").concat(" [" + basinComponent.name() + "] ");
	}

	@Override
	protected String getTitle() {
		String text = Messages.getString("Global_Print_Project") + " " + project.name();
		text += "   " + Messages.getString("Global_Print_Basin") + " " + basinComponent.name();
		text += "   " + Messages.getString("Global_Print_Method");
		text += " " + Messages.getString("Global_UserUH_Title");
		return text;
	}

	@Override
	public int getTypeCode() {
		return 3;
	}

	@Override
	public ErosionMethod getErosionMethod() {
		return ErosionMethod.UNSPECIFIED;
	}

	@Override
	public BaseflowMethod getBaseflowMethod() {
		return BaseflowMethod.UNSPECIFIED_BASEFLOW;
	}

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
		return TransformMethod.TABULAR_TRANSFORM;
	}

	public void buildTable(boolean canPrint) {
		registerOpenEditor();
		// This stops selectComponent from queuing a MessageTask while the table is still being
		// filled. It is cleared again once the layout is built.
		suspended = true;

		EditableTableModel model = new EditableTableModel(getRows(), getColumnNames());
		table = new EditableTable(model);
		TableColumnModel columnModel = table.getColumnModel();
		for (int col = 0; col < model.getColumnCount(); col++) {
			TableColumn column = columnModel.getColumn(col);
			AlignedCellRenderer renderer = new AlignedCellRenderer();
			renderer.setHorizontalAlignment(col == 0 ? SwingConstants.LEADING : SwingConstants.TRAILING);
			renderer.setShadeUneditable(true);
			column.setCellRenderer(renderer);
			column.setHeaderRenderer(new HeaderRenderer());
			if (col == 1) {
				// The choice list is read once, when the table is built.
				column.setCellEditor(new CellEditorAdapter(new ComboCellEditor(new DefaultComboBoxModel(getTableChoices()))));
			} else {
				column.setCellEditor(new CellEditorAdapter(new TextCellEditor()));
			}
			column.setMinWidth(60);
			column.setPreferredWidth(col == 0 ? 120 : 150);
			column.setMaxWidth(240);
			// Column 0, the subbasin names, is never editable. Column 1 is editable only when the
			// basin permits saving.
			model.setColumnEditable(col > 0 && basinComponent.savePermitted(), col);
		}
		table.setCellSelectionEnabled(true);
		table.setRowHeight(20);
		onShow();

		JScrollPane scrollPanel = new JScrollPane(table);
		scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
		// With auto-resize off, the preferred widths of 120 and 150 are kept, and the horizontal
		// scrollbar appears when the columns are wider than the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		buildLayout(scrollPanel, canPrint);
		suspended = false;
		table.repaint();
	}

	/** The unit hydrograph table names, sorted, after the no-name entry. */
	private Vector getTableChoices() {
		Vector choices = new Vector();
		List tables = DataManager.findPairedDatas(PairedDataType.UHG_TABLE);
		// This sorts the list that findPairedDatas returned, in place.
		Collections.sort(tables, new PairedDataNameComparator());
		for (int i = 0; i < tables.size(); i++) {
			choices.add(((PairedData) tables.get(i)).getName());
		}
		// The no-name entry is inserted after sorting, so it always comes first in the combo,
		// ahead of the sorted names.
		choices.add(0, Messages.getString("Global_UserUH_TableNoName"));
		return choices;
	}

	private Object[] getColumnNames() {
		String[] names = new String[2];
		names[0] = Messages.getString("Global_UserUH_Subbasin");
		names[1] = Messages.getString("Global_UserUH_Table");
		return names;
	}

	@Override
	protected Object[][] getRows() {
		List elements = getSelectedElements();
		if (elements == null) {
			// A null selection gives an empty table with two columns.
			return new Object[0][2];
		}
		// Order 1 sorts by basin order and order 0 by BasinComparator. Any other value keeps the
		// order that getSelectedElements returned.
		if (getSortOrder() == 1) {
			Collections.sort(elements, new BasinOrderComparator(basinComponent));
		} else if (getSortOrder() == 0) {
			Collections.sort(elements, new BasinComparator());
		}
		Object[][] rows = new Object[elements.size()][2];
		for (int i = 0; i < rows.length; i++) {
			BasinElement2 element = (BasinElement2) elements.get(i);
			// Each selected element must carry a UserUHTransform, or this cast throws.
			UserUHTransform transform = (UserUHTransform) element.getTransform();
			rows[i][0] = element.getName();
			String name = transform.getTableName();
			// For example, a transform that names a table which no longer exists as a UHG_TABLE
			// shows the no-name entry. Applying the editor afterwards then stores an empty name
			// for it.
			if (name == null || name.length() < 1 || DataManager.findPairedData(name, PairedDataType.UHG_TABLE) == null) {
				name = Messages.getString("Global_UserUH_TableNoName");
			}
			rows[i][1] = name;
		}
		return rows;
	}

	@Override
	protected boolean applyChanges(boolean reload) {
		// Any cell still being edited is stopped before the rows are read.
		table.stopEditing(true);
		suspended = true;
		boolean valid = true;
		for (int i = 0; i < table.getRowCount(); i++) {
			// Each row finds its element again by the name in column 0.
			BasinElement2 element = (BasinElement2) basinComponent.getElement((String) table.getValueAt(i, 0));
			UserUHTransform transform = (UserUHTransform) element.getTransform();
			String name = (String) table.getValueAt(i, 1);
			// The displayed no-name text is stored as an empty table name, the same value getRows
			// treats as no selection.
			if (name.compareTo(Messages.getString("Global_UserUH_TableNoName")) == 0) {
				name = "";
			}
			transform.setTableName(name);
		}
		suspended = false;
		if (reload) {
			reloadTable(false);
		}
		return valid;
	}

	@Override
	protected void setSelectionMode2(int units) {
		// The headers carry no units, so a change of unit system leaves them as they are.
	}

	@Override
	protected void selectComponent(String name) {
		if (suspended) {
			return;
		}
		// The selection message is posted to the event thread instead of being handled during the
		// current event.
		SwingUtilities.invokeLater(new MessageTask(this, name));
	}
}
