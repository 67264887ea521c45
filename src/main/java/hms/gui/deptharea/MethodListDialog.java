/*
 * Non-modal list of the project's met names with buttons to create, copy, rename, delete and
 * describe one. The constructors store the project, attach a project listener and an engine
 * listener, position the window and build the content with initWindow. Button presses go through
 * the small listener classes to the action methods here, which read the single selected name and
 * look it up in the project. List changes come in through the project listener, are queued onto
 * the event thread via MethodListInserter and MethodListRemover, and keep the list sorted by the
 * data layer's name comparator. Closing detaches both listeners and clears this dialog's entry in
 * the dialog manager.
 */
package hms.gui.deptharea;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.BaseDialog;
import hms.gui.CopyComponentDialog;
import hms.gui.MainFrame;
import hms.gui.RenameDialog;
import hms.gui.TableEditor;
import hms.model.ProgramSettings;
import hms.model.Project;
import hms.model.ModelBase;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.util.EngineExecutors;
import hms.util.task.DeleteDataTask;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MethodListDialog extends ManagedDialog implements ListSelectionListener {
    private Project project;
    
    /**
     * Package-visible so the inserter and remover tasks can reach its DefaultListModel.
     */
    JList methodList;
    
    private JButton copyButton;
    private JButton renameButton;
    private JButton deleteButton;
    private JButton descriptionButton;

    /**
     * Both listeners are set to null by releaseResources once detached.
     */
    private ModelBase projectListener;
    private EngineListener engineListener;
    
    /** Creates a new instance of MethodListDialog */
    public MethodListDialog(Frame parent, Project project) {
        super(parent);
        
        this.project = project;
        
        this.projectListener = newProjectListener();
        this.engineListener = new EngineListener(this, this, Hms.hmsEngine());
        
        setTitle( Messages.get("MMMD_Title") );
        
        setLocationRelativeTo( getParent() );
        Point pt = getParent().getLocation();
        // Placed 175 pixels right of and 150 below the parent's top-left corner, overriding
        // setLocationRelativeTo; for a parent at (100, 50) that is (275, 200).
        setLocation( new Point(pt.x+175, pt.y+150) );
        
        // Runs after project and the listeners are set, because buildListModel reads the project's
        // met names.
        initWindow();
    }
    
    public MethodListDialog(Dialog parent, Project project) {
        super(parent);
        
        this.project = project;
	    
	    this.projectListener = newProjectListener();
	     this.engineListener = new EngineListener(this, this, Hms.hmsEngine());
        
        setTitle( Messages.get("MMMD_Title") );
        
        setLocationRelativeTo( getParent() );
        Point pt = getParent().getLocation();
        setLocation( new Point(pt.x+175, pt.y+150) );
         
        initWindow();
    }

    public MethodListDialog(Project project) {
        super();
        
        this.project = project;
        
        this.projectListener = newProjectListener();
        this.engineListener = new EngineListener(this, this, Hms.hmsEngine());
        
        setTitle( Messages.get("MMMD_Title") );
        
        MainFrame mainFrame = Hms.hmsFrame();
        
        // Without a main frame the dialog is centered on the screen center using the 390x310 size
        // set by the superclass; a center of (960, 540) gives (765, 385).
        if (mainFrame == null) {
        	setLocationRelativeTo(null);
        	
            GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Point globalCP = env.getCenterPoint();
            setLocation(new Point(globalCP.x-(getSize().width/2), globalCP.y-(getSize().height/2)));
        } else {   
	        setLocationRelativeTo( mainFrame );
	        Point pt = Hms.hmsFrame().getLocation();
	        setLocation( new Point(pt.x+175, pt.y+150) );
        }
        
        initWindow();
    }

    /**
     * A listener that adds, removes and renames the met names as the project does.
     */
    private ModelBase newProjectListener() {
        // A rename arrives as remove then add; both are queued in that order, so the old entry
        // goes before the new one is inserted in sorted position.
        return new ModelBase(project) {
            @Override
            public void metUpdated(MetProxy met) { addMethodName(met.getName()); }
            @Override
            public void metRemoved(String name) { removeMethodName(name); }
            @Override
            public void metRenamed(String oldName, String newName) {
                removeMethodName(oldName);
                addMethodName(newName);
            }
        };
    }

    @Override
	public void notifyClosed() {
        // Clears the dialog manager's reference to this dialog so it can create a new one.
        Hms.hmsDialogManager().clearMetListDialog();
    }
    
    @Override
	public void releaseResources() {
        // Each detach has its own try so a missing first listener does not stop the second; on a
        // repeated call the fields are already null and the NullPointerException is swallowed.
        try {
            this.projectListener.detach();
            this.projectListener = null;
        } catch (NullPointerException npe) {
        }
        
        try {
            this.engineListener.detach();
            this.engineListener = null;
        } catch (NullPointerException npe) {
        }
    }
    
    /**
     * Not an override of ManagedDialog's private initWindow, which the super constructor already
     * ran; this one builds the list and buttons and is called last by each constructor.
     */
    protected void initWindow() {
        // methodList
        DefaultListModel listModel = buildListModel();
        this.methodList = new JList(listModel);
        this.methodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.methodList.setVisibleRowCount(12);
        this.methodList.addListSelectionListener(this);
        JScrollPane spMethodList = new JScrollPane(this.methodList);
        spMethodList.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        spMethodList.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        
        // buttonPanel
        JPanel panelButtons = new JPanel();
        
        JButton addButton = new JButton( Messages.get("MMMD_New") );
        addButton.setToolTipText( Messages.get("MMMD_New_TT") );
        addButton.addActionListener( new NewMethodListener(this) );
        // New is the only button enabled from the start, and only while project files can be
        // saved; the other four wait for a selection in valueChanged.
        if (!ErrorProcessor.canProjectFilesBeSaved()) {
        	addButton.setEnabled(false);
        }
        
        this.copyButton = new JButton( Messages.get("MMMD_Copy") );
        this.copyButton.setToolTipText( Messages.get("MMMD_Copy_TT") );
        this.copyButton.setEnabled(false);
        this.copyButton.addActionListener( new CopyMethodListener(this) );
        
        this.renameButton = new JButton( Messages.get("MMMD_Rename") );
        this.renameButton.setToolTipText( Messages.get("MMMD_Rename_TT") );
        this.renameButton.setEnabled(false);
        this.renameButton.addActionListener( new RenameMethodListener(this) );
        
        this.deleteButton = new JButton( Messages.get("MMMD_Delete") );
        this.deleteButton.setToolTipText( Messages.get("MMMD_Delete_TT") );
        this.deleteButton.setEnabled(false);
        this.deleteButton.addActionListener( new DeleteMethodListener(this) );
        
        this.descriptionButton = new JButton( Messages.get("MMMD_Description") );
        this.descriptionButton.setToolTipText( Messages.get("MMMD_Description_TT") );
        this.descriptionButton.setEnabled(false);
        this.descriptionButton.addActionListener( new DescriptionMethodListener(this) );
        
        // Buttons sit in column 1 at even rows with 4-pixel vertical struts on the odd rows
        // between them, flanked by 8-pixel horizontal struts in columns 0 and 2.
        panelButtons.setLayout(new GridBagLayout());
        GridBagConstraints bagConstraints = new GridBagConstraints();
        bagConstraints.anchor = GridBagConstraints.CENTER;
        bagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    bagConstraints.ipadx = 8;
	    bagConstraints.gridheight = 7;
        panelButtons.add(Box.createHorizontalStrut(8), bagConstraints);
        
        bagConstraints.gridheight = 1;
        bagConstraints.gridx = 1;
        panelButtons.add(addButton, bagConstraints);
        bagConstraints.gridy = 1;
        panelButtons.add(Box.createVerticalStrut(4), bagConstraints);
        bagConstraints.gridy = 2;
        panelButtons.add(this.copyButton, bagConstraints);
        bagConstraints.gridy = 3;
        panelButtons.add(Box.createVerticalStrut(4), bagConstraints);
        bagConstraints.gridy = 4;
        panelButtons.add(this.renameButton, bagConstraints);
        bagConstraints.gridy = 5;
        panelButtons.add(Box.createVerticalStrut(4), bagConstraints);
        bagConstraints.gridy = 6;
        panelButtons.add(this.deleteButton, bagConstraints);
        bagConstraints.gridy = 7;
        panelButtons.add(Box.createVerticalStrut(4), bagConstraints);
        bagConstraints.gridy = 8;
        panelButtons.add(this.descriptionButton, bagConstraints);
        bagConstraints.gridheight = 7;
        bagConstraints.gridx = 2;
        bagConstraints.gridy = 0;
        panelButtons.add(Box.createHorizontalStrut(8), bagConstraints);
        
        // currentPanel
        JPanel panelCurrent = new JPanel();
        panelCurrent.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(10,10,10,10), BorderFactory.createTitledBorder( Messages.get("MMMD_Current") )));
        panelCurrent.setLayout( new GridBagLayout() );
        GridBagConstraints cc = new GridBagConstraints();
        
        cc.gridx = 0;
        cc.gridy = 0;
        cc.gridwidth = 2;
        cc.gridheight = 2;
        // The list spans two columns and two rows with nonzero weights, so it takes all extra
        // space when the dialog is resized.
        cc.weightx = 2;
        cc.weighty = 2;

        cc.insets = new Insets(4,4,4,0);
        
        cc.anchor = GridBagConstraints.NORTH;
        cc.fill = GridBagConstraints.BOTH;
        panelCurrent.add(spMethodList, cc);
        
        cc = new GridBagConstraints();
        cc.gridx = 2;
        cc.gridy = 0;
        cc.gridwidth = 1;
        cc.gridheight = 1;
        // Zero weights and NONE fill keep the button panel at its preferred size, pinned to the
        // top.
        cc.weightx = 0;
        cc.weighty = 0;

        cc.insets = new Insets(4,0,0,0);
        
        cc.anchor = GridBagConstraints.NORTH;
        cc.fill = GridBagConstraints.NONE;
        panelCurrent.add(panelButtons, cc);
        
        getContentPane().add(panelCurrent);
    }
    
    protected void newMethod() {
        TableEditor editor = new TableEditor(this, ChangeFlags.MET);
        editor.initializeLater();
    }
    
    protected void copyMethod() {
    	// The dialog manager is disabled before the lookup; only the not-found branch re-enables
    	// it here, and when the copy dialog opens it stays disabled.
    	Hms.hmsDialogManager().setEnabled(false);
    	String name = (String)this.methodList.getSelectedValue();
        
        MetProxy met = this.project.getMetProxy(name);
        
        if (met != null) {
            CopyComponentDialog dialog = new CopyComponentDialog(this, met);
            dialog.showLater();
        } else {
            Hms.hmsDialogManager().setEnabled(true);
        }
    }
    
    protected void renameMethod() {
    	String name = (String)this.methodList.getSelectedValue();
        
        MetProxy met = project.getMetProxy(name);
        
        if (met != null) {
            RenameDialog dialog = new RenameDialog(this, met);
            dialog.scheduleRefresh();
        }
    }
    
    protected void deleteMethod() {
        String name = (String)this.methodList.getSelectedValue();
        
        ProgramSettings model = DataManager.getModel();
        
        // With the warning setting on, deletion happens only after OK in a confirmation built from
        // the message template with the name as argument {0}; with it off, deletion is queued at
        // once.
        if (model.isDisplayWarningDeletingElement()) {
			String tml = Messages.get("PE1_DeleteMessage_Met");
	        MessageFormat mf = new MessageFormat(tml);
	        Object[] objs = {name};
	        
	        int answer = JOptionPane.showConfirmDialog(this, mf.format(objs), project.name(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	        if (answer == JOptionPane.OK_OPTION) {
	            DeleteDataTask task = new DeleteDataTask(ChangeFlags.MET, name);
	            
	            // Deletion runs as a task on the serial engine executor, not on the event thread;
	            // the list is not edited here and entries are only removed through
	            // removeMethodName.
	            EngineExecutors.submitSerial(task);
	        }
        } else {
	        DeleteDataTask task = new DeleteDataTask(ChangeFlags.MET, name);
	        
	        EngineExecutors.submitSerial(task);
        }
    }
    
    protected void showDescription() {
    	String name = (String)this.methodList.getSelectedValue();
        
        MetProxy met = this.project.getMetProxy(name);
        Object projDlg = null;
        
        if (met != null) {
            // A NullPointerException while building or showing the description dialog is
            // swallowed, so nothing is shown.
            try {
                BaseDialog dialog = new BaseDialog(this, met);
                dialog.showDialog();
            } catch (NullPointerException npe) {
            }
        }
    }
    
    /**
     * Model edits are queued on the event thread and applied in the order requested.
     */
    protected void removeMethodName(String name) {
        Runnable logic = new MethodListRemover(this, name);
        
        SwingUtilities.invokeLater(logic);
    }
    
    protected void addMethodName(String name) {
        Runnable logic = new MethodListInserter(this, name);
        
        SwingUtilities.invokeLater(logic);
    }
    
    private DefaultListModel buildListModel() {
        DefaultListModel listModel = new DefaultListModel();
        
        List nameList = project.getMetNameList();
        
        // Collections.sort sorts the list returned by the project in place, using the same
        // comparator the inserter uses, so later inserts keep the order.
        Collections.sort(nameList, DataUtil.getNameComparator());
        
        Iterator itNames = nameList.iterator();
        
        while (itNames.hasNext()) {
            listModel.addElement(itNames.next());
        }
        
        return listModel;
    }
    
    // ListSelectionListener methods
    
    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // Intermediate selection events are ignored. All four buttons are first disabled and
        // re-enabled only when project files can be saved and a row is selected, so clearing the
        // selection (index -1) leaves them disabled.
        if (!evt.getValueIsAdjusting()) {
            this.copyButton.setEnabled(false);
            this.renameButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
            this.descriptionButton.setEnabled(false);
            
            if (ErrorProcessor.canProjectFilesBeSaved()) {
	            JList list = (JList)evt.getSource();
	            
	            if (list.getSelectedIndex() >= 0) {
	                this.copyButton.setEnabled(true);
	                this.renameButton.setEnabled(true);
	                this.deleteButton.setEnabled(true);
	                this.descriptionButton.setEnabled(true);
	            }
            }
        }
    }
}
