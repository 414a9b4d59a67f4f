/* Stand-in for Google Play services: Api, a service a GoogleApiClient is built for. */
package com.google.android.gms.common.api;

public final class Api {
}
