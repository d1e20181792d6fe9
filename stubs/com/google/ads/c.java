/*
 * Stand-in for the ad request of the com.google.ads ad service, which is not rebuilt here. It
 * asks for nothing; AdView.a(c) takes it.
 */
package com.google.ads;

public class c {
}
