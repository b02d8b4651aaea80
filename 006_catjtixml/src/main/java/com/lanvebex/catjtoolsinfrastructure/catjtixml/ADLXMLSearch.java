/*
 * Finds the first direct child of a given node that matches criteria fixed at construction: a tag,
 * and optionally an attribute name with its required value. A null tag matches any child, and a
 * null attribute name matches any child with that tag. Deeper descendants are never searched.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtixml;

public class ADLXMLSearch 
{
    protected String _tag, _attributeName, _attributeValue;
    protected ADLXMLNode _rootNode;
    
    public ADLXMLSearch()
    {
        
    }

    public ADLXMLSearch(String tag)
    {
        _tag = tag;
                
    }
    
    public ADLXMLSearch(String tag, String attributeName, String attributeValue)
    {
        _tag = tag;
        _attributeName = attributeName;
        _attributeValue = attributeValue;
    }
    
    // Returns the first direct sub-node of location matching the tag and attribute criteria; nextNode is not used
    public ADLXMLNode searchNext(ADLXMLNode location, ADLXMLNode nextNode)
    {
        ADLXMLNode currentNode = null;
        
        _rootNode = location;
        
        if (_rootNode == null) return null;

        while ((currentNode = _rootNode.getNextNode(currentNode, null)) != null)
        {
            if (_tag == null) return currentNode;
            
            if ( _tag.equals(currentNode.getTag()))
            {
                if (_attributeName == null) return currentNode;
                // A missing attribute reads as "", so a search for an empty value also matches
                // children that lack the attribute.
                String checkValue = currentNode.getAttributeValue(_attributeName, "");
                if (_attributeValue.equals(checkValue)) return currentNode;
            }
        }
        
        return null;
                        
    }
    
    public ADLXMLNode quickSearch(ADLXMLNode nextNode)
    {
        return searchNext(nextNode, null);
    }
}
