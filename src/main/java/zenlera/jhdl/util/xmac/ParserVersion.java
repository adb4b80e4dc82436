package zenlera.jhdl.util.xmac;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;

/**
 * Tells whether the JAXP parser in the classpath can validate against an XML Schema.
 */
public class ParserVersion {

	public static boolean checkParserVersion() {
		try {
			SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			return true;
		}
		catch (IllegalArgumentException iae) {
			return false;
		}
	}

	public static String getParserVersion() {
		return DocumentBuilderFactory.newInstance().getClass().getName();
	}
}
