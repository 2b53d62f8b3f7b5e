/*
 * Declares no methods and serves only as a type marker.
 */
package com.garvadex.pixelsky.Interfaces;

public interface IPooledObject {
}
