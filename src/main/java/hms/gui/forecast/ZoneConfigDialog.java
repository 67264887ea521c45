/*
 * Lets the user move basin element names between a zone configuration's unassigned list and the
 * zone picked in a combo box. The dialog owns a ZoneObserver and a BasinPanelObserver built for
 * the current configuration and basin, plus a ZoneEditor for the selected zone, and
 * disposeObservers releases all three. buildLayout creates the combo box and both lists; setZone
 * and the refresh methods later rebuild their models, either at once (flag true) or by posting a
 * task with SwingUtilities.invokeLater (flag false). The add and remove buttons and double clicks
 * change the selected Zone directly, and editing is blocked whenever
 * ErrorProcessor.canProjectFilesBeSaved returns false.
 */
package hms.gui.forecast;

import hms.ErrorProcessor;
import hms.Messages;
import hms.gui.TableWatcher;
import hms.model.basin.Basin2;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.project.ComponentType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for assigning basin elements to the zones of a zone configuration.
 */
public class ZoneConfigDialog extends TableWatcher implements ActionListener,
    MouseListener {

  /**
   * Every model builder, setZone and buildLayout read this configuration, so it must not be null
   * when they run; setZone is the only method that replaces it.
   */
  ZoneConfiguration zone; // current zone configuration

  /**
   * Built in the constructor and again in setZone, each time for the current configuration;
   * disposeObservers disposes it and sets it to null.
   */
  private ZoneObserver zoneObserver;

  /**
   * Stays null until updateZoneEditor finds the zone named by the combo selection, and is replaced
   * each time that method runs.
   */
  private ZoneEditor zoneEditor;

  /**
   * Watches the basin given to the constructor; setZone rebuilds it for the same basin.
   */
  private BasinPanelObserver basinObserver;

  private Basin2 basin;

  /**
   * Its selected item is the name that add, remove, the zone list builder and updateZoneEditor
   * pass to zone.findZone.
   */
  JComboBox zoneCombo;

  /**
   * Filled from zone.getUnassignedElementNames(); its selection feeds the add command.
   */
  JList unassignedList;

  /**
   * Lists the element names of the zone selected in zoneCombo; its selection feeds the remove
   * command.
   */
  JList zoneList;

  /**
   * Only the observers are created here; the combo box and lists exist only after buildLayout, so
   * nothing that touches them may run before it.
   */
  public ZoneConfigDialog(Dialog owner, Basin2 basin, ZoneConfiguration inZone) {
    super(owner);
    this.zone = inZone;
    zoneObserver = new ZoneObserver(this, this, zone);

    this.basin = basin;
    basinObserver = new BasinPanelObserver(this, this, basin);
  }

  /**
   * Hides the dialog, releases the observers and editor, then disposes the window; because
   * disposeObservers nulls each field it clears, a second call does not dispose anything twice.
   */
  public void close() {
    setVisible(false);
    disposeObservers();
    dispose();
  }

  /**
   * Each helper is disposed at most once and its field then set to null, so the null checks turn
   * repeated calls into no-ops.
   */
  private void disposeObservers() {
    if (zoneObserver != null) {
      zoneObserver.dispose();
      zoneObserver = null;
    }

    if (zoneEditor != null) {
      zoneEditor.dispose();
      zoneEditor = null;
    }

    if (basinObserver != null) {
      basinObserver.dispose();
      basinObserver = null;
    }

  }

  /**
   * Switches the dialog to another zone configuration; closes the dialog if
   * the configuration has no zones.
   * 
   * @param newzone
   *          the zone configuration to show
   */
  public void setZone(ZoneConfiguration newzone) {
    // No configuration, or the same one as now: nothing is rebuilt.
    if (newzone == null || zone.compareTo(newzone) == 0)
      return;

    // The helpers built for the previous configuration are released before zone changes, even when
    // the new configuration turns out to be empty and the dialog closes.
    disposeObservers();

    zone = newzone;
    // With zero zones there is no zone to assign elements to, so the dialog closes instead of
    // being rebuilt.
    if (zone.getZones().size() < 1) {
      close();
      return;
    }

    // The new observers follow the new configuration; the basin itself is unchanged.
    zoneObserver = new ZoneObserver(this, this, zone);
    basinObserver = new BasinPanelObserver(this, this, basin);

    onNameChanged(zone.getName());

    // With flag false all three rebuilds are posted to the event queue and run after setZone
    // returns, in the order posted: combo box, unassigned list, zone list.
    refreshZoneCombo(false);
    refreshUnassignedList(false);
    refreshZoneList(false);
  }

  /**
   * Replaces the editor with one for the zone selected in the combo box.
   */
  final void updateZoneEditor() {
    // The old editor is disposed before the lookup, so at most one editor exists and a failed
    // lookup leaves none.
    if (zoneEditor != null) {
      zoneEditor.dispose();
      zoneEditor = null;
    }

    String zoneName = (String) zoneCombo.getSelectedItem();
    // When findZone returns null, zoneEditor stays null.
    Zone z = zone.findZone(zoneName);
    if (z != null)
      zoneEditor = new ZoneEditor(this, this, z);
  }

  /**
   * Handles a new name of the zone configuration on the event thread.
   * 
   * @param s
   *          the new name
   */
  protected void onNameChanged(String s) {
    // invokeLater makes this callable from any thread; the ZoneNameChangeTask runs later on the
    // event dispatch thread.
    SwingUtilities.invokeLater(new ZoneNameChangeTask(this, s));
  }

  public void refreshLater() {
    // Returns before the posted DialogRefreshTask runs.
    SwingUtilities.invokeLater(new DialogRefreshTask(this));
  }

  /**
   * Must run once before the dialog is shown or any refresh with flag true, since it creates
   * zoneCombo, unassignedList and zoneList and may create zoneEditor.
   */
  final void buildLayout() {
    JLabel l1 = null;
    // Reach configurations get the reaches label; every other element type gets the subbasins
    // label.
    if (zone.getElementType().equals(ComponentType.REACH))
      l1 = new JLabel(Messages.getString("ZoneConfigElementsMD_UnassignedReaches"));
    else
      l1 = new JLabel(Messages.getString("ZoneConfigElementsMD_UnassignedSubbasins"));
    l1.setHorizontalAlignment(SwingConstants.CENTER);
    l1.setHorizontalTextPosition(SwingConstants.CENTER);

    DefaultListModel dlm = createUnassignedModel();
    unassignedList = new JList(dlm);
    unassignedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    unassignedList.setVisibleRowCount(15);
    JScrollPane jsp = new JScrollPane(unassignedList);
    jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    unassignedList.setName("unassigned_elements");
    unassignedList.addMouseListener(this);

    JLabel l2 = new JLabel(Messages.getString("ZoneConfigElementsMD_Zones"));

    // The combo box must exist before createZoneListModel runs further down, because that builder
    // reads its selection.
    zoneCombo = new JComboBox(createZoneModel());
    l2.setLabelFor(zoneCombo);
    JPanel jp1 = new JPanel();
    {
      jp1.setLayout(new FlowLayout(FlowLayout.CENTER));
      jp1.add(l2);
      jp1.add(zoneCombo);
    }


    // With at least one zone, the first is selected and its editor built; with none, nothing is
    // selected and zoneEditor stays null.
    if (zoneCombo.getModel().getSize() > 0) {
      zoneCombo.setSelectedIndex(0);
      updateZoneEditor();
    }
    // The listener is attached only after the initial selection, so setSelectedIndex(0) above
    // sends no "select_zone", whose handler would call refreshZoneList(true) while zoneList is
    // still null.
    zoneCombo.setActionCommand("select_zone");
    zoneCombo.addActionListener(this);


    // Built after the combo selection, so it shows the first zone's elements, or nothing when
    // there are no zones.
    dlm = createZoneListModel();
    zoneList = new JList(dlm);
    zoneList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    zoneList.setVisibleRowCount(15);
    JScrollPane jsp2 = new JScrollPane(zoneList);
    jsp2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    jsp2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Double clicks on either list are handled in mouseClicked.
    zoneList.addMouseListener(this);

    JPanel jp2 = new JPanel();
    {

      jp2.setLayout(new BorderLayout());

      JButton jb = new JButton(Messages.getString("ZoneConfigElementsMD_Add_L"));
      jb.setToolTipText(Messages.getString("ZoneConfigElementsMD_Add_TT"));
      jb.setActionCommand("add");
      jb.addActionListener(this);
      jp2.add(jb, BorderLayout.NORTH);

      JButton jb2 = new JButton(Messages.getString("ZoneConfigElementsMD_Remove_L"));
      jb2.setToolTipText(Messages.getString("ZoneConfigElementsMD_Remove_TT"));
      jb2.setActionCommand("remove");
      jb2.addActionListener(this);
      jp2.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
      jp2.add(jb2, BorderLayout.SOUTH);

      // When project files cannot be saved both buttons are disabled; mouseClicked makes the same
      // check, so double clicks cannot edit either.
      if (!ErrorProcessor.canProjectFilesBeSaved()) {
        jb.setEnabled(false);
        jb2.setEnabled(false);
      }
    }


    // Row 0 holds the unassigned label in column 0 and the combo panel in column 2; row 1 holds
    // the unassigned list, the button panel and the zone list in columns 0, 1 and 2.
    JPanel jp3 = new JPanel();
    {
      jp3.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.insets = new Insets(0, 0, 0, 0);
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      jp3.add(l1, gbc);
      gbc.gridx = 2;
      jp3.add(jp1, gbc);

      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.insets = new Insets(20, 5, 0, 5);
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.NONE;
      // The button panel keeps weight 0 and fill NONE, so it keeps its preferred size at the top
      // of its cell while the lists take the spare space.
      jp3.add(jp2, gbc);


      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.insets = new Insets(0, 0, 0, 0);
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      // gbc is reused, so the zone list's scroll pane gets the same weights of 1 and fill BOTH,
      // and the two lists share spare width and height equally.
      jp3.add(jsp, gbc);
      gbc.gridx = 2;
      jp3.add(jsp2, gbc);
    }

    JPanel jp4 = new JPanel();
    {
      jp4.setLayout(new BoxLayout(jp4, BoxLayout.Y_AXIS));
      jp4.setBorder(new EmptyBorder(10, 10, 10, 10));
      jp4.add(jp3);
    }
    getContentPane().add(jp4);
  }

  /**
   * Reloads the unassigned element list, now or later on the event thread.
   */
  protected void refreshUnassignedList(boolean unusedFlag) {
    // True rebuilds the model now and needs buildLayout to have run; false posts an
    // UnassignedListRefreshTask and returns at once.
    if (unusedFlag) {
      DefaultListModel dlm = createUnassignedModel();
      unassignedList.setModel(dlm);
    }
    else
      SwingUtilities.invokeLater(new UnassignedListRefreshTask(this));
  }

  /**
   * Reloads the element list of the selected zone, now or later on the event
   * thread.
   */
  protected void refreshZoneList(boolean unusedFlag) {
    // True rebuilds from the combo's current selection now, as the "select_zone" handler does;
    // false posts a ZoneListRefreshTask.
    if (unusedFlag) {
      DefaultListModel dlm = createZoneListModel();
      zoneList.setModel(dlm);
    }
    else
      SwingUtilities.invokeLater(new ZoneListRefreshTask(this));
  }

  /**
   * Reloads the zone combo box keeping the selection, now or later on the
   * event thread.
   */
  protected void refreshZoneCombo(boolean unusedFlag) {
    // The previously selected name is restored when the new model still holds it; otherwise the
    // index check falls back to index 0, the first zone. updateZoneEditor then runs because the
    // selected zone may have changed.
    if (unusedFlag) {
      String command = (String) zoneCombo.getSelectedItem();
      DefaultComboBoxModel dlm = createZoneModel();
      zoneCombo.setModel(dlm);
      zoneCombo.setSelectedItem(command);
      if (zoneCombo.getSelectedIndex() < 0)
        zoneCombo.setSelectedIndex(0);
      updateZoneEditor();
    }
    else
      SwingUtilities.invokeLater(new ZoneComboRefreshTask(this));
  }

  /**
   * @return model with the names of all zones
   */
  final DefaultComboBoxModel createZoneModel() {
    // Names keep the order of zone.getZones(); 10 is only the starting capacity and the Vector
    // grows beyond it.
    Vector elements = new Vector(10);
    Iterator i = zone.getZones().iterator();
    Zone z;
    while (i.hasNext()) {
      z = (Zone) i.next();
      elements.add(z.getName());
    }
    return new DefaultComboBoxModel(elements);
  }

  /**
   * @return model with the names of the unassigned elements
   */
  final DefaultListModel createUnassignedModel() {
    DefaultListModel dlm = new DefaultListModel();
    Iterator i = zone.getUnassignedElementNames().iterator();
    String name;
    while (i.hasNext()) {
      name = (String) i.next();
      dlm.addElement(name);
    }
    return (dlm);
  }

  /**
   * @return model with the element names of the selected zone
   */
  final DefaultListModel createZoneListModel() {
    // Reads zoneCombo, so it needs buildLayout's combo box; when findZone finds nothing the
    // returned model is empty.
    DefaultListModel dlm = new DefaultListModel();
    String zoneName = (String) zoneCombo.getSelectedItem();
    Zone z = zone.findZone(zoneName);
    if (z == null)
      return (dlm);

    String name;
    Iterator i = z.getElementNames().iterator();
    while (i.hasNext()) {
      name = (String) i.next();
      dlm.addElement(name);
    }
    return (dlm);
  }

  public void processWindowEvent(WindowEvent e) {
    // Activation also brings the dialog to the front before normal handling; a closing event goes
    // to close() and is not passed to the superclass, so observers are always released on close.
    if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
      toFront();
      super.processWindowEvent(e);
    }
    else if (e.getID() == WindowEvent.WINDOW_CLOSING)
      close();
    else
      super.processWindowEvent(e);
  }

  /**
   * Add and remove change only the selected Zone; this method rebuilds neither list for them. An
   * empty selection makes the loop run zero times. "select_zone" rebuilds the zone list
   * immediately and replaces the editor.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("add")) {
      Zone currentZone;
      String currentZoneName;
      List selectedElements;

      currentZoneName = (String) zoneCombo.getSelectedItem();
      currentZone = zone.findZone(currentZoneName);
      // When no zone matches the combo selection, the selected elements are left as they are.
      if (currentZone == null)
        return;
      selectedElements = unassignedList.getSelectedValuesList();
      for (int i = 0; i < selectedElements.size(); i++)
        currentZone.addElement((String) selectedElements.get(i));
    }
    else if (e.getActionCommand().equals("remove")) {
      Zone currentZone;
      String currentZoneName;
      List selectedElements;

      currentZoneName = (String) zoneCombo.getSelectedItem();
      currentZone = zone.findZone(currentZoneName);
      if (currentZone == null)
        return;
      selectedElements = zoneList.getSelectedValuesList();
      for (int i = 0; i < selectedElements.size(); i++)
        currentZone.removeElement((String) selectedElements.get(i));
    }
    else if (e.getActionCommand().equals("select_zone")) {
      refreshZoneList(true);
      updateZoneEditor();
    }
  }

  /**
   * Only double clicks act: on the unassigned list the row under the pointer is added to the
   * selected zone, on the zone list it is removed. locationToIndex returns the closest row, so a
   * double click below the last row acts on the last row.
   */
  public void mouseClicked(MouseEvent e) {
    if (!(e.getClickCount() == 2))
      return;
    if (e.getSource().equals(unassignedList)) {
      if (!ErrorProcessor.canProjectFilesBeSaved())
        return;
      Point p = e.getPoint();
      int index = unassignedList.locationToIndex(p);
      Zone currentZone;
      String currentZoneName;
      currentZoneName = (String) zoneCombo.getSelectedItem();
      currentZone = zone.findZone(currentZoneName);
      // index is -1 when the list is empty
      if (currentZone != null && index >= 0) {
        String name = (String) unassignedList.getModel().getElementAt(index);
        currentZone.addElement(name);
      }
    }
    else if (e.getSource().equals(zoneList)) {
      if (!ErrorProcessor.canProjectFilesBeSaved())
        return;
      Point p = e.getPoint();
      int index = zoneList.locationToIndex(p);
      Zone currentZone;
      String currentZoneName;
      currentZoneName = (String) zoneCombo.getSelectedItem();
      currentZone = zone.findZone(currentZoneName);
      // index is -1 when the list is empty
      if (currentZone != null && index >= 0) {
        String name = (String) zoneList.getModel().getElementAt(index);
        currentZone.removeElement(name);
      }
    }
  }

  /**
   * The other mouse events are ignored; only mouseClicked acts.
   */
  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

}
