/*
 * Holds nothing: a package-private class with an empty constructor.
 */
package com.privovio.v4.data.cloud.service;

class EmptyHolder {
    EmptyHolder() {
    }
}
