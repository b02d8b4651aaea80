/*
 * Reads an XML-like text into a tree of nodes and writes such a tree back out. Each node keeps its
 * children in one doubly linked list and its attributes in another. It also stores the text around
 * its children in pieces, so that write() can put that text back where it was read. CreateFromFile
 * loads a whole file, parses it under a temporary wrapper node and hands back the wrapper's first
 * child, while writeInFile prints a node and everything below it. Children are walked with
 * getNextNode and attributes with getNextAttribute, each started with null.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtixml;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIDebug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ADLXMLNode 
{
    /**
     * Children of this node run from _firstNode to _lastNode; _nextFatherNode and
     * _previousFatherNode link this node to its siblings inside its parent's list.
     */
    private ADLXMLNode _nextFatherNode, _previousFatherNode, _firstNode, _lastNode;
    /**
     * Ends of this node's attribute list, which is chained through the attributes' own next and
     * previous fields.
     */
    private ADLXMLAttribute _firstAttribute, _lastAttribute;
    /**
     * _content gets all text read directly inside this node, _firstContent only the text before
     * the first child, and _fatherNodeContent the text after this node up to its next sibling or
     * its parent's end tag; for <a>x<b/>y</a>, a holds "x" and "xy" and b holds "y".
     */
    private StringBuffer _firstContent, _fatherNodeContent, _content;
    private String _tagName;
    
    // Debug
    private static CATJTIDebug debug = null;
    
    static {
        // Created once when the class loads, before any static factory method logs through it.
        if ( debug == null) debug = new CATJTIDebug(ADLXMLNode.class);
    }
            
    /**
     * Returns null when the file is missing, is a directory, or cannot be opened or read;
     * otherwise it returns the first element found in the text, or null if there is none.
     */
    public static ADLXMLNode CreateFromFile(File inFile)
    {
        debug.printMessage("Need to parse:"+inFile.getAbsolutePath());
        
        if (!inFile.exists() || inFile.isDirectory())
            return null;
        
        FileReader fr = null;
        try { fr = new FileReader(inFile); } catch (Exception e) { System.out.print("Unable to access to : "); debug.printMessage(inFile.getAbsolutePath()); return null; };
        BufferedReader br = new BufferedReader(fr);
        int currentChar;
        StringBuffer inStream = new StringBuffer(500);
        
        try {
            while ((currentChar = br.read()) != -1)
            {
               inStream.append((char)currentChar);
            }
        } catch (Exception e)
        { System.out.print("Unable to read : "); debug.printMessage(inFile.getAbsolutePath()); return null; }
        finally { try { br.close(); } catch (IOException e) { debug.printMessage("IO Exception during close of "+inFile.getAbsolutePath()); }; };

        // The wrapper only collects top-level elements; text before the first element, such as a
        // declaration, stays in the wrapper and cannot be reached from the returned node.
        ADLXMLNode returnNode = new ADLXMLNode("XML");
        debug.printMessage("Will parse:"+inStream.toString());
        
        // Parsing stops at the end of the text or at a "</XML" end tag, whichever comes first.
        returnNode.parse(inStream.toString(), 0);                
        // Null picks the wrapper's first child; if the file holds several top-level elements, the
        // others stay linked after it as its siblings.
        return returnNode.getNextNode(null, null);
    }
    
    /**
     * Builds a detached node with no attributes, children or text; link it into a tree with
     * insertNodeAtBegin or insertNodeAtEnd.
     */
    public static ADLXMLNode CreateNode(String tagName)
    {
        return new ADLXMLNode(tagName);
    }
    
    /**
     * Only parse adds to this buffer, so later edits to the tree or to the other text buffers do
     * not show here.
     */
    public StringBuffer getContent()
    {
        return _content;
    }
    
    
    public StringBuffer getFirstContent()
    {
        return _firstContent;
    }
    
    public String getTag()
    {
        return _tagName;
    }
    
    // first call will please call getNextNode(null, null)
    // insertNode is a buffer in which content of the current node (after the current node) will please be added
    public ADLXMLNode getNextNode(ADLXMLNode currentNode, StringBuffer insertNode)
    {
        // With a non-null currentNode only that node's own sibling link is read, so the result is
        // its next sibling whichever node the call is made on.
        ADLXMLNode _retNextFatherNode;
        if (currentNode == null)
        {
            debug.printMessage("Searching for the first node");
            _retNextFatherNode = _firstNode;
        } else
        {
            debug.printMessage("Searching for the next node");
            _retNextFatherNode = currentNode._nextFatherNode;
        }
        
        // The text that followed the returned node in its parent is appended before that node is
        // written, so write() flushes insertNode only after writing the node; for <a>x<b/>y</a>,
        // the call that returns b appends "y".
        if (insertNode != null && _retNextFatherNode != null && _retNextFatherNode._fatherNodeContent != null)
        {
            insertNode.append(_retNextFatherNode._fatherNodeContent.toString());
        }
        
        debug.printMessage("Will return a node "+_retNextFatherNode);
        return _retNextFatherNode;
    }

    /**
     * Null gives the first attribute, otherwise the one after currentAttribute; a null result
     * marks the end of the list.
     */
    public ADLXMLAttribute getNextAttribute(ADLXMLAttribute currentAttribute)
    {
        ADLXMLAttribute returnValue;

        if (currentAttribute == null)
            returnValue = _firstAttribute;
        else
            returnValue = currentAttribute._nextAttribute;        
        
        return returnValue;
    }
    
    /**
     * Linear scan that returns the first attribute whose name equals name (case-sensitive), or
     * null; when names repeat, the later entries are never found here.
     */
    public ADLXMLAttribute getAttribute(String name)
    {
        ADLXMLAttribute currentAttribute = null;
        while ((currentAttribute = getNextAttribute(currentAttribute)) != null)
        {
            if (currentAttribute.getName().equals(name))
                return currentAttribute;
        }
        
        return null;
    }
    
    /**
     * defaultValue is used only when the attribute is absent; an attribute that is present with an
     * empty value returns that empty value.
     */
    public String getAttributeValue(String name, String defaultValue)
    {
        ADLXMLAttribute returnValue = getAttribute(name);
        
        if (returnValue != null) return returnValue.getValue(); else return defaultValue;
        
    }
    
    /**
     * Appends at the tail without checking names, so a name that already exists becomes a second
     * entry; the attribute's links are overwritten, so it must not already belong to another list.
     */
    public void addAttribute(ADLXMLAttribute attribute)
    {
        if (_lastAttribute != null)
        {
            _lastAttribute._nextAttribute = attribute;
            attribute._previousAttribute = _lastAttribute;
            attribute._nextAttribute = null;
            _lastAttribute = attribute;
        }  else    // Case where it is the first one
        {
            if (_firstAttribute == null && _lastAttribute == null)
            {
                _firstAttribute = attribute;
                _lastAttribute = attribute;
                attribute._previousAttribute = null;
                attribute._nextAttribute = null;
            }
        }
    }
    
    /**
     * Updates the first attribute with this name in place, keeping its position, or appends a new
     * attribute at the end when none exists.
     */
    public void setAttributeValue(String name, String value)
    {
        ADLXMLAttribute currentAttribute;

        currentAttribute = getAttribute(name);
                
        if (currentAttribute != null)
        {
            currentAttribute.setValue(value);
        } else
        {
            addAttribute(new ADLXMLAttribute(name, value));
        }
        
    }

    /**
     * Stores the decimal text of value; for example, -5 becomes "-5".
     */
    public void setAttributeValue(String name, int value)
    {
        setAttributeValue(name, String.valueOf(value));
    }
    
    
    /**
     * Keeps the given buffer itself, so later changes to it still show in write(); null or an
     * empty buffer writes no leading text.
     */
    public void setFirstContent(StringBuffer cont)
    {
        _firstContent = cont;
    }
    
    /**
     * Sets the text that write() emits after this node inside its parent; the text moves with the
     * node when the node is relinked elsewhere.
     */
    public void setFatherNodeContent(StringBuffer cont)
    {
        _fatherNodeContent = cont;
    }
    
    /**
     * Pushes insertNode to the front of the children and overwrites its links, so take it out of
     * any other list first; on an empty list it becomes both first and last.
     */
    public void insertNodeAtBegin(ADLXMLNode insertNode)
    {
        if (_firstNode != null)
            _firstNode._previousFatherNode = insertNode;
        
        insertNode._previousFatherNode = null;
        insertNode._nextFatherNode = _firstNode;
        _firstNode = insertNode;
        
        if (_lastNode == null) _lastNode = insertNode;
    }  
    
    /**
     * Appends insertNode as the last child; parse uses this, so parsed children keep their
     * document order.
     */
    public void insertNodeAtEnd(ADLXMLNode insertNode)
    {
        if (_lastNode != null)
            _lastNode._nextFatherNode = insertNode;
        
        insertNode._nextFatherNode = null;
        insertNode._previousFatherNode = _lastNode;
        _lastNode = insertNode;
        
        if (_firstNode == null) _firstNode = insertNode;
    }  

    
    /**
     * Unlinks removeNode from this node's children, and the text stored after it is no longer
     * written either; removeNode must be a child of this node, and its own sibling links stay as
     * they were until it is reinserted.
     */
    public void removeNode(ADLXMLNode removeNode)
    {
        if (removeNode._previousFatherNode != null) removeNode._previousFatherNode._nextFatherNode = removeNode._nextFatherNode;
        if (removeNode._nextFatherNode != null) removeNode._nextFatherNode._previousFatherNode = removeNode._previousFatherNode;
        if (_firstNode == removeNode) _firstNode = removeNode._nextFatherNode;
        if (_lastNode == removeNode) _lastNode = removeNode._previousFatherNode;
    }
    
    /**
     * Returns 1 if the path is a directory or cannot be opened, otherwise the status from write():
     * 0 on success, 1 on failure; an existing file is replaced.
     */
    public int writeInFile(File outFile)
    {
        if (outFile.exists() && outFile.isDirectory())
            return 1;
        
        FileWriter fw = null;
        try { fw = new FileWriter(outFile); } catch (Exception e) { debug.printMessage("Cannot write to:"+outFile.getAbsolutePath()); return 1; };
        BufferedWriter bw = new BufferedWriter(fw);
        int returnValue =  write(bw);
        // Closing flushes the buffered text; a failure here is only logged and does not change the
        // returned status.
        try { bw.close(); } catch (IOException e) { debug.printMessage("IO Exception during close of settings file"); };
        return returnValue;
    }

    /**
     * Protected, so code outside the package and its subclasses gets nodes from CreateNode or
     * CreateFromFile.
     */
    protected ADLXMLNode (String tagName)
    {
        _tagName = tagName;
        
        _firstAttribute = _lastAttribute = null;
        _firstNode = _lastNode = null;
        _nextFatherNode = _previousFatherNode = null;
        _firstContent = null;
        _fatherNodeContent = null;
        // _content starts empty and is never null, while the other text buffers are created only
        // when text arrives.
        _content = new StringBuffer();
    }
       
    // Parser for one node
    private int parse(String inStream, int startScan)
    {
         // Reads the children and text of this node starting at startScan, and returns the
         // position just after this node's end tag, or the stream length if no end tag is found.
         int currentPosition, tagSize, streamSize;
         
         tagSize = _tagName.length();
         streamSize = inStream.length();
         currentPosition = startScan;
         
         while (currentPosition < streamSize) // Parse the tag
         {
             if (inStream.charAt(currentPosition) == '<' && inStream.charAt(currentPosition+1) == '/') // Possible end of node
             {
                 if (currentPosition+1+tagSize < streamSize && inStream.substring(currentPosition+2, currentPosition+2+tagSize).equals(_tagName))
                 { // End of node found !
                     debug.printMessage("Will exit: end of tag found for:"+_tagName);
                     // Skips "</", the tag name and one more char, which is taken as '>'; for tag
                     // a found at position 10 the result is 14.
                     return (currentPosition+3+tagSize);
                 } else
                 {
                     currentPosition++; // Continue to search for the end of node tag.                     
                 }
            } else if (inStream.charAt(currentPosition) == '<' && inStream.charAt(currentPosition+1) != '?' && inStream.charAt(currentPosition+1) != '!')
            { // Beginning of new node found on position==currentPosition name of tag from this point ==nextPosition
                int nextPosition = 0;
                
                // The tag name ends at '>', at '/' or at the first char <= ' ' (space or control).
                while (currentPosition+1+nextPosition < streamSize && inStream.charAt(currentPosition+1+nextPosition) != '>' && inStream.charAt(currentPosition+1+nextPosition) != '/' && inStream.charAt(currentPosition+1+nextPosition) > ' ')
                    nextPosition++;
                
                // For <item id="7" k="v"> the name stops at the space, so nextPosition is 4 and
                // the name is "item".
                String newTagName = inStream.substring(currentPosition+1, currentPosition+1+nextPosition);
                debug.printMessage("Found tag:"+newTagName);
                ADLXMLNode newNode = new ADLXMLNode(newTagName);
                // Compute the end of the TAG
                int endOfHeader = nextPosition;
                // endOfHeader becomes the offset of the first '>', counted from currentPosition+1,
                // which is 17 for the header above; all the offsets below use the same base.
                while (currentPosition+1+endOfHeader < streamSize && inStream.charAt(currentPosition+1+endOfHeader) != '>')
                    endOfHeader++;
                 // From currentPosition+1+nextPosition to currentPosition+1+endOfHeader we need to find all attributes, if any. Simple loop.
                int startLook, endLook, valueStartLook, valueEndLook;
                // Each pass reads one pair: skip whitespace, take the name up to whitespace or
                // '=', then take the text between the next two double quotes; for the header above
                // the passes yield id=7 and then k=v.
                for (int scanAttributes = nextPosition; scanAttributes < endOfHeader; scanAttributes++)
                {
                    startLook = scanAttributes;
                    while (startLook < endOfHeader && inStream.charAt(currentPosition+1+startLook) <= ' ')
                            startLook++;
                    endLook = startLook;
                    while (endLook < endOfHeader && inStream.charAt(currentPosition+1+endLook) > ' ' && inStream.charAt(currentPosition+1+endLook) != '=')
                        endLook++;
                    String attributeName = inStream.substring(currentPosition+1+startLook, currentPosition+1+endLook);
                    debug.printMessage("Attribute name is:"+attributeName);
                    valueStartLook = endLook;
                    // We need to pass this "
                    while (valueStartLook < endOfHeader && inStream.charAt(currentPosition+1+valueStartLook) != '"')
                        valueStartLook++;
                    if (inStream.charAt(currentPosition+1+valueStartLook) == '"')
                        valueStartLook++;
                    valueEndLook = valueStartLook;
                    while (valueEndLook < endOfHeader && inStream.charAt(currentPosition+1+valueEndLook) != '"')
                        valueEndLook++;
                    String attributeValue = inStream.substring(currentPosition+1+valueStartLook, currentPosition+1+valueEndLook);
                    debug.printMessage("Attribute value is:"+attributeValue);
                    // Resuming at the closing quote lets the loop's increment step past it to the
                    // next pair.
                    scanAttributes = valueEndLook;
                    // A pair is kept only when its closing double quote lies before '>'; the list
                    // is filled directly, so repeated names are all kept in order.
                    if (valueEndLook < endOfHeader)
                    {
                        ADLXMLAttribute newAttribute = new ADLXMLAttribute(attributeName, attributeValue);
                        newAttribute._previousAttribute = newNode._lastAttribute;
                        if (newNode._lastAttribute != null)
                        {
                            newNode._lastAttribute._nextAttribute = newAttribute;
                        } else
                        {
                            newNode._firstAttribute = newAttribute;
                        }
                        newNode._lastAttribute = newAttribute;
                    }
                }
                // Moves just past the header's '>', which is 1+17+1 = 19 positions after the '<'
                // for the header above.
                currentPosition = currentPosition + 1 + endOfHeader + 1;
                insertNodeAtEnd(newNode);
                // don't parse if tag is like this: <Tag.../>
                if (inStream.charAt(currentPosition-1) == '>' && inStream.charAt(currentPosition-2) == '/')
                    continue; // tag is finished            
                // The child's parse returns the position after the child's end tag, and this node
                // resumes scanning there.
                currentPosition = newNode.parse(inStream, currentPosition);
                 
                
            } else
            { // Parsing content
                // A declaration "<?...?>", a comment "<!--...-->" or a "<!DOCTYPE ...>" is read
                // as text, not as an element.
                // Every text char goes to _content. Before the first child it also goes to
                // _firstContent; after a child it goes to that child's _fatherNodeContent. write()
                // relies on this split to put text back in place.
                _content.append(inStream.charAt(currentPosition));
                if (_firstNode == null)
                {
                    if (_firstContent == null) _firstContent = new StringBuffer();
                    _firstContent.append(inStream.charAt(currentPosition));
                }

                if (_lastNode != null)
                {
                    if (_lastNode._fatherNodeContent == null) _lastNode._fatherNodeContent = new StringBuffer();
                    _lastNode._fatherNodeContent.append(inStream.charAt(currentPosition));
                } 

                currentPosition++;
            }
         }
         
         // Reached when the text ends before this node's end tag; each enclosing caller then
         // resumes at the end, and its own loop stops as well.
         return currentPosition;
    }

    /**
     * Writes this node's start tag, its leading text, then each child followed by that child's
     * trailing text, and finally the end tag, recursing into children; returns 0, or 1 if writing
     * this node's own tags or text threw.
     */
    private int write(BufferedWriter inStream)
    {
        try
        {
            StringBuffer currentBuffer;
            ADLXMLAttribute currentAttribute;
            ADLXMLNode currentNode;
            int returnStatus = 0;
            
            debug.printMessage("ADLXMLNode.write:"+_tagName);
            if (_firstAttribute == null)
                inStream.write("<"+_tagName+">", 0, (_tagName).length()+2);
            else
            {
                // A single attribute stays on the tag line, and the length passed is that of the
                // whole string; for example, <a id="7"> is 1+1+1+2+2+1+2 = 10 chars.
                if (_firstAttribute == _lastAttribute)
                    inStream.write(("<"+_tagName+" "+_firstAttribute.getName()+"=\""+_firstAttribute.getValue()+"\">"), 0, 1+_tagName.length()+1+_firstAttribute.getName().length()+2+_firstAttribute.getValue().length()+2);
                else
                {
                    // With several attributes, each one goes on its own tab-indented line, and '>'
                    // follows the last line break.
                    inStream.write(("<"+_tagName+"\n"), 0, 2+_tagName.length());
                    currentAttribute = null;
                    while ((currentAttribute = getNextAttribute(currentAttribute)) != null)
                    {
                        inStream.write(("\t"+currentAttribute.getName()+"=\""+currentAttribute.getValue()+"\"\n"), 0, 1+currentAttribute.getName().length()+2+currentAttribute.getValue().length()+2);
                    }
                    inStream.write('>');
                }
            }
            
            if (_firstContent != null && _firstContent.length() > 0)
            {
                debug.printMessage(_firstContent.toString());
                inStream.write(_firstContent.toString(), 0, _firstContent.length());
            }
            
            currentNode = null;
            // currentBuffer collects the text after the child just returned by getNextNode, and it
            // is flushed and renewed only after that child is written, which keeps the original
            // order.
            currentBuffer = new StringBuffer();
            while ((currentNode = getNextNode(currentNode, currentBuffer)) != null)
            {
                debug.printMessage("Calling childNode.write: childNode has tag: "+currentNode._tagName);
               currentNode.write(inStream);

                if (currentBuffer.length() > 0)
                {
                    debug.printMessage(currentBuffer.toString());
                    inStream.write(currentBuffer.toString(), 0, currentBuffer.length());
                    currentBuffer = new StringBuffer();
                }
            }

            
            // A node parsed from <b/> has no body and is written back as <b></b>.
            inStream.write(("</"+_tagName+">"), 0, 3+_tagName.length());
            
            return returnStatus;
        } catch (Exception e)
        {
            debug.printMessage("Write failed....");
            debug.printMessage("Generated exception:"+e.getClass().toString()+" with message:"+e.getMessage());
            return 1;
        }
    }
}
