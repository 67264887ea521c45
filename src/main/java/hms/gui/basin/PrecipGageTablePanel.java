/*
 * Editor panel that lists every precipitation time-series gage as a table row. In it the user
 * chooses which gages the inverse-distance precipitation method includes, whether each is a daily
 * gage, and, when indexing is on, its index series. Rows come from the gage manager's sorted list
 * and the meteorologic model's gage set, and applyChanges writes them back into that set. Four
 * listener helpers created in the constructor call back into this panel. Release detaches them and
 * marks the panel closed, so tasks already posted to the Swing event thread skip their work.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;
import hms.model.data.GageSet;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipInverseDistance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PrecipGageTablePanel extends EditorPanel implements StringCallback, CellEditorListener {

	protected Meteorology metModel;
	protected GageSet gageSet;
	protected PrecipInverseDistance precipModel;

	protected JLabel nameLabel;
	protected EditableTable gageTable;
	protected JScrollPane tableScrollPane;

	private MetStringForwarder modelListener;
	private PrecipTableListener precipListener;
	private SeriesListener seriesListener;
	private GageSetListener gageSetListener;

	public PrecipGageTablePanel(Meteorology met) {
		this.metModel = met;
		this.gageSet = this.metModel.getGageSet();
		// The precipitation method is cast, so constructing this panel for a model whose
		// precipitation is not PrecipInverseDistance throws ClassCastException.
		this.precipModel = (PrecipInverseDistance) this.metModel.getPrecip();

		// The listeners are created before initLayout. Release removes all four, and applyChanges
		// recreates only the precipitation and gage-set ones.
		this.modelListener = new MetStringForwarder(this, this.metModel);
		this.precipListener = new PrecipTableListener(this, this, this.precipModel);
		this.seriesListener = new SeriesListener(this, this, hms.model.data.DataManager.getTimeSeriesGageManager());
		this.gageSetListener = new GageSetListener(this, this, this.gageSet);

		// Initialize layout and layout components.
		this.initLayout();
	}

	@Override
	public boolean accept(ChangeFlags v1) {
		// Returns true only when the flags include GAGE_TABLE and the table model reports
		// modifications. Any other flag set gives false, even after edits.
		if (v1.hasFlag(ChangeFlags.GAGE_TABLE)) {
			EditableTableModel model = (EditableTableModel) this.gageTable.getModel();
			if (model.isModified()) return true;
		}
		return false;
	}

	@Override
	public void release() {
		// Each listener is null-checked and cleared, so a second call leaves them alone. Closed is
		// set last so that queued tasks return early.
		if (this.modelListener != null) {
			this.modelListener.detach();
			this.modelListener = null;
		}

		if (this.precipListener != null) {
			this.precipListener.detach();
			this.precipListener = null;
		}

		if (this.seriesListener != null) {
			this.seriesListener.dispose();
			this.seriesListener = null;
		}

		if (this.gageSetListener != null) {
			this.gageSetListener.dispose();
			this.gageSetListener = null;
		}

		this.metModel = null;
		this.gageSet = null;
		this.precipModel = null;

		this.closed = true;
	}

	public void initLayout() {
		Font font = getFont();
		Font bfont = new Font(font.getName(), Font.BOLD, font.getSize());

		JLabel l1 = new JLabel(Messages.getString("Met_Name_L"));
		l1.setHorizontalTextPosition(SwingConstants.RIGHT);
		l1.setToolTipText(Messages.getString("Met_Name_TT")); //$NON-NLS-1$
		l1.setFont(bfont);
		// The header shows the model name now; later renames reach it through updateName.
		this.nameLabel = new JLabel(this.metModel.name());
		this.nameLabel.setHorizontalAlignment(JLabel.LEADING);
		this.nameLabel.setFont(bfont);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEADING));
		panel.add(l1);
		panel.add(this.nameLabel);

		// The table is set up in the order model, editors, column sizes, editability.
		// GageTableRebuildTask repeats the same order, so a change here needs the same change
		// there.
		EditableTableModel model = new EditableTableModel(this.buildRows(), this.buildColumnNames());
		this.gageTable = new EditableTable(model);
		this.setColumnEditors(this.gageTable);
		this.configureColumns(this.gageTable);
		this.applyEditability(this.gageTable);

		this.tableScrollPane = new JScrollPane(this.gageTable);
		// Sizes widen when the index column is present: minimum 160 instead of 120 pixels,
		// preferred 320 instead of 240.
		this.tableScrollPane.setMinimumSize(new Dimension((model.getColumnCount() > 3) ? 160 : 120, 80));
		this.tableScrollPane.setPreferredSize(new Dimension((model.getColumnCount() > 3) ? 320 : 240, 120));
		this.tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.tableScrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.NORTH);
		this.add(this.tableScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Returns one row per precipitation gage: the name, Yes if the gage set holds that name, and
	 * Yes for a non-recording (daily) gage or No otherwise. When indexing is on, a fourth cell
	 * holds the index series text, or is empty if none is defined. For example, with indexing off
	 * and gage A in the set as recording, the row is {A, Yes, No}. An empty gage list gives a
	 * table with no rows.
	 */
	final Object[][] buildRows() {
		List allGages = hms.model.data.DataManager.findTimeSeriesGages(TimeSeriesGageType.PRECIP_GAGE);
		// GageRowsSyncTask sorts with the same comparator, so row i names the same gage in both.
		Collections.sort(allGages, new hms.model.data.TimeSeriesGageComparator());
		Object[][] rowData = (this.precipModel.getUseIndexing()) ? new Object[allGages.size()][4] : new Object[allGages.size()][3];
		for (int i = 0; i < allGages.size(); i++) {
			hms.model.data.TimeSeriesGage ts = (hms.model.data.TimeSeriesGage) allGages.get(i);

			rowData[i][0] = ts.getGageName();
			hms.model.data.SortableItem g = this.gageSet.getGage(ts.getGageName());
			if (g != null) {
				rowData[i][1] = Messages.getString("Inverse_Gage_Yes");
				if (g.getGageType().equals(hms.model.data.RecordingMode.NON_RECORDING)) rowData[i][2] = Messages.getString("Inverse_Gage_Yes");
				else rowData[i][2] = Messages.getString("Inverse_Gage_No");
				if (this.precipModel.getUseIndexing()) {
					if (g.getGageIndexSeries().isDefined()) rowData[i][3] = g.getGageIndexSeries().toString();
					else rowData[i][3] = "";
				}
			} else {
				rowData[i][1] = Messages.getString("Inverse_Gage_No");
				rowData[i][2] = "";
				if (this.precipModel.getUseIndexing()) {
					rowData[i][3] = "";
				}
			}
		}
		return rowData;
	}

	final String[] buildColumnNames() {
		// The column count follows getUseIndexing exactly as in buildRows, so the names match the
		// row width.
		String[] columnNames = (this.precipModel.getUseIndexing()) ? new String[4] : new String[3];
		columnNames[0] = Messages.getString("Inverse_Gage_GageName_L");
		columnNames[1] = Messages.getString("Inverse_Gage_Include_L");
		columnNames[2] = Messages.getString("Inverse_Gage_DailyGage_L");
		if (this.precipModel.getUseIndexing()) {
			// Unit system 1 selects the US customary unit label.
			if (this.metModel.getUnitSystem() == 1) columnNames[3] = Messages.getString("Inverse_Gage_Index_L") + " (" + Messages.getString("Inverse_Gage_Index_US") + ")";
			else columnNames[3] = Messages.getString("Inverse_Gage_Index_L") + " (" + Messages.getString("Inverse_Gage_Index_SI") + ")";
		}
		return columnNames;
	}

	protected void scheduleRefresh() {
		// Posts a full rebuild to the Swing event thread. Unlike refresh, this path can add or
		// drop the index column.
		SwingUtilities.invokeLater(new GageTableRebuildTask(this));
	}

	protected void configureColumns(EditableTable t) {
		// Every column gets 40, 80 and 300 pixel minimum, preferred and maximum widths, and column
		// 3 only when it exists. AUTO_RESIZE_ALL_COLUMNS spreads width changes over all columns,
		// which suits a scroll pane that never shows a horizontal bar.
		t.setSortColumn(0);
		t.setRowHeight(20);

		TableColumnModel cm = t.getColumnModel();
		TableColumn c0 = cm.getColumn(0);
		c0.setMinWidth(40);
		c0.setPreferredWidth(80);
		c0.setMaxWidth(300);
		TableColumn c1 = cm.getColumn(1);
		c1.setMinWidth(40);
		c1.setPreferredWidth(80);
		c1.setMaxWidth(300);
		TableColumn c2 = cm.getColumn(2);
		c2.setMinWidth(40);
		c2.setPreferredWidth(80);
		c2.setMaxWidth(300);
		if (t.getColumnCount() > 3) {
			TableColumn c3 = cm.getColumn(3);
			c3.setMinWidth(40);
			c3.setPreferredWidth(80);
			c3.setMaxWidth(300);
		}
		t.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}

	protected void setColumnEditors(EditableTable t) {
		TableColumnModel cm = t.getColumnModel();
		TableColumn c0 = cm.getColumn(0);
		AlignedCellRenderer c0Renderer = new AlignedCellRenderer();
		c0Renderer.setHorizontalAlignment(JLabel.LEADING);
		c0Renderer.setShadeUneditable(true);
		c0.setCellRenderer(c0Renderer);
		c0.setHeaderRenderer(new HeaderRenderer2());
		TextCellEditor gageNameEditor = new TextCellEditor();
		c0.setCellEditor(new CellEditorAdapter(gageNameEditor));

		// The Yes and No options use the same message text that the other methods compare cells
		// against, so a chosen value matches those checks.
		Vector options1 = new Vector();
		options1.addElement(Messages.getString("Inverse_Gage_Yes"));
		options1.addElement(Messages.getString("Inverse_Gage_No"));

		TableColumn c1 = cm.getColumn(1);
		AlignedCellRenderer c1Renderer = new AlignedCellRenderer();
		c1Renderer.setHorizontalAlignment(JLabel.TRAILING);
		c1.setCellRenderer(c1Renderer);
		c1.setHeaderRenderer(new HeaderRenderer2());
		ComboCellEditor c1Editor = new ComboCellEditor();
		c1Editor.setModel(new DefaultComboBoxModel(options1));
		c1.setCellEditor(new CellEditorAdapter(c1Editor));
		// Only the include column's editor reports to this panel, so editingStopped runs after
		// include edits but not after daily or index edits.
		c1.getCellEditor().addCellEditorListener(this);

		Vector options2 = new Vector();
		options2.addElement(Messages.getString("Inverse_Gage_Yes"));
		options2.addElement(Messages.getString("Inverse_Gage_No"));

		TableColumn c2 = cm.getColumn(2);
		AlignedCellRenderer c2Renderer = new AlignedCellRenderer();
		c2Renderer.setHorizontalAlignment(JLabel.TRAILING);
		c2.setCellRenderer(c2Renderer);
		c2.setHeaderRenderer(new HeaderRenderer2());
		ComboCellEditor c2Editor = new ComboCellEditor();
		c2Editor.setModel(new DefaultComboBoxModel(options2));
		c2.setCellEditor(new CellEditorAdapter(c2Editor));

		if (t.getColumnCount() > 3) {
			TableColumn c3 = cm.getColumn(3);
			AlignedCellRenderer c3Renderer = new AlignedCellRenderer();
			c3Renderer.setHorizontalAlignment(JLabel.TRAILING);
			c3.setCellRenderer(c3Renderer);
			c3.setHeaderRenderer(new HeaderRenderer2());
			TextCellEditor indexEditor = new TextCellEditor();
			c3.setCellEditor(new CellEditorAdapter(indexEditor));
		}
	}

	protected void applyEditability(EditableTable t) {
		// With saving permitted, column 0 stays read-only and columns 1 to 3 are editable. Rows
		// whose include cell is No get their daily and index cells locked. Without permission
		// every column is read-only. In both cases rows cannot be inserted or deleted, and columns
		// cannot be moved.
		if (this.metModel.savePermitted()) {
			t.setCellSelectionEnabled(true);
			EditableTableModel etm = (EditableTableModel) t.getModel();
			etm.setColumnEditable(false, 0);
			etm.setColumnEditable(true, 1);
			etm.setColumnEditable(true, 2);
			if (etm.getColumnCount() > 3) etm.setColumnEditable(true, 3);
			t.setInsertEnabled(false);
			t.setDeleteEnabled(false);
			t.setColumnsMovable(false);
			for (int i = 0; i < this.gageTable.getRowCount(); i++) {
				// The cast relies on column 1 holding a String, which buildRows supplies for every
				// row.
				if (((String) etm.getValueAt(i, 1)).compareTo(Messages.getString("Inverse_Gage_No")) == 0) {
					etm.setEditable(false, i, 2);
					if (t.getColumnCount() > 3) etm.setEditable(false, i, 3);
				}
			}
		} else {
			t.setCellSelectionEnabled(true);
			EditableTableModel etm = (EditableTableModel) t.getModel();
			etm.setColumnEditable(false, 0);
			etm.setColumnEditable(false, 1);
			etm.setColumnEditable(false, 2);
			if (etm.getColumnCount() > 3) etm.setColumnEditable(false, 3);
			t.setInsertEnabled(false);
			t.setDeleteEnabled(false);
			t.setColumnsMovable(false);
		}
	}

	@Override
	public boolean applyChanges() {
		// Detach listeners while the gage set is rewritten.
		if (this.precipListener != null) {
			this.precipListener.detach();
			this.precipListener = null;
		}
		if (this.gageSetListener != null) {
			this.gageSetListener.dispose();
			this.gageSetListener = null;
		}

		int numRowsGT = this.gageTable.getRowCount();

		this.gageTable.setEditingEnabled(true);

		EditableTableModel dtm = (EditableTableModel) this.gageTable.getModel();
		// For each row: if the row is included and its gage is absent from the set, the gage is
		// added with a mode taken from the daily cell (Yes means NON_RECORDING). If the gage is
		// present with the other mode, it is removed and added again with the new one. If the row
		// is excluded and the gage is present, it is removed. For example, a recording gage whose
		// daily cell is now Yes is removed and re-added as NON_RECORDING.
		for (int row = 0; row < numRowsGT; ++row) {
			String gageName = (String) dtm.getValueAt(row, 0);
			hms.model.data.SortableItem g = this.gageSet.getGage(gageName);
			if (((String) dtm.getValueAt(row, 1)).compareTo(Messages.getString("Inverse_Gage_Yes")) == 0) {
				String isDaily = (String) dtm.getValueAt(row, 2);
				if (g == null) {
					if (isDaily.compareTo(Messages.getString("Inverse_Gage_Yes")) == 0) g = this.gageSet.addGage(gageName, hms.model.data.RecordingMode.NON_RECORDING);
					else g = this.gageSet.addGage(gageName, hms.model.data.RecordingMode.RECORDING);
				} else {
					if (g.getGageType().equals(hms.model.data.RecordingMode.RECORDING) && isDaily.compareTo(Messages.getString("Inverse_Gage_Yes")) == 0) {
						this.gageSet.removeGage(gageName);
						g = this.gageSet.addGage(gageName, hms.model.data.RecordingMode.NON_RECORDING);
					} else if (g.getGageType().equals(hms.model.data.RecordingMode.NON_RECORDING) && isDaily.compareTo(Messages.getString("Inverse_Gage_No")) == 0) {
						this.gageSet.removeGage(gageName);
						g = this.gageSet.addGage(gageName, hms.model.data.RecordingMode.RECORDING);
					}
				}
				// When the index column exists, the index name is written for every included gage,
				// even an unchanged one, and the text may be empty.
				if ((g != null) && (dtm.getColumnCount() > 3)) g.setGageIndexName((String) dtm.getValueAt(row, 3));
			} else if (g != null) {
				this.gageSet.removeGage(gageName);
			}
		}

		// Reattach the listeners.
		this.precipListener = new PrecipTableListener(this, this, this.precipModel);
		this.gageSetListener = new GageSetListener(this, this, this.gageSet);

		// Returns true whatever the rows contain; no row is rejected.
		return true;
	}

	@Override
	public void updateName(final String component) {
		// Posts the label change to the Swing event thread rather than setting it here.
		// StatusTextTask drops the change if the panel has been released by then.
		SwingUtilities.invokeLater(new StatusTextTask(this, component));
	}

	@Override
	public void refresh() {
		// Resyncs rows inside the existing table. If indexing has been toggled, the column count
		// stays as built.
		SwingUtilities.invokeLater(new GageRowsSyncTask(this));
	}

	@Override
	public void editingCanceled(ChangeEvent e1) {
	}

	/**
	 * Resets every row, not only the edited one. Each included row's daily cell becomes No unless
	 * it is Yes, and is unlocked. Each excluded row's daily and index cells are blanked and locked.
	 */
	@Override
	public void editingStopped(ChangeEvent e1) {
		int numRowsGT = this.gageTable.getRowCount();
		EditableTableModel dtm = (EditableTableModel) this.gageTable.getModel();
		for (int row = 0; row < numRowsGT; ++row) {
			if (((String) dtm.getValueAt(row, 1)).compareTo(Messages.getString("Inverse_Gage_Yes")) == 0) {
				dtm.setEditable(true, row, 2);
				// An included row whose daily cell is anything but Yes, such as blank after
				// switching from No, becomes No. A Yes stays Yes.
				if (!Messages.getString("Inverse_Gage_Yes").equals(dtm.getValueAt(row, 2))) dtm.setValueAt(Messages.getString("Inverse_Gage_No"), row, 2);
				if (dtm.getColumnCount() > 3) dtm.setEditable(true, row, 3);
			} else {
				dtm.setEditable(false, row, 2);
				// Blanking an excluded row's cells matches what buildRows writes for gages outside
				// the set.
				dtm.setValueAt("", row, 2);
				if (dtm.getColumnCount() > 3) {
					dtm.setEditable(false, row, 3);
					dtm.setValueAt("", row, 3);
				}
			}
		}
	}
}
