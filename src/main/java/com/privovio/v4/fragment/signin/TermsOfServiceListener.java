package com.privovio.v4.fragment.signin;

/**
 * Implemented by the object returned by TermsOfServiceFragment's getActivity().
 */
public interface TermsOfServiceListener {

    void onLogout();

    void onMoreInfo();

    void onAgree();

}
