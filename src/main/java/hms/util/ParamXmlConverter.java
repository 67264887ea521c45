package hms.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Converts basin parameter files into xml format.
 * 
 * Examines the hms.util.PropertyRecord.key of each entry in the ASCII 
 * parameter file.  If the record's key is matches string literals in
 * source file then an element is created in the xml format.
 */

public class ParamXmlConverter {

  /**
   * Writes model element details as listed in a parameter file into
   * an xml file having a similar name.
   * 
   * @param src parameter file used to parse model elements
   * @param dst xml file to be overwriteen or created
   * @param overwrite if true then file at dst can be created or replaced,
     otherwise false indicates that file should not be created if one exists
   * @return non-negative value when done, otherwise -1 
   * if source file cannot be read; -2 if dst is null or has length < 1;
   * -3 if dst exists and overwrite is false;
   *  -4 source file not found; -5 dst file not found or cannot be created
   */
  public static int saveAsXml(String src, String dst, boolean overwrite) {
    
    // Checks run in the order of the return codes: an unreadable source gives -1 even when dst is
    // also invalid.
    File test = new File(src);
    if (!test.canRead()) {
      return -1;
    }
    if (dst == null || dst.length() < 1) {
      return -2;
    }
    
    String str;
    // If dst does not end in "xml" the file name must sanitized and path resolved.
    if (!dst.toLowerCase().endsWith("xml")) {
      // A dst that does not end in "xml" is rebuilt as a name from buildSafeFileName with "xml" in
      // the same parent directory. The test ignores case, so "model.XML" is kept as it stands.
      str = StringUtil.getParentPath(dst);
      str = StringUtil.resolvePath(str, StringUtil.buildSafeFileName(StringUtil.getFileName(dst), "xml"));
      dst = str;
    }
    
    // The existence test runs on the final name, after any rebuilding above.
    if (new File(dst).exists()  && !overwrite) {
      return -3;
    }
    BufferedReader reader = null;
    
    try {
      reader = new BufferedReader(new FileReader(test));
    } catch (FileNotFoundException fnf) {
      return -4;
    }
    
    Document doc = null;
    Element element = null;
    Namespace ns = Namespace.getNamespace("", 
        "http://www.hydrology.example/software/modeling");
    
    if (reader != null) {
      List entries = new ArrayList();
      int count = StringUtil.readRecords(reader, entries, false, true);
      while (count > 0) {
        PropertyRecord current = (PropertyRecord)entries.get(0);
        if (current.used) {
          continue;
        }
        
        // A Basin block creates the document root. Blocks read before it are skipped because
        // element is still null. A later Basin block replaces doc, so only the last basin reaches
        // the output.
        if (current.key.equalsIgnoreCase("Basin")) {
          element = new Element("basin", ns);
          doc = new Document(element);
          element.setAttribute("name", ((PropertyRecord)entries.get(0)).value);
          current.used = true;

          Element header = new Element("header", ns);
          element.addContent(header);
          ParamXmlConverter.writeElements(entries, header);
          
        } else if (element != null) {
          ParamXmlConverter.writeElements(entries, element);
          
        }
        count = StringUtil.readRecords(reader, entries, false, true);
      }
      try {
        reader.close();
      } catch (IOException ioe) {
        // return/do nothing
      }
    }
    // Without a Basin block nothing is written and dst is not created, yet the result is still 0.
    if (doc == null) {
      return 0;
    }
    
    FileOutputStream stream;
    
    try {
       // FileOutputStream truncates an existing file at dst.
       stream = new FileOutputStream(new File(dst));
    } catch (FileNotFoundException fnf) {
      return -5;
    }
    
    BufferedOutputStream bout = new BufferedOutputStream(stream);
    if (bout != null) {
      XMLOutputter outputter = new XMLOutputter();
      Format format = Format.getPrettyFormat();
      format.setOmitDeclaration(true);
      outputter.setFormat(format);
      // An output error returns -5, and dst may be left partly written.
      try {
        outputter.output(doc, bout);
      } catch (IOException ioe) {
        return -5;
      } finally {
        try {
          bout.close();
        } catch (IOException ioe) {
          // return/do nothing
        }
      }
    }
    
    
    return 0;
  }
  
