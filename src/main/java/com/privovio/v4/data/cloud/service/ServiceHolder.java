/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.privovio.v4.data.cloud.service;

class ServiceHolder {}
