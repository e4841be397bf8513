/*
 * Hands back the exact position array it was constructed with; no copy is made, so later edits to
 * that array show through.
 */
package com.galdato.serenity4.view.list.position;

public class StaticPositioner implements Positioner {
    Integer[] positionList;

    public StaticPositioner(Integer[] positionList) {
        this.positionList = positionList;
    }

    @Override
    public Integer[] getPositionList() {
        return positionList;
    }
}
