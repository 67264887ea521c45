package hms.command;

import hms.model.project.ComponentSettings;
import hms.model.project.ProgressListener;

import org.jdom.Document;

/**
 * This class relays the compute progress of the current element
 * to the callback client of the command handler.
 */
class ComputeProgressListener2 extends ProgressListener {
	
    /**
     * The command handler associated with the compute.
     */
    ClientNotifier handler;
    
    /**
     * Keep track of the last progress sent.
     */
    int lastPercent;

    /**
     * Ctor.
     * @param selectedComponent the component whose compute is observed
     * @param handler The parent handler of this command.
     */
    ComputeProgressListener2(ComponentSettings selectedComponent, ClientNotifier handler) {
        // Observes only the given component's compute. The handler sends the progress documents to
        // the callback client.
        super(selectedComponent);
        this.handler = handler;
    }

    /**
     * Detaches this object from the system.
     */
    @Override
    public void detach() {
        // After detach the handler is gone, so no callback may reach this listener afterwards.
        handler = null;
        super.detach();
    }

    /**
     * Sends the start of the compute.
     */
    @Override
    public void onFirstStageFinished() {
        // A new compute resets lastPercent, so a failure before any progress reports 0.
        lastPercent = 0;
        Document msg = handler.buildComputeProgress("Start Compute", 0);
        handler.sendMessage(handler.toXmlString(msg));
    }

    /**
     * Sends the progress of the compute.
     * @param percentFinished The percent finished with the compute.
     */
    @Override
    public void onFirstStageProgress(final int percentFinished) {
        // Remembered so a failure can report how far the compute got. For example, failing after
        // 40 reports 40.
        lastPercent = percentFinished;
        Document msg = handler.buildComputeProgress("Computing", percentFinished);
        handler.sendMessage(handler.toXmlString(msg));
    }

    /**
     * Sends the result of the finished compute.
     * @param status true if the compute succeeded; false otherwise.
     */
    @Override
    public void onFirstStageActive(boolean status) {
        String state;
        int percent;
        // Success always reports 100. Failure keeps the last percent sent.
        if(status) {
            state = "Successful";
            percent = 100;
        } else {
            state = "Failed";
            percent = lastPercent;
        }
        Document msg = handler.buildComputeProgress(state, percent);
        handler.sendMessage(handler.toXmlString(msg));
        
    }
}
