/*
 * Stand-in for the Google Maps Android SDK's camera change,
 * com.google.android.gms.maps.CameraUpdate: a whole new camera position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
