package zenlera.jhdl.util.xmac;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WireMethodsParser extends TagParser {

	/**
	 * The WireInfo class is meant to keep track of all the wires to athat
	 * we don't have confusion when dealing with get, put, etc.
	 */
	private WireInfo wireInfo;
	
	public WireMethodsParser(DocInfo docInfo) throws Exception {
		super(docInfo);
		// Only the first xmac tag in the document is used.
		Node node = docInfo.getDOMDoc().getElementsByTagName("xmac").item(0);
		wireInfo = new WireInfo(node);
	}

	/**
	 * Tag names are matched case-insensitively. Tags other than get, put and not produce no
	 * output.
	 */
	public void parse(Node docRoot) throws Exception {
		
	    Element docElm = (Element)docRoot;
	
	    String outStr = null;
	    
		if (docElm.getTagName().equalsIgnoreCase("get")) 
            outStr = getTag(docRoot);
        else if (docElm.getTagName().equalsIgnoreCase("put")) 
            outStr = putTag(docRoot);
        else if (docElm.getTagName().equalsIgnoreCase("not")) 
            outStr = notTag(docRoot);
            
        // A null result means no handler produced text, so nothing is written.
        if (outStr != null)
            writeOutput(outStr);	
	}
	
	/*
	 * Will parse the passed in tag, and returned the changed text.
	 * It assumes that the tag starts at node tagNode, and returns
	 * everyting such that it can be simply added to a StringBuffer.
	 * Doesn't free the buffer. So, if your buffer is indented 4,
	 * for example, this method will still work.
	 */
	private String getTag(Node tagNode) throws Exception {
	    return getTag(tagNode, 0);
	}
	
	/**
	 * The currentWidth argument supplies the width for a GENERIC wire, and 0 means the caller gave
	 * none. The resolved width picks the accessor: up to 32 gives get, up to 64 gives getL, and
	 * anything wider gives getA. For example, refid "a" with width "48" yields "a.getL(this)".
	 */
	private String getTag(Node tagNode, int currentWidth) throws Exception {
	    Element tagElm = (Element)tagNode;

	    String outStr = null;
	    String refid = tagElm.getAttribute("refid");
	    if (refid.length() == 0)
	        throw new Exception("Get tag must have a refid parameter.");

        // Verify it is an OK refid.
        if (!wireInfo.validateWire(refid))
            throw new Exception("Invalid refid");

	    // This is a get, now, we have to use the
	    // ref, not the value
        int width = 0;
        String wireWidth = wireInfo.getWireWidth(refid);
	    if (wireWidth.equalsIgnoreCase("GENERIC")) {
            // A generic wire takes its width from the caller. If no
            // width was passed in (zero), it can't be resolved, so
            // we need to bail out now.
            if (currentWidth == 0)
                throw new Exception("Invalid use of get");
            else
                width = currentWidth;
	    }
        else 
            width = Integer.parseInt(wireWidth);
	    
	    // Output the XML -> Java code...assign it to outStr
        if (width <= 32)
            outStr = refid + ".get(this)";
        else if (width <= 64)
            outStr = refid + ".getL(this)";
	    else
	        outStr = refid + ".getA(this)";
        
        return outStr;
	}
	
	/**
	 * Only the first child decides the form of the output. A text first child concatenates every
	 * child into the argument list, while an element first child uses just that one element. Any
	 * other first child leaves outStr null, and parse then writes nothing.
	 */
	private String putTag(Node tagNode) throws Exception {
	    Element tagElm = (Element)tagNode;

	    String outStr = null;
	    String refid = tagElm.getAttribute("refid");
	    if (refid.length() == 0)
	        throw new Exception("Get tag must have a refid parameter.");

	    // Verify it is an OK refid.
	    if (!wireInfo.validateWire(refid))
	        throw new Exception("Invalid refid");

        // Now, we need to check the first child node.
	    if (!tagNode.hasChildNodes())
	        throw new Exception("The put tag must have something to put.");
	    
	    Node node = tagNode.getFirstChild();
	    Element elm = null;
	    String nodeType = null;
	    
	    // nodeType is set only when the first child is an element. The element branch below relies
	    // on this.
	    if (node.getNodeType() == Node.ELEMENT_NODE) {
	        elm = (Element)node;
	        nodeType = elm.getTagName();
	    }

	    // Figure out what to call
	    String wireWidth = wireInfo.getWireWidth(refid);
	    
	    // The get and not will be tricky.
	    if (node.getNodeType() == Node.TEXT_NODE) {

	        // The wire's width is not known here, so the generated Java chooses put, putL or putA
	        // at run time. It tests a variable named width, which must be in scope in the
	        // generated class.
	        if (wireWidth.equalsIgnoreCase("GENERIC")) {
	            
                outStr = indentLine("if (width <= 32) {\n");
                increaseIndent();
	            // Text and CDATA children are copied verbatim. Nested get and not tags are
	            // resolved at 32, the width this branch stands for.
	            outStr += indentLine(refid + ".put(this, ");
                while (node != null) {
                    // If it is a put.put, we need to put the value into
                    // the buffer, not the ref. If it is work.CPU.pc
                    // put, we need to put in the ref, not the value.
                    if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                            outStr += node.getNodeValue();
                        else if (node.getNodeType() == Node.ELEMENT_NODE) {
                            if (((Element)node).getTagName().equals("not"))
                                outStr += notTag(node, 32);
                            if (((Element)node).getTagName().equals("get"))
                                outStr += getTag(node, 32);
                        }
                    
                    node = node.getNextSibling();
                }
                outStr += ");\n";
                // Reset so we can use it again below.
                node = tagNode.getFirstChild();
                decreaseIndent();
                outStr += indentLine("}\n");

	            outStr += indentLine("else if (width <= 64) {\n");
                increaseIndent();
	            outStr += indentLine(refid + ".putL(this, ");
                while (node != null) {
                    // If it is a put.put, we need to put the value into
                    // the buffer, not the ref. If it is work.CPU.pc
                    // put, we need to put in the ref, not the value.
                    if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                        // Numeric text is decoded (hex, octal, decimal) and
                        // written back as a decimal long literal; anything
                        // else is copied as is.
                        try {
                            // Numeric text is rewritten as a decimal long literal so it compiles
                            // as a long argument. For example, "0x10" becomes "16L" and "010"
                            // (octal) becomes "8L".
                            outStr += Long.decode(node.getNodeValue()) + "L";
                        }
                        catch (NumberFormatException nfe) {
                            outStr += node.getNodeValue();
                        }
                    }
                        else if (node.getNodeType() == Node.ELEMENT_NODE) {
                            if (((Element)node).getTagName().equals("not"))
                                outStr += notTag(node, 64);
                            if (((Element)node).getTagName().equals("get"))
                                outStr += getTag(node, 64);
                        }
                    
                    node = node.getNextSibling();
                }
                outStr += ");\n";
                // Reset so we can use it again below.
                node = tagNode.getFirstChild();
                decreaseIndent();
                outStr += indentLine("}\n");

	            outStr += indentLine("else {\n");
                increaseIndent();
                // Wide values are passed through getInitializationArray. That is why this branch
                // closes with "))" instead of ")".
                outStr += indentLine(refid + ".putA(this,  WideBooleanFunction.getInitializationArray(width, ");
                while (node != null) {
                    // If it is a put.put, we need to put the value into
                    // the buffer, not the ref. If it is work.CPU.pc
                    // put, we need to put in the ref, not the value.
                    if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                            outStr += node.getNodeValue();
                        else if (node.getNodeType() == Node.ELEMENT_NODE) {
                            if (((Element)node).getTagName().equals("not"))
                                outStr += notTag(node, 128);
                            if (((Element)node).getTagName().equals("get"))
                                outStr += getTag(node, 128);
                        }
                    
                    node = node.getNextSibling();
                }
                outStr += "));\n";
                // Reset so we can use it again below.
                node = tagNode.getFirstChild();
                decreaseIndent();
                outStr += indentLine("}\n");
            }
	        else {
		        // This is has raw text...whtever it is, it goes straight into
	    	    // the Java code.
	    	    int width = Integer.parseInt(wireWidth);
	    	    // For a fixed width, exactly one call form is emitted, with no run-time test.
	    	    if (width <= 32) {
	    	        outStr = indentLine(refid + ".put(this, ");
	    	        while (node != null) {
	    	            // If it is a put.put, we need to put the value into
	    	            // the buffer, not the ref. If it is work.CPU.pc
	    	            // put, we need to put in the ref, not the value.
	    	            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                            outStr += node.getNodeValue();
	    	            else if (node.getNodeType() == Node.ELEMENT_NODE) {
	    	                if (((Element)node).getTagName().equals("not"))
	    	                    outStr += notTag(node, 32);
	    	                if (((Element)node).getTagName().equals("get"))
                                outStr += getTag(node, 32);
	    	            }
                            
            	        node = node.getNextSibling();
                    }
                    outStr += ");\n";
                    // Reset so we can use it again below.
                    node = tagNode.getFirstChild();
                }
                
	    	    else if (width <= 64) {
	    	        outStr = indentLine(refid + ".putL(this, ");
	    	        while (node != null) {
	    	            // If it is a put.put, we need to put the value into
	    	            // the buffer, not the ref. If it is work.CPU.pc
	    	            // put, we need to put in the ref, not the value.
	    	            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                            // Numeric text becomes a decimal long literal, as in the GENERIC
                            // branch, so a constant wider than 32 bits compiles.
                            try {
                                outStr += Long.decode(node.getNodeValue()) + "L";
                            }
                            catch (NumberFormatException nfe) {
                                outStr += node.getNodeValue();
                            }
                        }
	    	            else if (node.getNodeType() == Node.ELEMENT_NODE) {
	    	                if (((Element)node).getTagName().equals("not"))
	    	                    outStr += notTag(node, 64);
	    	                if (((Element)node).getTagName().equals("get"))
                                outStr += getTag(node, 64);
	    	            }
	    	            
	    	            node = node.getNextSibling();
	    	        }
		            outStr += ");\n";
	                node = tagNode.getFirstChild();
                }
                else {
	            // For now, we will simply call putA, 
		    // and wire the corresponding sticky ends 
                    // to zero :) 
                    
		    outStr = indentLine(refid + ".putA(this,  WideBooleanFunction.getInitializationArray(width, ");
                    while (node != null) {
                        //If is a put.put, we need to put the value into 
                        //the buffer, not the ref. If it is work.CPU.pc
                        //put, we need to put the ref, not the value.

                        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) 
						    outStr += node.getNodeValue();
		    	        else if (node.getNodeType() == Node.ELEMENT_NODE) {
	       		        if (((Element)node).getTagName().equals("not"))
        		            outStr += notTag(node, 128);
		                    if (((Element)node).getTagName().equals("get"))
		                        outStr += getTag(node, 128);
	   		    }
                            node = node.getNextSibling();
                    }
                    
		    outStr += "));\n";
                    // Reset so we can use it again below.
                    node = tagNode.getFirstChild();
		}
	    }
        }
        else if (node.getNodeType() == Node.ELEMENT_NODE) {
            // Only the first child element is used here; its siblings are ignored. Each branch
            // embeds the nested tag resolved at that branch's width: 32, 64 or 128.
            if (wireWidth.equalsIgnoreCase("GENERIC")) {
                
                outStr = indentLine("if (width <= 32) {\n");
                increaseIndent();
                outStr += indentLine(refid + ".put(this, ");
                if (nodeType.equals("get"))
                    outStr += getTag(node, 32);
                else if (nodeType.equals("not"))
                    outStr += notTag(node, 32);
                outStr += ");\n";
                decreaseIndent();
                outStr += indentLine("}\n");
                outStr += indentLine("else if (width <= 64) {\n");
                increaseIndent();
                outStr += indentLine(refid + ".putL(this, ");
                if (nodeType.equals("get"))
                    outStr += getTag(node, 64);
                else if (nodeType.equals("not"))
                    outStr += notTag(node, 64);
                outStr += ");\n";
                decreaseIndent();
                outStr += indentLine("}\n");
                outStr += indentLine("else {\n");
                increaseIndent();
                outStr += indentLine(refid + ".putA(this, ");
                if (nodeType.equals("get"))
                    outStr += getTag(node, 128);
                else if (nodeType.equals("not"))
                    outStr += notTag(node, 128);
                outStr += ");\n";
                decreaseIndent();
                outStr += indentLine("}\n");

                
            }
        	else {
    	        // The nested tag gets width 0 here, so a GENERIC refid inside it throws "Invalid
    	        // use of get".
    	        int width = Integer.parseInt(wireWidth);
        	    if (width <= 32) {
                    outStr = indentLine(refid + ".put(this, ");
                    if (nodeType.equals("get"))
                        outStr += getTag(node);
                    else if (nodeType.equals("not"))
                        outStr += notTag(node);
                    outStr += ");\n";
                }
                else if (width <= 64) {
                    outStr = indentLine(refid + ".putL(this, ");
                    if (nodeType.equals("get"))
                        outStr += getTag(node);
                    else if (nodeType.equals("not"))
                        outStr += notTag(node);
                    outStr += ");\n";
                }
                else {
                    outStr = indentLine(refid + ".putA(this, ");
                    if (nodeType.equals("get"))
                        outStr += getTag(node);
                    else if (nodeType.equals("not"))
                        outStr += notTag(node);
                    outStr += ");\n";
                }
        	}
	    }
	    
	    return outStr;
	}
	/*
	 * Will parse the passed in tag, and returned the changed text.
	 * It assumes that the tag starts at node tagNode, and returns
	 * everyting such that it can be simply added to a StringBuffer.
	 * Doesn't free the buffer. So, if your buffer is indented 4,
	 * for example, this method will still work.
	 */
	private String notTag(Node tagNode) throws Exception {
        return notTag(tagNode, 0);
	}
    
    /**
     * The first child must be a get element; otherwise this throws. Up to 64 bits the generated
     * code is a bitwise complement, for example "~ a.get(this)". Wider wires call
     * WideBooleanFunction.compute with INV and a width variable expected in the generated code.
     */
    private String notTag(Node tagNode, int currentWidth) throws Exception {
	    String outStr = null;

	    if (!tagNode.hasChildNodes())
	        throw new Exception("The <not> tag MUST have a <get> tag under it.");
	    
	    Node node = tagNode.getFirstChild();
	    if (node.getNodeType() == Node.ELEMENT_NODE && ((Element)node).getTagName().equals("get")) {
			Element elm = (Element)node;
			String refid = elm.getAttribute("refid");
			if (refid.length() == 0)
				throw new Exception("Get tag must have a refid parameter.");

  			// Verify it is an OK refid.
            if (!wireInfo.validateWire(refid))
                throw new Exception("Invalid refid");

			// This is a get, now, we have to use the ref, not the value.
            int width = 0;
            String wireWidth = wireInfo.getWireWidth(refid);
            if (wireWidth.equalsIgnoreCase("GENERIC")) {
                // As in getTag, a GENERIC wire needs a nonzero width from the caller.
                if (currentWidth == 0)
                    throw new Exception("Invalid use of get");
                else
                    width = currentWidth;
            }
            else 
                width = Integer.parseInt(wireWidth);
            
            // Output the XML -> Java code...assign it to outStr
            
            if ( width <= 32)
                outStr = "~ " + refid + ".get(this)";
            else if (width <= 64){
                outStr = "~ " + refid + ".getL(this)";
            }
            else {
                outStr = "WideBooleanFunction.compute(this, " + refid + ", width, WideBooleanFunction.INV)";
            }
	    }
	    else
	        throw new Exception("The <not> tag MUST have a <get> tag under it.");
	    
	    return outStr;
	}
}
