/*
 * Declares act_moresettings as a public class with no fields or methods.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

public class act_moresettings {
}
