package com.privovio.v4.fragment;

/**
 * Empty package-private class with no members.
 */
class Placeholder {}
