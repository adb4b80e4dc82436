package zenlera.jhdl.util.xmac;

import java.io.File;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML file into a DOM document.
 */
public class DocumentMaker {

	/**
	 * With validate, the file is checked against xmac.xsd, which ships beside this class, and the
	 * first error is thrown.
	 */
	public static Document parseDOM(String fileName, boolean validate) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		if (validate)
			dbf.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
				.newSchema(DocumentMaker.class.getResource("xmac.xsd")));
		DocumentBuilder db = dbf.newDocumentBuilder();
		db.setErrorHandler(new DefaultHandler() {
			public void error(SAXParseException spe) throws SAXParseException {
				throw spe;
			}
		});
		return db.parse(new File(fileName));
	}
}
