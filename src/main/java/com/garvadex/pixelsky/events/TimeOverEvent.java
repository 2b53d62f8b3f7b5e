/*
 * Carries no data; listeners tell it apart only by its class.
 */
package com.garvadex.pixelsky.events;

import com.badlogic.gdx.scenes.scene2d.Event;

public class TimeOverEvent extends Event {
}
