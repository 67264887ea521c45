/*
 * Extends the grid chooser with Table and Graph tabs that show the paired data entry chosen in the
 * chooser table. buildPanel places the chooser table in a Select tab and builds the first two
 * views for the row selected at that moment. Each later selection replaces both views, and the
 * Apply button applies and refreshes edits in whichever views are current.
 */
package hms.gui;

import hms.Messages;
import hms.gui.basin.PairedDataEditor;
import hms.gui.basin.PairedDataPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.table.EditableTable;
import hms.model.data.DataManager;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PairedChooserDialog extends GridChooserDialog
								 implements ListSelectionListener
{
	private JTabbedPane tabbedPane;
	private PairedDataType pairedData;
	PairedDataPanel tableView;
	PairedDataEditor graphView;
	
    public PairedChooserDialog(Frame parent, int dataChooserType,
    						   ChoiceBox box, Map m, PairedDataType pairedData)
    {
        super(parent, dataChooserType, box, m);
        this.pairedData = pairedData;
    }
    
    @Override
    protected JPanel createButtonPanel()
    {
        JPanel bot = new JPanel();
        bot.setLayout(new FlowLayout(FlowLayout.TRAILING));
        bot.setBorder(new EmptyBorder(-4, 0, 8, 7));

        // The trailing flow layout right-aligns the buttons, ordered Select, Apply, Cancel.
        bot.add(createSelectButton());
        JButton button = new JButton(Messages.get("MChooser_Apply"));
        button.setAlignmentX(1);
        button.setAlignmentY(0.5F);		
    	button.setToolTipText(Messages.get("MChooser_Apply_TT"));
    	button.addActionListener(new ChooserApplyListener(this));
        bot.add(button);
        bot.add(createCancelButton());
        return bot;
    }
    
    @Override
	protected JPanel buildPanel(GridChooserDialog main)
	{
		JScrollPane center = buildTable(main);
    	
    	JPanel panel = new JPanel();
    	panel.setLayout(new BorderLayout());
    	panel.add(center, BorderLayout.CENTER);
        panel.setBorder(new EmptyBorder(12, 12, 12, 12));
        
        // The table is pulled out of the scroll pane, so buildTable must return a scroll pane
        // whose first child is a viewport holding an EditableTable; otherwise these casts throw.
        table = (EditableTable)((JViewport)center.getComponent(0)).getComponent(0);
        // main is cast to this class, so it must be a PairedChooserDialog.
        table.getSelectionModel().addListSelectionListener((PairedChooserDialog)main);
        // Relies on a row already being selected; unlike valueChanged, nothing here guards against
        // -1.
        int firstRow = table.getSelectedRow();
    	String firstEntry = (String)table.getModel().getValueAt(firstRow , 0);
    	PairedDataStore pds = DataManager.getPairedDataManager();
    	
    	// Both views are built from the entry named in column 0 of the selected row, looked up for
    	// the paired data type given at construction.
    	tableView = new PairedDataPanel(pds.findEntry(firstEntry, pairedData), pds);
    	graphView = new PairedDataEditor(pds.findEntry(firstEntry, pairedData), pds);
    	// Tab order matters: valueChanged removes indices 2 and 1, expecting the Table and Graph
    	// tabs to stay second and third.
    	tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
    	tabbedPane.addTab(Messages.get("MChooser_SelectTab"), panel);
    	tabbedPane.addTab(Messages.get("MChooser_TableTab"), tableView);
    	tabbedPane.addTab(Messages.get("MChooser_GraphTab"), graphView);
    	
    	JPanel mainPanel = new JPanel();
    	mainPanel.setLayout(new BorderLayout());
    	mainPanel.add(tabbedPane, BorderLayout.CENTER);
    	mainPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
        return mainPanel;
    }
	
    @Override
    public void valueChanged(ListSelectionEvent e)
	{ 
    	// Each selection event that leaves a row selected rebuilds both views for the entry named in column 0.
    	int selectedRow = table.getSelectedRow();
    	// When the selection is cleared to -1, the current views stay in place.
    	if (selectedRow < 0)
    		return;
    	String selectedEntryName = (String)table.getModel().getValueAt(selectedRow, 0);
    	PairedDataStore pds = DataManager.getPairedDataManager();
    	PairedDataPanel newTableView;
    	PairedDataEditor newGraphView;
    	
    	// The new views are built before the old tabs are removed, so if building throws, the old
    	// views are still shown.
    	newTableView = new PairedDataPanel(pds.findEntry(selectedEntryName, pairedData), pds);
    	newGraphView = new PairedDataEditor(pds.findEntry(selectedEntryName, pairedData), pds);
    	
    	// Index 2 is removed before index 1 so that removing the Table tab does not shift the
    	// Graph tab's index.
    	tabbedPane.removeTabAt(2);
    	tabbedPane.removeTabAt(1);
    	// The old views are released only after their tabs are gone, then replaced in the fields
    	// that ChooserApplyListener reads.
    	tableView.release();
    	graphView.release();
    	
    	tableView = newTableView;
    	graphView = newGraphView;
    	
    	// addTab appends to the end, which restores the Select, Table, Graph order.
    	tabbedPane.addTab(Messages.get("MChooser_TableTab"), tableView);
    	tabbedPane.addTab(Messages.get("MChooser_GraphTab"), graphView);
	}
}
