package com.privovio.v4.data.model;

/**
 * Declares no methods. Implementers are models whose fields carry serialized-name annotations.
 */
public interface GSONModel {

    // marker interface to indicate GSON model
}
