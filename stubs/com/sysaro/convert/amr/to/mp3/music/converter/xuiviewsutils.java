/* Stand-in for B4A's XUI Views utilities module, which no registry serves; the app only declares fields of this type. */
package com.sysaro.convert.amr.to.mp3.music.converter;

public class xuiviewsutils {
}
