/*
 * Dialog listing the calibration variables in parameter set 1 of one basin element's flow storage.
 * The user can remove the variables behind the selected rows or open a ParameterSelectDialog for
 * the same element. Three watchers made in the constructor refresh the rows when variables change,
 * and close the dialog when the basin closes or the element stops being a computation point.
 * showDialog queues the layout on the event thread; close detaches the watchers, releases the
 * basin and disposes the window.
 */
package hms.gui.forecast;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.gui.table.SelectionListener;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.CalibrationParameters;
import hms.model.basin.CalibrationVariable;
import hms.model.data.DataUtil;

public class UnselectParametersDialog extends JDialog 
    implements SelectionListener, ActionListener,  ListSelectionListener {

    // Watch the model for changes to the original element.
    private ElementDeleteWatcher elementWatcher;
    
    // Watch the model for changes.
    private ModelChangeWatcher basinMonitor;

    // This keeps the parameter table in step with the parameters.
    private BasinRowWatcher rowWatcher;

    // The model.
    private BasinModel collection;
    
    // The original element that was edited.
    BasinComponent element;
    
    // Models the basin state.
    private Basin2 basin;

    /**
     * Set by UnselectParametersLayout and null until its task runs; valueChanged and
     * deleteSelected rely on them.
     */
    JButton closeButton;
    EditableTable table;
    JButton selectButton;
    JButton unselectButton;
		
    /**
     * originalElementName must name an element in the basin's model, because the element found is
     * dereferenced at once to watch its flow storage.
     */
    public UnselectParametersDialog(Dialog owner, Basin2 basin, String originalElementName) {
        super(owner);
        this.basin = basin;
        collection = this.basin.getModel();
        element = collection.findElement(originalElementName);
        
        basinMonitor = new ModelChangeWatcher(this, this, this.basin);
        elementWatcher = new ElementDeleteWatcher(this, this, collection);
        rowWatcher = new BasinRowWatcher(this, this, element.getFlowStorage());
        
        // Deliver window events to processWindowEvent.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }
		
    /**
     * Detaching each watcher clears its dialog reference, so model callbacks arriving afterwards
     * are ignored. The basin is released only after all three are detached.
     */
    public void close() {
        setVisible(false);

        if (elementWatcher != null) {
            elementWatcher.detach();
            elementWatcher = null;
        }

        if (basinMonitor != null) {
            basinMonitor.detach();
            basinMonitor = null;
        }
        
        if (rowWatcher != null) {
            rowWatcher.detach();
            rowWatcher = null;
        }
			
        element = null;
        collection = null;
        basin.release();
        basin = null;
        dispose();
    }
		
    public void showDialog() {
        SwingUtilities.invokeLater(new UnselectParametersLayout(this, this));
    }
    
    /**
     * The rebuild is queued on the event thread, where Swing table models are meant to be changed.
     */
    final void refreshRows(int i) {
        SwingUtilities.invokeLater(new RefreshRowsTask(this));
    }
    

    /**
     * Builds one row per variable in parameter set 1, holding its name and its display string.
     * Example: two variables give a 2x2 array; an empty set gives zero rows.
     */
    final Object[][] buildRows() {
        CalibrationParameters c = element.getFlowStorage();
        List list = c.getParameterSet(1);
        final int numElements = list.size();
        Object[][] rows = new Object [numElements][2];

        for (int i = 0; i < numElements; ++i) {
            CalibrationVariable cv = (CalibrationVariable)list.get(i);
            rows[i][0] = cv.getName();
            rows[i][1] = cv.getCalibrationVariable().getDisplayString2(true);
        }
        return rows;
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Adjusting events are skipped so the button follows only the settled selection; it is
        // enabled exactly when at least one row is selected.
        if (!e.getValueIsAdjusting()) {
            ListSelectionModel model = table.getSelectionModel();
            if (model.isSelectionEmpty())
                unselectButton.setEnabled(false);
            else
                unselectButton.setEnabled(true);
        }
    }
    
    @Override
    public void selectionMade(List list, int i) {
        deleteSelected();
    }

    // Keeps visible owned windows in front when this window is activated.
    @Override
    public void processWindowEvent(WindowEvent e) {		
        // Activation raises this dialog and every visible owned window before the normal handling
        // runs.
        if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
            // Bring this window to the front.
            toFront();

            // Bring any visible owned windows to the front.
            Window [] ownedWindows = this.getOwnedWindows();
            if (ownedWindows.length > 0) {
                for (int i = 0; i < ownedWindows.length; ++i) {
                    if (ownedWindows[i].isVisible())
                        ownedWindows[i].toFront();
                }
            }
            super.processWindowEvent(e);
        }
        else if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Closing goes through close so the watchers are detached and the basin is released;
            // the superclass does not see this event.
            close();
        }
        else {
            super.processWindowEvent(e);
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands match those set on the buttons by UnselectParametersLayout; any other command
        // is ignored.
        String command = e.getActionCommand();
        if (command.equals("delete"))
            deleteSelected();
        else if (command.equals("select")) {
            ParameterSelectDialog d = new ParameterSelectDialog(this, basin, element.getName());
            d.buildUi();
        }
        else if (command.equals("close"))
            close();
    }
    
    /**
     * Works in two passes. First the name and display string of every selected row are collected;
     * then each pair removes the first matching variable from parameter set 1.
     */
    private void deleteSelected() {
        ListSelectionModel model = table.getSelectionModel();
        ResultTableModel tModel = (ResultTableModel)table.getModel();
        List elements = new ArrayList(10);
        List parameters = new ArrayList(10);
        
        for (int i = 0; i < tModel.getRowCount(); ++i) {
            if (model.isSelectedIndex(i)) {
                elements.add((String)tModel.getValueAt(i, 0));
                parameters.add((String)tModel.getValueAt(i, 1));
            }
        }
        
        for (int i = 0; i < elements.size(); ++i) {
            String element = (String)elements.get(i);
            String parameter = (String)parameters.get(i);
            CalibrationParameters c = this.element.getFlowStorage();
            List list = c.getParameterSet(1);
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                CalibrationVariable cv = (CalibrationVariable)iter.next();
                // Names are matched with DataUtil's name comparator and display strings exactly;
                // the break limits each row to one removal.
                if (DataUtil.getNameComparator().equals(cv.getName(), element) && 
                    cv.getCalibrationVariable().getDisplayString2(true).equals(parameter)) {
                    c.removeVariable(cv, true, 1);
                    break;
                }
            }
        }
    }

}
