/*
 * Optional text log for command traffic. The constructor opens the file named by the
 * HMS.command.log system property. log, logException and close write only while a writer exists.
 * Without the property, or when the file cannot be written, every method does nothing beyond
 * printing setup failures.
 */
package hms.command;

import hec.heclib.util.HecTime;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

public class CommandLog
{
    PrintWriter logWriter;

    public CommandLog()
    {
        openLog();

        HecTime timeCreated = new HecTime(10);
        timeCreated.setCurrent();
        // The creation stamp is dropped when no writer was opened.
        log("Created command log: " + timeCreated);

    }

    private void openLog()
    {
        String logFilePath  = System.getProperty("HMS.command.log");
        if (logFilePath != null)
        {
            File logFile = new File(logFilePath);
            System.out.println("log file: " + logFilePath);
            // Creating a missing file first lets the canWrite check below succeed. A creation
            // failure is only printed.
            if (!logFile.exists())
            {
                try
                {
                    logFile.createNewFile();
                }
                catch (IOException ioe1)
                {
                    System.out.println("failed to create log file: " + logFilePath);
                }
            }

            // An unwritable or still missing file leaves logWriter null, which disables logging.
            if (logFile.canWrite())
            {

                try
                {
                    // PrintWriter on a File truncates any existing content, so each run starts an
                    // empty log.
                    logWriter = new PrintWriter(logFile);
                }
                catch (FileNotFoundException e)
                {
                    System.out.println("failed to create log writer: " + logFilePath);
                    logWriter = null;
                }
            }
        }

    }

    public void log(String msg)
    {
        if (logWriter != null)
        {
            logWriter.println(msg);
            // Flushing after every message puts entries in the file even if close is never called.
            logWriter.flush();
        }

    }

    public void logException(Exception e)
    {
        if (logWriter != null)
        {
            e.printStackTrace(logWriter);
            logWriter.flush();
        }
    }

    public void close()
    {

        if (logWriter != null)
        {
            HecTime timeClosed = new HecTime(10);
            timeClosed.setCurrent();
            // The stamp is written before the writer closes, because log needs the open writer.
            log("Close command log: " + timeClosed);

            logWriter.close();
        }

    }
}
