/*
 * Describes a Weave device manager exception by its numeric error code alone, so an ErrorCode of
 * 4021 becomes "4021".
 */
package com.privovio.v4.utils.pairing.errors;

import nl.Weave.DeviceManager.WeaveDeviceManagerException;

class DeviceManagerErrorDescription extends BaseErrorDescription<WeaveDeviceManagerException> {

  DeviceManagerErrorDescription(WeaveDeviceManagerException error) {
    super(error);
  }

  @Override
  protected String describeCause(WeaveDeviceManagerException error) {
    return String.format("%d", error.ErrorCode);
  }
}
