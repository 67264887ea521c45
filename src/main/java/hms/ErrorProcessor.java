package hms;

import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;
import hms.model.data.DataUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import libHydro.Util;

/**
 * All state is static and shared across the program, and no method here is synchronized.
 */
public class ErrorProcessor
{
	private static ArrayList<String> messages = new ArrayList<String>();
	private static PrintWriter logWriter = null;
	private static int errorCount = 0;
	private static int warningCount = 0;
	private static int noteCount = 0;
	private static StringBuffer messageCodes = new StringBuffer();
	private static boolean showPopups = true;
	private static boolean projectSaveWarned = false;
	
	private static ArrayList<ErrorObserver> observers = new ArrayList<ErrorObserver>();
	
	/**
	 * Indicate that popup messages can be shown.
	 * @param doShow
	 */
	public static void setShowPopups(boolean doShow)
	{
		ErrorProcessor.showPopups = doShow;
	}
	
	private static void dispatchMessage(String msg, ErrorLevel level, ErrorDestination dest)
	{
		if (logWriter != null)
		{
			// Popup text arrives from notifyError without a level prefix, so one is added here for
			// the log only.
			if (dest == ErrorDestination.POPUP)
			{
				if (level == ErrorLevel.NOTE)
					logWriter.println("NOTE:  " + msg);
				else if (level == ErrorLevel.WARNING)
					logWriter.println("WARNING:  " + msg);
				else if (level == ErrorLevel.ERROR)
					logWriter.println("ERROR:  " + msg);
			}
			else
				logWriter.println(msg);
		}

		// Only DISPLAYLIST messages are stored and counted. messageCodes gains one letter per
		// stored message, so it stays parallel to messages.
		if (dest == ErrorDestination.DISPLAYLIST)
		{
			messages.add(msg);
			
			if (level == ErrorLevel.ERROR)
			{
				++errorCount;
				messageCodes.append('c');
			}
			else if (level == ErrorLevel.WARNING)
			{
				++warningCount;
				messageCodes.append('w');
			}
			else if (level == ErrorLevel.NOTE)
			{
				++noteCount;
				messageCodes.append('i');
			}
		}
		else if (dest == ErrorDestination.POPUP)
		{	
			// .. dispatch message to processor in GUI
			if (showPopups)
			{
				// Popups are queued on the Swing event thread. When showPopups is false they are
				// dropped, but they are still logged and sent to observers.
				String s_msg = msg;
				
				if (level == ErrorLevel.ERROR)
				{
					SwingUtilities.invokeLater( new ChildLink(s_msg) );
				}
				else if (level == ErrorLevel.WARNING)
				{
					SwingUtilities.invokeLater( new DepthAreaBasin(s_msg) );
				}
				else if (level == ErrorLevel.NOTE)
				{
					SwingUtilities.invokeLater( new NoteDialogTask(s_msg) );
					
				}
			}
		}
		
			// Notify any subscribers to logged messages	
			if (observers != null && observers.size() >= 1)
			{
				// Iterates over a copy, so an observer may unregister during its own callback.
				for (ErrorObserver ea : new ArrayList<ErrorObserver>(observers))
				{
					if (ea.destination() == dest || ea.destination() == ErrorDestination.UNKNOWN)
					{
						if (level == ErrorLevel.NOTE)
							ea.observeNote(msg);
						else if (level == ErrorLevel.WARNING)
							ea.observeWarning(msg);
						else if (level == ErrorLevel.ERROR)
							ea.observeError(msg);
					}
				}
			}
			else
			{
				// Only dispatch to console if no observers are registered
				System.out.println(msg);
			}
	}

	public static int numberOfMessages()
	{
		return messages.size();
	}

	public static List<String> messageList()
	{
		// Returns the live list, not a copy.
		return messages;
	}

	public static StringBuffer messageCodes()
	{
		// Returns the live buffer. clearMessageList replaces it, so a reference taken earlier
		// keeps the old codes.
		return messageCodes;
	}

	public static void clearMessageList()
	{
		// The error, warning and note counts are left as they are.
		messages.clear();
		messageCodes = new StringBuffer();
		
		// Notify any subscribers to logged messages
		for (ErrorObserver ea : new ArrayList<ErrorObserver>(observers))
		{
			ea.observeClearMessages();
		}
	}
	
