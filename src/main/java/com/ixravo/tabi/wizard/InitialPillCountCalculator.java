/*
 * Multiplies pillDays by leafCount to get an initial pill count; for example, 21 and 3 give 63.
 */
package com.ixravo.tabi.wizard;

public class InitialPillCountCalculator {

    private int pillDays;
    private int leafCount;

    public InitialPillCountCalculator(int pillDays, int leafCount) {
        this.pillDays = pillDays;
        this.leafCount = leafCount;
    }

    public int getPillCount() {
        return pillDays * leafCount;
    }
}
