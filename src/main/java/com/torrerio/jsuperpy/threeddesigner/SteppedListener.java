/*
 * Receives one SteppedEvent for each source record a build processes.
 */
package com.torrerio.jsuperpy.threeddesigner;

import java.util.EventListener;

interface SteppedListener extends EventListener {
    public void stepped(SteppedEvent steppedEvent);
}
