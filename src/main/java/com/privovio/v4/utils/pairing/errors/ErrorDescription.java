package com.privovio.v4.utils.pairing.errors;

/**
 * Implemented per exception type; ErrorDescriptionFactory decides which types get one.
 */
public interface ErrorDescription {

  /**
   * Describes an error in a compact, implementation-defined format.
   *
   * @return Human-readable compact description of an error
   */
  String describe();

}
