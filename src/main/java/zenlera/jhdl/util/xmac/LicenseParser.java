package zenlera.jhdl.util.xmac;

import java.util.StringTokenizer;

import org.w3c.dom.Node;

/**
 * Writes the license text as a comment at the top of the output file.
 */
public class LicenseParser extends TagParser {

	public LicenseParser(DocInfo docInfo) throws Exception {
		super(docInfo);
	}

	public void parse(Node docRoot) throws Exception {
		parse(docRoot.getTextContent());
	}

	/**
	 * Each line is trimmed and written behind " * ". A null license, from an empty license tag,
	 * writes nothing.
	 */
	public void parse(String license) throws Exception {
		if (license == null)
			return;
		StringBuffer outStr = new StringBuffer("/*\n");
		StringTokenizer st = new StringTokenizer(license.trim(), "\n");
		while (st.hasMoreTokens())
			outStr.append(" * " + st.nextToken().trim() + "\n");
		writeOutput(outStr.append(" */\n\n").toString());
	}
}
