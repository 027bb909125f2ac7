package com.chengtao.pianoview.listener;

/**
 * Stand-in for a PianoView library listener, written from the app's calls. The piano screen
 * implements it but overrides nothing, so it declares no method.
 */
public interface OnPianoListener {
}