  /**
   * Converts parameter entries into a hierarchical xml format.
   * 
   * @param entries a list in which entries are marked used as soon as their information
   * is added to the xml heirarchy provided for by the second argument
   * @param elem model modeling element having current value listed in entries as an 
   * unused entry.
   */
  private static void writeElements(List entries, Element elem) {
    
    Element subElem = null;
    // Entry 0 decides whether this call opens a new child element. Each recursive call consumes
    // entries until it meets an unused key that begins with "end".
    PropertyRecord entry = (PropertyRecord)entries.get(0);
    if (!entry.used) {
      if (entry.key.equalsIgnoreCase("Diversion") ||
          entry.key.equalsIgnoreCase("Junction") ||
          entry.key.equalsIgnoreCase("Reach") ||
          entry.key.equalsIgnoreCase("Reservoir") ||
          entry.key.equalsIgnoreCase("Sink") ||
          entry.key.equalsIgnoreCase("Source") ||
          entry.key.equalsIgnoreCase("Subbasin")) {
            // Start a new element in the basin tree.
        subElem = new Element(entry.key, elem.getNamespace());
        elem.addContent(subElem);
        subElem.setAttribute("name", entry.value);
        entry.used = true;
        
        ParamXmlConverter.writeElements(entries, subElem);
        
      } else if (entry.key.equalsIgnoreCase("BasinSchematicProperties")) {
        subElem = new Element(entry.key, elem.getNamespace());
        elem.addContent(subElem);
        entry.used = true;
        
        ParamXmlConverter.writeElements(entries, subElem);
        
      }
    } // End of block that processed entries.get(0)
    
    String str;
    Element element;
    int count = entries.size();
    // count is taken once. Entries consumed by the recursive calls are marked used, so this loop
    // passes over them.
    for (int i = 0; i < count; i++) {
      entry = (PropertyRecord)entries.get(i);
      if (!entry.used) {
        // The first unused key that starts with "end" is consumed and closes the current element,
        // returning control to the caller.
        if (entry.key.toLowerCase().startsWith("end")) { 
          entry.used = true;
          return; 
        } else if (entry.key.equalsIgnoreCase("Diverter") || 
            entry.key.equalsIgnoreCase("Route") || 
            entry.key.equalsIgnoreCase("LossRate") || 
            entry.key.equalsIgnoreCase("Transform") || 
            entry.key.equalsIgnoreCase("Baseflow")) { 
          // Encode the value as an attribute, not value of an element.
          str = elem.getName();
          // A method entry met inside a LossRate, Transform or Baseflow element closes that
          // element without being consumed. The caller's loop then takes it up as a sibling. For
          // example, Transform after LossRate lands beside it under the subbasin, not inside it.
          if (str.equalsIgnoreCase("LossRate") || 
              str.equalsIgnoreCase("Transform") || 
              str.equalsIgnoreCase("Baseflow")) {
            // A method block ends the enclosing method block.
            return;
          }
          element = new Element(entry.key, elem.getNamespace());
          elem.addContent(element);
          // The method name becomes an attribute, and the entries that follow become children of
          // this element.
          element.setAttribute("method", entry.value);
          entry.used = true;
          
          ParamXmlConverter.writeElements(entries, element);
        } else if (entry.key.equalsIgnoreCase("Conduit") || 
            entry.key.equalsIgnoreCase("Spillway") || 
            entry.key.equalsIgnoreCase("DamTop") || 
            entry.key.equalsIgnoreCase("Pump") ||
            entry.key.equalsIgnoreCase("DamBreach") ||
            entry.key.equalsIgnoreCase("SpillwayGate") ||
            entry.key.equalsIgnoreCase("GateControl")){ 
          // Place this into the subelement's type attribute.
          element = new Element(entry.key, elem.getNamespace());
          elem.addContent(element);
          element.setAttribute("type", entry.value);
          entry.used = true;
          
          ParamXmlConverter.writeElements(entries, element);
        } else {
          // Any other key becomes a leaf element, named by the key, whose text is the value.
          element = new Element(entry.key, elem.getNamespace());
          elem.addContent(element);
          
          element.setText(entry.value);
          entry.used = true;
        }
      } 
    }
  }
  
     
}
