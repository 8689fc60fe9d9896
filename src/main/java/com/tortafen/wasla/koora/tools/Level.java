/*
 * Plain holder for one level's text, answer, ribbon and optional image name. LevelSAXParserHandler
 * fills it through the setters from the level element's attributes, and any attribute missing from
 * the file leaves its field null.
 */
package com.tortafen.wasla.koora.tools;

/**
 * One entry of assets/LevelData.xml. image is a file name under assets/image/, or null.
 */
public class Level {
    private String text;
    private String image;
    private String answer;
    private String ribbon;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getRibbon() {
        return ribbon;
    }

    public void setRibbon(String ribbon) {
        this.ribbon = ribbon;
    }
}
