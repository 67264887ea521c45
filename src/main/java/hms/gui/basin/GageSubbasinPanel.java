/*
 * Shows a two-column table of subbasin gage names and their index values for a weighted-gages
 * precipitation setup, and writes edited index values back to each gage on validation. Listeners
 * on the meteorology model and on every gage call refresh, which queues a TableRefresher on the
 * Swing event thread; accept likewise queues a LabelTextUpdater3 for the name label. The listener
 * list is kept in step as subbasins are added or removed. release detaches everything and sets
 * closed, so queued updaters do nothing.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.WeightedGagesPrecip;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Table of subbasins and their gage index for a weighted-gages precipitation model. It assumes
 * every subbasin's precipitation is a WeightedGagesMethod.
 */
public class GageSubbasinPanel extends ElementPanel
  implements StringCallback
{
  protected Meteorology metModel;
  protected WeightedGagesPrecip precipModel;
  protected JLabel nameLabel;
  protected EditableTable table;
  /**
   * Holds one PrecipGageListener per subbasin gage, added and removed as subbasins come and go.
   */
  private Vector listeners;
  private MetStringForwarder tableListener;
  private SubbasinListener modelListener;

  public GageSubbasinPanel(Meteorology meteorology)
  {
    this.metModel = meteorology;
    this.precipModel = ((WeightedGagesPrecip)this.metModel.getPrecip());
    this.tableListener = new MetStringForwarder(this, this.metModel);
    this.modelListener = new SubbasinListener(this, this, this.metModel);
    createGageListeners();
    layoutComponents();
  }

  @Override
  public boolean isModified(ChangeFlags flags)
  {
    // Only a check whose flags match pending edits looks at the table; any other flag reports
    // unmodified.
    if (flags.matches(ChangeFlags.PENDING_EDITS))
    {
      EditableTableModel model = (EditableTableModel)this.table.getModel();
      if (model.isModified())
        return true;
    }
    return false;
  }

  @Override
  public void release()
  {
    if (this.tableListener != null)
    {
      this.tableListener.detach();
      this.tableListener = null;
    }
    if (this.modelListener != null)
    {
      this.modelListener.detach();
      this.modelListener = null;
    }
    // Every gage listener is detached before the model references are dropped.
    disposeGageListeners();
    this.metModel = null;
    this.precipModel = null;
    // Queued LabelTextUpdater3 and TableRefresher runs check this flag and return without touching
    // the cleared models.
    this.closed = true;
  }

  public void layoutComponents()
  {
    Font baseFont = getFont();
    // Style 1 is Font.BOLD, so the title and the name show in bold at the base size.
    Font boldFont = new Font(baseFont.getName(), 1, baseFont.getSize());
    JLabel titleLabel = new JLabel(Messages.getString("Met_Name_L"));
    // 4 is SwingConstants.RIGHT; the 10 on the name label below is LEADING.
    titleLabel.setHorizontalTextPosition(4);
    titleLabel.setToolTipText(Messages.getString("Met_Name_TT"));
    titleLabel.setFont(boldFont);
    this.nameLabel = new JLabel(this.metModel.name());
    this.nameLabel.setHorizontalAlignment(10);
    this.nameLabel.setFont(boldFont);
    JPanel namePanel = new JPanel();
    // FlowLayout 3 is LEADING alignment.
    namePanel.setLayout(new FlowLayout(3));
    namePanel.add(titleLabel);
    namePanel.add(this.nameLabel);
    EditableTableModel model = new EditableTableModel(buildRows(), buildColumnNames());
    this.table = new EditableTable(model);
    setupColumnEditors(this.table);
    setupColumnWidths(this.table);
    setupEditability(this.table);
    JScrollPane scrollPane = new JScrollPane(this.table);
    scrollPane.setMinimumSize(new Dimension(80, 80));
    scrollPane.setPreferredSize(new Dimension(160, 120));
    // 31 turns off the horizontal scroll bar, and 20 shows the vertical one only when needed.
    scrollPane.setHorizontalScrollBarPolicy(31);
    scrollPane.setVerticalScrollBarPolicy(20);
    scrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));
    setLayout(new BorderLayout());
    add(namePanel, "North");
    add(scrollPane, "Center");
  }

  /**
   * Builds one row per subbasin in model order: column 0 holds the gage name, and column 1 holds
   * the index text, or an empty string when the index is undefined. Every precipitation is cast to
   * WeightedGagesMethod.
   */
  private Object[][] buildRows()
  {
    List basins = this.metModel.copyBasins();
    Object[][] rows = new Object[basins.size()][2];
    for (int i = 0; i < basins.size(); i++)
    {
      Subbasin subbasin = (Subbasin)basins.get(i);
      WeightedGagesMethod gage = (WeightedGagesMethod)subbasin.getPrecipitation();
      rows[i][0] = gage.getName();
      if (gage.copySubbasin().isDefined())
        rows[i][1] = gage.copySubbasin().toString();
      else
        rows[i][1] = "";
    }
    return rows;
  }

  private String[] buildColumnNames()
  {
    String[] columnNames = new String[2];
    columnNames[0] = Messages.getString("Gages_SubbasinsTab_SubName_L");
    // Unit system 1 takes the US suffix for the index header; any other value takes the SI one.
    if (this.metModel.getUnitSystem() == 1)
      columnNames[1] = (Messages.getString("Gages_SubbasinsTab_Index_L") + " (" + Messages.getString("Gages_SubbasinsTab_Index_US") + ")");
    else
      columnNames[1] = (Messages.getString("Gages_SubbasinsTab_Index_L") + " (" + Messages.getString("Gages_SubbasinsTab_Index_SI") + ")");
    return columnNames;
  }

  protected void setupColumnEditors(EditableTable editableTable)
  {
    TableColumn column = editableTable.getColumnModel().getColumn(0);
    AlignedCellRenderer renderer = new AlignedCellRenderer();
    // Column 0 is leading-aligned and shaded where not editable; column 1 below is
    // trailing-aligned.
    renderer.setHorizontalAlignment(10);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(renderer);
    column.setHeaderRenderer(new HeaderRenderer2());
    TextCellEditor editor = new TextCellEditor();
    column.setCellEditor(new CellEditorAdapter(editor));
    column = editableTable.getColumnModel().getColumn(1);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    column.setCellRenderer(renderer);
    column.setHeaderRenderer(new HeaderRenderer2());
    editor = new TextCellEditor();
    column.setCellEditor(new CellEditorAdapter(editor));
  }

  protected void setupColumnWidths(EditableTable editableTable)
  {
    editableTable.setKeyColumn(0);
    editableTable.setRowHeight(20);
    TableColumn column = editableTable.getColumnModel().getColumn(0);
    column.setMinWidth(40);
    column.setPreferredWidth(80);
    column.setMaxWidth(300);
    column = editableTable.getColumnModel().getColumn(1);
    column.setMinWidth(40);
    column.setPreferredWidth(80);
    column.setMaxWidth(300);
    // 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, which spreads width changes over both columns within
    // their 40 to 300 pixel limits.
    editableTable.setAutoResizeMode(4);
  }

  protected void setupEditability(EditableTable editableTable)
  {
    EditableTableModel model;
    // Both branches block inserting, filling and deleting rows and keep names read-only; only a
    // model that permits saving gets an editable index column.
    if (this.metModel.savePermitted())
    {
      editableTable.setCellSelectionEnabled(true);
      model = (EditableTableModel)this.table.getModel();
      model.setColumnEditable(false, 0);
      model.setColumnEditable(true, 1);
      editableTable.setInsertEnabled(false);
      editableTable.setFillEnabled(false);
      editableTable.setDeleteEnabled(false);
    }
    else
    {
      editableTable.setCellSelectionEnabled(true);
      model = (EditableTableModel)this.table.getModel();
      model.setColumnEditable(false, 0);
      model.setColumnEditable(false, 1);
      editableTable.setInsertEnabled(false);
      editableTable.setFillEnabled(false);
      editableTable.setDeleteEnabled(false);
    }
  }

  @Override
  public boolean validateEntries()
  {
    boolean bool = true;
    int i = 0;
    int j = this.table.getRowCount();
    // Ends any cell edit still open, so its text is in the model before the rows are read.
    this.table.stopEditing(true);
    EditableTableModel model = (EditableTableModel)this.table.getModel();
    // A failing row does not stop the loop, so every valid row is still applied, and the result is
    // false if any row failed.
    for (i = 0; i < j; i++)
    {
      // Each row is matched back to its subbasin by the name in column 0, and that gage then
      // receives the row's index text.
      String basinName = (String)model.getValueAt(i, 0);
      Subbasin subbasin = this.metModel.getBasin(basinName);
      WeightedGagesMethod gage = (WeightedGagesMethod)subbasin.getPrecipitation();
      if (gage != null)
      {
        String indexText = (String)model.getValueAt(i, 1);
        // a non-zero result marks an invalid index value
        if (gage.setSubbasinName(indexText) != 0)
          bool = false;
      }
    }
    return bool;
  }

  @Override
  public void accept(String text)
  {
    // Label changes are queued on the Swing event thread rather than applied on the caller's
    // thread.
    SwingUtilities.invokeLater(new LabelTextUpdater3(this, text));
  }

  @Override
  public void refresh()
  {
    // Table rebuilds are queued the same way; each call queues its own TableRefresher.
    SwingUtilities.invokeLater(new TableRefresher(this));
  }

  private void createGageListeners()
  {
    this.listeners = new Vector();
    List basins = this.metModel.copyBasins();
    Iterator iterator = basins.iterator();
    while (iterator.hasNext())
    {
      Subbasin subbasin = (Subbasin)iterator.next();
      WeightedGagesMethod gage = (WeightedGagesMethod)subbasin.getPrecipitation();
      PrecipGageListener gageListener = new PrecipGageListener(this, this, gage);
      this.listeners.add(gageListener);
    }
  }

  private void disposeGageListeners()
  {
    // Works over a copy, so any change to the list during detach does not disturb the enumeration
    // before the list is cleared.
    Vector copy = (Vector)this.listeners.clone();
    Enumeration enumeration = copy.elements();
    while (enumeration.hasMoreElements())
    {
      PrecipGageListener gageListener = (PrecipGageListener)enumeration.nextElement();
      gageListener.detach();
    }
    this.listeners.clear();
  }

  private void addGageListener(WeightedGagesMethod gage)
  {
    PrecipGageListener gageListener = new PrecipGageListener(this, this, gage);
    this.listeners.add(gageListener);
  }

  private void removeGageListener(WeightedGagesMethod gage)
  {
    for (int i = 0; i < this.listeners.size(); i++)
    {
      PrecipGageListener gageListener = (PrecipGageListener)this.listeners.get(i);
      // Listeners are matched by gage name under the shared name comparator; only the first match
      // is removed and detached.
      if (DataUtil.getNameComparator().compare(gageListener.getGage().getName(), gage.getName()) == 0)
      {
        this.listeners.remove(gageListener);
        gageListener.detach();
        gageListener = null;
        break;
      }
    }
  }

  // Lets SubbasinListener reach the private listener bookkeeping.
  static void addListenerFor(GageSubbasinPanel panel, WeightedGagesMethod gage)
  {
    panel.addGageListener(gage);
  }

  /**
   * Called by SubbasinListener when a subbasin leaves the model.
   */
  static void removeListenerFor(GageSubbasinPanel panel, WeightedGagesMethod gage)
  {
    panel.removeGageListener(gage);
  }
}
