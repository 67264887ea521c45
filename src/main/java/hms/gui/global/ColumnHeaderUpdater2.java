package hms.gui.global;

/**
 * Runnable that rebuilds all column headers of a DeficitConstantPanel for the given column
 * argument, then repaints the panel.
 */
class ColumnHeaderUpdater2
  implements Runnable
{
  //--------------------------- INSTANCE FIELDS ---------------------------
    
  private final int column;
  final DeficitConstantPanel panel;

  // ------------------------- CLASS CONSTRUCTORS -------------------------
  
  ColumnHeaderUpdater2(final DeficitConstantPanel panel, final int column)
  {
    this.panel = panel;
    this.column = column;
  }

  // ------------------------ INTERFACE METHODS ------------------------


  // --------------------- Interface Runnable ---------------------

  @Override
  public void run()
  {
    // return if update suspended
    if(this.panel.suspended)
    {
      // The cast below needs buildColumnNames to create its array as String[]. A plain Object[]
      // would throw ClassCastException.
      return;
    }

    // declare and initialize built-in table column names
    Object[] columnNames = this.panel.getColumnNames(this.column);

    // set table column names
    this.panel.table.setColumnNames((String[]) columnNames);

    // repaint the panel
    this.panel.repaint();
  }
}
