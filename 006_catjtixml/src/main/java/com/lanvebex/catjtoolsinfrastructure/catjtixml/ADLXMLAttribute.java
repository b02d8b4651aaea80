/*
 * Holds one attribute as a name and a value, both replaceable, plus next and previous links that
 * the owning node sets, so that a node's attributes form a doubly linked list in insertion order.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtixml;

public class ADLXMLAttribute
{

    protected ADLXMLAttribute _nextAttribute;
    protected ADLXMLAttribute _previousAttribute;
    protected String _name, _value;
        
    public ADLXMLAttribute(String name, String value)
    {
        _name = name;
        _value = value;
        _nextAttribute = null;
        _previousAttribute = null;
    }
    
    public String getName()
    {
        return _name;
    }
    
    public String getValue()
    {
        return _value;
    }
    
    public void setName(String name)
    {
        _name = name;
    }
    
    public void setValue(String value)
    {
        _value = value;
    }
    
}
