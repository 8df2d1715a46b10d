/*
 * Builds and animates a heads-up info panel out of image Controls, plus text drawn through
 * TextRenderer. setSize fixes the spacing and dot count, then setOrigin lays out the icons, a row
 * of dots and a column of dash lines. The text setters fill strings that draw paints. Repeated
 * setExpanded(true) calls act as an animation clock: each call reveals one more dot, flickers the
 * dash lines and cycles filler text until a tick threshold switches draw to the detail texts.
 * setExpanded(false) returns draw to the filler text, while setVisible shows or hides the static
 * controls.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HudPanel {
    private Control iconOne;
    private Control iconTwo;
    private Control dot;
    private Control iconThree;
    private Control fatLine;
    private Control dashLine;
    /**
     * Dot Controls in creation order, left to right; each setOrigin call appends dotCount + 1 of
     * them, 5 px apart.
     */
    private Vector dots;
    /**
     * Dash line Controls; each setOrigin call appends 23 of them, stacked 2 px apart.
     */
    private Vector lines;
    private boolean visible;
    /**
     * Passed to fatLine.setFrame in setVisible.
     */
    private int alpha;
    private int iconSpacing;
    private int dotCount;
    private int cursorX;
    private int contentY;
    private int originY;
    private String title = "";
    private String name = "";
    private String healthText = "";
    private String valueText = "";
    private String extraText = "";
    private String extraText2 = "";
    private String ammoText = "";
    private int textX;
    private int textY;
    private int height;
    private boolean showDetails = false;
    private String line1 = "";
    private String line2 = "";
    private String line3 = "";
    /**
     * Counts setExpanded(true) calls since the last reset; reaching dotCount - 15 puts it back to
     * 0, so with dotCount 40 it stays within 0 to 24 between calls.
     */
    private int tick;

    public HudPanel() {
        fatLine = new Control("/info_img/fatline.png", 47, 44);
        iconOne = new Control("/info_img/1.png");
        iconTwo = new Control("/info_img/2.png");
        iconThree = new Control("/info_img/3.png");
        dots = new Vector();
        lines = new Vector();
        
        // The panel height is taken from icon 1 alone, read from the shared ImageCache.
        height = ImageCache.getInstance().get("/info_img/1.png").getHeight();
        tick = 0;
    }

    // Set the panel's alpha level.
    public final void setAlpha(int alphaValue) {
        this.alpha = alphaValue;
    }

    /**
     * Must run before setOrigin, which reads iconSpacing and dotCount to place the controls, and
     * before setExpanded, whose threshold uses dotCount.
     */
    public final void setSize(int width, int height) {
        this.iconSpacing = 38;
        this.dotCount = 40;
    }

    // Return the panel's height.
    public final int getHeight() {
        return this.height;
    }

    public final void setOrigin(int unused, int y) {
        this.originY = y;
        this.contentY = this.originY + 5;
        // Start position of the first icon and of the text.
        this.cursorX = 10;
        // Text starts one icon spacing right of the first icon: 10 + 38 = 48.
        this.textX = this.cursorX + this.iconSpacing;
        this.textY = this.contentY;
        this.fatLine.setPosition(this.cursorX, this.contentY);
        // Place the icons next to each other.
        iconOne.setPosition(this.cursorX, this.originY);
        this.cursorX = this.cursorX + ImageCache.getInstance().get("/info_img/1.png").getWidth();
        this.cursorX = this.cursorX + this.iconSpacing;
        iconTwo.setPosition(this.cursorX, this.originY);
        this.cursorX = this.cursorX + ImageCache.getInstance().get("/info_img/2.png").getWidth();
        // Net result: cursorX = 10 + width(1.png) + width(2.png), because the spacing added before
        // icon two is taken back here, and the dot row starts there.
        this.cursorX = this.cursorX - this.iconSpacing;

        // Counts down from dotCount to 0 inclusive, so 40 gives 41 dots spanning 205 px; the dot
        // field is left holding only the last one.
        for(int i = this.dotCount; i >= 0; --i) {
            dot = new Control("/info_img/4.png");
            this.dot.setPosition(this.cursorX, this.contentY);
            this.dots.addElement(this.dot);
            this.cursorX += 5;
        }

        // Stack the dash lines downwards from the content row.
        int lineY = this.contentY;

        // 23 lines at x = 13, running from contentY to contentY + 44.
        for(int i = 22; i >= 0; --i) {
            dashLine = new Control("/info_img/line.png");
            this.dashLine.setPosition(13, lineY);
            this.lines.addElement(this.dashLine);
            lineY += 2;
        }

        // cursorX now lies past the last dot, so the third icon starts at the end of the row;
        // setExpanded later moves it beside each newly revealed dot.
        iconThree.setPosition(this.cursorX, this.originY);
    }

    // Show or hide the panel's controls.
    public final void setVisible(boolean visibleFlag) {
        // The frame is applied on every call, hide or show, so a setAlpha change takes effect at
        // the next setVisible.
        this.fatLine.setFrame(this.alpha);
        fatLine.setVisible(visibleFlag);

        iconOne.setVisible(visibleFlag);
        iconTwo.setVisible(visibleFlag);
        // Dots are only hidden here; they are shown by the animation.
        for(int i = this.dots.size() - 1; i >= 0; --i) {
            Control dotControl = (Control) this.dots.elementAt(i);
            if(!visibleFlag)
                dotControl.setVisible(visibleFlag);
        }

        // Adopt lines.
        for(int i = this.lines.size() - 1; i >= 0; --i) {
            Control lineControl;
            (lineControl = (Control) this.lines.elementAt(i)).setVisible(visibleFlag);
        }
        iconThree.setVisible(visibleFlag);
        // draw reads this flag to pick the detail, filler or empty text branch.
        this.visible = visibleFlag;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    // Set the panel title.
    public final void setTitle(String title) {
        this.title = title;
    }

    // Set the name of the item.
    public final void setDescription(String name) {
        this.name = name;
    }

    // Set the health text.
    public final void setHealthText(String healthText) {
        this.healthText = healthText;
    }

    // Set the item value.
    public final void setSubtitle(String valueText) {
        this.valueText = valueText;
    }

    // Set additional information.
    public final void setScoreText(String extraText) {
        this.extraText = extraText;
    }

    // Set more additional information.
    public final void setHint(String extraText2) {
        this.extraText2 = extraText2;
    }

    public final void setAmmoText(String ammoText) {
        this.ammoText = ammoText;
    }

    // Paint the panel; the texts depend on the 'visible' flag.
    public final void draw(Graphics g) {
        Control control;
        // Paint the dots first, then icons and lines.
        for(int i = this.dots.size() - 1; i >= 0; --i) {
            (control = (Control) this.dots.elementAt(i)).paint(g);
        }

        // Painted after the dots so the icons and lines sit on top of them.
        iconThree.paint(g);
        fatLine.paint(g);
        iconOne.paint(g);
        iconTwo.paint(g);
        // Paint lines.
        for(int i = this.lines.size() - 1; i >= 0; --i) {
            (control = (Control) this.lines.elementAt(i)).paint(g);
        }
        TextRenderer.getInstance().setFont(0);

        // Details appear only after setExpanded has counted enough ticks. setExpanded(false) drops back to
        // the filler lines.
        if(visible && showDetails) {
            // Paint title.
            TextRenderer.getInstance().drawText(g, title, this.textX + this.iconSpacing,
                this.textY + (30 + -30));
            // Paint details: First row.
            TextRenderer.getInstance().drawText(g, name, this.textX + 20, this.textY + 10);
            TextRenderer.getInstance().drawText(g, valueText, this.textX + 20, this.textY + 20);
            TextRenderer.getInstance().drawText(g, extraText2, this.textX + 20, this.textY + 30);
            // Paint details: Second row.
            TextRenderer.getInstance().drawText(g, healthText, this.textX + 95, this.textY + 10);
            TextRenderer.getInstance().drawText(g, extraText, this.textX + 95, this.textY + 20);
            TextRenderer.getInstance().drawText(g, ammoText, this.textX + 95, this.textY + 30);
        } else if(visible && !showDetails) {
            // All three filler lines hold the same word for the current tick, since setExpanded
            // sets each from getLine(tick).
            TextRenderer.getInstance().drawText(g, line1, this.textX + 20, this.textY + 30);
            TextRenderer.getInstance().drawText(g, line2, this.textX + 20, this.textY + 10);
            TextRenderer.getInstance().drawText(g, line3, this.textX + 20, this.textY + 20);
        } else {
            TextRenderer.getInstance().drawText(g, "", this.textX, this.textY);
        }
    }

    // Animate the controls.
    public final void setExpanded(boolean visibleFlag) {
        // Only tick and showDetails reset; dots revealed earlier stay visible until
        // setVisible(false) hides them.
        if(!visibleFlag) {
            this.tick = 0;
            showDetails = false;
        }

        if(visibleFlag) {
            boolean controlAnimated = false;
            ++this.tick;

            // Visits even indexes only (0, 2, ..., 40 for 41 dots) and stops at the first hidden
            // one, so each call reveals at most one dot; once all 21 are shown, calls change no
            // dots.
            for(int i = 0; i <= this.dots.size() - 1; i += 2) {
                Control itemControl;
                if(!(itemControl = (Control) this.dots.elementAt(i)).isVisible()) {
                    // Make control visible.
                    itemControl.setVisible(true);
                    // Move the third icon next to it.
                    iconThree.setPosition(itemControl.getX() + 10, itemControl.getY() - 6);
                    controlAnimated = true;
                }

                if(controlAnimated)
                    break;
            }
            // With dotCount 40 the threshold is 25. The 25th call after a reset sets showDetails
            // and puts tick at 0, which is a multiple of 4, so the lines also flip on that call.
            // Later calls keep showDetails true.
            if(this.tick >= this.dotCount - 15) {
                // Restart the count and show the details.
                this.tick = 0;
                this.showDetails = true;
            }
            // Every fourth tick toggle every other line.
            if(this.tick % 4 == 0) {
                // Adopt lines.
                for(int i = this.lines.size() - 1; i >= 0; --i) {
                    Control lineControl = (Control) this.lines.elementAt(i);

                    // Only even-indexed lines flip, 12 of the 23, so half the column blinks while
                    // the odd ones keep the state setVisible gave them.
                    if(i % 2 == 0) {
                        if(lineControl.isVisible()) {
                            lineControl.setVisible(false);
                        } else if(!lineControl.isVisible()) {
                            lineControl.setVisible(true);
                        }
                    }
                }
            }

            // The tick read here is already reset when the threshold hit, so the word index is 0
            // on that call and 1 to 24 on the others.
            this.line1 = getLine(this.tick);
            this.line2 = getLine(this.tick);
            this.line3 = getLine(this.tick);
        }
    }

    // Text shown while the panel animates, picked by tick.
    private static String getLine(int index) {
        // 30 entries, and setExpanded reaches only indexes 0 to 24. A larger index throws
        // ArrayIndexOutOfBoundsException.
        final String[] words = new String[] {"fdgjdfkgdsfjdsf","fdsmnfkngfhdsfn","vndfnvjhfndfdfd","vvndrhgughgffdf",
            "fvbfdlkvnvdjfhd","fkgfdgdfhjhdnvj","jfghfdugdjhfch","erueiwrugfhgfsj","nbvmcn,vdcjdjcd",
            "renfriemcdjdjdj","ghfjumuucbdcbjdjb","mtytrhjhdc,dmckd","uiuoiukicdkdkddc","k.l.l.oimdkcmdk",
            "uyiu,k,kddcbdjcj","cxvcxvcvncdcddd","grtgrttrdncndcjee","trytyhyjxcvnxkcm","nhjhretrcmcvnck",
            "mnbmumyyxnjvnc", "ytuytjjyxcvcxnvn", "rtretytrhcvmnxcnv", "vhcxrtgycmxkcjx", "bnvbyhytcxvmxcvj",
            "fnmnmtmndnvcxnvjd", "cxv,cmvrricxmvckfv", "c,vmcmvmccvmcmvk", "cxvmmdfnkcvcjvcxkc", "nfmbkfkfkvjficxvlc",
            "renfriemhcxjcxvjcjcj"
        };
        return String.valueOf(words[index]);
    }
}
