/* Stand-in for the Google Play services API client: the games services of this process
 * (Games.Leaderboards, Games.Achievements) need no connection, so the client carries nothing. */
package com.google.android.gms.common.api;

/**
 * The client handed to the games calls; GameHelper creates one and keeps the sign-in state itself.
 */
public class GoogleApiClient {
}
