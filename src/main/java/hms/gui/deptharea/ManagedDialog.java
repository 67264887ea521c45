/*
 * Base for non-modal tool dialogs that keep their sub-dialogs in front and tear everything down in
 * a fixed order when closed. Each constructor runs the private initWindow (icon, 390x310
 * resizable, non-modal) and enables window events so processWindowEvent sees activation and
 * closing. A close from the title bar goes through closeWindow, which moves to the event thread if
 * needed, hides the dialog, calls the subclass hooks releaseResources then notifyClosed, closes
 * each previously showing owned window through its own close method, and finally disposes.
 */
package hms.gui.deptharea;

import hms.DialogStrings;
import hms.gui.BaseDialog;
import hms.gui.BusyDialog;
import hms.gui.CopyComponentDialog;
import hms.gui.forecast.ForecastDialog;
import hms.gui.forecast.GraphResultDialog;
import hms.gui.forecast.ForecastParamDialog;
import hms.gui.forecast.ParameterSelectDialog;
import hms.gui.forecast.SelectElementsDialog;
import hms.gui.forecast.UnselectParametersDialog;
import hms.gui.forecast.ZoneConfigDialog;
import hms.gui.RenameDialog;
import hms.gui.TableEditor;
import hms.gui.NewZoneConfigDialog;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;

public abstract class ManagedDialog extends BusyDialog {
    
    /** Creates a new instance of ManagedDialog */
    public ManagedDialog(Frame frame) {
        super(frame);
        
        initWindow();
        // Makes window events reach processWindowEvent even when no WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }
    
    public ManagedDialog(Dialog dialog) {
        super(dialog);
        
        initWindow();
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }
    
    public ManagedDialog() {
        super();
        
        initWindow();
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }
    
    private void initWindow() {
        setIconImage( DialogStrings.getIcon("PROG_16").getImage() );
        setSize(390, 310);
        setResizable(true);
        setModal(false);
    }
    
    @Override
	public void processWindowEvent(WindowEvent evt) {
        // On activation the dialog and then every visible owned window are raised, so sub-dialogs
        // stay above their owner.
        if (evt.getID() == WindowEvent.WINDOW_ACTIVATED) {
            toFront();
            
            Window[] owned = getOwnedWindows();
            
            if (owned.length > 0) {
                for (int idx = 0; idx < owned.length; idx++) {
                    if (owned[idx].isVisible()) {
                        owned[idx].toFront();
                    }
                }
            }
            
            // Still passed to super so registered window listeners see the activation.
            super.processWindowEvent(evt);
        } else if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
            // Closing is not passed to super, so neither the default close operation nor window
            // listeners run for it; closeWindow does the whole teardown instead.
            closeWindow();
        } else {
            super.processWindowEvent(evt);
        }
    }
    
    public void closeWindow() {
        // The engine calls this while it holds the project manager's lock, and disposing off the
        // event thread waits for that thread, which may itself wait for the lock.
        if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The basin and the project may both ask for the close: the first disposes.
                    if (isDisplayable()) {
                        closeWindow();
                    }
                }
            });
            // Off the event thread the caller returns at once; the dialog is hidden and disposed
            // later, when the queued task runs.
            return;
        }
        // Visibility is recorded before hiding because hiding a window also hides its owned
        // windows, after which isVisible would report false for every one of them.
        Window[] owned = getOwnedWindows();
        boolean[] wasVisible = new boolean[owned.length];
        for (int idx = 0; idx < owned.length; idx++) {
            wasVisible[idx] = owned[idx].isVisible();
        }
        setVisible(false);
        
        // Subclass hooks run after the dialog is hidden but before any sub-dialog is closed or the
        // dialog is disposed.
        releaseResources();
        notifyClosed();
        
        // close open sub-dialogs
        
        if (owned.length > 0) {
        	for (int idx = 0; idx < owned.length; idx++) {
        		Window window = owned[idx];
        		
        		// Only windows that were showing are closed by type; hidden ones and unlisted
        		// types are left to dispose, which also disposes owned windows.
        		if (wasVisible[idx]) {
        			if (window instanceof CopyComponentDialog) {
        				((CopyComponentDialog)window).closeDialog();
        			} else if (window instanceof TableEditor) {
        				((TableEditor)window).close();
        			} else if (window instanceof BaseDialog) {
        				((BaseDialog)window).close();
        			} else if (window instanceof RenameDialog) {
        				((RenameDialog)window).close();
        			} else if (window instanceof MessageLogDialog) {
        				((MessageLogDialog)window).close();
        			} else if (window instanceof NewWindowDialog) {
        				((NewWindowDialog)window).close();
        			} else if (window instanceof RouteListener) {
        				((RouteListener)window).close();
        			} else if (window instanceof NewZoneConfigDialog) {
        				((NewZoneConfigDialog)window).close();
        			} else if (window instanceof ZoneConfigDialog) {
        				((ZoneConfigDialog)window).close();
        			} else if (window instanceof ForecastDialog) {
        				((ForecastDialog)window).dismiss(false);
        			} else if (window instanceof SelectElementsDialog) {
        				((SelectElementsDialog)window).close();
        			} else if (window instanceof ParameterSelectDialog) {
        				((ParameterSelectDialog)window).closeDialog();
        			} else if (window instanceof UnselectParametersDialog) {
        				((UnselectParametersDialog)window).close();
        			} else if (window instanceof ForecastParamDialog) {
        				((ForecastParamDialog)window).close();
        			} else if (window instanceof GraphResultDialog) {
        				((GraphResultDialog)window).close();
        			}
        		}
        	}
        }
        
        dispose();
    }
    
    /**
     * Called from closeWindow on the event thread once the dialog is hidden; subclasses detach
     * their listeners here.
     */
    public abstract void releaseResources();
    /**
     * Called right after releaseResources; subclasses tell whoever tracks the dialog that it is
     * gone.
     */
    public abstract void notifyClosed();
}
