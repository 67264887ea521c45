/*
 * Scrolls the tree's enclosing scroll pane down by one unit increment; the tree's grandparent must
 * be a JScrollPane, otherwise the cast fails, is caught, and nothing moves.
 */
package hms.gui.explorer;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class ScrollDownTask implements Runnable
{
  final AutoScrollTask task;

  ScrollDownTask(AutoScrollTask a)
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
          + bar.getUnitIncrement(1));
    }
    catch(ClassCastException x)
    {
      // do nothing
    }
  }
};
