/*
 * On an action event, runs jstack against this process's id and redirects its output to a text
 * file whose name includes that id.
 */
package hms;

import hms.model.data.DataManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

class ThreadDumpAction implements ActionListener {
    // Writes a thread dump of this process to a file using jstack
    public void actionPerformed(ActionEvent evt) {
        String outFile;
        File filePath;
        String pid = Integer.toString(
                          DataManager.getProcessId());
        String p = "\"C:\\Users\\devuser\\Documents\\javaOther\\jdk18\\bin\\jstack.exe\"";
        outFile = "C:\\Users\\devuser\\Documents\\javaHms4.1\\hms\\threads" + pid + ".txt";
        filePath = new File(outFile);
        try {
            ProcessBuilder pb = new ProcessBuilder(p, pid);
            pb.redirectOutput(filePath);
            // start returns without waiting for jstack, so the file may still be filling; only a
            // launch IOException reaches ErrorProcessor.
            pb.start();
        } catch (IOException e1) {
            ErrorProcessor.notifyError(e1);
        }

    }
}
