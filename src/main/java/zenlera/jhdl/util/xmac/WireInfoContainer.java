/*
 * Holds one wire's name, port type, width, value and an integer wire type as plain mutable fields.
 * Each field has a setter and a getter, and none of them checks its input.
 */
package zenlera.jhdl.util.xmac;

class WireInfoContainer {
    
    private String name;
    private String portType;
    /**
     * Width is stored as text, so any caller that needs a number must parse it.
     */
    private String width;
    private String value;
    private int wireType;
    
    /**
     * Every string starts empty rather than null, so the getters return null only after a setter
     * or the other constructor has stored one.
     */
    public WireInfoContainer() {
    	name = "";
    	portType = "";
    	width = "";
    	value = "";
    	wireType = 0;
    }
    
    /**
     * Stores each argument exactly as given, nulls included.
     */
    public WireInfoContainer(String name, String portType, String width, String value, int wireType) {
        this.name = name;
        this.portType = portType;
        this.width = width;
        this.value = value;
        this.wireType = wireType;
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public void setWidth(String width) {
    	this.width = width;
    }
    
    public void setWireType(int wireType) {
    	this.wireType = wireType;
    }
    
    public void setPortType(String portType) {
    	this.portType = portType;
    }
    
    public void setValue(String value) {
    	this.value = value;
    }
    
    public String getValue() {
    	return value;
    }
    
    public String getName() {
		return name;
	}
	
	public String getWidth() {
		return width;
	}
	
	public int getWireType() {
		return wireType;
	}
	public String getPortType() {
		return portType;
	}
}
