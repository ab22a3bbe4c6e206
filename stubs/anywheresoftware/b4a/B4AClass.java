/*
 * Stand-in for B4A's B4AClass (anywheresoftware.b4a), which no registry serves:
 * a B4A class module keeps its own BA in the field ba.
 */
package anywheresoftware.b4a;

public interface B4AClass {
    class ImplB4AClass implements B4AClass {
        public BA ba;
    }
}
