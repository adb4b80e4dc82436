package zenlera.jhdl.util.xmac;

import org.w3c.dom.Node;

/**
 * Copies text and CDATA nodes verbatim into the output.
 */
public class TextParser extends TagParser {

	public TextParser(DocInfo docInfo) throws Exception {
		super(docInfo);
	}

	public void parse(Node docRoot) throws Exception {
		parse(docRoot.getNodeValue());
	}
}
