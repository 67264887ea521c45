/*
 * Tree that starts copy drags of its selected result time-series nodes. Each selected node's type
 * flags choose a compute type: run, trial, depth area or forecast. The code then climbs the node's
 * parents, skipping one result folder or subfolder level, to read the element name and the owning
 * item's name. It wraps these, with the node's TimeSeriesType, in a DataDisplayInfo, and all such
 * entries go into one DataDisplayTransferable handed to the drag. The tree is both the gesture
 * listener and the drag source listener; only dragEnter and dragExit act, switching the cursor
 * between copy-drop and no-drop.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.DataDisplayTransferable;
import hms.model.data.TimeSeriesType;
import hms.model.project.ComputeType;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A JTree whose selected time series nodes can be dragged as a list of
 * DataDisplayInfo objects.
 */
public class TreeDragSource extends JTree implements DragGestureListener,
	DragSourceListener {
	
    /* Construct a Drag and Drop enabled JTree */
    public TreeDragSource() {
		// The tree is built by super() first, so initDragSource registers a finished component
		// with the gesture recognizer.
		super();
		initDragSource();
	}


	/**
     * Drag source that starts copy drags for this tree.
     */
    private DragSource dragSource;

    /**
     * Creates the drag source and registers this tree as the listener for
     * copy drag gestures.
     */
    private void initDragSource() {
        dragSource = new DragSource();
        // The recognizer watches this tree for drag gestures that allow only the copy action and
        // reports them to dragGestureRecognized.
        dragSource.createDefaultDragGestureRecognizer(this,
            DnDConstants.ACTION_COPY, this);
    }

    /**
     * Nothing happens at drop end, so a finished drag leaves this tree unchanged.
     */
    public void dragDropEnd(DragSourceDropEvent e) { }

    public void dragEnter(DragSourceDragEvent e) {
    	// Over a drop target, the cursor becomes the copy-drop cursor; dragExit below turns it
    	// back to no-drop.
    	e.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
    }

    public void dragExit(DragSourceEvent e) {
    	e.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
    }

    public void dragOver(DragSourceDragEvent e) { }

    public void dropActionChanged(DragSourceDragEvent e) { }

    /**
     * Responds to dragGestureRecognized functionality to drag all selected
     * nodes.
     */

    public void dragGestureRecognized(DragGestureEvent event) {

        TreePath[] select = getSelectionPaths();
        // With nothing selected, no drag starts.
        if ((select == null) || (select.length < 1)) {
            return;
        }
        List data =	new ArrayList(select.length);

        for (int i = 0; i < select.length; i++) {
        	DataDisplayInfo dataElement = null;
	        // Every selected path must end in a ForecastTreeNode holding a NodeData, or the casts
	        // throw and startDrag is never reached.
	        ForecastTreeNode node = (ForecastTreeNode) select[i].getLastPathComponent();
	        NodeData nodeData = (NodeData)node.getUserObject();

	        // For a run series at R1 > J1 > Folder > Flow, the parent Folder carries
	        // RESULT_FOLDER, so gpNode moves up to J1, which gives the element name J1. One more
	        // step up gives the run name R1.
	        if (nodeData.getType().contains(ChangeFlags.RUN_TIME_SERIES)) {


	         ForecastTreeNode gpNode = (ForecastTreeNode) node.getParent();

	         NodeData timeSeriesNodeData = (NodeData)node.getUserObject();
	         NodeData kType = (NodeData)gpNode.getUserObject();


	           // skip an intermediate folder node between the element and its time series
	           if (kType.getType().contains(ChangeFlags.RESULT_FOLDER)) {
	            	gpNode = (ForecastTreeNode) gpNode.getParent();
	            	kType = (NodeData)gpNode.getUserObject();
	            }
	            else if (kType.getType().contains(ChangeFlags.RESULT_SUBFOLDER)) {
	               // Folder and subfolder are tested as alternatives, so at most one level is
	               // skipped; the node reached after that one step is taken as the element.
	               gpNode = (ForecastTreeNode) gpNode.getParent();
	               kType = (NodeData)gpNode.getUserObject();
	            }
	        	String kType_name = kType.getProject().getName();
	         	gpNode = (ForecastTreeNode) gpNode.getParent();

	            kType = (NodeData)gpNode.getUserObject();
	            String run_name = kType.getProject().getName();

	            // The series kind comes from the dragged node's own project user data, which must
	            // be a TimeSeriesType.
	            TimeSeriesType datatype = (TimeSeriesType)timeSeriesNodeData.getProject().getUserData();
	            // Run entries leave the third and fourth constructor arguments empty.
	            dataElement = new DataDisplayInfo(ComputeType.RUN, run_name, "", "", kType_name, datatype);

	         }
         	else if (nodeData.getType().contains(ChangeFlags.TRIAL_TIME_SERIES)) {

	         ForecastTreeNode gpNode = (ForecastTreeNode) node.getParent();

	         NodeData timeSeriesNodeData = (NodeData)node.getUserObject();
	         NodeData kType = (NodeData)gpNode.getUserObject();

	           if (kType.getType().contains(ChangeFlags.RESULT_FOLDER)) {
	            	gpNode = (ForecastTreeNode) gpNode.getParent();
	            	kType = (NodeData)gpNode.getUserObject();
	            }
	            else if (kType.getType().contains(ChangeFlags.RESULT_SUBFOLDER)) {
	               gpNode = (ForecastTreeNode) gpNode.getParent();

	               kType = (NodeData)gpNode.getUserObject();
	            }
	        	String kType_name = kType.getProject().getName();
	         	gpNode = (ForecastTreeNode) gpNode.getParent();

	            kType = (NodeData)gpNode.getUserObject();
	            String run_name = kType.getProject().getName();

	            TimeSeriesType datatype = (TimeSeriesType)timeSeriesNodeData.getProject().getUserData();

	            // Same climb as for runs; the ancestor above the element gives the name passed
	            // with ComputeType.TRIAL.
	            dataElement = new DataDisplayInfo(ComputeType.TRIAL, run_name, "", "", kType_name, datatype);
         	}
	         else if (nodeData.getType().contains(ChangeFlags.DEPTH_AREA_TIME_SERIES)) {
		         ForecastTreeNode gpNode = (ForecastTreeNode) node.getParent();

		         NodeData timeSeriesNodeData = (NodeData)node.getUserObject();
		         NodeData kType = (NodeData)gpNode.getUserObject();

		           if (kType.getType().contains(ChangeFlags.RESULT_FOLDER)) {
		            	gpNode = (ForecastTreeNode) gpNode.getParent();
		            	kType = (NodeData)gpNode.getUserObject();
		            }
		            else if (kType.getType().contains(ChangeFlags.RESULT_SUBFOLDER)) {
		               gpNode = (ForecastTreeNode) gpNode.getParent();
		               kType = (NodeData)gpNode.getUserObject();
		            }
		        	String kType_name = kType.getProject().getName();
		         	gpNode = (ForecastTreeNode) gpNode.getParent();
		         	// Depth-area series sit one level deeper. For R1 > DA1 > J1 > Flow, the
		         	// element is J1, its parent gives da_name DA1, and the next parent gives the
		         	// run name R1.
		         	String da_name = ((NodeData) gpNode.getUserObject()).getProject().getName();
		         	gpNode = (ForecastTreeNode) gpNode.getParent();
		            kType = (NodeData)gpNode.getUserObject();
		            String run_name = kType.getProject().getName();

		            TimeSeriesType datatype = (TimeSeriesType)timeSeriesNodeData.getProject().getUserData();
		            dataElement = new DataDisplayInfo(ComputeType.DEPTH_AREA, run_name, "", da_name, kType_name, datatype);
		    }
	         else if (nodeData.getType().contains(ChangeFlags.FORECAST_TIME_SERIES)) {
			         ForecastTreeNode gpNode = (ForecastTreeNode) node.getParent();

			         NodeData timeSeriesNodeData = (NodeData)node.getUserObject();
			         NodeData kType = (NodeData)gpNode.getUserObject();

			           if (kType.getType().contains(ChangeFlags.RESULT_FOLDER)) {
			            	gpNode = (ForecastTreeNode) gpNode.getParent();
			            	kType = (NodeData)gpNode.getUserObject();
			            }
			            else if (kType.getType().contains(ChangeFlags.RESULT_SUBFOLDER)) {
			               gpNode = (ForecastTreeNode) gpNode.getParent();
			               kType = (NodeData)gpNode.getUserObject();
			            }
			        	String kType_name = kType.getProject().getName();
			         	gpNode = (ForecastTreeNode) gpNode.getParent();
			            kType = (NodeData)gpNode.getUserObject();
			            String run_name = kType.getProject().getName();

			            TimeSeriesType datatype = (TimeSeriesType)timeSeriesNodeData.getProject().getUserData();
			            // Same climb as for runs, tagged ComputeType.FORECAST.
			            dataElement = new DataDisplayInfo(ComputeType.FORECAST, run_name, "", "", kType_name, datatype);
	         }
	        // Nodes with none of the four series flags leave dataElement null and are left out;
	        // the drag still starts even if this leaves the list empty.
	        if (dataElement != null) {
	        	data.add(dataElement);
	        }
		}

        DataDisplayTransferable dataTransfer = new DataDisplayTransferable(data);

        // The drag begins with the no-drop cursor, which dragEnter replaces over a target. This
        // tree receives the drag source events.
        dragSource.startDrag(event, DragSource.DefaultCopyNoDrop, dataTransfer, this);




    }

}
