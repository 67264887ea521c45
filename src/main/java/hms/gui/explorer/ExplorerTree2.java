/*
 * JTree that is both drag source and drop target, so one basin element node can be moved among its
 * siblings. A drag gesture records the node's parent in dragSourceNode; the drop-target callbacks
 * set dropAllowed only for a move over a child of that parent while the basin is unmodified; the
 * source dragOver turns the pointer into dropLineY, and paint draws that line. drop reorders the
 * basin model, and leaving the view starts a timer that scrolls through AutoScrollTask until the
 * drag re-enters or ends.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.NodeData;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.util.Timer;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Explorer tree that lets sibling nodes be reordered by drag and drop, with auto scrolling
 */
public class ExplorerTree2 extends JTree implements DragGestureListener,
    DragSourceListener, DropTargetListener
{
  private ProjectExplorer delegate; // reference to project explorer

  private DragSource dragSource;
  private boolean dragging;
  private ProjectListTreeNode dragSourceNode;
  private boolean dropAllowed; // whether the current drag may be dropped here
  /**
   * Y coordinate in tree space where paint draws the insertion line; -1 while no drag is in
   * progress.
   */
  private int dropLineY;

  /**
   * Created anew by each startAutoScroll and null until the first one, which stopAutoScroll
   * tolerates.
   */
  private Timer autoScrollTimer;
  int scrollDirection; // 0=up 1=down

  public ExplorerTree2(final ProjectExplorer explorer)
  {
    delegate = explorer;
    clearDragState();
  }

  /**
   * Besides resetting the drag fields, registers this tree as its own drop target and installs a
   * move-only drag gesture recognizer; it is called only from the constructor.
   */
  private void clearDragState()
  {
    dragging = false;
    dragSourceNode = null;
    dropAllowed = false;
    dropLineY = -1;
       
    new DropTarget(this, this);
    dragSource = new DragSource();
    dragSource.createDefaultDragGestureRecognizer(this,
        DnDConstants.ACTION_MOVE, this);
  }

  private void updateDropState(DropTargetDragEvent e)
  {
    final int newDropAction = e.getDropAction();
    // Starts as true so that, when no basin proxy is available, the drag counts as modified and is
    // rejected.
    boolean modified = true;

    // is this basin allowed to move?
    final Basin2 basin = delegate.getBasinProxy3();
    if(basin != null)
    {
      modified = basin.getModel().getStatus().isModified();
      basin.release();
    }

    // accept action if it's a move and we're not modified
    if(newDropAction == DnDConstants.ACTION_MOVE && !modified)
    {         	
      final Point targetLoc = e.getLocation();
      // getClosestPathForLocation returns the nearest row even when the pointer is below the last
      // one, so a target node is found whenever the tree has rows.
      final TreePath targetPath = getClosestPathForLocation(targetLoc.x, targetLoc.y);
      final ProjectListTreeNode targetNode = 
        (ProjectListTreeNode)targetPath.getLastPathComponent();
      // if drop target is move source parent (i.e., drop siblings only), allow it
      if(dragSourceNode != null && dragSourceNode.equals(targetNode.getParent()))
      {
        // Accepting only when the target's parent is the dragged node's parent limits drops to
        // siblings of the dragged node, or the node itself.
        dropAllowed = true;
        e.acceptDrag(newDropAction);
      }
      else
      {
        dropAllowed = false;	
        e.rejectDrag();
      }
    }
    else
    {         	
      dropAllowed = false;	
      e.rejectDrag();
    }
  }

  // Propagate the escape key to the cell editor
  @Override
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
      boolean pressed)
  {
    // Escape marks the NodeNameEditor as cancelled before the normal key binding processing runs.
    if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      final NodeNameEditor editor = (NodeNameEditor)getCellEditor();
      editor.markCancelled();
    }
    return super.processKeyBinding(ks, e, condition, pressed);
  }
  
  // Don't allow editing if we're dragging.
  @Override
  public void startEditingAtPath(TreePath p)
  {
    if(!dragging)
    {
      super.startEditingAtPath(p);
    }
  }

  @Override
  public void dragGestureRecognized(DragGestureEvent e)
  {
    final TreePath[] selections = getSelectionPaths();
    if(selections == null || selections.length < 1)
    {
      return;
    }
    else if(selections.length == 1)
    {
      final ProjectListTreeNode selectionNode = 
        (ProjectListTreeNode)selections[0].getLastPathComponent();
      final ChangeFlags flags = 
        ((NodeData)selectionNode.getUserObject()).getType();

      // Only basin element nodes (subbasin, reach, reservoir, junction, diversion, source, sink)
      // start a drag; other node types ignore the gesture.
      if(flags.contains(ChangeFlags.SUBBASIN) || flags.contains(ChangeFlags.REACH) 
          || flags.contains(ChangeFlags.RESERVOIR) || flags.contains(ChangeFlags.JUNCTION) 
          || flags.contains(ChangeFlags.DIVERSION) || flags.contains(ChangeFlags.SOURCE)
          || flags.contains(ChangeFlags.SINK))
      {
        ProjectListTreeNode[] nodes = new ProjectListTreeNode[1];
        nodes[0] = selectionNode;
        CulvertElement transferable = new CulvertElement(nodes);
        dragging = true;
        // The parent, not the node, is stored, because updateDropState and drop compare targets
        // against it and read the basin name from it.
        dragSourceNode = (ProjectListTreeNode)selectionNode.getParent();
        dragSource.startDrag(e, DragSource.DefaultMoveDrop,
            transferable, this);
      }
    }
  }

  // DragSourceListener methods

  @Override
  public void dragDropEnd(DragSourceDropEvent e)
  {
    dragging = false;
    dragSourceNode = null;
    dropAllowed = false;
    dropLineY = -1;
    // stop auto scrolling if the drag ended outside the tree
    stopAutoScroll();
    repaint();
  }
  
  @Override
  public void dragEnter(DragSourceDragEvent e)
  {
    e.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
    
    // stop auto scrolling if it has been started
    stopAutoScroll();
  }

  @Override
  public void dragExit(DragSourceEvent e)
  {
    e.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);

    // pick the scroll direction from where the cursor left the view
    final Point p = new Point(e.getX(), e.getY());
    SwingUtilities.convertPointFromScreen(p, getParent());
    // Example: with the pointer 30 pixels below the parent's top, p.y is 30 < 50 and the view
    // scrolls up; within 10 pixels of the bottom it scrolls down; in between, scrollDirection
    // keeps its earlier value, which is 0 before any drag sets it.
    if(p.y < 50)
    {
      scrollDirection = 0;
    }
    else if(p.y > getParent().getHeight() - 10)
    {
      scrollDirection = 1;
    }
    startAutoScroll();
  }

  public void startAutoScroll()
  {
    final AutoScrollTask task = new AutoScrollTask(this);
    autoScrollTimer = new Timer();
    // The first tick fires at once and then every 200 ms, each posting one unit-increment scroll.
    autoScrollTimer.schedule(task, 0, 200);               
  }
  
  public void stopAutoScroll()
  {
    try
    {
      // autoScrollTimer is null until startAutoScroll has run, hence the catch.
      autoScrollTimer.cancel();
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }

  @Override
  public void dragOver(DragSourceDragEvent e) 
  {
    // Without an allowed drop no line is shown, so the position work is skipped.
    if(!dropAllowed)
    {
      return;
    }
    
    // convert location to tree coordinates
    Point pInTree = new Point(e.getX(), e.getY());
    // DragSourceDragEvent coordinates are in screen space, so they are mapped into this tree
    // before the row is located.
    SwingUtilities.convertPointFromScreen(pInTree, this);
    
    final TreePath path =
        getClosestPathForLocation(pInTree.x, pInTree.y);
    Rectangle cr = getPathBounds(path);
    
    // compare Y position of mouse to Y position of target node, and draw drop line
    // accordingly
    boolean top = true;
    // Example: a row with y 40 and height 20 has its center at 50; a pointer at y 55 puts the line
    // at 60, under the row, while y 45 puts it at 40, above it.
    final int pathCenterY = cr.y + cr.height / 2;
    if(pInTree.y > pathCenterY)
    {
      top = false;
    }
    
    if(top)
    {
      dropLineY = cr.y;
    }
    else
    {
      dropLineY = cr.y + cr.height;
    }
    repaint();
  }

  @Override
  public void paint(Graphics g)
  {
    super.paint(g);    
    if(dropAllowed)
    {
      final int width = this.getWidth();
      g.drawLine(5, dropLineY, width - 5, dropLineY);
    }
  } 
  
  @Override
  public void dropActionChanged(DragSourceDragEvent e)
  {
  }

  // DropTargetListener methods

  @Override
  public void dragEnter(DropTargetDragEvent e)
  {
    updateDropState(e);
  }
  
  @Override
  public void dragExit(DropTargetEvent e)
  {
  }
  
  /** Called while a drag operation is ongoing */
  @Override
  public void dragOver(DropTargetDragEvent e)
  {
    updateDropState(e);
  }

  @Override
  public void dropActionChanged(DropTargetDragEvent e)
  {
    updateDropState(e);
  }
  
  @Override
  public void drop(DropTargetDropEvent e)
  {
    final int action = e.getDropAction();
    final Transferable transfer = e.getTransferable();
    
    // Only a move carrying the ProjectListTreeNode flavor is accepted; anything else is rejected
    // before acceptDrop.
    if(action != DnDConstants.ACTION_MOVE 
        || !transfer.isDataFlavorSupported(
            ProjectListTreeNode.getDataFlavor()))
    {
      e.rejectDrop();
      return;
    }
    
    e.acceptDrop(action);
    
    try
    {
      final ProjectListTreeNode[] sources = (ProjectListTreeNode[])
      transfer.getTransferData(ProjectListTreeNode.getDataFlavor());
      // A source array of any other length is completed as successful but moves nothing.
      if(1 == sources.length)
      {
        // Source and target are identified by the project name in each node's NodeData, and those
        // names are what moveBefore and moveAfter receive.
        final String sourceName = ((NodeData)sources[0].getUserObject()).
          getProject().getName();
        
        final Point p = e.getLocation();
        final TreePath target = getClosestPathForLocation(p.x, p.y);
        final String targetName = ((NodeData)((ProjectListTreeNode)
            target.getLastPathComponent()).getUserObject()).
              getProject().getName();
        
        // compare Y position of mouse to Y position of target node, 
        // and insert accordingly
        final Rectangle tr = getPathBounds(target);
        final int pathCenterY = tr.y + tr.height / 2;
        boolean top = true;
        // Same half-row split as dragOver, so the move matches the line drawn: the upper half
        // moves the source before the target, the lower half after it.
        if(p.y > pathCenterY)
        {
          top = false;
        }

        final String basinName = 
          ((NodeData)dragSourceNode.getUserObject())
          .getProject().getName();
        
        // The basin is looked up by the name of dragSourceNode, the parent of the dragged node.
        final Basin2 basin = DataManager.getProject().getBasinProxy(basinName);
        try
        {
        final BasinModel model = basin.getModel();      
        if(top)
        {
          model.getElements().moveBefore(sourceName, targetName);
        }
        else
        {
          model.getElements().moveAfter(sourceName, targetName);
        }
        }
        finally
        {
        // This release is reached whether or not the move returns normally.
        basin.release();      
        }
      }
      
      e.dropComplete(true);
    }
    catch (Exception ex)
    {
      // Any failure while reading or moving reports the drop as failed.
      ErrorProcessor.notifyError(ex);
      e.dropComplete(false);
    }
  }
}
