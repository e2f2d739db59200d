/*
 * Plain mutable holder for the pill details the wizard collects.
 */
package com.ixravo.tabi.wizard.model;

public class PillData {

    public String name;
    public boolean continousPill;
    public int pillDays;
    public int noPillDays;
    public int pillCount;
}
