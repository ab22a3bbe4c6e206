/*
 * Declares mp3_buil_inreader as a public class with no fields or methods.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

public class mp3_buil_inreader {
}
