/*
 * The SAX parser calls startElement once per opening tag. Each group tag adds an empty LevelGroup,
 * and each level tag adds a Level built from its attributes, both in document order. Levels go
 * into one flat list, so a level's group follows only from its position and not from any link.
 */
package com.tortafen.wasla.koora.tools;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads assets/LevelData.xml: &lt;levels&gt; holds &lt;group&gt; elements, each holding
 * &lt;level text ribbon answer [image]/&gt; elements.
 */
public class LevelSAXParserHandler extends DefaultHandler {
    private final ArrayList<Level> mLevelList = new ArrayList<Level>();
    private final ArrayList<LevelGroup> mGroupList = new ArrayList<LevelGroup>();

    /**
     * Returns the handler's own list, which keeps growing if the same handler parses a second
     * document.
     */
    public ArrayList<Level> getLevelList() {
        return mLevelList;
    }

    public ArrayList<LevelGroup> getGroupList() {
        return mGroupList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Matching uses qName, the tag as written; any other tag, such as the levels root, is
        // ignored.
        if (qName.equals("group")) {
            mGroupList.add(new LevelGroup());
        } else if (qName.equals("level")) {
            Level level = new Level();
            level.setText(attributes.getValue("text"));
            level.setRibbon(attributes.getValue("ribbon"));
            level.setAnswer(attributes.getValue("answer"));
            // Absent attribute gives null: a level without picture.
            level.setImage(attributes.getValue("image"));
            mLevelList.add(level);
        }
    }
}
