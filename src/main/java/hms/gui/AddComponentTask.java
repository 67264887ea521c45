package hms.gui;

/** Puts the secondary tool bar at the front of the main tool bar.
 */
class AddComponentTask implements Runnable {
  final MainFrame owner;

  AddComponentTask(MainFrame frame) {
    owner = frame;
  }

  public void run() {
    // Index 0 puts it first. revalidate and then repaint make the new layout appear on screen.
    owner.mainToolBar.add(owner.secondaryToolBar, 0);
    owner.mainToolBar.revalidate();
    owner.mainToolBar.repaint();
  }
}
