/*
 * Callbacks that report whether the camera opened or failed.
 */
package com.privovio.v4.fragment.pairing.scan;

public interface CameraListener
{

    void onCameraReady();

    void onCameraError();

}
