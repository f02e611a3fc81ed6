/*
 * Plain holder for eight label layout settings, each kept as an unparsed String with a get/set
 * pair and a toString. Nothing is converted or validated, so the units and number formats are
 * whatever the callers store. An unset field stays null.
 */
package com.welletra.selfservice.module.print;

public class Label {
    private String width;
    private String  height;
    private String gap;
    private String lineHeight;
    private String marginLeft;
    private String  referenceX;
    private String referenceY;
    private String charsPerLine;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public String getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(String marginLeft) {
        this.marginLeft = marginLeft;
    }

    public String getReferenceX() {
        return referenceX;
    }

    public void setReferenceX(String referenceX) {
        this.referenceX = referenceX;
    }

    public String getReferenceY() {
        return referenceY;
    }

    public void setReferenceY(String referenceY) {
        this.referenceY = referenceY;
    }

    public String getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(String lineHeight) {
        this.lineHeight = lineHeight;
    }

    public String getCharsPerLine() {
        return charsPerLine;
    }

    public void setCharsPerLine(String charsPerLine) {
        this.charsPerLine = charsPerLine;
    }

    @Override
    public String toString() {
        // The keys use underscore names such as line_height and chars_per_line rather than the
        // field names, and null fields print as "null".
        return "Label{" +
                "width='" + width +
                ", height='" + height +
                ", gap=" + gap +
                ", line_height=" + lineHeight +
                ", margin_left=" + marginLeft +
                ", reference_x=" + referenceX +
                ", reference_y=" + referenceY +
                ", chars_per_line=" + charsPerLine +
                '}';
    }
}
