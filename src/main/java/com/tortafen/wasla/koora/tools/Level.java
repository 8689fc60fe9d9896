package com.tortafen.wasla.koora.tools;

/**
 * One entry of assets/LevelData.xml. image is a file name under assets/image/, or null.
 */
public class Level {
    private String textId;
    private String image;
    private String answer;
    private String ribbon;

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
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