	public static void resetProjectSaveMessage()
	{
		ErrorProcessor.projectSaveWarned = false;
	}

	/**
	 * Issue the message regarding project files that cannot be saved.
	 */
	public static void issueProjectSaveMessage()
	{
		// The note is issued once until resetProjectSaveMessage is called, and
		// canProjectFilesBeSaved reports false in the meantime.
		if (!ErrorProcessor.projectSaveWarned)
		{
			ErrorProcessor.projectSaveWarned = true;
			ErrorProcessor.notifyError(10, null, ErrorLevel.NOTE, ErrorDestination.POPUP);
		}
	}
	
	public static boolean canProjectFilesBeSaved()
	{
		if (ErrorProcessor.projectSaveWarned)
			return false;
		else
			return true;		
	}

	public static int numberErrors()
	{
		return errorCount;
	}

	public static int numberWarnings()
	{
		return warningCount;
	}

	public static int numberNotes()
	{
		return noteCount;
	}

	public static void setLogFileStream(PrintWriter writer)
	{
		logWriter = writer;
	}
	
	public static void notifyError(String msg, ErrorLevel level, ErrorDestination dest)
	{
		String s = "";
		
		// Popup text gets no prefix here because dispatchMessage adds one when writing the log.
		// Otherwise, for example, a warning becomes "WARNING:  text".
		if (dest == ErrorDestination.POPUP)
			s = "";
		else if (level == ErrorLevel.NOTE)
			s = "NOTE:  ";
		else if (level == ErrorLevel.WARNING)
			s = "WARNING:  ";
		else if (level == ErrorLevel.ERROR)
			s = "ERROR:  ";
		
		ErrorProcessor.dispatchMessage(s.concat(msg), level, dest);
	}

	public static void notifyError(int msgNum, Object[] args, ErrorLevel level, ErrorDestination dest)
	{
		String s = "";
		
		// For example, message 42 sent as a warning to DISPLAYLIST gets "WARNING 42:  " before its
		// text.
		if (dest == ErrorDestination.POPUP)
			s = "";
		else if (level == ErrorLevel.NOTE)
			s = "NOTE " + Integer.toString(msgNum) + ":  ";
		else if (level == ErrorLevel.WARNING)
			s = "WARNING " + Integer.toString(msgNum) + ":  ";
		else if (level == ErrorLevel.ERROR)
			s = "ERROR " + Integer.toString(msgNum) + ":  ";

		// A null or empty result falls back to fixed text, so a message is still dispatched.
		String text = ErrorProcessor.getMessage(msgNum, args);
		if (text != null && text.length() > 0)
			ErrorProcessor.dispatchMessage(s + text, level, dest);
		else
			ErrorProcessor.dispatchMessage(s + "Could not find text for message:", level, dest);
	}	

