/* Stand-in for B4A's DateUtils module, which no registry serves; the app only declares fields of this type. */
package b4a.example;

public class dateutils {
}
