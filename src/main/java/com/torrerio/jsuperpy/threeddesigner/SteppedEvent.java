/*
 * Carries one progress report, made of a percent, a title and a message, from ModelBuilder3DTools
 * to each SteppedListener, together with a cancel flag that a listener may set.
 */
package com.torrerio.jsuperpy.threeddesigner;

import java.util.EventObject;

public class SteppedEvent extends EventObject {
    private int percent;
    private String title;
    private String message;
    private boolean bCancel;

    public SteppedEvent(Object source,int percent,String title,String message){
        super(source);
        this.percent = percent;
        this.title = title;
        this.message = message;
    }

    public int getPercent() {
        return percent;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancel() {
        return bCancel;
    }

    public void setCancel(boolean cancel) {
        bCancel = cancel;
    }
}