	/**
	 * Reports a throwable. The message is added to the message list, the
	 * stack trace is printed to the console and an exception report is
	 * written to a log file.
	 * 
	 * <p>
	 * For troubleshooting purposes, the log file contains:
	 * <ul>
	 * <li>The full program version.
	 * <li>The build number.
	 * <li>The time stamp for the error.
	 * <li>The Java version number.
	 * <li>The built-in exception message.
	 * <li>The built-in stack trace.
	 * </ul>
	 * 
	 * @param e
	 *            Throwable error condition
	 */
	public static void notifyError(Throwable e)
	{
		// notify the user
		String codes = "ERROR: 10000  ";
		String s;
		
		// Out-of-memory errors use message 100 but keep the 10000 code prefix.
		if ( e instanceof OutOfMemoryError )
		{ 
			s = codes.concat(ErrorProcessor.getMessage(100, null));
		}
		else
		{
			s = codes.concat(ErrorProcessor.getMessage(10000, null));
		}
		
		// add this error to the in memory error log, then
		ErrorProcessor.dispatchMessage(s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

		// send the message to a created log
		File desktop = new File(DataUtil.getLogDirectory());
		// The message is already dispatched, so a failure while writing the file below does not
		// hide it from the user.
		PrintStream printStream = null;

		try
		{
			// createTempFile picks a unique name on every call, so each report gets its own file
			// in the log directory.
			File tmpFile = File.createTempFile("hms", ".log", desktop);
			printStream = new PrintStream(tmpFile);

			printStream.println("Version: " + AppVersion.getFullVersion());
			printStream.println("Build: " + AppVersion.getBuildNumber());
			HecTime currtime = new HecTime(0);
			currtime.setCurrent();
			printStream.println("Time Stamp: "
					+ currtime.dateAndTime());
			printStream.println("Java: " + System.getProperty("java.version"));
			printStream.println();
			printStream.println("Available Message");
			printStream.println(e.getMessage());
			printStream.println();
			printStream.println("Available Stack Trace");
			e.printStackTrace(printStream);
			printStream.close();

		} catch (IOException e2)
		{
			// close the stream if it was opened
			try
			{
				// printStream is still null when createTempFile failed; the caught
				// NullPointerException covers that case.
				printStream.close();
			}
			catch (NullPointerException e3)
			{
			}
		} finally
		{
			// the stack trace always goes to the console
			e.printStackTrace();
		}
	}

	/**
	 * This method returns a message string. Also see notifyError.
	 * 
	 * @param messageNumber
	 *            the number used to identify the message to be constructed on
	 *            return.
	 * @param args
	 *            an array of objects used as format arguments for the
	 *            message. May be null.
	 * @return returns a message string. Message string will be null if message
	 *         not found.
	 * 
	 */
	public static String getMessage(int messageNumber, Object[] args)
	{
		String returnString = null;

		// get the template  
		String template = Messages.getTemplate(messageNumber, args);

		// Templates follow MessageFormat rules, so a literal single quote must be doubled.
		if (template.length() > 0)
			returnString = MessageFormat.format(template, args);

		return returnString;
	}

	/**
	 * Reports an error value returned by LibHydro. Error levels of 2 or below
	 * are reported as warnings; higher levels are reported as errors.
	 * 
	 * @param printText
	 *            - the first part of the message text.
	 * @param formalText
	 *            - text appended directly after printText.
	 * @param additionalInfo
	 *            - optional additional information; may be null.
	 * @param retVal
	 *            - an integer error value returned by LibHydro
	 * 
	 * @return 0 if the value was reported as a warning, -1 if it was
	 *         reported as an error.
	 */
	public static int processLibHydroError(String printText, 
			String formalText, String additionalInfo, int retVal)
	{
		// these variables are used as value return for Util.getReturnValueInfo
		StringBuffer w_function = new StringBuffer("");
		intContainer w_errorNumber = new intContainer(); 
		intContainer w_errorLevel = new intContainer();

		w_errorNumber.value = 0;
		w_errorLevel.value = 0;

		// parse the returned value into its components
		Util.getReturnValueInfo(retVal, w_function, w_errorNumber, 
				w_errorLevel);

		// assemble a text string out of its components; ::warning
		//										 ::error
		StringBuffer outputMessage = new StringBuffer();
		// Levels up to 2 become warnings and return 0. Higher levels become errors that add the
		// function name and error number, and return -1.
		if (w_errorLevel.value <= 2) outputMessage.append("WARNING: ");
		else outputMessage.append("ERROR: ");
		outputMessage.append(printText);
		outputMessage.append(formalText);
		if (w_errorLevel.value > 2)
		{
			// if we have additional info, append it
			if (additionalInfo != null && additionalInfo.length() > 0)
			{
				outputMessage.append(";\n     ").append(additionalInfo);
			}
			
			// For example, an error reads "ERROR: " + printText + formalText, then the additional
			// info on its own line, then "Function: f;  Error number: n".
			outputMessage.append("\n     Function: ").
						  append(w_function.toString().trim());
			outputMessage.append(";  ").
				append("Error number: ").
				append(w_errorNumber.value);
		}
		else
		{
			// if we have additional info, append it
			if (additionalInfo != null && additionalInfo.length() > 0)
			{
				outputMessage.append(";\n     ").append(additionalInfo);
			}			
		}

		if (w_errorLevel.value <= 2)
		{		
			ErrorProcessor.dispatchMessage(outputMessage.toString(), ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return 0; // only signal errors to caller
        }
		else
		{
			ErrorProcessor.dispatchMessage(outputMessage.toString(), ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
	}
	
	public static void registerObserver(ErrorObserver observer)
	{
		// There is no duplicate check: registering twice delivers each message twice, and
		// unregisterObserver removes one entry.
		observers.add(observer);
	}
	
	public static void unregisterObserver(ErrorObserver observer)
	{
		observers.remove(observer);
	}
}
