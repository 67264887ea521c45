/*
 * Holds one key/value line of a parameter file, plus a used flag that loaders set once the entry
 * has been applied. The parsing constructor ignores trimmed lines starting with "*" or "#", splits
 * at the first colon, and leaves key and value empty when there is no colon or the colon is the
 * first character.
 */
package hms.util;

import java.util.ArrayList;
import java.util.List;

public class PropertyRecord {
    
    public String key = "";
    public String value = "";
    public boolean used = false;
    private static List commentPrefixes = new ArrayList();
    
    
    public PropertyRecord() {
        
        super();
    }
    
    static {
        commentPrefixes.add("*");
        commentPrefixes.add("#");
    }
    
    public PropertyRecord(String str, boolean keywordUpperCase,
            boolean saveAsXml) {
        
        this();
        
        String trimmedStr = str.trim();
        
        for (int i = 0; i < commentPrefixes.size(); i++) {
            if (trimmedStr.startsWith(((String)commentPrefixes.get(i)))) {
                return;
            }
        }
        
        // For "Time Interval: 15" the index is 13, so the key text is "Time Interval" (lowercased
        // unless keywordUpperCase is set) and the trimmed value is "15".
        int index = trimmedStr.indexOf(":");
        if (index > 0) {
            String tempKey = trimmedStr.substring(0, index);
            if (!keywordUpperCase) {
                tempKey = tempKey.toLowerCase();
            }
            StringBuffer buf = new StringBuffer(tempKey);
            String temp = StringUtil.removeSpaces(buf);
            if (saveAsXml) {
                temp = StringUtil.sanitizeName(temp);
            }
            key = temp;
            
            // A line ending in a colon keeps the empty default value.
            if (trimmedStr.length() > index+1) {
                value = trimmedStr.substring(index+1, trimmedStr.length()).trim();
            }
        }
    }
}
