/*
 * Turns one wire element into a single indented line of Java that declares a Wire. It first checks
 * that the node is an element named wire and that it has a non-empty name and width. It then
 * builds the wire with either a CSRCWire constructor or a wire(width) call, depending on the
 * package name, and writes the line through the inherited output writer.
 */
package zenlera.jhdl.util.xmac;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WireParser extends TagParser {

	public WireParser(DocInfo docInfo) throws Exception {
		super(docInfo);
	}

	public void parse(Node docRoot) throws Exception {
        if (docRoot.getNodeType() != Node.ELEMENT_NODE)
            throw new Exception("WireParser seems to have been called on an invalid node.");
        
        Element docElm = (Element)docRoot;
        
        if (!docElm.getTagName().equals("wire"))
            throw new Exception("WireParser was passed a wrong node!\n");
            
        String wireName, wireWidth;
        wireName = docElm.getAttribute("name");
        wireWidth = docElm.getAttribute("width");
        
        // getAttribute returns an empty string for a missing attribute, so this one test rejects
        // both missing and empty values.
        if (wireName.length() == 0 || wireWidth.length() == 0)
            throw new Exception("The wire tag must have both a name and width attribute");

        // Width text goes into the generated line unparsed; name a and width 8 give "Wire a =
        // wire(8);".
        StringBuffer outStr = new StringBuffer();
		
		// CSRC packages use CSRCWire; everything else uses a plain wire.
		if (docInfo.getPkgName().endsWith("CSRC"))
			outStr.append(indentLine("Wire " + wireName + " = new CSRCWire(this, " + wireWidth + ");\n"));
		else
			outStr.append(indentLine("Wire " + wireName + " = wire(" + wireWidth + ");\n"));
		
		writeOutput(outStr.toString());
	}
}
