/*
 * Stand-in for B4A's DateUtils library module (b4a.example.dateutils), which no registry serves.
 * The app only declares fields of this type.
 */
package b4a.example;

public class dateutils {
}
