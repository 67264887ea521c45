package hms.gui.forecast;

import hms.Messages;

import java.awt.FlowLayout;
import java.awt.Point;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Initialize the new dialog
 */
class DialogInitializer implements Runnable {
  /**
   * The dialog and the listener are the same object in every shown caller.
   */
  final GraphResultDialog dialog;
  private final GraphResultDialog listener;

  /**
   * Constructor for the runnable
   * @param dialog The dialog that should be initialized
   * @param listener Listener for the dialog
   */
  DialogInitializer(GraphResultDialog dialog, GraphResultDialog listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  /**
   * Initialize the dialog
   */
  @Override
  public void run() {
    // Needs a non-null element; this fails if the name given to the dialog was not found.
    dialog.setTitle(Messages
        .getString("CompPt_Results_Title")+" ["+dialog.element.getName()+"]");
    dialog.setSize(450, 300);
    dialog.setResizable(true);
    // Set before setVisible, so the later setVisible(true) blocks until the dialog closes.
    dialog.setModal(true);

    // position new window above parent, a bit displaced
    dialog.setLocationRelativeTo(dialog.getParent());
    // Get location of parent window
    Point parentLocation = dialog.getParent().getLocation();
    // Offset this location and assign it to the new dialog
    dialog.setLocation(new Point(parentLocation.x + 30,
        parentLocation.y + 30));

    //Create a panel which will contain the whole dialog
    JPanel panel = new JPanel();
    
    //...and a combo box
    dialog.graphCombo = new JComboBox();
    
    //Room for the five result graphs
    Vector choices= new Vector(5);
    //Now add all our choices for the combo box
    choices.add(Messages.getString("CompPt_Results_ResultGraph1"));
    // The order here sets the indexes that selectedGraphIndex returns, so Graph1 maps to 1.
    choices.add(Messages.getString("CompPt_Results_ResultGraph2"));
    choices.add(Messages.getString("CompPt_Results_ResultGraph3"));
    choices.add(Messages.getString("CompPt_Results_ResultGraph4"));
    choices.add(Messages.getString("CompPt_Results_ResultGraph5"));
    
    //Set the model for the combobox
    dialog.graphCombo.setModel(new DefaultComboBoxModel(choices));
    //Set the default selected item to result 1
    dialog.graphCombo.setSelectedItem(Messages.getString("CompPt_Results_ResultGraph1"));
    
    //Add an action listener to the combo box
    dialog.graphCombo.setActionCommand("result");
    // Added after the default selection, so setting it does not fire a rebuild before the panel
    // exists.
    dialog.graphCombo.addActionListener(this.listener);
  
    //Now add a label for the combo box
    JLabel label = new JLabel(Messages.getString("CompPt_Results_ResultLabel_L"));
    label.setToolTipText(Messages.getString("CompPt_Results_ResultLabel_TT"));
    label.setLabelFor(dialog.graphCombo);
    
    // Set the layout for the panel to FlowLayout. That way the label and combo box will be placed "side by side".
    panel.setLayout(new FlowLayout(FlowLayout.LEADING));
    // Add the label and combo box
    panel.add(label);
    // Must stay the first child: showGraphPanel keeps only child 0 when it clears the panel.
    panel.add(dialog.graphCombo);
    
    //This will be the container in which we will place the other components
    JPanel tablePanel = new JPanel();
    // Set the layout for the panel, BoxLayout with y axis, since we will use another JPanel for our button panel and one for the table which should be displayed
    // on top of each other.
    tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
    //Set a border, 10 points in each direction
    tablePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    
    //Add our panel with the combo box
    tablePanel.add(panel);
      
    //Define the dialogs main layout
    dialog.getContentPane().add(tablePanel);
    //Add the table etc.
    dialog.showGraphPanel(this.listener);

    // and show
    dialog.setVisible(true);
  }
}
