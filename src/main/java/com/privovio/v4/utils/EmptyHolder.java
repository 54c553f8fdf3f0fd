/*
 * Empty package-private class with no fields or methods.
 */
package com.privovio.v4.utils;

class EmptyHolder {}
