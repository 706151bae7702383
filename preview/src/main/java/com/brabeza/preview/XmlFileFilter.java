/*
 * Supplies the ".xml" extension and the description label that ExtensionFilter asks for.
 */
package com.brabeza.preview;

public class XmlFileFilter extends ExtensionFilter
{
    public String getExtension() {
        return ".xml";
    }

    public String getDescription() {
        return "MS Project XML (*.xml)";
    }
}
