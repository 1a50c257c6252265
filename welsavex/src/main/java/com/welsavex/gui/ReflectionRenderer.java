package com.welsavex.gui;

/**
 * Renders the mirrored, fading reflection under a thumbnail; this is swingx's renderer with its
 * default opacity, length and blur.
 */
public class ReflectionRenderer extends org.jdesktop.swingx.graphics.ReflectionRenderer {
}
