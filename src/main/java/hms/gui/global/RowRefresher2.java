package hms.gui.global;

/**
 * Runnable that rebuilds the column headers of a DeficitConstantTablePanel for the given unit
 * system, then repaints the panel.
 */
class RowRefresher2 implements Runnable
{
  final DeficitConstantTablePanel panel;
  private final int units;

  RowRefresher2(DeficitConstantTablePanel panel, int units)
  {
    this.panel = panel;
    this.units = units;
  }

  @Override
  public void run()
  {
    if (panel.suspended)
    {
      return;
    }
    Object[] columnNames = panel.buildColumnNames(units);
    panel.table.setColumnNames((String[]) columnNames);
    panel.repaint();
  }
}
