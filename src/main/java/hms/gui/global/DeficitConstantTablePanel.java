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
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.DeficitConstantLossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;

import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Lists the deficit-constant loss rate of each selected subbasin, one row per subbasin.
 * Kinematic-wave subbasins get two rows, each named with a plane label suffix. Columns are name,
 * initial deficit, maximum deficit, percolation rate and percent impervious.
 */
public class DeficitConstantTablePanel
    extends BaseflowTablePanel
{
  // --------------------------- CONSTRUCTORS ---------------------------

  public DeficitConstantTablePanel(Project project, Basin2 basin, List elements, boolean canPrint)
  {
    // The base constructor must run first, because buildTable reads basin and project through it.
    super(project, basin, elements);
    buildTable(canPrint);
  }

  // -------------------------- OTHER METHODS --------------------------

  @Override
  public String getDescription()
  {
    // The basin name in brackets tells apart panels opened for different basins.
    return Messages.getString("Global_DeficitConstant_Title").concat(" [").concat(this.basinComponent.name()).concat("] ");
  }

  @Override
  public int getTypeCode()
  {
    return 2;
  }

  @Override
  protected String getTitle()
  {
    // Print title: project, basin and method segments, separated by three spaces.
    String s = Messages.getString("Global_Print_Project").concat(" ").concat(this.project.name());
    s = s.concat("   ");
    s = s.concat(Messages.getString("Global_Print_Basin")).concat(" ").concat(this.basinComponent.name());
    s = s.concat("   ");
    s = s.concat(Messages.getString("Global_Print_Method"));
    s = s.concat(" ");
    s = s.concat(Messages.getString("Global_DeficitConstant_Title"));

    // return string
    return s;
  }

  // ----------------- Methods overridden from BaseflowTablePanel ----------------

  @Override
  public ErosionMethod getErosionMethod()
  {
    return ErosionMethod.UNSPECIFIED;
  }

  @Override
  public LossRateMethod getLossRateMethod()
  {
    // Deficit-constant loss rate is the only method this panel reports; every other category
    // returns its unspecified value.
    return LossRateMethod.DEFICIT_CONSTANT;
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
    return BaseflowMethod.UNSPECIFIED_BASEFLOW;
  }

  /**
   * Keeps suspended true for the whole build so selectComponent ignores requests against a
   * half-built table. It is cleared only after the scroll pane is added.
   */
  public void buildTable(boolean canPrint)
  {
    // reset table state
    registerOpenEditor();

    // set suspended flag so no updates are attempted
    suspended = true;

    // establish built-in table column names
    Object[] columnNames = buildColumnNames(this.basinComponent.getUnitSystem());

    // create data
    Object[][] data = getRows();

    // create our special table model
    EditableTableModel model = new EditableTableModel(data, columnNames);

    // create an editable table
    this.table = new EditableTable(model);

    // set its column models so we can align the data
    TableColumnModel columnModel = this.table.getColumnModel();

    // set subbasin name column model
    TableColumn col = columnModel.getColumn(0);

    // set subbasin name renderer
    AlignedCellRenderer cellRenderer = new AlignedCellRenderer();
    // The name column is leading-aligned, while the value columns are trailing-aligned.
    cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
    cellRenderer.setShadeUneditable(true);
    col.setCellRenderer(cellRenderer);
    col.setHeaderRenderer(new HeaderRenderer());

    // set subbasin name editor
    TextCellEditor cellEditor = new TextCellEditor();
    // The name column has an editor, but it is made non-editable below, so names stay as keys for
    // applyChanges.
    col.setCellEditor(new CellEditorAdapter(cellEditor));

    // initial column
    col = columnModel.getColumn(1);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
    cellRenderer.setShadeUneditable(true);
    col.setCellRenderer(cellRenderer);
    col.setHeaderRenderer(new HeaderRenderer());
    cellEditor = new TextCellEditor();
    col.setCellEditor(new CellEditorAdapter(cellEditor));

    // maximum column
    col = columnModel.getColumn(2);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
    cellRenderer.setShadeUneditable(true);
    col.setCellRenderer(cellRenderer);
    col.setHeaderRenderer(new HeaderRenderer());
    cellEditor = new TextCellEditor();
    col.setCellEditor(new CellEditorAdapter(cellEditor));

    // constant column
    col = columnModel.getColumn(3);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
    cellRenderer.setShadeUneditable(true);
    col.setCellRenderer(cellRenderer);
    col.setHeaderRenderer(new HeaderRenderer());
    cellEditor = new TextCellEditor();
    col.setCellEditor(new CellEditorAdapter(cellEditor));

    // impervious column
    col = columnModel.getColumn(4);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
    cellRenderer.setShadeUneditable(true);
    col.setCellRenderer(cellRenderer);
    col.setHeaderRenderer(new HeaderRenderer());
    cellEditor = new TextCellEditor();
    col.setCellEditor(new CellEditorAdapter(cellEditor));

    // configure table
    table.setCellSelectionEnabled(true);

    // set column editability
    model.setColumnEditable(false, 0);

    // Column editability follows savePermitted. onShow then overrides it per cell, so it must run
    // after these calls.
    if (this.basinComponent.savePermitted())
    {
      model.setColumnEditable(true, 1);
      model.setColumnEditable(true, 2);
      model.setColumnEditable(true, 3);
      model.setColumnEditable(true, 4);
    }
    else
    {
      model.setColumnEditable(false, 1);
      model.setColumnEditable(false, 2);
      model.setColumnEditable(false, 3);
      model.setColumnEditable(false, 4);
    }

    // set column reordering
    this.table.setColumnsMovable(false);

    // set sorting on headers
    this.table.setSortEnabled(false);

    // set cell grid visibility
    this.table.setGridVisible(false);

    // set table inter-cell spacing
    this.table.setCellSpacing(0);

    // set row height
    this.table.setRowHeight(20);

    // set cell editability per row
    onShow();

    // set column widths for subbasin name
    col = columnModel.getColumn(0);
    // Every column gets the same 60/120/180 widths. Auto-resize is turned off below, so these
    // widths hold and the horizontal scrollbar appears instead of squeezing columns.
    col.setMinWidth(60);
    col.setPreferredWidth(120);
    col.setMaxWidth(180);

    // set column widths for remaining columns
    for(int i = 1; i < columnModel.getColumnCount(); i++)
    {
      col = columnModel.getColumn(i);
      col.setMinWidth(60);
      col.setPreferredWidth(120);
      col.setMaxWidth(180);
    }

    // set scroll and border options and create scroll pane
    JScrollPane scrollPane = new JScrollPane(this.table);
    scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
    scrollPane.setBorder(new EmptyBorder(1,1,1,1));

    // disable auto resize mode
    this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // configure selection
    this.table.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

    // add table to panel
    buildLayout(scrollPane, canPrint);

    // clear suspended flag so updates can be done now
    suspended = false;

    // update screen
    this.table.repaint();
  }

  /**
   * Finishes any open edit first, so the text being typed is included. Each row's name chooses the
   * target object. A name containing the plane 1 label (after at least one character) goes to
   * getLossRate; one with the plane 2 label goes to getPlane2LossRate; any other is looked up as a
   * plain subbasin name. The label and its preceding space are cut off to recover the name. For
   * example, a 9-character name with a 3-character label gives substring(0, 5). All four setters
   * run even when one fails. Their status codes are summed, so any nonzero code makes the result
   * false while the valid fields are still stored. Every row is written, including blank plane 2
   * rows. When update is true, the table is reloaded after suspended is cleared.
   */
  @Override
  public boolean applyChanges(boolean reload)
  {
    // finish any cell editing
    this.table.stopEditing(true);

    // suspend updates while work is being done
    suspended = true;

    // set method flag
    boolean ok = true;

    // get row count to process
    int rows = this.table.getRowCount();

    // apply changes
    for(int i = 0; i < rows; i++)
    {
      // establish launch status code
      int status = 0;

      // get subbasin name for this row
      String name = (String)this.table.getValueAt(i, 0);

      // declare and initialize object to be used
      DeficitConstantLossRate object;

      // return the object needed, if name matches a 2-plane loss method
      if(name.indexOf(Messages.getString("Global_Plane1")) > 0)
      {
        //extract subbasin name from displayed name
        String subbasinName = name.substring(0, name.length() -  Messages.getString("Global_Plane1").length() - 1);

        // get subbasin with this name
        BasinElement2 subbasin = (BasinElement2) basinComponent.getElement(subbasinName);

        // get object to be updated
        object = (DeficitConstantLossRate) subbasin.getLossRate(LossRateMethod.DEFICIT_CONSTANT);
      }
      else if(name.indexOf(Messages.getString("Global_Plane2")) > 0)
      {
        //extract subbasin name from displayed name
        String subbasinName = name.substring(0, name.length() -  Messages.getString("Global_Plane2").length() - 1);

        // get subbasin with this name
        BasinElement2 subbasin = (BasinElement2) basinComponent.getElement(subbasinName);

        // get object to be updated
        object = (DeficitConstantLossRate) subbasin.getPlane2LossRate(LossRateMethod.DEFICIT_CONSTANT);
      }
      else
      {
        // get subbasin with this name
        BasinElement2 subbasin = (BasinElement2) this.basinComponent.getElement(name);

        // get object to be updated
        object = (DeficitConstantLossRate) subbasin.getLossRate(LossRateMethod.DEFICIT_CONSTANT);
      }

      // update initial deficit
      status = object.setInitialDeficitText((String)this.table.getValueAt(i,1));

      // update maximum deficit
      status = status + object.setMaximumDeficitText((String)this.table.getValueAt(i,2));

      // update percolation rate
      status = status + object.setPercolationRateText((String)this.table.getValueAt(i,3));

      // update percent impervious
      status = status + object.setPercentImpervious((String)this.table.getValueAt(i,4));

      // set method flag if status is bad
      if(status != 0)
      {
        // declare method invalid
        ok = false;
      }
    }

    // clear suspended flag now that all work has been done
    suspended = false;

    // check if we should reload
    if(reload)
    {
      // reconstruct table
      reloadTable(false);
    }

    // return status
    return ok;
  }

  /**
   * Sorts the list from getSelectedElements in place. Sort mode 1 uses basin order, mode 0 uses
   * BasinComparator, and any other mode keeps selection order. Returns null when there are no
   * subbasins. The array size comes from rowCountWithKinematic and must equal one row per subbasin
   * plus one extra per kinematic-wave subbasin, or j runs past the end.
   */
  @Override
  protected Object[][] getRows()
  {
    // get subbasins of specified types
    List subbasins = getSelectedElements();

    // return null if there aren't any
    if(subbasins == null || subbasins.size() < 1)
    {
      // Null rather than an empty array; the table model receives this directly.
      return null;
    }

    // check if we should sort the subbasins
    if(getSortOrder() == 1)
    {
      // sort subbasins in basin order
      Collections.sort(subbasins, new BasinOrderComparator(basinComponent));
    }
    else if(getSortOrder() == 0)
    {
      // sort subbasins with the basin comparator
      Collections.sort(subbasins, new BasinComparator());
    }

    // get subbasin count
    int count = subbasins.size();

    // return null there aren't any
    if(count < 1)
    {
      return null;
    }

    // create a 2-dimensional object array to populate table
    Object[][] rows = new Object[rowCountWithKinematic(subbasins)][5];

    //declare and initialize subbasin row index
    int j = 0;

    // fill row containers with column names and subbasin data
    for(int i=0; i<count; i++)
    {
      // get the subbasin for this row
      BasinElement2 subbasin = (BasinElement2) subbasins.get(i);

// KINEMATIC LOSS

      // if it is kinematic
      if((subbasin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)))
      {
        // name of subbasin
        rows[j][0] = subbasin.getName()
		  + " "
		  + Messages.getString("Global_Plane1");

        // get the object that holds the loss rate method
        DeficitConstantLossRate object = (DeficitConstantLossRate) subbasin.getLossRate(LossRateMethod.DEFICIT_CONSTANT);

        // put initial deficit value in second column
        if(object.getInitialDeficit().getValue().isDefined())
        {
          // Cells always hold Strings, empty when there is no value, so the String casts in
          // applyChanges and onShow hold.
          rows[j][1] = object.getInitialDeficit().toString();
        }
        else
        {
          // An empty string shows a blank cell, and applyChanges passes it to the setter as unset
          // text.
          rows[j][1] = new String();
        }

        // put maximum deficit value in third column
        if(object.getMaximumDeficit().getValue().isDefined())
        {
          rows[j][2] = object.getMaximumDeficit().toString();
        }
        else
        {
          rows[j][2] = new String();
        }

        // put percolation rate in fourth column
        if(object.getPercolationRate().getValue().isDefined())
        {
          rows[j][3] = object.getPercolationRate().toString();
        }
        else
        {
          rows[j][3] = new String();
        }

        // put percent impervious value in fifth column
        if(object.getPercentImpervious().isDefined())
        {
          rows[j][4] = object.getPercentImpervious().toString();
        }
        else
        {
          rows[j][4] = new String();
        }

        // increment our row index
        j++;

        // get the name of this subbasin
        rows[j][0] = subbasin.getName()
		  + " "
		  + Messages.getString("Global_Plane2");

        // get the object that holds the loss rate method
        DeficitConstantLossRate object2 = (DeficitConstantLossRate) subbasin.getPlane2LossRate(LossRateMethod.DEFICIT_CONSTANT);

        // if this subbasin has a plane 2
        if(((KinematicWaveTransform) subbasin.getTransform()).getPlane(2).getArea().getValue2() > 0)
        {

          // put initial deficit value in second column
          if(object2.getInitialDeficit().getValue().isDefined())
          {
            // Plane 2 values are shown only when plane 2 has a positive area. onShow uses the same
            // test to unlock these cells.
            rows[j][1] = object2.getInitialDeficit().toString();
          }
          else
          {
            rows[j][1] = new String();
          }

          // put maximum deficit value in third column
          if(object2.getMaximumDeficit().getValue().isDefined())
          {
            rows[j][2] = object2.getMaximumDeficit().toString();
          }
          else
          {
            rows[j][2] = new String();
          }

          // put percolation rate in fourth column
          if(object2.getPercolationRate().getValue().isDefined())
          {
            rows[j][3] = object2.getPercolationRate().toString();
          }
          else
          {
            rows[j][3] = new String();
          }

          // put percent impervious in fifth column
          if(object2.getPercentImpervious().isDefined())
          {
            rows[j][4] = object2.getPercentImpervious().toString();
          }
          else
          {
            rows[j][4] = new String();
          }

          // increment our row index
          j++;
        }
        else
        {
          // this subbasin does not have a plane 2
          rows[j][1] = new String();
          // Plane 2 has zero area, so the row stays blank but still counts. j still advances,
          // keeping two rows per kinematic subbasin as sized.
          rows[j][2] = new String();
          rows[j][3] = new String();
          rows[j][4] = new String();

          // increment our row index
          j++;
        }
      }

// NON-KINEMATIC LOSS

      else
      {
        // name of subbasin
        rows[j][0] = subbasin.getName();

        // get the object that holds the loss rate method
        DeficitConstantLossRate object = (DeficitConstantLossRate) subbasin.getLossRate(LossRateMethod.DEFICIT_CONSTANT);

        // put initial deficit in second column
        if(object.getInitialDeficit().getValue().isDefined())
        {
          // A non-kinematic subbasin has a single row named without a suffix, and applyChanges
          // falls through to its plain lookup.
          rows[j][1] = object.getInitialDeficit().toString();
        }
        else
        {
          rows[j][1] = new String();
        }

        // put maximum deficit in third column
        if(object.getMaximumDeficit().getValue().isDefined())
        {
          rows[j][2] = object.getMaximumDeficit().toString();
        }
        else
        {
          rows[j][2] = new String();
        }

        // put percolation rate in fourth column
        if(object.getPercolationRate().getValue().isDefined())
        {
          rows[j][3] = object.getPercolationRate().toString();
        }
        else
        {
          rows[j][3] = new String();
        }
        // put percent impervious in fifth column
        if(object.getPercentImpervious().isDefined())
        {
          rows[j][4] = object.getPercentImpervious().toString();
        }
        else
        {
          rows[j][4] = new String();
        }

        // increment our row index
        j++;
      }
    }
    // return the filled row container
    return rows;
  }

  /**
   * Deferred to the event dispatch thread.
   */
  @Override
  protected void setSelectionMode2(int mode)
  {
    // invoke action on event dispatch thread
    SwingUtilities.invokeLater(new RowRefresher2(this, mode));
  }

  /**
   * suspended is checked here, when the request arrives. A request queued just before a build
   * starts still runs later.
   */
  @Override
  protected void selectComponent(String subbasinName)
  {
    // return if update suspended
    if(suspended)
    {
      return;
    }

    // invoke action on event dispatch thread
    SwingUtilities.invokeLater(new BasinRowUpdater(this, subbasinName));
  }

  /**
   * Header choice reads the basin's unit system, not the units argument. Unit system 1 selects the
   * _En headers and any other value the SI headers. The name and impervious headers are the same
   * in both.
   */
  Object[] buildColumnNames(int units)
  {
    // object array to be returned
    String[] columnNames = new String[5];

    // place subbasin column header
    columnNames[0] = Messages.getString("Global_DeficitConstant_Subbasin");

    // place loss rate column header, check units
    if(this.basinComponent.getUnitSystem() == 1)
    {
    columnNames[1] = Messages.getString("Global_DeficitConstant_Initial_En");
    columnNames[2] = Messages.getString("Global_DeficitConstant_Maximum_En");
    columnNames[3] = Messages.getString("Global_DeficitConstant_Constant_En");
    }
  else
    {
    columnNames[1] = Messages.getString("Global_DeficitConstant_Initial_SI");
    columnNames[2] = Messages.getString("Global_DeficitConstant_Maximum_SI");
    columnNames[3] = Messages.getString("Global_DeficitConstant_Constant_SI");
    }

    columnNames[4] = Messages.getString("Global_DeficitConstant_Impervious");

    // return object array
    return columnNames;
  }

  @Override
  protected void releaseResources()
  {
    // release common resources
    super.releaseResources();
  }

  /**
   * Editability is stored per cell by row index, so it is recomputed after the base class changes
   * which rows show.
   */
  @Override
  protected void showAll()
  {
    // let the base class do its work
    super.showAll();

    // update cell editability
    onShow();
  }

  /**
   * Same reason as showAll: cell editability is reapplied after the base class acts.
   */
  @Override
  protected void showInitial()
  {
    // let the base class do its work
    super.showInitial();

    // update cell editability
    onShow();
  }

  /**
   * When saving is not permitted, every value cell is locked. Otherwise plane 1 and plain rows are
   * unlocked. A plane 2 row is unlocked only if its subbasin is kinematic-wave with a positive
   * plane 2 area, and locked if that area is zero. If the subbasin is missing or no longer
   * kinematic, its cells keep their earlier setting.
   */
  @Override
  protected void onShow()
  {
    EditableTableModel model = (EditableTableModel)this.table.getModel();
    int rows = model.getRowCount();
    for(int i = 0; i < rows; i++)
    {
      if(this.basinComponent.savePermitted())
      {
        String name = (String)model.getValueAt(i, 0);
        // The check is greater than zero, not at least zero, so the label must follow at least one
        // character of subbasin name.
        if(name.indexOf(Messages.getString("Global_Plane2")) > 0)
        {
          //extract subbasin name from displayed name
          String subbasinName = name.substring(0, name.length() -  Messages.getString("Global_Plane2").length() - 1);

          // get subbasin with this name
          BasinElement2 subbasin = (BasinElement2) this.basinComponent.getElement(subbasinName);

          // if this method has a 2 plane
          if(subbasin != null && subbasin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
          {
            // if this subbasin has a plane 2
            if(((KinematicWaveTransform) subbasin.getTransform()).getPlane(2).getArea().getValue2() > 0)
            {
              model.setEditable(true, i, 1);
              model.setEditable(true, i, 2);
              model.setEditable(true, i, 3);
              model.setEditable(true, i, 4);
            }
            else
            {
              model.setEditable(false, i, 1);
              model.setEditable(false, i, 2);
              model.setEditable(false, i, 3);
              model.setEditable(false, i, 4);
            }
          }
        }
        else
        {
          model.setEditable(true, i, 1);
          model.setEditable(true, i, 2);
          model.setEditable(true, i, 3);
          model.setEditable(true, i, 4);
        }
      }
      else
      {
        model.setEditable(false, i, 1);
        model.setEditable(false, i, 2);
        model.setEditable(false, i, 3);
        model.setEditable(false, i, 4);
      }
    }
  }
}
