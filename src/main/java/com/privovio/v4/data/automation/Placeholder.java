/*
 * Declares an empty package-private class with no members.
 */
package com.privovio.v4.data.automation;

class Placeholder {
}
