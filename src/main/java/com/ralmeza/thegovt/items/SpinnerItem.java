package com.ralmeza.thegovt.items;

/**
 * One spinner entry: the text it shows and the value it stands for.
 */
public class SpinnerItem {

    private final String text;
    private final String value;

    public SpinnerItem(String text, String value) {
        this.text = text;
        this.value = value;
    }

    /**
     * The spinner rows show toString, so the text, never the value.
     */
    @Override
    public String toString() {
        return text;
    }
}
