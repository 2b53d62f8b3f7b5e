/*
 * Gives a group a Back handler that reports its outcome as a boolean.
 */
package com.garvadex.pixelsky.Interfaces;

public interface IBackedGroup {
    public boolean Back();
}
