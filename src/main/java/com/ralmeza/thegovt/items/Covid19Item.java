package com.ralmeza.thegovt.items;

/**
 * An entry of the COVID-19 screen's list.
 */
public class Covid19Item {
}
