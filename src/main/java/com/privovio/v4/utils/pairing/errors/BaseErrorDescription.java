/*
 * Holds one throwable and turns it into a compact string: describe hands the stored error to the
 * subclass's describeCause.
 */
package com.privovio.v4.utils.pairing.errors;

abstract class BaseErrorDescription<T extends Throwable> implements ErrorDescription {

  private T error;

  public BaseErrorDescription(T error) {
    this.error = error;
  }

  @Override
  public final String describe() {
    return describeCause(error);
  }

  protected abstract String describeCause(T error);

}
