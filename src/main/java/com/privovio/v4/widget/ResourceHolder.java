/*
 * Empty class with no fields or methods.
 */
package com.privovio.v4.widget;

class ResourceHolder {}
