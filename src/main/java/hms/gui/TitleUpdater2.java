/*
 * Sets the main window title to the product name, the version string and any non-empty patch
 * label. Unlike ProjectTitleUpdater, it adds no project path.
 */
package hms.gui;

import hms.AppVersion;
import hms.Hms;

class TitleUpdater2 implements Runnable {
    TitleUpdater2(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        String newTitle = "HEC-HMS" +
                (" ") + AppVersion.getVersionString(3);
        if (AppVersion.getPatch().length() > 0) {
            newTitle += (" ") + AppVersion.getPatch();
        }
        Hms.hmsFrame().setTitle(newTitle);
    }

    final MainFrame frame;
}
