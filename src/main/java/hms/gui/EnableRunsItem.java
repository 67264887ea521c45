package hms.gui;

class EnableRunsItem implements Runnable {
  final MainFrame owner;

  EnableRunsItem(MainFrame frame) {
    owner = frame;
  }

  public void run() {
    // The item is disabled first, so it stays off with no project, no runs, or a null run manager
    // or run list.
    owner.simRunReportItem.setEnabled(false);
    if (owner.getProject() != null) {
      // There is a project open.
      try {
        if (owner.getProject().getRunManager().getRuns().size() > 0) {
          // There is at least one existing run so enable the menu item.
          owner.simRunReportItem.setEnabled(true);
        }
      } catch (NullPointerException ex) {
      }
    }
  }
}
