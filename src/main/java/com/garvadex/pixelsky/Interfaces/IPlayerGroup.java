/*
 * Lets other code ask the player's group to hide its hang.
 */
package com.garvadex.pixelsky.Interfaces;

public interface IPlayerGroup {
    public void hideHang();
}
