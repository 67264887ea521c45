/*
 * Builds the optimizer wizard's contents on the Swing event thread: four card panels for name,
 * basin, element and meteorology, each with an info text, a control and a footer, plus Back, Next
 * and Cancel buttons. It writes straight into the dialog's protected fields, which goBack, goNext,
 * loadElements and createOptimizer read later. The basin and met tables are filled once from
 * sorted project proxy lists, while the element table starts empty and is filled by loadElements
 * from the preselected basin. Step is reset to 0, and the dialog is made visible only after
 * everything is added.
 */
package hms.gui;

import hms.Messages;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator2;
import hms.model.data.DataTypes;
import hms.model.met.MetModelComparator;
import hms.model.met.MetProxy;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.gui.widgets.SpacingLayout;
import hms.gui.widgets.ValueField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Run through SwingUtilities.invokeLater from showWizard, so all construction happens on the event
 * dispatch thread.
 */
class WizardBuilder implements Runnable{
        /**
         * The dialog whose fields are filled and whose goBack, goNext and closeWizard the button
         * listeners call.
         */
        final NewOptimizerDialog wizard;
        /**
         * Registered as the selection listener of the three tables; showWizard passes the same
         * dialog for both fields.
         */
        private final NewOptimizerDialog listener;

        WizardBuilder(NewOptimizerDialog w1, NewOptimizerDialog w2){
            wizard = w1;
            listener = w2;
        }

