/*
 * Four-step wizard that collects a trial name, a basin, one of that basin's observed-flow elements
 * and a meteorologic model, then submits a BasinOptimizerAddTask built from them. WizardBuilder
 * creates the cards and assigns the protected component fields; the Back and Next listeners and
 * table selection events drive goBack and goNext, which move step and cardLayout together.
 * Entering the element step refills the element table from the selected basin, and Next on the
 * meteorology step calls createOptimizer, which reads all three table selections and the name
 * field. Closing the wizard detaches the OptimizerTask that watches the project.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.gui.table.SelectionListener;
import hms.gui.widgets.ValueField;
import hms.util.EngineExecutors;
import hms.util.task.BasinOptimizerAddTask;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class NewOptimizerDialog extends WizardDialogBase implements SelectionListener {
    /**
     * The component fields are assigned by WizardBuilder.run, not by the constructors, so they
     * stay null until the builder queued by showWizard has run.
     */
    protected ValueField nameField;
    protected EditableTable basinTable, metTable, elementTable;
    protected Project project;
    protected Container cards;
    protected CardLayout cardLayout;
    /**
     * Index of the visible card: 0 name, 1 basin, 2 element, 3 meteorology, matching the order in
     * which the cards were added to cards.
     */
    protected int step;
    protected JPanel nameStepPanel, basinStepPanel, metStepPanel, 
                     elementStepPanel;
    protected JTextArea metInfoArea;
    protected JButton backButton, nextButton;

    /**
     * Project listener that closes this wizard when the project is renamed; detached and set to
     * null in onWizardClosed.
     */
    private OptimizerTask optimizerTask;


    /**
     * Both constructors pass this dialog as both dialog arguments of the OptimizerTask, with the
     * engine as its ProjectManager.
     */
    public NewOptimizerDialog(Frame frame, Project p) {
        super(frame);
        project = p;
        optimizerTask = new OptimizerTask(this, this,
                                          Hms.hmsEngine());
    }

    public NewOptimizerDialog(Dialog dialog, Project p) {
        super(dialog);
        project = p;
        optimizerTask = new OptimizerTask(this, this,
                                          Hms.hmsEngine());
    }

    /**
     * Returns at once; the cards, tables and buttons are built later on the Swing event thread by
     * WizardBuilder, which also makes the dialog visible.
     */
    public void showWizard(){
        SwingUtilities.invokeLater(new WizardBuilder(this, this));
    }
    
    /**
     * The step is decremented first, then buttons and title are set for the card being returned
     * to; after the decrement step is at most 2, since goNext never raises it above 3. Next's text
     * is restored because it reads Finish on the meteorology card.
     */
    final void goBack() {
        step--;
        if(step == 0){    // Name Step
            backButton.setEnabled(false);
            nextButton.setEnabled(true);
            setTitle(Messages.getString("OptWizNameTitle"));
        }
        if(step == 1){    // Basin Step
            backButton.setEnabled(true);
            nextButton.setEnabled(true);
            setTitle(Messages.getString("OptWizBasinTitle"));
        }
        if(step ==2){     // Element Step
            backButton.setEnabled(true);
            nextButton.setEnabled(true);
            setTitle(Messages.getString("OptWizElementTitle"));
        }
        nextButton.setText(Messages.getString("OptWizNext"));
        nextButton.setToolTipText(Messages.getString("OptWizNextTT"));
        cardLayout.previous(cards);      
    }

    final void goNext() {
        // On the last card Next acts as Finish: the trial is created and the step and card do not
        // advance.
        if(step == 3){       // Met Step
            // create optimizer
            createOptimizer();
            return;
        }

        step++;
        if(step == 3){       // Met Step
            setTitle(Messages.getString("OptWizMetTitle"));
            nextButton.setText(Messages.getString("OptWizFinish"));
            nextButton.setToolTipText(Messages.getString("OptWizFinishTT"));
     
            // set basinname in info area
            String basinName;
            int selectedRow = basinTable.getSelectedRow();
            String [] msgArgs = new String[1];
            // Column 0 holds the basin name; the meteorology info text is rebuilt with it each
            // time this card is entered.
            basinName = (String)basinTable.getModel().getValueAt(selectedRow,0);
            msgArgs[0] = basinName;
            String msg = MessageFormat.format(Messages.getString("OptWizMetInfo"), 
                                              (Object[])msgArgs);
            metInfoArea.setText(msg);
        }
        if(step == 2){       // Element Step
            setTitle(Messages.getString("OptWizElementTitle"));
            // Reloaded only when Next enters this card from the basin card, so picking another
            // basin and coming forward again refreshes the list; Back from the meteorology card
            // keeps the current list.
            int count = loadElements();
            // With no observed-flow elements, Next stays disabled, so the meteorology step can't be
            // reached for this basin.
            if(count == 0)
                nextButton.setEnabled(false);
            else
                nextButton.setEnabled(true);
        }
        if(step == 1){       // Basin Step
            setTitle(Messages.getString("OptWizBasinTitle"));
        }
        // Every step reached by Next lies past the name card, so Back is enabled from here on.
        backButton.setEnabled(true);

        // next shows the following card in add order: Name, Basin, Element, Meteorology.
        cardLayout.next(cards);      
    }

    @Override
    public void onWizardClosed() {
        Hms.hmsDialogManager().removeDialog();
        // A second call finds optimizerTask null; the NullPointerException from detach is caught
        // and ignored, while the dialog manager removal above still runs each time.
        try {
            optimizerTask.detach();
            optimizerTask = null;
        }
        catch(NullPointerException npe) {}
    }
        
    private void createOptimizer() {       
        String basinName, metName, elementName;
        int selectedRow;

        // Column 0 of each table holds the name; the row is that table's current selection.
        selectedRow = basinTable.getSelectedRow();
        basinName = 
            (String)basinTable.getModel().getValueAt(selectedRow,0);

        selectedRow = metTable.getSelectedRow();
        metName = 
            (String)metTable.getModel().getValueAt(selectedRow,0);

        selectedRow = elementTable.getSelectedRow();
        elementName = 
            (String)elementTable.getModel().getValueAt(selectedRow,0);

        // The trial takes its name from the name field, the basin as name, the met model as type
        // and the element as detail.
        BasinOptimizerAddTask bot = 
            new BasinOptimizerAddTask(nameField.getText());
    
        bot.setName(basinName);
        bot.setType(metName);
        bot.setDetail(elementName);

        // The trial and its objective function take the time window of the element's observed
        // flow.
        Basin2 basin = project.getBasinProxy(basinName);
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(
            basin.getModel().findElement(elementName).getFlowGage(), TimeSeriesGageType.FLOW_GAGE);
        // The proxy is released once the gage is found; only the gage is used afterwards.
        basin.release();
        // Without a gage or any time window, no window is set on the task. Only the first window
        // is used: with windows [w0, w1], the trial runs from w0's start to w0's end at the gage's
        // interval in minutes.
        if (gage != null && !gage.getWindows().isEmpty()) {
            TimeWindow window = (TimeWindow)gage.getWindows().get(0);
            bot.setTimeWindow(window.getStart(), window.getEnd(), gage.getIntervalMinutes());
        }

        EngineExecutors.submitParallel(bot);
        closeWizard();
 
    }
 
    /**
     * Refills the element table with the selected basin's elements that have an observed-flow
     * gage, in name order, and
     * returns how many there are.
     */
    final int loadElements() {
        // Clear old element table contents
        Basin2 basin = null;
        ResultTableModel rtm = null;
        BasinModel basinModel = null;
        List elements = null;

        int selectedRow = basinTable.getSelectedRow();
        String basinName =
            (String)basinTable.getModel().getValueAt(selectedRow,0);
        // With no basin name in the selected row, the element table is left as it was and 0 is
        // returned, which disables Next on the element card.
        if(basinName == null)
            return 0;
        basin = project.getBasinProxy(basinName);
        basinModel = basin.getModel();
   
        elements = new ArrayList();
        // Only components reporting an observed-flow gage are listed.
        for (Iterator it = basinModel.getComponents().iterator(); it.hasNext(); ) {
            BasinComponent c = (BasinComponent) it.next();
            if (c.hasFlowGage())
                elements.add(c.getName());
        }
        Collections.sort(elements,DataUtil.getNameComparator());
        int ecount = elements.size();

        // Load element table
        rtm = (ResultTableModel)elementTable.getModel();
        // The model is resized to exactly ecount rows: with 5 rows and 2 elements the last 3 are
        // removed; with 1 row and 4 elements 3 blank rows are appended.
        if(rtm.getRowCount() > ecount) {
            int extra = rtm.getRowCount()-ecount;
            for(int i=0; i<extra; i++)
                rtm.removeRow(rtm.getRowCount()-1);
        }
        else if(ecount > rtm.getRowCount()) { 
            int extra = ecount - rtm.getRowCount();
            for(int i=0; i<extra; i++) {
                Object [][] rowData = new Object[1][2];
                rowData[0][0] = "";
                rowData[0][1] = "";
                rtm.addRow(rowData);
            }
        }

        BasinComponent e;
        // Rows are then overwritten in sorted order with each element's name and description,
        // looked up again in the model by name.
        for(int i=0; i<ecount; i++) {
            e = basinModel.findElement((String)elements.get(i));
            rtm.setValueAt(e.getName(),i,0);
            rtm.setValueAt(e.getDescription(),i,1);
        }

        // Drop references
        elements = null;
        basinModel = null;

        // release basin proxy
        basin.release();          	

        int c = elementTable.getRowCount();
        // Row 0 is preselected so Next can go on without a click; an empty table keeps no
        // selection.
        if(c>0) elementTable.addRowSelectionInterval(0,0);

        return ecount;          	            
    }
   
    /**
     * All three tables report to this dialog, so any selection they report advances the wizard as
     * Next does, including finishing on the meteorology card.
     */
    @Override
    public void selectionMade(List selection, int row) {
        goNext();
    }
 
}
