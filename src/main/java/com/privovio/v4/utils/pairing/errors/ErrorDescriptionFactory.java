package com.privovio.v4.utils.pairing.errors;

import nl.Weave.DeviceManager.WeaveDeviceException;
import nl.Weave.DeviceManager.WeaveDeviceManagerException;

class ErrorDescriptionFactory {

  /**
   * Chooses the description by the throwable's runtime type. Any other type gives null, and so
   * does a null argument, because instanceof is false for null.
   */
  public ErrorDescription mapToDescription(Throwable throwable) {
    return throwable instanceof WeaveDeviceException
        ? new DeviceErrorDescription((WeaveDeviceException) throwable)
        : throwable instanceof WeaveDeviceManagerException
            ? new DeviceManagerErrorDescription((WeaveDeviceManagerException) throwable)
            : null;
  }

}
