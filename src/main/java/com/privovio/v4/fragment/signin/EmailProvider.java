/*
 * Implemented by forms that report their current email address as text.
 */
package com.privovio.v4.fragment.signin;

public interface EmailProvider {
    String getEmailAddress();
}
