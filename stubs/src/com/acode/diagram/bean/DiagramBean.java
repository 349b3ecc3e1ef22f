// Small stand-in of the acode diagram library for this project: one point of a line chart.
package com.acode.diagram.bean;

/**
 * A point: strdx is its label on the x axis, dy its value.
 */
public class DiagramBean {
    private String strdx;
    private float dy;

    public DiagramBean(String strdx, float dy) {
        this.strdx = strdx;
        this.dy = dy;
    }

    public String getStrdx() {
        return strdx;
    }

    public void setStrdx(String strdx) {
        this.strdx = strdx;
    }

    public float getDy() {
        return dy;
    }
}
