package app.strings;

import app.store.StringStore;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the text of elements named summary, summary1, summary2 and so on into
 * StringStore.strings, and each other element's text under its name (a sticker group's name, which
 * the shop and the sticker detail look up).
 */
public final class StringsXmlHandler extends DefaultHandler {

    public int depth = 0;
    public StringStore store;
    public String currentKey;
    public String elementName;
    private String storedKey;

    public StringsXmlHandler(StringStore store) {
        this.store = store;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.elementName = qName;
        this.storedKey = null;
    }

    @Override
    public final void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        String str = new String(ch, start, length);

        // Further text of the element already stored is appended to its value.
        if (elementName.equals(storedKey)) {
            StringStore.strings.put(storedKey, StringStore.strings.get(storedKey) + str);
            return;
        }

        // Only the next key in sequence is accepted: depth 0 expects "summary", depth n expects
        // "summary" plus n, so an element out of order is ignored.
        if (depth == 0)
            currentKey = "summary";
        else
            currentKey = new StringBuilder("summary").append(depth).toString();

        if (elementName.equals(currentKey)) {
            // Advances to the next expected key once this one is stored.
            depth++;
            if (StringStore.strings.get(currentKey) != null) {
                StringStore.strings.remove(currentKey);
            }
            StringStore.strings.put(currentKey, str);
            storedKey = currentKey;
        } else if (!elementName.startsWith("summary") && !str.trim().isEmpty()) {
            StringStore.strings.put(elementName, str);
            storedKey = elementName;
        }

        currentKey = null;
    }

    // Text between elements belongs to none of them.
    @Override
    public final void endElement(String uri, String localName, String qName) {
        this.elementName = "";
    }

    // External entities in the downloaded file are never loaded.
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }
}