        @Override
        public void run(){     
            // setupWindow on the dialog runs before any content is created; the content pane is
            // filled only at the end of run.
            wizard.setupWindow();
            // general wizard init
            wizard.setTitle(Messages.getString("OptWizNameTitle"));
            // The CardLayout shows one card at a time, starting with the first added; goNext and
            // goBack step through the cards in add order, so the add order below must match the
            // step numbers 0 to 3.
            wizard.cards = new Container();
            wizard.cardLayout = new CardLayout();
            wizard.cards.setLayout(wizard.cardLayout);

            // build name panel components
            wizard.nameStepPanel = new JPanel();
            wizard.nameStepPanel.setLayout(new BorderLayout());
            wizard.nameStepPanel.setBorder(new EmptyBorder(10,10,10,10));

            // name panel text area
            JTextArea nameInfo = new JTextArea(Messages.getString("OptWizNameInfo"));
            
            // Read-only, wrapping at word boundaries, with the dialog's font and background so the
            // text reads as part of the panel rather than as an input box; the other info and
            // footer areas are set up the same way.
            nameInfo.setEditable(false);
            nameInfo.setFont(wizard.getFont());
            nameInfo.setForeground(Color.BLACK);
            nameInfo.setBackground(wizard.getBackground());
            nameInfo.setLineWrap(true);

            nameInfo.setWrapStyleWord(true);

            JLabel nameLabel = new JLabel(Messages.getString("OptWizName"));
            nameLabel.setFont(wizard.getFont());
            nameLabel.setToolTipText(Messages.getString("OptWizNameTT"));

            // Prefilled with a trial name generated by the project's optimizer manager;
            // createOptimizer reads this field's text as the trial name.
            wizard.nameField = new ValueField(
                                   wizard.
                                   project.basinOptimizerManager().generateTrialName(), 
                                   DataTypes.NameDefaults.getInstance() ); 
            // All text is selected, so typing replaces the generated name.
            wizard.nameField.selectAll();
            // setLabelFor links the label to the field, so the label's mnemonic moves focus there
            // and accessibility tools pair them.
            nameLabel.setLabelFor(wizard.nameField);

            // name container panel components
            JPanel namePanel = new JPanel();
            // Label and field sit side by side at the leading edge, offset 10 pixels from the top
            // and left.
            namePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            namePanel.setBorder(new EmptyBorder(10,10,0,0));
            namePanel.add(nameLabel);
            namePanel.add(wizard.nameField);

            JTextArea nameFooter = 
                new JTextArea(Messages.getString("OptWizNameContinue"));
            nameFooter.setEditable(false);
            nameFooter.setFont(wizard.getFont());
            nameFooter.setForeground(Color.BLACK);
            nameFooter.setBackground(wizard.getBackground());
            nameFooter.setLineWrap(true);
            nameFooter.setWrapStyleWord(true);

            // add components to name step panel
            wizard.nameStepPanel.add(nameInfo,BorderLayout.NORTH);
            // Info text on top, name row in the middle, continue hint at the bottom; the other
            // three step panels use the same layout.
            wizard.nameStepPanel.add(namePanel,BorderLayout.CENTER);
            wizard.nameStepPanel.add(nameFooter,BorderLayout.SOUTH);

            // add name panel to cards panel    
            wizard.cards.add("Name", wizard.nameStepPanel);

            // build basin panel components
            wizard.basinStepPanel = new JPanel();
            wizard.basinStepPanel.setLayout(new BorderLayout());
            wizard.basinStepPanel.setBorder(new EmptyBorder(10,10,10,10));

            // basin panel text area
            JTextArea basinInfo = new JTextArea(
                                      Messages.getString("OptWizBasinInfo") );
            basinInfo.setEditable(false);
            basinInfo.setFont(wizard.getFont());
            basinInfo.setForeground(Color.BLACK);
            basinInfo.setBackground(wizard.getBackground());
            basinInfo.setLineWrap(true);
            basinInfo.setWrapStyleWord(true);

            // initiate basin model for table model
            String [] basinColumns = { Messages.getString("OptWizBasinName"),
                                       Messages.getString("OptWizBasinDesc") };
            // The project's basin proxies are sorted with BasinComparator2 before the rows are
            // built, so the table's initial order follows that comparator.
            List basins = wizard.project.getBasinProxyList();
            Collections.sort(basins, new BasinComparator2()); 
            int basinCount = basins.size();
            // One row per basin: column 0 the name, which the wizard later reads back as the
            // selection key, and column 1 the description. With no basins the array has zero rows
            // and the table starts empty.
            Object [][] basinData = new Object[basinCount][2];
            Basin2 basin;
            for(int i=0; i<basinCount; i++) {
                basin = (Basin2)basins.get(i);
                basinData[i][0] = basin.getName();
                basinData[i][1] = basin.getDescription();
            }
  
            ResultTableModel basinModel = new ResultTableModel(basinData,basinColumns);
            // Both columns are read-only, since the table is only used for choosing a basin.
            basinModel.setColumnEditable(false,0);
            basinModel.setColumnEditable(false,1);
    
            // build basin table
            wizard.basinTable = new EditableTable(basinModel);
            // AUTO_RESIZE_LAST_COLUMN makes only the description column absorb width changes when
            // a column is resized.
            wizard.basinTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            wizard.basinTable.setFont(wizard.getFont());
            // One whole row at a time can be selected and cell selection is off, so getSelectedRow
            // identifies a single basin.
            wizard.basinTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            wizard.basinTable.setCellSelectionEnabled(false);
            wizard.basinTable.setRowSelectionAllowed(true);
            wizard.basinTable.setSortEnabled(true);
            // Selections reported by this table go to the dialog's selectionMade, which advances
            // the wizard as Next does.
            wizard.basinTable.addSelectionListener(listener);

            TableColumnModel tcm = wizard.basinTable.getColumnModel();
            TableColumn column = tcm.getColumn(0);

            // Each column gets its own renderer set to leading alignment, so text starts at the
            // left in left-to-right locales.
            CenteredCellRenderer ccr = new CenteredCellRenderer();
            ccr.setHorizontalAlignment(SwingConstants.LEADING);
            column.setCellRenderer(ccr);

            // Name column: 110 pixels preferred, kept between 50 and 250; the description column
            // below prefers 275 and may grow to 800.
            column.setMinWidth(50);
            column.setPreferredWidth(110);
            column.setMaxWidth(250);

            column = tcm.getColumn(1);
            ccr = new CenteredCellRenderer();
            ccr.setHorizontalAlignment(SwingConstants.LEADING);
            column.setCellRenderer(ccr);

            column.setMinWidth(50);
            column.setPreferredWidth(275);
            column.setMaxWidth(800);
             
            // Row 0 is preselected when any basin exists, so loadElements below and the
            // meteorology info have a basin even if the user never clicks; with no basins nothing
            // is selected.
            if(wizard.basinTable.getRowCount()>0) {
                wizard.basinTable.addRowSelectionInterval(0,0);  
            }

            // basin scroller 
            JScrollPane basinScrollPane = new JScrollPane(wizard.basinTable);
            // Horizontal scroll bar always shown, vertical only when rows overflow; the element
            // and met scrollers use the same policies.
            basinScrollPane.setHorizontalScrollBarPolicy(
                                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            basinScrollPane.setVerticalScrollBarPolicy(
                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            // basin panel
            JPanel basinPanel = new JPanel();
            basinPanel.setBorder(new EmptyBorder(5,2,5,2));
            basinPanel.setLayout(new BorderLayout());
            basinPanel.add(basinScrollPane,BorderLayout.CENTER);

            JTextArea basinFooter = new JTextArea(Messages.getString(
                                        "OptWizBasinContinue") );
            basinFooter.setEditable(false);
            basinFooter.setFont(wizard.getFont());
            basinFooter.setForeground(Color.BLACK);
            basinFooter.setBackground(wizard.getBackground());
            basinFooter.setLineWrap(true);
            basinFooter.setWrapStyleWord(true);

            // add components to basin step panel
            wizard.basinStepPanel.add(basinInfo,BorderLayout.NORTH);
            wizard.basinStepPanel.add(basinPanel,BorderLayout.CENTER);
            wizard.basinStepPanel.add(basinFooter,BorderLayout.SOUTH);

            // add basin panel to cards panel
            wizard.cards.add("Basin", wizard.basinStepPanel);


            // build element panel components
            wizard.elementStepPanel = new JPanel();
            wizard.elementStepPanel.setLayout(new BorderLayout());
            wizard.elementStepPanel.setBorder(new EmptyBorder(10,10,10,10));

            // element panel text area
            JTextArea elementInfo = new JTextArea(
                                        Messages.getString("OptWizElementInfo") );
            elementInfo.setEditable(false);
            elementInfo.setFont(wizard.getFont());
            elementInfo.setForeground(Color.BLACK);
            elementInfo.setBackground(wizard.getBackground());
            elementInfo.setLineWrap(true);
            elementInfo.setWrapStyleWord(true);

            // intiate the element table model
            String [] elementColumns = { 
                          Messages.getString("OptWizElementName"),
                          Messages.getString("OptWizElementDescription") };
            // Starts with the two column headers and no rows; loadElements grows or shrinks the
            // row count to match the selected basin.
            ResultTableModel elementModel = 
                new ResultTableModel(elementColumns,0);
            elementModel.setColumnEditable(false,0);
            elementModel.setColumnEditable(false,1);

            // build element table
            wizard.elementTable = new EditableTable(elementModel);
            wizard.elementTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            wizard.elementTable.setFont(wizard.getFont());
            wizard.elementTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            wizard.elementTable.setCellSelectionEnabled(false);
            wizard.elementTable.setRowSelectionAllowed(true);
            wizard.elementTable.setSortEnabled(true);
            // Registered before loadElements fills the table; loadElements needs both basinTable
            // and elementTable already assigned, which is why the call comes after this table is
            // built.
            wizard.elementTable.addSelectionListener(listener);

            // load element table with elements from first
            // basin in table
            wizard.loadElements();

            // Columns are configured after loadElements, reusing the tcm, column and ccr variables
            // from the basin table.
            tcm = wizard.elementTable.getColumnModel();
            column = tcm.getColumn(0);

            ccr = new CenteredCellRenderer();
            ccr.setHorizontalAlignment(SwingConstants.LEADING);
            column.setCellRenderer(ccr);

            column.setMinWidth(50);
            column.setPreferredWidth(110);
            column.setMaxWidth(250);
     
            column = tcm.getColumn(1);
            ccr = new CenteredCellRenderer();
            ccr.setHorizontalAlignment(SwingConstants.LEADING);
            column.setCellRenderer(ccr);

            column.setMinWidth(50);
            column.setPreferredWidth(275);
            column.setMaxWidth(800);

            // loadElements has already selected row 0 when rows exist; with no observed-flow
            // elements this is skipped and nothing is selected.
            if(wizard.elementTable.getRowCount() > 0) {
                wizard.elementTable.addRowSelectionInterval(0,0);  
            }

            // element scroller
            JScrollPane elementScrollPane = 
                new JScrollPane(wizard.elementTable);
            elementScrollPane.setHorizontalScrollBarPolicy(
                                  JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            elementScrollPane.setVerticalScrollBarPolicy(
                                  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            // element panel
            JPanel elementPanel = new JPanel();
            elementPanel.setBorder(new EmptyBorder(5,2,5,2));
            elementPanel.setLayout(new BorderLayout());
            elementPanel.add(elementScrollPane,BorderLayout.CENTER);

            JTextArea elementFooter = new JTextArea(
                                          Messages.getString("OptWizElementEnd") );
            elementFooter.setEditable(false);
            elementFooter.setFont(wizard.getFont());
            elementFooter.setForeground(Color.BLACK);
            elementFooter.setBackground(wizard.getBackground());
            elementFooter.setLineWrap(true);
            elementFooter.setWrapStyleWord(true);

            // add components to element step panel
            wizard.elementStepPanel.add(elementInfo,BorderLayout.NORTH);
            wizard.elementStepPanel.add(elementPanel,BorderLayout.CENTER);
            wizard.elementStepPanel.add(elementFooter,BorderLayout.SOUTH);

            // add element step panel to cards panel
            wizard.cards.add("Element", wizard.elementStepPanel);

            // build met step panel components
            wizard.metStepPanel = new JPanel();
            wizard.metStepPanel.setLayout(new BorderLayout());
            wizard.metStepPanel.setBorder(new EmptyBorder(10,10,10,10));

            // met panel text area
            Object [] msgArgs = new Object[1];
            // The literal "Basin" fills the message argument at build time; goNext replaces the
            // whole text with the selected basin's name each time the meteorology card is entered.
            msgArgs[0] = "Basin";
            String msg = MessageFormat.format(Messages.getString("OptWizMetInfo"),msgArgs);
            // Kept in a dialog field, unlike the other info areas, because goNext rewrites its
            // text.
            wizard.metInfoArea = new JTextArea(msg);
            wizard.metInfoArea.setEditable(false);
            wizard.metInfoArea.setFont(wizard.getFont());
            wizard.metInfoArea.setForeground(Color.BLACK);
            wizard.metInfoArea.setBackground(wizard.getBackground());
            wizard.metInfoArea.setLineWrap(true);
            wizard.metInfoArea.setWrapStyleWord(true);

            // initiate met model for table model
            String [] metColumns = { Messages.getString("OptWizMetName"),
                                     Messages.getString("OptWizMetDesc") };
            // Meteorologic models are sorted with MetModelComparator; column 0 holds the name that
            // createOptimizer passes to the task as its type.
            List metProxies = wizard.project.getMetProxyList();
            Collections.sort(metProxies, new MetModelComparator()); 
            int metCount = metProxies.size();
            Object [][] metData = new Object[metCount][2];
            MetProxy metProxy;
            for(int i=0; i<metCount; i++) {
                metProxy = (MetProxy)metProxies.get(i);
                metData[i][0] = metProxy.getName();
                metData[i][1] = metProxy.getDescription();
            }
            ResultTableModel metModel = new ResultTableModel(metData,metColumns);
            metModel.setColumnEditable(false,0);
            metModel.setColumnEditable(false,1);
    
            // build met table
            wizard.metTable = new EditableTable(metModel);
            // Renderers and column widths match the basin and element tables, set here before the
            // table's selection settings.
            TableColumnModel metModel2 = wizard.metTable.getColumnModel();
            TableColumn column2 = metModel2.getColumn(0);

            CenteredCellRenderer ccr2 = new CenteredCellRenderer();
            ccr2.setHorizontalAlignment(SwingConstants.LEADING);
            column2.setCellRenderer(ccr2);

            column2.setMinWidth(50);
            column2.setPreferredWidth(110);
            column2.setMaxWidth(250);

            column2 = metModel2.getColumn(1);
            ccr2 = new CenteredCellRenderer();
            ccr2.setHorizontalAlignment(SwingConstants.LEADING);
            column2.setCellRenderer(ccr2);

            column2.setMinWidth(50);
            column2.setPreferredWidth(275);
            column2.setMaxWidth(800);

            wizard.metTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            wizard.metTable.setFont(wizard.getFont());
            wizard.metTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            wizard.metTable.setCellSelectionEnabled(false);
            wizard.metTable.setRowSelectionAllowed(true);
    
            // The first met model is preselected so Finish works without a click; sorting and the
            // selection listener are turned on only after this.
            if(wizard.metTable.getRowCount() > 0) {
                wizard.metTable.addRowSelectionInterval(0,0);  
            }

            wizard.metTable.setSortEnabled(true);
            wizard.metTable.addSelectionListener(listener);

            // met scroll pane
            JScrollPane metScrollPane = new JScrollPane(wizard.metTable);
            metScrollPane.setHorizontalScrollBarPolicy(
                              JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            metScrollPane.setVerticalScrollBarPolicy(
                              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            // met panel
            JPanel metPanel = new JPanel();
            metPanel.setBorder(new EmptyBorder(5,2,5,2));
            metPanel.setLayout(new BorderLayout());
            metPanel.add(metScrollPane,BorderLayout.CENTER);

            JTextArea metFooter = 
                new JTextArea(Messages.getString("OptWizMetContinue"));
            metFooter.setEditable(false);
            metFooter.setFont(wizard.getFont());
            metFooter.setForeground(Color.BLACK);
            metFooter.setBackground(wizard.getBackground());
            metFooter.setLineWrap(true);
            metFooter.setWrapStyleWord(true);

            // add components to met step panel
            wizard.metStepPanel.add(wizard.metInfoArea,
                                    BorderLayout.NORTH);
            wizard.metStepPanel.add(metPanel,BorderLayout.CENTER);
            wizard.metStepPanel.add(metFooter,BorderLayout.SOUTH);

            // add met step panel to cards panel
            wizard.cards.add("Meteorology", wizard.metStepPanel);

            // create navigation button panel
            JPanel buttonPanel = new JPanel();
            buttonPanel.setBorder(new EmptyBorder(9,9,9,0));
            buttonPanel.setLayout(new SpacingLayout(new Dimension(3,1),4,2));
            wizard.backButton = new JButton(Messages.getString("OptWizBack"));
            wizard.backButton.setFont(wizard.getFont());
            wizard.backButton.setToolTipText(Messages.getString("OptWizBackTT"));
            // Each listener holds this builder and calls through its wizard field: Back to goBack,
            // Next to goNext, Cancel to closeWizard.
            wizard.backButton.addActionListener( new BackListener(this));
            wizard.nextButton = new JButton(Messages.getString("OptWizNext"));
            wizard.nextButton.setFont(wizard.getFont());
            wizard.nextButton.setToolTipText(Messages.getString("OptWizNextTT"));
            wizard.nextButton.addActionListener(new NextListener(this));
            // Cancel stays a local variable; only Back and Next are stored on the dialog, since
            // goBack and goNext change their enabled state and text.
            JButton cancelButton = new JButton(Messages.getString("OptWizCancel"));
            cancelButton.setFont(wizard.getFont());
            cancelButton.setToolTipText(Messages.getString("OptWizCancelTT"));
            cancelButton.addActionListener(new CancelListener5(this));
            // The wizard opens on the name card with Back disabled, step at 0 and Next enabled.
            wizard.backButton.setEnabled(false);
            wizard.step = 0;
            buttonPanel.add(wizard.backButton,new Rectangle(0,0,1,1));
            buttonPanel.add(wizard.nextButton,new Rectangle(1,0,1,1));
            buttonPanel.add(cancelButton,new Rectangle((2),0,1,1));

            // Add everything to the content pane
            JPanel cardsPanel = new JPanel();
            // The cards container and the button panel are placed together in one SpacingLayout
            // panel, which becomes the dialog's content.
            cardsPanel.setLayout(new SpacingLayout(new Dimension(3,6),2,4));
            cardsPanel.add(wizard.cards, new Rectangle(0,0,3,5));
            cardsPanel.add(buttonPanel, new Rectangle(0,5,3,1));
            wizard.getContentPane().add(cardsPanel);
            // Shown only after all cards and buttons are in place, with the Name card visible.
            wizard.setVisible(true);
        }
    }
