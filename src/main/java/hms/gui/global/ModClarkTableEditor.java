/*
 * Shows and edits the Tc and R values of the transform settings of a basin's selected elements, in
 * a three-column table of element name, Tc and R. buildTable fills the model from getRows, sets up
 * renderers, editors and column widths, and places the table in a scroll pane, with the suspended
 * flag set for the whole build. applyChanges reads each row back, writes both values into the
 * element's transform settings and reports whether every setter succeeded. Selection requests are
 * deferred through the Swing event queue unless the panel is suspended.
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
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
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

public class ModClarkTableEditor extends BaseflowTablePanel
{

   public ModClarkTableEditor(Project project, Basin2 basin, List elements, boolean canPrint)
   {
      super(project, basin, elements);
      buildTable(canPrint);
   }

   @Override
   public String getDescription()
   {
      // Example: for a basin named B1, the result is the localized title followed by "[B1] ",
      // including the trailing space.
      return Messages.getString("Global_ModClark_Title").concat((new StringBuilder("[")).append(basinComponent.name()).append("] ").toString());
   }

   @Override
   public int getTypeCode()
   {
      return 3;
   }

   @Override
   protected String getTitle()
   {
      // Builds one line: the project label and name, three spaces, the basin label and name, three
      // spaces, the method label, one space, then the localized title.
      String str = (new StringBuilder(String.valueOf(Messages.getString("Global_Print_Project")))).append(" ").append(project.name()).toString().concat((new StringBuilder("   ")).append(Messages.getString("Global_Print_Basin")).append(" ").append(basinComponent.name()).toString()).concat((new StringBuilder("   ")).append(Messages.getString("Global_Print_Method")).toString()).concat((new StringBuilder(" ")).append(Messages.getString("Global_ModClark_Title")).toString());
      return str;
   }

   @Override
   public ErosionMethod getErosionMethod()
   {
      // Only the transform method is specified for this editor; each of the other method getters
      // returns its UNSPECIFIED value.
      return ErosionMethod.UNSPECIFIED;
   }

   @Override
   public TransformMethod getTransformMethod()
   {
      return TransformMethod.MOD_CLARK;
   }

   @Override
   public BaseflowMethod getBaseflowMethod()
   {
      return BaseflowMethod.UNSPECIFIED_BASEFLOW;
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.UNSPECIFIED_LOSS_RATE;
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

   public void buildTable(boolean canPrint)
   {
      registerOpenEditor();
      // suspended stays true until the layout is built, so selectComponent calls made while the
      // table is being set up return without doing anything.
      suspended = true;
      Object colMan[] = getColumnNames(basinComponent.getUnitSystem());
      Object colExpand[][] = getRows();
      EditableTableModel model = new EditableTableModel(colExpand, colMan);
      table = new EditableTable(model);
      TableColumnModel colModel = table.getColumnModel();
      TableColumn col = colModel.getColumn(0);
      AlignedCellRenderer tableRenderer = new AlignedCellRenderer();
      // Alignment 10 is SwingConstants.LEADING for the name column; the two value columns use 11,
      // TRAILING.
      tableRenderer.setHorizontalAlignment(10);
      tableRenderer.setShadeUneditable(true);
      col.setCellRenderer(tableRenderer);
      col.setHeaderRenderer(new HeaderRenderer());
      TextCellEditor editor1 = new TextCellEditor();
      col.setCellEditor(new CellEditorAdapter(editor1));
      col = colModel.getColumn(1);
      AlignedCellRenderer tableRenderer1 = new AlignedCellRenderer();
      tableRenderer1.setHorizontalAlignment(11);
      tableRenderer1.setShadeUneditable(true);
      col.setCellRenderer(tableRenderer1);
      col.setHeaderRenderer(new HeaderRenderer());
      TextCellEditor editor2 = new TextCellEditor();
      col.setCellEditor(new CellEditorAdapter(editor2));
      col = colModel.getColumn(2);
      AlignedCellRenderer tableRenderer2 = new AlignedCellRenderer();
      tableRenderer2.setHorizontalAlignment(11);
      tableRenderer2.setShadeUneditable(true);
      col.setCellRenderer(tableRenderer2);
      col.setHeaderRenderer(new HeaderRenderer());
      TextCellEditor editor3 = new TextCellEditor();
      col.setCellEditor(new CellEditorAdapter(editor3));
      table.setCellSelectionEnabled(true);
      // The name column is made read-only; the Tc and R columns are editable only when the basin
      // component permits saving.
      model.setColumnEditable(false, 0);
      if (basinComponent.savePermitted())
      {
         model.setColumnEditable(true, 1);
         model.setColumnEditable(true, 2);
      } else
      {
         model.setColumnEditable(false, 1);
         model.setColumnEditable(false, 2);
      }
      // Rows stay fixed to the selected elements: insert, delete and append are disabled, and
      // column 0 is the key column.
      table.setInsertEnabled(false);
      table.setDeleteEnabled(false);
      table.setAppendEnabled(false);
      table.setKeyColumn(0);
      table.setRowHeight(20);
      onShow();
      // Every column gets the same width limits, 60 to 180 with 120 preferred; column 0 is set
      // before the loop, which starts at 1.
      col = colModel.getColumn(0);
      col.setMinWidth(60);
      col.setPreferredWidth(120);
      col.setMaxWidth(180);
      for (int i = 1; i < colModel.getColumnCount(); i++)
      {
         col = colModel.getColumn(i);
         col.setMinWidth(60);
         col.setPreferredWidth(120);
         col.setMaxWidth(180);
      }

      JScrollPane scroller = new JScrollPane(table);
      // Policy 30 shows the horizontal scroll bar as needed and 20 does the same for the vertical
      // one. Auto-resize mode 0 turns resizing off so the fixed widths hold, and selection mode 1
      // allows a single contiguous interval.
      scroller.setHorizontalScrollBarPolicy(30);
      scroller.setVerticalScrollBarPolicy(20);
      scroller.setBorder(new EmptyBorder(1, 1, 1, 1));
      table.setAutoResizeMode(0);
      table.getSelectionModel().setSelectionMode(1);
      buildLayout(scroller, canPrint);
      suspended = false;
      table.repaint();
   }

   @Override
   protected void releaseResources()
   {
      super.releaseResources();
   }

   @Override
   public boolean applyChanges(boolean reloadTable)
   {
      // Editing is stopped first, and then suspended is set for the whole write-back.
      table.stopEditing(true);
      suspended = true;
      boolean valid = true;
      int rows = table.getRowCount();
      for (int row = 0; row < rows; row++)
      {
         String elementName = (String)table.getValueAt(row, 0);
         BasinElement2 element = (BasinElement2)basinComponent.getElement(elementName);
         TransformSettings transSet = (TransformSettings)element.getTransform();
         // The two setters each return a status, and the statuses are summed. If the Tc setter
         // returns 0 and the R setter returns 1, the row total is 1 and valid becomes false, but
         // the loop still writes every remaining row.
         int nVal = 0;
         String keyname = (String)table.getValueAt(row, 1);
         nVal += transSet.setTcFromString(keyname);
         keyname = (String)table.getValueAt(row, 2);
         nVal += transSet.setRFromString(keyname);
         if (nVal != 0)
            valid = false;
      }

      suspended = false;
      // The reload happens only after suspended is cleared, and the return value covers all rows.
      if (reloadTable)
         reloadTable(false);
      return valid;
   }

   @Override
   protected void selectComponent(String elementName)
   {
      if (suspended)
      {
         return;
      } else
      {
         // The row update is queued on the Swing event thread rather than run inline.
         SwingUtilities.invokeLater(new BasinNameRowUpdater(this, elementName));
         return;
      }
   }

   @Override
   protected void setSelectionMode2(int i)
   {
   }

   private Object[] getColumnNames(int unitSystem)
   {
      String cols[] = new String[3];
      cols[0] = Messages.getString("Global_ModClark_Subbasin");
      cols[1] = Messages.getString("Global_ModClark_TC");
      cols[2] = Messages.getString("Global_ModClark_StorageK");
      return cols;
   }

   @Override
   protected Object[][] getRows()
   {
      List list = getSelectedElements();
      // An empty or null selection yields null instead of an empty array.
      if (list == null || list.size() < 1)
         return (Object[][])null;
      int numRows = list.size();
      if (numRows < 1)
         return (Object[][])null;
      // Sort order 1 sorts by BasinOrderComparator on the basin component, 0 sorts by
      // BasinComparator, and any other value keeps the list's order. The sort is done in place on
      // the list returned by getSelectedElements.
      if (getSortOrder() == 1)
         Collections.sort(list, new BasinOrderComparator(basinComponent));
      else
      if (getSortOrder() == 0)
         Collections.sort(list, new BasinComparator());
      Object items[][] = new Object[numRows][3];
      for (int i = 0; i < numRows; i++)
      {
         BasinElement2 element = (BasinElement2)list.get(i);
         items[i][0] = element.getName();
         TransformSettings transset = (TransformSettings)element.getTransform();
         // An undefined Tc or R value appears as an empty string, so every cell holds a String.
         if (transset.getTcDetails().isDefined())
            items[i][1] = transset.getTcDetails().toString();
         else
            items[i][1] = new String();
         if (transset.getRDetails().isDefined())
            items[i][2] = transset.getRDetails().toString();
         else
            items[i][2] = new String();
      }

      return items;
   }

}
