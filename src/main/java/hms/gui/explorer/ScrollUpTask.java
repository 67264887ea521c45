/*
 * Scrolls the tree's enclosing scroll pane up by the unit increment for direction -1; if the
 * tree's grandparent is not a JScrollPane, the cast fails, is caught, and nothing moves.
 */
package hms.gui.explorer;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class ScrollUpTask implements Runnable
{
  final AutoScrollTask task;

  ScrollUpTask(AutoScrollTask a)
  {
    task = a;
  }
  
  @Override
  public void run()
  {
    try
    {
      final JScrollPane pane = 
        (JScrollPane) task.tree.getParent().getParent();
      final JScrollBar bar = pane.getVerticalScrollBar();
      bar.setValue(bar.getValue() 
          - bar.getUnitIncrement(-1));
    }
    catch(ClassCastException e)
    {
      // do nothing
    }
  }
};
