/*
 * Formats tooltip text as Swing HTML. joinLines puts each given string on its own line, and
 * wrapText breaks free text into lines of about 40 characters, stopping after four lines. Each
 * method holds its own static lock while building its string, so calls to the same method run one
 * at a time, while a joinLines call never waits on a wrapText call.
 */
package hms.map.tooltip;

import java.util.StringTokenizer;
import java.util.concurrent.locks.ReentrantLock;

public class TextWrapper {
    private static ReentrantLock wrapLock = new ReentrantLock();
    private static ReentrantLock joinLock = new ReentrantLock();
    
    public static String joinLines(String[] lines) {
        joinLock.lock();
        try {
            String finalText = "<html>";

            for (int i = 0; i < lines.length; i++) {
                finalText = finalText.concat(lines[i]);
                // The break goes only between entries, so {"A","B"} gives <html>A<br>B</html> and
                // an empty array gives <html></html>.
                if (i < lines.length - 1) {
                    finalText = finalText.concat("<br>");
                }
            }

            finalText = finalText.concat("</html>");
            return finalText;
        } finally {
            joinLock.unlock();
        }
    }
    
    // wraps the text at about 40 characters per line, at most four lines
    public static String wrapText(String text) {
        wrapLock.lock();
        try{
            String finalText = "<html>";
            int currentLineWidth = 0;
            int maxLineWidth = 40;
            int numberOfLinesAdded = 0;
            boolean finished = false;
            // Only spaces split words; the tokenizer skips runs of spaces, and tabs or newlines
            // stay inside words.
            StringTokenizer tokenizer = new StringTokenizer(text, " ", false);
            while (tokenizer.hasMoreElements() && finished == false) {
                String word = tokenizer.nextToken();
                int wordLength = word.length() + 1; // account for space
                // Each word counts its length plus one for the space. Example: on a line at width
                // 36, "flood" counts 6, and 36 + 6 = 42 is not below 40, so it starts a new line.
                if (currentLineWidth + wordLength < maxLineWidth) {
                    //add it to the current line
                    finalText = finalText.concat(" " + word);
                    currentLineWidth = currentLineWidth + wordLength;
                } else {
                    // After three breaks, that is four lines, the next overflowing word appends an
                    // ellipsis and the rest of the text is dropped.
                    if (numberOfLinesAdded == 3) {
                        finalText = finalText.concat("...");
                        finished = true;
                    } else {
                        numberOfLinesAdded++;
                        // The new line begins with the word and no leading space, so its width is
                        // the word length without the extra one.
                        finalText = finalText.concat("<br>").concat(word);
                        //start a new line
                        currentLineWidth = word.length();
                    }
                }
            }
            finalText = finalText.concat("</html>");
            return finalText;
        } finally {
            wrapLock.unlock();
        }
    }
}
