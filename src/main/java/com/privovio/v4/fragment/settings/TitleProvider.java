/*
 * Lets a screen supply its title string through getTitle.
 */
package com.privovio.v4.fragment.settings;

public interface TitleProvider {

    String getTitle();

}
