package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Graph of a trial from the results of an optimization.
 */
public class OptimizerResultGraphFrame extends JFrame
	implements hms.gui.Refreshable, Closeable {  

    /** 
     * OptimizerTrial being graphed.
     */
    protected OptimizerTrial optimizer;
    
    /**
     * Index of the trial being graphed.
     */
    protected int index;
    
    /**
     * Graph representing the series of the optimizer parameter.
     */
    protected ResultsPanel graph;

    /**
     * Creates a new instance of OptimizerResultGraphFrame
     * @param opt - optimizer trial to graph
     */
    public OptimizerResultGraphFrame(final OptimizerTrial opt, final int index) {
        
        setIconImage(DialogStrings.getIcon("EX_Graph").getImage());  
	setResizable(true);
	// Window events are enabled so processWindowEvent sees closing requests; because the default
	// close does nothing, every close goes through dismiss().
	enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
	setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);

        optimizer = opt;
        this.index = index;
    }

    /**
     * Dismiss this window when it is closing.
     */
    @Override
    public void processWindowEvent(WindowEvent event) {
	
	// Closing events stop here and are not passed to the superclass; all other events are.
	if (event.getID() ==  WindowEvent.WINDOW_CLOSING) {
	    dismiss();
	} else {
	    super.processWindowEvent(event);
	}
    }

    /**
     * Hide this window and dispose of it.
     */
    @Override
    public void refresh() {

	// Drops graph and optimizer without calling release(); getTrialName must not be called after
	// this.
	setVisible(false);
 	graph = null;
 	optimizer = null; 
 	Hms.hmsDialogManager().unregister((Closeable) this);
	dispose();
    }
    
    /**
     * dispose of this window if it is visible.
     */
    public void dismiss() {
	
	// Only a visible frame is torn down, so a second dismiss does nothing. graph must already be
	// built by the layout task.
	if (isVisible()) {
            setVisible(false);
	    graph.release();
	    graph = null;
	    // Both teardown paths unregister from the dialog manager before dispose.
	    Hms.hmsDialogManager().unregister((Closeable) this);
            dispose();
        }
    }

    /**
     * getter for the index of this optimizer trial.
     * @return index of this graph
     */
    public int getIndex() {
        return index;
    }

    /**
     * getter for the name of the OptimizerTrial associated with this graph.
     * @return name of the optimizer trial
     */
    public String getTrialName() {
        return optimizer.getName();
    }
    
    /**
     * Update the graph.
     */
    public void updateGraph() {
	SwingUtilities.invokeLater(
		new OptimizerResultGraphLayoutTask(this, this));
    }
}
