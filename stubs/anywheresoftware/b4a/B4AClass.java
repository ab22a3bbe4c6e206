/* Stand-in for B4A's B4AClass, which no registry serves: a class module keeps its BA in the field ba. */
package anywheresoftware.b4a;

public interface B4AClass {
    class ImplB4AClass implements B4AClass {
        public BA ba;
    }
}
