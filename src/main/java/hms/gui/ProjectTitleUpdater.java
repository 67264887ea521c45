/*
 * Rebuilds the main window title from the product name, a version string and any patch label. When
 * a project is open, it appends the project file path in brackets.
 */
package hms.gui;

import hms.AppVersion;
import hms.Hms;
import hms.util.StringUtil;

class ProjectTitleUpdater implements Runnable {
    ProjectTitleUpdater(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        String newTitle = "HEC-HMS" +
                (" ") + AppVersion.getVersionString(3);
        // A zero-length patch adds nothing, so a release without one shows only the name and
        // version.
        if (AppVersion.getPatch().length() > 0) {
            newTitle += (" ") + AppVersion.getPatch();
        }
        if (frame.getProject() != null) {
            String fileName = frame.getProject().
                    projectFileName();
            newTitle += (" [") + StringUtil.shortenPath(fileName, -1) + ("]");
        }
        Hms.hmsFrame().setTitle(newTitle);
    }

    final MainFrame frame;
}
