package hms.util;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 
 * The class transforms XML files with XSL stylesheets.
 * 
 */
public class XmlTransform {
	
	/**
	 * Transform and xml file based on xsl stylesheet.
	 * 
	 * @param inputName absolute path to input xml file
	 * @param xslFileName absolute path to stylesheet file
	 * @param outputName absolute path to output html file
	 * @param overwrite overwrite output if it exists if true
	 * @return a status indicator, non-negative under success and negative under failure.
	 */
	public static int transform(String inputName, String xslFileName, String outputName, boolean overwrite) {
		// Status codes map to one failing check each: -1 unreadable input, -2 unreadable
		// stylesheet, -3 empty output name, -4 existing output without overwrite, -6 stylesheet
		// error, -7 output not creatable, -8 transform error, -9 close error.
		File input = new File(inputName);
		if(! input.canRead()) return -1;
		
		File xsl = new File(xslFileName);
		if(! xsl.canRead()) return -2;
		
		if(outputName == null || outputName.length() < 1) return -3;
		
		// The output name is forced to an html extension before the existence check, so the check
		// and the write see the same path.
		if(! outputName.toLowerCase().endsWith("html")) {
			String dir = StringUtil.getParentPath(outputName);
			String name = StringUtil.getFileName(outputName);
			outputName = StringUtil.resolvePath(dir, StringUtil.buildSafeFileName(name, "html"));
		}
		
		// The existence test runs on the renamed path, so "out.xml" is refused only when
		// "out.html" already exists.
		if(new File(outputName).exists() && ! overwrite) return -4;
		if(outputName == null || outputName.length() < 1) return -5;
		
		TransformerFactory factory = TransformerFactory.newInstance();
		StreamSource stylesheet = new StreamSource(new File(xslFileName));
		Transformer transformer = null;
		try {
			transformer = factory.newTransformer(stylesheet);
			// The XML declaration is left out because the result is written as an html file.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		}
		catch(javax.xml.transform.TransformerConfigurationException e) {
			return -6;
		}
		
		StreamSource source = new StreamSource(new File(inputName));
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(outputName));
		}
		catch(java.io.FileNotFoundException e) {
			return -7;
		}
		
		// After a transform error the stream is closed and the partly written file is removed
		// from disk.
		if(transformer != null && fos != null) {
			StreamResult result = new StreamResult(fos);
			try {
				transformer.transform(source, result);
				fos.close();
			}
			catch(javax.xml.transform.TransformerException e) {
				try {
					fos.close();
				}
				catch(java.io.IOException ce) {
				}
				new File(outputName).delete();
				return -8;
			}
			catch(java.io.IOException e) {
				return -9;
			}
		}
		
		return 0;
	}

}
