/*
 * Describes a Weave device exception as its profile id and status code joined by a dot, so
 * ProfileId 4 with StatusCode 20 gives "4.20".
 */
package com.privovio.v4.utils.pairing.errors;

import nl.Weave.DeviceManager.WeaveDeviceException;

class DeviceErrorDescription extends BaseErrorDescription<WeaveDeviceException> {

  DeviceErrorDescription(WeaveDeviceException error) {
    super(error);
  }

  @Override
  protected String describeCause(WeaveDeviceException error) {
    return String.format("%d.%d", error.ProfileId, error.StatusCode);
  }
}
